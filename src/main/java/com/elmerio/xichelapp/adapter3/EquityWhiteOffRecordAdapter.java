/*
 * Binds each RebateCouponRecord in a list to an inflated record card in a RecyclerView. Each bind
 * first resets the optional rows, then fills in the plate, the consumption code, the template
 * name, the commission, a coloured status label, the delivery state, the submit time and an
 * optional remark. Long texts, and the action shown for status 1, go back to the caller through
 * the RebateCouponsClick given at construction. That call passes flag 1 with a full text value, or
 * flag 0 with the record id. The list is held by reference, and refresh swaps it and redraws every
 * row.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.RebateCouponRecord;
import com.elmerio.xichelapp.eventbus.RebateCouponsClick;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

public class EquityWhiteOffRecordAdapter extends RecyclerView.Adapter<EquityWhiteOffRecordAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, so getItemCount and every bind read the caller's list
     * directly. It must be non-null, and changes made to it only appear after refresh or another
     * notify call.
     */
    private List<RebateCouponRecord> list;
    private Context context;
    /**
     * Receives every click this adapter routes out of a row. It must be non-null by the time a
     * clickable code, remark or status action is tapped.
     */
    private RebateCouponsClick rebateCouponsClick;

    private setOnItemClickListener mListener;


    public EquityWhiteOffRecordAdapter(Context context, List<RebateCouponRecord> list, RebateCouponsClick rebateCouponsClick) {
        this.context = context;
        this.list = list;
        this.rebateCouponsClick = rebateCouponsClick;

    }

    /**
     * Replaces the backing list and redraws every row at once; notifyDataSetChanged gives no
     * per-item change information.
     */
    public void refresh(List<RebateCouponRecord> list) {

        this.list = list;


        notifyDataSetChanged();//刷新
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches the returned view
     * to the parent itself.
     */
    @Override
    public EquityWhiteOffRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_equity_off_record, parent, false);
        // 实例化viewholder
        EquityWhiteOffRecordAdapter.ViewHolder viewHolder = new EquityWhiteOffRecordAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(EquityWhiteOffRecordAdapter.ViewHolder holder, final int position) {


        // Recycled holders keep the visibility set by their previous record, so these three resets
        // put the row in a known state first. ll_five is reopened later only when the record has a
        // remark, and three_right only for status 1.
        holder.ll_three.setVisibility(View.VISIBLE);
        holder.ll_five.setVisibility(View.GONE);
        holder.three_right.setVisibility(View.GONE);//右方的字段进行处理
        if (list.size() > 0) {
            holder.name.setText(list.get(position).getAuto_license().getString());
            // A code longer than ten characters shows its first ten plus an ellipsis, and only
            // then does tapping it report the full code. For example, a 14-character code shows
            // characters 0 to 9 then "...". The else branch clears the listener so a recycled row
            // cannot report another record's code.
            if (list.get(position).getRebate_coupon_code().length() > 10) {
                holder.name_right.setText("消费码"+list.get(position).getRebate_coupon_code().substring(0, 10) + "...");
                holder.name_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flag 1 marks a full-text value. The closure reads the list at the bound
                        // position when tapped, not at bind time.
                        rebateCouponsClick.onclick(holder.name_right,1,list.get(position).getRebate_coupon_code());
                    }
                });
            } else {
                holder.name_right.setText("消费码"+list.get(position).getRebate_coupon_code());
                holder.name_right.setOnClickListener(null);
            }
            holder.six_name.setText("核销类型：");
            holder.six_value.setText(list.get(position).getRebate_coupon_template().getName());
            holder.first_name.setText("佣金金额：");
            // The commission amount appears only when is_confirmed is 1; any other value shows a
            // dash.
            if(list.get(position).getIs_confirmed()==1){
                holder.first_value.setText("¥"+list.get(position).getShop_commision());
            }else{
                holder.first_value.setText("-");
            }

            // Each listed status code sets both the label and its colour. A status outside these
            // six cases, such as 3, leaves the text and colour from the holder's previous bind.
            switch (list.get(position).getStatus()) {
                case 1:
                    holder.value.setText("已提交");
                    holder.value.setTextColor(context.getResources().getColor(R.color.col_ff7300));
                    // Only status 1 shows three_right. Tapping it reports the record id with flag
                    // 0 rather than a text value.
                    holder.three_right.setVisibility(View.VISIBLE);
                    holder.three_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rebateCouponsClick.onclick(holder.three_right,0,list.get(position).get_id());
                        }
                    });
                    break;
                case 2:
                    holder.value.setText("处理中");
                    holder.value.setTextColor(context.getResources().getColor(R.color.col_ff7300));
                    break;
                case 10:
                    holder.value.setText("核销成功");
                    holder.value.setTextColor(context.getResources().getColor(R.color.col_06c15a));
                    break;
                case 101:
                    holder.value.setText("核销失败");
                    holder.value.setTextColor(context.getResources().getColor(R.color.col_E02020));
                    break;
                case 5:
                    holder.value.setText("已审核");
                    holder.value.setTextColor(context.getResources().getColor(R.color.col_ff7300));
                    break;
                case 100:
                    holder.value.setText("已取消");
                    holder.value.setTextColor(context.getResources().getColor(R.color.col_909399));
                    break;
            }
            holder.second_name.setText("发放状态：");
            // delivery_status 1 hides the delivery-time row, and shows the pending label only when
            // the status is also 10, otherwise a dash. delivery_status 10 shows the delivered
            // label and reveals the time row.
            if(list.get(position).getDelivery_status()==1){
                holder.ll_four.setVisibility(View.GONE);
                if(list.get(position).getStatus()==10){
                    holder.second_value.setText("待发放");
                }else{
                    holder.second_value.setText("-");
                }
            }else if(list.get(position).getDelivery_status()==10){
                holder.second_value.setText("已发放");
                holder.ll_four.setVisibility(View.VISIBLE);
                holder.four_name.setText("发放时间：");
                // The delivery time's getSec value is passed to DateUtil.interceptDateStrPhp with
                // a full date-time pattern. The submit time below is handled the same way.
                holder.four_value.setText(DateUtil.interceptDateStrPhp(list.get(position).getDelivery_time().getSec(), "yyyy-MM-dd HH:mm:ss"));
            }
            holder.three_name.setText("提交时间：");
            holder.three_value.setText(DateUtil.interceptDateStrPhp(list.get(position).getCreated().getSec(), "yyyy-MM-dd HH:mm:ss"));

            // The null check runs first, so isBlank is only reached with a non-null remark. A
            // blank remark keeps ll_five hidden from the reset above.
            if (list.get(position).getRemark()!=null&&!StringUtils.isBlank(list.get(position).getRemark())) {
                holder.ll_five.setVisibility(View.VISIBLE);
                holder.five_name.setText("备注：");
                // Remarks longer than twenty characters show their first twenty plus an ellipsis
                // and report the full remark with flag 1 when tapped. Shorter remarks clear the
                // listener, so a recycled row does not report stale text.
                if (list.get(position).getRemark().length() > 20) {
                    holder.five_value.setText(list.get(position).getRemark().substring(0, 20) + "...");
                    holder.five_value.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rebateCouponsClick.onclick(holder.five_value,1,list.get(position).getRemark());
                        }
                    });
                } else {
                    holder.five_value.setText(list.get(position).getRemark());
                    holder.five_value.setOnClickListener(null);
                }
            }
        }
    }

    public setOnItemClickListener getmListener() {
        return mListener;
    }

    //暴露给外界调用的方法，设置点击事件监听
    public void setmListener(setOnItemClickListener mListener) {
        this.mListener = mListener;
    }

    //自定义点击事件接口，设计模仿响应监听器
    public interface setOnItemClickListener {
        void OnItemClickListener(int position);
    }

    // 自定义的 ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, name_right, value;
        TextView first_name, first_value, second_name, second_value,  three_name,  three_value,three_right,
                four_name, four_value, five_name, five_value, six_name, six_value;
        LinearLayout  ll_three, ll_four, ll_five;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            name_right = (TextView) itemView.findViewById(R.id.name_right);
            value = (TextView) itemView.findViewById(R.id.value);
            first_name = (TextView) itemView.findViewById(R.id.first_name);
            first_value = (TextView) itemView.findViewById(R.id.first_value);
            second_name = (TextView) itemView.findViewById(R.id.second_name);
            second_value = (TextView) itemView.findViewById(R.id.second_value);
            three_name = (TextView) itemView.findViewById(R.id.three_name);
            three_value = (TextView) itemView.findViewById(R.id.three_value);
            three_right = (TextView) itemView.findViewById(R.id.three_right);
            four_name = (TextView) itemView.findViewById(R.id.four_name);
            four_value = (TextView) itemView.findViewById(R.id.four_value);
            five_name = (TextView) itemView.findViewById(R.id.five_name);
            five_value = (TextView) itemView.findViewById(R.id.five_value);
            six_name = (TextView) itemView.findViewById(R.id.six_name);
            six_value = (TextView) itemView.findViewById(R.id.six_value);
            ll_three = (LinearLayout) itemView.findViewById(R.id.ll_three);
            ll_four = (LinearLayout) itemView.findViewById(R.id.ll_four);
            ll_five = (LinearLayout) itemView.findViewById(R.id.ll_five);


        }
    }


}
