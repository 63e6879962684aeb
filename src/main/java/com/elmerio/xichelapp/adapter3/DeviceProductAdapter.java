/*
 * Binds Product entities into item_device_product rows through the shared CommonRecyclerAdapter
 * base, which creates the holders and calls convert once per bound row with that row's Product.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.utils.DataUtil;

import java.util.List;

public class DeviceProductAdapter extends CommonRecyclerAdapter<Product> {

    public DeviceProductAdapter(Context context, List<Product> data, RecyclerView rv) {
        super(context, data, rv, R.layout.item_device_product);
    }

    @Override
    public void convert(CommonRecycleHolder holder, Product item) {
        List<Product_item> pitem = item.getProduct_items();
        Product_item product_item = null;
        float itemPrice = item.getMin_price();
        // The shown price comes from the first Product_item when the item list is non-empty;
        // min_price is used only when the list is null or empty. For example, items priced 30 and
        // 20 with min_price 15 show 30.
        if (pitem != null && !pitem.isEmpty()) {
            product_item = pitem.get(0);
        }
        // The chosen float goes through DataUtil.getIntFloatWithoutPoint, and the result gets the
        // yuan sign as a prefix.
        holder.setText(R.id.tv_product_price, "￥" + DataUtil.getIntFloatWithoutPoint(product_item != null ? product_item.getPrice() : itemPrice));
        holder.setText(R.id.tv_product_name, item.getName());
        holder.loadImageUri(R.id.iv_device_cover, item.getThumb());
    }
}
