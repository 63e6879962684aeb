/*
 * Shows ShopProduct stock entries as cards from item_base_manage_three, one card per list element,
 * with stock, price, cost and locked-stock figures. refresh replaces the list and redraws every
 * card. onBindViewHolder fills each card and, when a listener is set, reports taps with the bound
 * position.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.ShopProduct;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

public class StockSelectAdapter extends
        RecyclerView.Adapter<StockSelectAdapter.ViewHolder> {

    private Context context;
    /**
     * Must be non-null, because getItemCount reads its size directly.
     */
    private List<ShopProduct> list;


    public StockSelectAdapter(Context context, List<ShopProduct> list) {
        this.context = context;
        this.list = list;
    }
    /**
     * Replaces the list and redraws every card with notifyDataSetChanged.
     */
    public void refresh(List<ShopProduct> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_base_manage_three, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Visibility of the three lower rows and name_right is set on every bind, so a recycled
        // card always ends in the same state.
        holder.ll_three.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(holder.ll_three, View.VISIBLE);
        holder.ll_four.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(holder.ll_four, View.VISIBLE);
        holder.name_right.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(holder.name_right, View.GONE);
        // Always true when a card is bound, since getItemCount equals list.size().
        if (list.size() > 0) {
            holder.name.setText(list.get(position).getName());
            holder.value.setText("实际库存:" + list.get(position).getStock());
            holder.first_name.setText("库存编号:"+list.get(position).getBarcode());
            holder.first_value.setText("预设售价:" + DataUtil.getIntFloat(list.get(position).getPrice()));
            holder.second_name.setText("品牌: " + list.get(position).getBrand());
            // Null or empty metadata shows 规格: 无; otherwise the first entry's value is used.
            if(list.get(position).getMetadata()!=null&&list.get(position).getMetadata().size()>0){
                holder.second_value.setText("规格:" + list.get(position).getMetadata().get(0).getValue());
            }else{
                holder.second_value.setText("规格: 无");
            }
            // A blank unit shows 单位: 无.
            if (!StringUtils.isBlank(list.get(position).getUnit())) {
                holder.second_half_name.setText("单位:"+list.get(position).getUnit());
            } else {
                holder.second_half_name.setText("单位: 无");
            }
            holder.second_half_value.setText("库存提醒下限: " + list.get(position).getStock_warning());
            // Compares the formatted strings, so min and max costs that format the same show one
            // price: 5 and 5 give 成本单价:5, while 5 and 8 give 成本单价:5-8. Both costs must be non-null
            // because floatValue() is called on them.
            if (DataUtil.getIntFloat(list.get(position).getMin_cost()).equals(DataUtil.getIntFloat(list.get(position).getMax_cost()))) {
                holder.three_name.setText("成本单价:" + DataUtil.getIntFloat(list.get(position).getMin_cost().floatValue()));
            } else {
                holder.three_name.setText("成本单价:" + DataUtil.getIntFloat(list.get(position).getMin_cost().floatValue()) + "-" + DataUtil.getIntFloat(list.get(position).getMax_cost().floatValue()));
            }
            holder.three_value.setText("成本总额:" + DataUtil.getIntFloat(list.get(position).getTotal_cost()));
            //原先的成本
            holder.four_name.setText("上次进货价:" + DataUtil.getIntFloat(list.get(position).getLast_cost()));
            holder.four_value.setText("库存销售总额:" + DataUtil.getIntFloat(list.get(position).getTotal_price()));
            holder.ll_five.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.ll_five, View.VISIBLE);
            // Available stock is stock minus locked stock: stock 10 with 3 locked shows 可用库存：7.
            holder.five_name.setText("锁定库存：" + list.get(position).getLock_stock());
            holder.five_value.setText("可用库存："+(list.get(position).getStock()-list.get(position).getLock_stock()));
        }

        //点击事件
        if (mListener != null) {
            // Reports the position passed to this bind, which is also the index into list.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    mListener.OnItemClickListener(position);
                }
            });
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name_right;
        TextView name;
        TextView value;
        TextView first_name;
        TextView first_value;
        TextView second_value;
        TextView second_name;
        TextView second_half_name;
        TextView second_half_value;
        TextView three_name;
        TextView three_value;
        TextView four_name;
        TextView four_value;
        TextView five_name;
        TextView five_value;
        LinearLayout ll_three;
        LinearLayout ll_four;
        LinearLayout ll_five;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            name_right = (TextView) itemView.findViewById(R.id.name_right);
            value = (TextView) itemView.findViewById(R.id.value);
            first_name = (TextView) itemView.findViewById(R.id.first_name);
            first_value = (TextView) itemView.findViewById(R.id.first_value);
            second_name = (TextView) itemView.findViewById(R.id.second_name);
            second_value = (TextView) itemView.findViewById(R.id.second_value);
            second_half_name = (TextView) itemView.findViewById(R.id.second_half_name);
            second_half_value = (TextView) itemView.findViewById(R.id.second_half_value);
            three_name = (TextView) itemView.findViewById(R.id.three_name);
            three_value = (TextView) itemView.findViewById(R.id.three_value);
            four_name = (TextView) itemView.findViewById(R.id.four_name);
            four_value = (TextView) itemView.findViewById(R.id.four_value);
            five_name = (TextView) itemView.findViewById(R.id.five_name);
            five_value = (TextView) itemView.findViewById(R.id.five_value);
            ll_three = (LinearLayout) itemView.findViewById(R.id.ll_three);
            ll_four = (LinearLayout) itemView.findViewById(R.id.ll_four);
            ll_five = (LinearLayout) itemView.findViewById(R.id.ll_five);
        }
    }

    //点击事件
    public interface setOnItemClickListener {
        /**
         * Receives the list index of the tapped card.
         */
        public void OnItemClickListener(int position);
    }

    /**
     * Optional; while null, binding attaches no click listener.
     */
    private setOnItemClickListener mListener;

    public setOnItemClickListener getmListener() {
        return mListener;
    }

    public void setmListener(setOnItemClickListener mListener) {
        this.mListener = mListener;
    }
}
