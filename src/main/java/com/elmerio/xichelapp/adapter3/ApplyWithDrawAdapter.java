/*
 * Lists DebtorLogs entries in item_base_manage_five rows with the second line hidden: template
 * name, creation time, barcode with plate, a settled badge, and amount plus promotion. The adapter
 * itself is the click handler. It attaches once to each row view when the view is created, and on
 * a click it asks the RecyclerView given to the constructor for that row's current adapter
 * position, then passes it to the setOnItemClickListener callback. That RecyclerView must be the
 * one showing this adapter. refresh swaps in a new list and redraws every row.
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

public class ApplyWithDrawAdapter extends RecyclerView.Adapter<ApplyWithDrawAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<DebtorLogs> list;
    /**
     * Used only to map a clicked row view back to its adapter position.
     */
    private RecyclerView rv;
    private setOnItemClickListener mListener;
    public ApplyWithDrawAdapter(Context cont, RecyclerView rv, List<DebtorLogs> li){
        super();
        context = cont;
        list = li;
        this.rv = rv;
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
        ViewHolder vh = new ViewHolder(v);
        // Attached once per created view rather than on each bind, so a recycled row keeps a
        // single handler and its position is resolved when clicked.
        v.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Hidden on every bind because the shared layout may also be shown with the second line
        // visible.
        viewHolder.ll_second.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(viewHolder.ll_second, View.GONE);
        viewHolder.name_right.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(viewHolder.name_right, View.VISIBLE);
        // The template name is used only when a template exists and its name is not blank;
        // otherwise "无" is shown.
        if(list.get(position).getTemplate() != null && !StringUtils.isBlank(list.get(position).getTemplate().getName())){
            viewHolder.name.setText(list.get(position).getTemplate().getName());
        }else{
            viewHolder.name.setText("无") ;
        }
        // The created value is treated as seconds and multiplied by the long 1000L to get
        // milliseconds, for example 1600000000 becomes 1600000000000.
        viewHolder.first_name.setText(DateUtil.timeToString2(list.get(position).getCreated().longValue() * 1000L));
        // Needs a non-null amount, a non-null order and a non-blank barcode, then shows
        // "[barcode]" plus the plate. getAuto_license must be non-null whenever those hold.
        if(list.get(position).getAmount() != null && list.get(position).getOrder() != null&&!StringUtils.isBlank(list.get(position).getOrder().getBarcode())){
            viewHolder.second_name.setText("[" +list.get(position).getOrder().getBarcode() + "]"+ list.get(position).getAuto_license().getString());
        }else{
            viewHolder.second_name.setText("无");
        }

        // Is_paid 0 shows "未结" on gray; any other value shows "已结" on green, with text, colour and
        // background all reset each bind.
        if(list.get(position).getIs_paid() == 0 ){
            viewHolder.name_right.setText("未结");
            viewHolder.name_right.setTextColor(context.getResources().getColor(R.color.col_B3000000));
            viewHolder.name_right.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bac_solid_gray_black));
        }else{
            viewHolder.name_right.setText("已结");
            viewHolder.name_right.setTextColor(context.getResources().getColor(R.color.col_FF06A863));
            viewHolder.name_right.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bac_solid_green_new));
        }
        // Null amount or promotion counts as 0, so amount 50 with no promotion shows "¥" followed
        // by DataUtil.getIntFloat(50f).
        viewHolder.value.setText("¥"+ DataUtil.getIntFloat((list.get(position).getAmount() == null ? 0f : list.get(position).getAmount().floatValue()) + (list.get(position).getPromotion_sum() == null ? 0f : list.get(position).getPromotion_sum().floatValue())));
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        //取被点击item在列表中的位置
        int position = rv.getChildAdapterPosition(v);
        // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) when the view has no valid
        // adapter position, and that value reaches the listener unchanged. A null listener ignores
        // the click.
        if (mListener != null) {
            mListener.OnItemClickListener(position);
        }
    }

    public setOnItemClickListener getmListener() {
        return mListener;
    }

    public void setmListener(setOnItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Single-method callback taking the clicked row's adapter position.
     */
    public interface setOnItemClickListener{
        void OnItemClickListener(int position);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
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
