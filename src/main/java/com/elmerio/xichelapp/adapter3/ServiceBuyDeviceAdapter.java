/*
 * Binds Product entries to item_vip_device rows: cover image, name, unit price and device count.
 * The price uses the channel price of the first product item when there is one, and otherwise
 * falls back to the product's min_price. onHolderCreated sets the price typeface once per created
 * holder, while convert runs on every bind.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.ViewGroup;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceBuyDeviceAdapter extends CommonRecyclerAdapter<Product> {

    public ServiceBuyDeviceAdapter(List<Product> data, Context context) {
        super(data, context, R.layout.item_vip_device);
    }

    @Override
    protected void onHolderCreated(ViewGroup parent, int viewType, CommonRecycleHolder holder) {
        // Applied when the holder is created, so the font is set once per view and not on each
        // bind.
        holder.setTypeface(R.id.tv_device_unit_price, "BEBAS.TTF");
    }

    @Override
    public void convert(CommonRecycleHolder holder, Product productEntity) {

        ArrayList<Product_item> product_items = productEntity.getProduct_items();
        // A null or empty item list leaves product_item null, which leads to the fallback below.
        Product_item product_item = (product_items != null && !product_items.isEmpty()) ? product_items.get(0) : null;
        // -1 marks "no item" so the check below falls back to min_price. A channel price of 0 is
        // still used because 0 >= 0. With no items and a min_price of 1999, the text is the
        // formatted 1999 followed by "/台".
        float channel_price = product_item != null ? product_item.getChannel_price() : -1;
        String priceStr = DataUtil.getIntFloatWithoutPoint(channel_price >= 0 ? channel_price : productEntity.getMin_price()) + "/台";
        holder.loadImageUri(R.id.iv_device_cover, productEntity.getThumb());
        holder.setText(R.id.tv_device_name, productEntity.getName());
        holder.setText(R.id.tv_device_unit_price, priceStr);


        holder.setText(R.id.cbt_device_count, productEntity.getCurrProductCount() + "");
        // The count is shown only when it is above 1; a count of 1 or 0 passes false.
        holder.setIfVisible(R.id.cbt_device_count, productEntity.getCurrProductCount() > 1);
    }


}
