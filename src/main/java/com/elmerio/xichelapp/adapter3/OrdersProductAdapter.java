/*
 * Shows each product line of an order with its description, quantity and unit price, the line
 * total, and the staff who handled it. The layout id comes from the caller, so it must contain the
 * tv_des, tv_sum and tv_operator views.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.ShopProduct;

import java.util.List;

/**
 * 订单的商品Adapter
 */
public class OrdersProductAdapter extends CommonAdapter<ShopProduct> {
    public OrdersProductAdapter(Context context, List<ShopProduct> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void convert(CommonHolder helper, ShopProduct shopProduct, int position) {
        int productNum = shopProduct.getQuantity();
        float productPrice = shopProduct.getPrice();
        // The description reads as name(quantity*price), for example "Oil(3*20.0)".
        helper.setText(R.id.tv_des, shopProduct.getName() + "(" + productNum + "*" + productPrice + ")");
        // The total is a float product turned into text, so 3 times 20.0 shows "60.0元".
        helper.setText(R.id.tv_sum, productNum * productPrice + "元");
        try {
            // Staff names are joined with a comma after each one, and the last comma is cut off by
            // substring. For example, A and B give "A,B".
            if (shopProduct.getShop_employees() != null && shopProduct.getShop_employees().size() > 0) {
                String operator = "";
                for (int index = 0; index < shopProduct.getShop_employees().size(); index++) {
                    operator += shopProduct.getShop_employees().get(index).getName() + ",";
                }
                helper.setText(R.id.tv_operator, operator.substring(0, operator.length() - 1));
            } else {
                helper.setText(R.id.tv_operator, "无");
            }
        } catch (Exception e) {
            e.printStackTrace();
            helper.setText(R.id.tv_operator, "无");
        }
    }
}
