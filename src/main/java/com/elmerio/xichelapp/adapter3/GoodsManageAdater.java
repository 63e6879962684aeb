/*
 * Binds ShopProduct entries to product management rows showing name, price, brand, barcode, first
 * spec, unit, a disabled badge and a type badge. When checkType is nonzero, each row also shows a
 * read-only checkbox that mirrors the product's checked flag, plus a stock line. When checkType is
 * zero, both are hidden. A listener set through setmListener is attached while binding and
 * receives the bound position. The list is held by reference, and refresh swaps it and redraws.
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

import java.util.List;

public class GoodsManageAdater extends RecyclerView.Adapter<GoodsManageAdater.ViewHolder> {
    private List<ShopProduct> list;
    private Context context;
    /**
     * Zero hides the checkbox and the stock row; any other value shows both.
     */
    private int checkType;


    /**
     * Only read inside onBindViewHolder, so a listener set after rows are bound reaches those rows
     * only once they are bound again.
     */
    private setOnItemClickListener mListener;


    public GoodsManageAdater(Context context, List<ShopProduct> list, int checkType) {
        this.context = context;
        this.list = list;
        this.checkType = checkType;

    }

    public void refresh(List<ShopProduct> list) {

        this.list = list;


        notifyDataSetChanged();//刷新
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_base_manage_new, parent, false);
        // 实例化viewholder
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        if (list.size() > 0) {
            holder.first_name.setText(list.get(position).getName());
            holder.first_value.setText("价格: " + DataUtil.getIntFloat(list.get(position).getPrice()));
            holder.second_name.setText("品牌: " + list.get(position).getBrand());
            // A blank barcode shows a fixed no-barcode label instead of an empty value.
            if (!StringUtils.isBlank(list.get(position).getBarcode())) {
                holder.second_value.setText("商品编号: " + list.get(position).getBarcode());
            } else {
                holder.second_value.setText("商品编号: 无");
            }
            // Only the first metadata entry is shown as the spec. With empty metadata,
            // second_half_name is cleared.
            if (list.get(position).getMetadata().size() > 0 && list.get(position) != null) {
                holder.second_half_name.setText("规格: " + list.get(position).getMetadata().get(0).getValue());
            } else {
                holder.second_half_name.setText("");
            }
            holder.second_half_value.setText("单位：" + list.get(position).getUnit());
        }
        // The checkbox is disabled and not clickable, so it only reflects isChecked. It is set
        // explicitly both ways so a recycled holder does not keep another product's state.
        if (checkType != 0) {
            holder.check_item.setVisibility(View.VISIBLE);
            holder.check_item.setEnabled(false);
            holder.check_item.setClickable(false);
            if (list.get(position).isChecked()) {
                holder.check_item.setChecked(true);
            } else {
                holder.check_item.setChecked(false);
            }
        } else {
            holder.check_item.setVisibility(View.GONE);
        }

        // is_forbidden 1 shows the disabled badge; any other value hides it.
        if (list.get(position).getIs_forbidden() == 1) {
            holder.type.setVisibility(View.VISIBLE);
            holder.type.setText("已禁用");
        } else {
            holder.type.setVisibility(View.GONE);
        }

        // Only product type 1 shows tv_mimi_product.
        if (list.get(position).getType() == 1) {
            holder.tv_mimi_product.setVisibility(View.VISIBLE);
        } else {
            holder.tv_mimi_product.setVisibility(View.GONE);
        }

        if (checkType != 0) {
            holder.ll_three.setVisibility(View.VISIBLE);
            holder.three_name.setText("库存提醒下限: " + list.get(position).getStock_warning());
            // Available stock is stock minus lock_stock. For example, a stock of 50 with 8 locked
            // shows 42.
            holder.three_value.setText("可用库存: " + (list.get(position).getStock()-list.get(position).getLock_stock()));
        } else {
            holder.ll_three.setVisibility(View.GONE);
        }

        // The closure captures the position from bind time. With no listener set, no click
        // listener is attached in this bind.
        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.OnItemClickListener(position);
                }
            });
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
        TextView  type,name_right;
        TextView  first_name, first_value, second_name, second_value, second_half_name, second_half_value,
                three_name, three_value;
        CheckBox check_item;
        LinearLayout  ll_three;
        TextView tv_mimi_product;

        public ViewHolder(View itemView) {
            super(itemView);
            type = (TextView) itemView.findViewById(R.id.type);
            name_right = (TextView) itemView.findViewById(R.id.name_right);
            first_name = (TextView) itemView.findViewById(R.id.first_name);
            first_value = (TextView) itemView.findViewById(R.id.first_value);
            second_name = (TextView) itemView.findViewById(R.id.second_name);
            second_value = (TextView) itemView.findViewById(R.id.second_value);
            second_half_name = (TextView) itemView.findViewById(R.id.second_half_name);
            second_half_value = (TextView) itemView.findViewById(R.id.second_half_value);
            three_name = (TextView) itemView.findViewById(R.id.three_name);
            three_value = (TextView) itemView.findViewById(R.id.three_value);
            check_item = (CheckBox) itemView.findViewById(R.id.check_item);
            ll_three = (LinearLayout) itemView.findViewById(R.id.ll_three);
            tv_mimi_product = (TextView) itemView.findViewById(R.id.tv_mimi_product);


        }
    }


}
