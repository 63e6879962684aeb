/*
 * Binds ShopProduct entries to item_base_manage_three rows for a stock warning list. Each row
 * shows name, stock, barcode, price, brand, the first specification, unit, the warning threshold,
 * the cost range, totals, and locked and available stock. The host supplies the list at
 * construction or through refresh, and registers a row-click callback through setmListener before
 * rows are bound. Money values go through DataUtil.getIntFloat for display, while stock counts are
 * concatenated unformatted.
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
import com.elmerio.xichelapp.entity.ShopProduct;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 库存预警Adapter
 */
public class StockAlarmAdapter extends RecyclerView.Adapter<StockAlarmAdapter.ViewHolder> {
    private Context context;
    private List<ShopProduct> list;

    public StockAlarmAdapter(Context context, List<ShopProduct> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Takes an ArrayList, narrower than the List the constructor accepts, then swaps the reference
     * and redraws every row.
     */
    public void refresh(ArrayList<ShopProduct> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The row count follows the current list, so an empty list binds no rows at all.
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_base_manage_three, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        if (list.size() > 0) {
            viewHolder.name.setText(list.get(i).getName());
            // Stock, lock stock and the warning threshold are appended to their captions as they
            // are, without DataUtil formatting.
            viewHolder.value.setText("实际库存: " + list.get(i).getStock());
            viewHolder.first_name.setText("库存编号: " + list.get(i).getBarcode());   // 库存编号
            viewHolder.first_value.setText("预售价格: " + DataUtil.getIntFloat(list.get(i).getPrice()));   // 售价

            // The brand is concatenated directly, so a missing brand shows as text after the
            // caption rather than a placeholder, unlike the unit below.
            viewHolder.second_name.setText("品牌: " + list.get(i).getBrand());   // 品牌

            // Only the first metadata entry is shown as the specification, and getMetadata() must
            // not return null. With no entries, second_value is cleared.
            if(list.get(i).getMetadata().size() > 0 && list.get(i) != null){
                viewHolder.second_value.setText("规格: " + list.get(i).getMetadata().get(0).getValue());
            } else {
                viewHolder.second_value.setText("");
            }

            // A null or blank unit shows 单位: 无, so the caption is never left bare.
            if(list.get(i).getUnit() != null && !StringUtils.isBlank(list.get(i).getUnit())){
                viewHolder.second_half_name.setText("单位: " + list.get(i).getUnit());   // 单位
            }else{
                viewHolder.second_half_name.setText("单位: 无");
            }

            viewHolder.second_half_value.setText("库存提醒下限: " + list.get(i).getStock_warning());   // 库存提醒下限

            // Rows three to five are set visible on every bind because item_base_manage_three is
            // also used by StockDetailAdapter, which hides ll_four for some records.
            viewHolder.ll_three.setVisibility(View.VISIBLE);
            viewHolder.ll_four.setVisibility(View.VISIBLE);
            viewHolder.ll_five.setVisibility(View.VISIBLE);

            // 成本对比（判断有几种库存单价）
            if (DataUtil.getIntFloat(list.get(i).getMin_cost()).equals(DataUtil.getIntFloat(list.get(i).getMax_cost()))) {
                viewHolder.three_name.setText("成本单价:" + DataUtil.getIntFloat(list.get(i).getMin_cost().floatValue()));
            } else {
                viewHolder.three_name.setText("成本单价:" +  DataUtil.getIntFloat(list.get(i).getMin_cost().floatValue()) + "-"
                        + DataUtil.getIntFloat(list.get(i).getMax_cost().floatValue()));
            }

            // Total cost, last purchase cost and total sales value are all formatted the same way
            // as the unit price.
            viewHolder.three_value.setText("成本总价 :" + DataUtil.getIntFloat(list.get(i).getTotal_cost()));             // 库存总价值  总进货价
            viewHolder.four_name.setText("上次进货价 :" + DataUtil.getIntFloat(list.get(i).getLast_cost()));
            viewHolder.four_value.setText("库存销售总额 :" + DataUtil.getIntFloat(list.get(i).getTotal_price()));        // 库存总销售额
            viewHolder.five_name.setText("锁定库存：" + list.get(i).getLock_stock());       // 锁定库存
            // Available stock is derived on the fly as stock minus locked stock; for example stock
            // 10 with 3 locked gives 7. If more is locked than is in stock, the result is
            // negative.
            viewHolder.five_value.setText("可用库存：" + (list.get(i).getStock()-list.get(i).getLock_stock()));         // 可用库存
        }

        // 注册监听事件
        if (mListener != null) {
            // The handler captures the bind-time position and is attached only when mListener was
            // set before this bind.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.OnItemClickListener(i);
                }
            });
        }
    }

    /**
     * Caches every view of item_base_manage_three once per inflated row, including the ll_three to
     * ll_five containers whose visibility binding resets.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView name_right;

        TextView value;

        TextView first_name;
        TextView first_value;

        TextView second_name;
        TextView second_value;

        TextView second_half_name;
        TextView second_half_value;

        TextView three_name;
        TextView three_value;
        TextView four_name;
        TextView four_value;
        TextView five_name;
        TextView five_value;

        CheckBox check_item;

        LinearLayout ll_three;
        LinearLayout ll_four;
        LinearLayout ll_five;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);                  // 配件名称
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

            check_item = (CheckBox) itemView.findViewById(R.id.check_item);

            ll_three = itemView.findViewById(R.id.ll_three);
            ll_four = itemView.findViewById(R.id.ll_four);
            ll_five = itemView.findViewById(R.id.ll_five);
        }
    }

    // --------------------------------------Item的监听事件------------------------------------
    // 声明自定义的接口
    public interface setOnItemClickListener {
        /**
         * Receives the adapter position the row had when it was last bound.
         */
        void OnItemClickListener(int position);
    }

    // 声明定义的接口
    private setOnItemClickListener mListener;


    // 获取接口对象的方法
    public setOnItemClickListener getmListener() {
        return mListener;
    }

    // 提供设置监听的方法
    public void setmListener(setOnItemClickListener mListener) {
        this.mListener = mListener;
    }

    // ------------------------------------------------------------------------------------------------
}
