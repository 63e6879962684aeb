/*
 * Shows each service line of an order with its description, quantity and unit price, the line
 * total, and the staff who performed it. The layout id comes from the caller, so it must contain
 * the tv_des, tv_sum and tv_operator views.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.Business;

import java.util.List;

public class OrdersBussinessAdapter extends CommonAdapter<Business> {
    public OrdersBussinessAdapter(Context context, List<Business> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void convert(CommonHolder helper, Business business, int position) {
        int bussinessNum = business.getQuantity();
        float bussinessPrice = business.getPrice();
        // The description reads as name(quantity*price), for example "Wash(2*15.5)".
        helper.setText(R.id.tv_des, business.getName() + "(" + bussinessNum + "*" + bussinessPrice + ")");
        // The total is a float product turned into text, so 2 times 15.5 shows "31.0元".
        helper.setText(R.id.tv_sum, bussinessNum * bussinessPrice + "元");
        try {
            // Staff names are joined with a comma after each one, and the last comma is cut off by
            // substring. For example, A and B give "A,B".
            if (business.getShop_employees() != null && business.getShop_employees().size() > 0) {
                String operator = "";
                for (int index = 0; index < business.getShop_employees().size(); index++) {
                    operator += business.getShop_employees().get(index).getName() + ",";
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
