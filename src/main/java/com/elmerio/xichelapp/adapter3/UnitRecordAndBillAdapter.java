/*
 * Binds DebtorLogs entries to RecyclerView rows built from item_base_manage_five, with the layout
 * of each row chosen by a fixed display mode given at construction. Modes 1 and 3 show one ledger
 * entry with its template name, creation date, order barcode plus licence, and a paid or unpaid
 * badge. Mode 3 also mirrors a per-entry checked flag in the row's checkbox. Mode 2 shows a
 * grouped record with its debtor unit, order count, date and optional remark. Every mode ends with
 * the same amount line, and a registered listener receives the tapped row position.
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

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.DebtorLogs;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UnitRecordAndBillAdapter extends RecyclerView.Adapter<UnitRecordAndBillAdapter.ViewHolder> {
    private Context context;
    /**
     * Display mode fixed at construction: 1, 2 or 3 select a layout branch in onBindViewHolder;
     * any other value skips the mode-specific fields but still fills the amount.
     */
    private int type;
    /**
     * 0 hides the row checkbox; any other value shows it in a disabled state, and only mode 3 sets
     * its checked state.
     */
    private int checkType;
    private setOnItemClickListener mListener;
    private List<DebtorLogs> list;

    /**
     * Swaps in the caller's list reference rather than a copy, then rebinds every visible row.
     */
    public void refresh(ArrayList<DebtorLogs> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * @param checkType 0 不显示 1显示
     */
    public UnitRecordAndBillAdapter(Context context, List<DebtorLogs> list, int type, int checkType) {
        this.context = context;
        this.list = list;
        this.checkType = checkType;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because its size is read directly.
        return list.size();
    }

    @Override
    public UnitRecordAndBillAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_base_manage_five, viewGroup,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final UnitRecordAndBillAdapter.ViewHolder viewHolder, int i) {
        // Row contents are filled only when the list is non-empty, but the click listener below is
        // attached either way.
        if (list.size() > 0) {
            if (checkType == 0) {
                viewHolder.check_item.setVisibility(View.GONE);
            } else {
                viewHolder.check_item.setVisibility(View.VISIBLE);
                // The checkbox only displays state and cannot be toggled from the row; its value
                // comes from the entry's isChkeck flag in mode 3.
                viewHolder.check_item.setClickable(false);
                viewHolder.check_item.setEnabled(false);
            }
            switch (type) {
                case 1:
                    // Recycled holders may come from a mode-2 row that hid these views, so they
                    // are made visible again here.
                    viewHolder.ll_second.setVisibility(View.VISIBLE);
                    viewHolder.name_right.setVisibility(View.VISIBLE);
                    // Falls back to "无" when the template is missing or its name is blank.
                    if (list.get(i).getTemplate() == null || StringUtils.isBlank(list.get(i).getTemplate().getName())) {
                        viewHolder.name.setText("无");
                    }else {
                        viewHolder.name.setText(list.get(i).getTemplate().getName());
                    }
                    // getCreated is in seconds and is scaled to milliseconds; the long literal
                    // makes the product long, so a value such as 1600000000 becomes 1600000000000
                    // without overflowing int.
                    viewHolder.first_name.setText(DateUtil.timeToString2(list.get(i).getCreated() * 1000L));
                    // The barcode line needs a non-null amount, a non-null order and a non-blank
                    // barcode; for example, barcode A12 gives "[A12]" followed by the licence
                    // string, otherwise "无".
                    if (list.get(i).getAmount() != null&& list.get(i).getOrder()!=null&& !StringUtils.isBlank(list.get(i).getOrder().getBarcode())) {
                        viewHolder.second_name.setText("["+list.get(i).getOrder().getBarcode()+"]" + list.get(i).getAuto_license().getString());
                    }else {
                        viewHolder.second_name.setText("无");
                    }
                    // An entry with neither order nor template is labelled "期初挂帐" and its second
                    // line reset to "无". This must run after the template and barcode steps,
                    // because it overrides what they wrote.
                    if(list.get(i).getOrder() == null && list.get(i).getTemplate() == null) {
                        viewHolder.name.setText("期初挂帐");
                        viewHolder.second_name.setText("无");
                    }
                    // is_paid 0 gives the grey "未结" badge; any other value gives the green "已结"
                    // badge.
                    if (list.get(i).getIs_paid() == 0) {
                        viewHolder.name_right.setText("未结");
                        viewHolder.name_right.setTextColor(context.getResources().getColor(R.color.col_B3000000));
                        viewHolder.name_right.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bac_solid_gray_black));
                    } else {
                        viewHolder.name_right.setText("已结");
                        viewHolder.name_right.setTextColor(context.getResources().getColor(R.color.col_FF06A863));
                        viewHolder.name_right.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bac_solid_green_new));
                    }
                    break;
                case 2:
                    viewHolder.ll_second.setVisibility(View.GONE);
                    viewHolder.name_right.setVisibility(View.GONE);
                    viewHolder.name.setText(list.get(i).getDebtor_unit().getName());
                    // Counts the grouped log ids, so three ids display as "3个挂帐订单".
                    viewHolder.first_name.setText(list.get(i).getLog_ids().size() +"个挂帐订单");
                    viewHolder.first_value.setText(DateUtil.timeToString2(list.get(i).getCreated() * 1000L));
                    // ll_second is hidden above and shown again only for a non-blank remark; the
                    // explicit hide in the else branch clears a remark left by a recycled row.
                    if (StringUtils.isNotBlank(list.get(i).getRemark())) {
                        viewHolder.ll_second.setVisibility(View.VISIBLE);
                        viewHolder.second_name.setText("备注："+list.get(i).getRemark());
                    } else {
                        viewHolder.ll_second.setVisibility(View.GONE);
                    }
                    break;
                // Same fields as mode 1, except that an entry with no order and no template only
                // has its name replaced, and the checkbox follows the entry's isChkeck flag.
                case 3:
                    viewHolder.ll_second.setVisibility(View.VISIBLE);
                    viewHolder.name_right.setVisibility(View.VISIBLE);
                    if (list.get(i).getTemplate() == null || StringUtils.isBlank(list.get(i).getTemplate().getName())) {
                        viewHolder.name.setText("无");
                    }else {
                        viewHolder.name.setText(list.get(i).getTemplate().getName());
                    }
                    viewHolder.first_name.setText(DateUtil.timeToString2(list.get(i).getCreated() * 1000L));
                    if (list.get(i).getAmount() != null&& list.get(i).getOrder()!=null&&!StringUtils.isBlank(list.get(i).getOrder().getBarcode()) ) {
                        viewHolder.second_name.setText("["+list.get(i).getOrder().getBarcode()+"]" + list.get(i).getAuto_license().getString());
                    }else {
                        viewHolder.second_name.setText("无");
                    }
                    if(list.get(i).getOrder() == null && list.get(i).getTemplate() == null) {
                        viewHolder.name.setText("期初挂帐");
                    }
                    if (list.get(i).getIs_paid() == 0) {
                        viewHolder.name_right.setText("未结");
                        viewHolder.name_right.setTextColor(context.getResources().getColor(R.color.col_B3000000));
                        viewHolder.name_right.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bac_solid_gray_black));
                    } else {
                        viewHolder.name_right.setText("已结");
                        viewHolder.name_right.setTextColor(context.getResources().getColor(R.color.col_FF06A863));
                        viewHolder.name_right.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bac_solid_green_new));
                    }
                    // Both branches set the state, because a recycled holder keeps the checked
                    // value of its previous row.
                    if(list.get(i).isChkeck()) {
                        viewHolder.check_item.setChecked(true);

                    }else {
                        viewHolder.check_item.setChecked(false);
                    }
                    break;
                default:
                    break;
            }

            // Sums amount and promotion_sum, counting null as 0, and passes the float to
            // DataUtil.getIntFloat before prefixing "¥". For example, 80 and 20 pass 100.
            viewHolder.value.setText("¥" +   DataUtil.getIntFloat((list.get(i).getAmount() == null ? 0f : list.get(i).getAmount().floatValue()) + (list.get(i).getPromotion_sum() == null ? 0f : list.get(i).getPromotion_sum().floatValue()) ));

        }

        // A click handler is attached only if a listener was registered before this row was bound.
        // Rows bound earlier get one on their next rebind.
        if (mListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.OnItemClickListener(i);
                }
            });
        }
    }

    /**
     * Does not trigger a rebind, so rows already on screen pick up the listener only when they are
     * bound again.
     */
    public void setmListener(setOnItemClickListener listener) {
        this.mListener = listener;
    }

    public setOnItemClickListener getmListener() {
        return mListener;
    }

    /**
     * Caches the row's views once per inflated layout so that binding avoids repeated findViewById
     * lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, second_name, first_name, first_value, value,name_right,second_value;
        LinearLayout ll_second;
        CheckBox check_item;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            name_right = (TextView) view.findViewById(R.id.name_right);
            value = (TextView) view.findViewById(R.id.value);
            first_name = (TextView) view.findViewById(R.id.first_name);
            first_value = (TextView) view.findViewById(R.id.first_value);
            second_name = (TextView) view.findViewById(R.id.second_name);
            second_value = (TextView) view.findViewById(R.id.second_value);
            check_item = (CheckBox) view.findViewById(R.id.check_item);
            ll_second = (LinearLayout) view.findViewById(R.id.ll_second);
        }
    }

    /**
     * Callback that receives the adapter position of the tapped row.
     */
    public interface setOnItemClickListener {
        public void OnItemClickListener(int i);
    }

}
