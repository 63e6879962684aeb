/*
 * Lists an order's price lines as a title and a value, and colors the value per entry. Each
 * OrderPriceView supplies its own name, display string and color.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.OrderPriceView;

import java.util.List;

public class OrderCommissionsAdapter extends CommonRecyclerAdapter<OrderPriceView> {
    public OrderCommissionsAdapter(List<OrderPriceView> items, Context context) {
        super(items, context, R.layout.item_commission_in_order);
    }

    @Override
    public void convert(CommonRecycleHolder holder, OrderPriceView orderPriceView) {
        int color = orderPriceView.getColor();
        String name = orderPriceView.getName();
        String value = orderPriceView.getValue();
        holder.setText(R.id.tv_title, name);
        holder.setText(R.id.tv_value, value);
        // The color is passed to setTextColorRes, so getColor must return a color resource id, not
        // a packed ARGB value.
        holder.setTextColorRes(R.id.tv_value, color);
    }
}
