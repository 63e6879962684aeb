/*
 * Lists the promotions applied to an order, with each entry's name and its price after a currency
 * sign. The price is formatted through DataUtil.getIntFloat.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.OrderMsgVip;
import com.elmerio.xichelapp.utils.DataUtil;

import java.util.List;

/**
 * 订单中当前优惠列表
 */
public class OrderPromotionAdapter extends CommonAdapter<OrderMsgVip> {
    private Context context;

    public OrderPromotionAdapter(Context context, List<OrderMsgVip> mData) {
        super(context, mData, R.layout.item_order_msg_vip);
        this.context = context;
    }

    @Override
    public void convert(CommonHolder holder, OrderMsgVip orderMsgVip, int position) {
        holder.setText(R.id.tv_name, orderMsgVip.getVipName());
        // Each row shows the price of its own entry and does not add up a total.
        holder.setText(R.id.tv_price, "¥" + DataUtil.getIntFloat(orderMsgVip.getPrice()));
    }
}
