/*
 * Shows one block per chosen category in an order. Each block has the category name, a nested
 * ListView of its products, and a summary line with item count and total price.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.widget.ListView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.OrderProductAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.OrderMsg;
import com.elmerio.xichelapp.utils.DataUtil;

import java.util.List;

/**
 * order订单中选中的项目和商品
 */
public class OrderMsgAdapter extends CommonAdapter<OrderMsg> {
    private Context context;

    public OrderMsgAdapter(Context context, List<OrderMsg> mData) {
        super(context, mData, R.layout.item_order_msg);
        this.context = context;
    }

    @Override
    public void convert(CommonHolder holder, OrderMsg orderMsg, int position) {
        // getCategorie() must not return null, since its name is read directly.
        holder.setText(R.id.tv_category_name, orderMsg.getCategorie().getName());
        ListView lvProductItems = (ListView) holder.getView(R.id.lv_product_items);
        // A new OrderProductAdapter is set on every bind, so a recycled row always shows the
        // products of the entry now bound to it.
        lvProductItems.setAdapter(new OrderProductAdapter(context, orderMsg.getProductItems()));
        // The summary joins the count and the total price, formatted through DataUtil.getIntFloat,
        // into one fixed sentence.
        holder.setText(R.id.tv_category_des, "共" + orderMsg.getCount() + "件商品，总金额¥" + DataUtil.getIntFloat(orderMsg.getTotal_price()));
    }
}
