/*
 * Binds each order to a RecyclerView row: the barcode as the order number, the creation time, a
 * refund button, and one line per product for name with quantity and for price. Tapping the refund
 * button opens InventoryRefundActivity with the whole Orders object under the key "order", so that
 * screen gets the same object this row shows.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.InventoryRefundActivity;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.ShopProduct;
import com.elmerio.xichelapp.utils.DateUtil;

import java.util.HashMap;
import java.util.List;

public class MakeOrderListAdapter extends CommonRecyclerAdapter<Orders> {


    public MakeOrderListAdapter(List<Orders> list, Context mContext, int resId) {
        super(list, mContext, resId);
    }

    @Override
    public void convert(CommonRecycleHolder holder, final Orders item) {
        //处理单号
        String sheet_number = "";
        // An empty or null barcode shows "--", so the number field is never blank.
        if (TextUtils.isEmpty(item.getBarcode())) {
            sheet_number = "--";
        } else {
            sheet_number = item.getBarcode();
        }
        //处理日期
        String time = "";
        time = DateUtil.interceptDateStrPhp(item.getCreated(), "yyyy.MM.dd HH:mm");
        //处理名字和价钱
        StringBuilder name = new StringBuilder();
        StringBuilder price = new StringBuilder();
        List<ShopProduct> products = item.getShop_product_template().getProduct_items();
        // With no products, both name and price stay empty strings and the trimming below is
        // skipped; that skip matters because deleting from an empty builder would start at -1 and
        // throw.
        if (products != null && !products.isEmpty()) {

            for (ShopProduct shopProduct : products) {
                // Each product adds one line to both builders in the same order, so line n of the
                // name column matches line n of the price column; e.g. two products give
                // "A*2\nB*1" and a "¥" plus each total price on its own line.
                name.append(shopProduct.getName() + "*" + shopProduct.getQuantity() + "\n");
                price.append("\u00a5" + shopProduct.getTotal_price() + "\n");
            }
            // Drops the newline after the last product so neither text view ends with an empty
            // line.
            name.delete(name.length() - 1, name.length());
            price.delete(price.length() - 1, price.length());
        }

        holder.setText(R.id.tv_code, sheet_number);
        holder.setText(R.id.dtv_time, time);
        holder.setText(R.id.tv_name, name.toString());
        holder.setText(R.id.tv_price, price.toString());


        holder.getView(R.id.btn_refund).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 VdsAgent.onClick(this,view);

                HashMap<String, Object> dataMap = new HashMap<>();
                // The cast below needs the adapter's context to be a BaseActivity; any other
                // Context throws ClassCastException on click.
                dataMap.put("order", item);
                ((BaseActivity) mContext).openActivity(InventoryRefundActivity.class, dataMap);
            }
        });

    }
}
