/*
 * Lists DebtorLogs entries in item_base_manage_five rows with the template name, creation time,
 * order barcode with licence plate, a settled or unsettled badge, and the amount plus promotion
 * sum. Each bind reads the entry at its position, hides the checkbox, forces the second line and
 * the badge visible, and fills the text, showing "无" when template or order data is missing. A row
 * click reports the bind-time position to the setOnItemClickListener callback if a listener was
 * set before that row was bound. refresh swaps in a new list and redraws every row.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.DebtorLogs;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountUnitPayDetailAdapter extends RecyclerView.Adapter<AccountUnitPayDetailAdapter.ViewHolder> {
    private Context context;
    private List<DebtorLogs> list;
    private int checkType;
    private setOnItemClickListener mListener;
    private int type;

    public AccountUnitPayDetailAdapter(Context cont, List<DebtorLogs> li) {
        super();
        context = cont;
        list = li;
    }


    public void refresh(ArrayList<DebtorLogs> list){
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_base_manage_five, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        if (list.size() > 0) {
            viewHolder.check_item.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewHolder.check_item, View.GONE);
        }
        // ApplyWithDrawAdapter binds the same layout with ll_second hidden, so this adapter sets
        // it VISIBLE explicitly on every bind.
        viewHolder.ll_second.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(viewHolder.ll_second, View.VISIBLE);
        viewHolder.name_right.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(viewHolder.name_right, View.VISIBLE);
        // The template name is used only when a template exists and its name is not blank;
        // otherwise "无" is shown.
        if(list.get(position).getTemplate() != null && !StringUtils.isBlank(list.get(position).getTemplate().getName())){
            viewHolder.name.setText(list.get(position).getTemplate().getName());
        }else{
            viewHolder.name.setText("无") ;
        }
        // The created value is treated as seconds and multiplied by 1000L to get milliseconds. The
        // long operand keeps the product from overflowing int: 1600000000 becomes 1600000000000.
        viewHolder.first_name.setText(DateUtil.timeToString2(list.get(position).getCreated().longValue() * 1000L));
        // This line needs a non-null amount, a non-null order and a non-blank barcode. It then
        // shows "[barcode]" followed by the plate string, so "A123" gives "[A123]" plus the plate.
        // getAuto_license is not checked, so it must be present whenever these three conditions
        // hold.
        if(list.get(position).getAmount() != null && list.get(position).getOrder() != null&&!StringUtils.isBlank(list.get(position).getOrder().getBarcode())){
            viewHolder.second_name.setText("[" +list.get(position).getOrder().getBarcode() + "]"+ list.get(position).getAuto_license().getString());
        }else{
            viewHolder.second_name.setText("无");
        }

        // Is_paid 0 shows "未结" in dark text on a gray background. Any other value shows "已结" in
        // green on a green background, and both branches set all three properties so a reused row
        // never keeps old styling.
        if(list.get(position).getIs_paid() == 0 ){
            viewHolder.name_right.setText("未结");
            viewHolder.name_right.setTextColor(context.getResources().getColor(R.color.col_B3000000));
            viewHolder.name_right.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bac_solid_gray_black));
        }else{
            viewHolder.name_right.setText("已结");
            viewHolder.name_right.setTextColor(context.getResources().getColor(R.color.col_FF06A863));
            viewHolder.name_right.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bac_solid_green_new));
        }
        // Shows the amount plus the promotion sum, each counted as 0 when null. For example,
        // amount 80 and promotion 20 give "¥" followed by DataUtil.getIntFloat(100f).
        viewHolder.value.setText("¥"+DataUtil.getIntFloat((list.get(position).getAmount() == null ? 0f : list.get(position).getAmount().floatValue()) + (list.get(position).getPromotion_sum() == null ? 0f : list.get(position).getPromotion_sum().floatValue())));
        // Captures the bind-time position; rows bound while no listener is set get no new handler.
        if (mListener != null)
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    mListener.OnItemClickListener(position);
                }
            });
    }

    public setOnItemClickListener getmListener() {
        return mListener;
    }

    public void setmListener(setOnItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Single-method callback whose argument is the clicked row's adapter position.
     */
    public interface setOnItemClickListener{
        void OnItemClickListener(int position);
    }


    /**
     * Caches the views of one inflated item_base_manage_five row so each bind reuses them without
     * looking them up again.
     */
    class  ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView name_right;
        TextView value;
        TextView first_name;
        TextView first_value;
        TextView second_name;
        TextView second_value;
        CheckBox check_item;
        LinearLayout ll_second;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            name_right = (TextView) itemView.findViewById(R.id.name_right);
            value = (TextView) itemView.findViewById(R.id.value);
            first_name = (TextView) itemView.findViewById(R.id.first_name);
            first_value = (TextView) itemView.findViewById(R.id.first_value);
            second_name = (TextView) itemView.findViewById(R.id.second_name);
            second_value = (TextView) itemView.findViewById(R.id.second_value);
            check_item = (CheckBox) itemView.findViewById(R.id.check_item);
            ll_second = (LinearLayout) itemView.findViewById(R.id.ll_second);
        }
    }

}
