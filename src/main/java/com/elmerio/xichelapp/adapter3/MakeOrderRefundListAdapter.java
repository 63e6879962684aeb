/*
 * Binds each refund record to a RecyclerView row: a tag when has_refund is 1, the licence plate or
 * 无车牌信息, and the creation time. It also shows the products joined as name*quantity separated by /,
 * and the refund total as a negative amount in 元.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.Records;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;

import java.util.List;

public class MakeOrderRefundListAdapter extends CommonRecyclerAdapter<Records> {
    private Context context;

    public MakeOrderRefundListAdapter(List<Records> list, Context mContext, int resId) {
        super(list, mContext, resId);
        context = mContext;
    }

    /**
     * This constructor passes the RecyclerView on to the base adapter; both constructors keep the
     * context.
     */
    public MakeOrderRefundListAdapter(android.content.Context mContext, List<Records> list, RecyclerView recyclerView, int layout) {
        super(mContext, list, recyclerView, layout);
        context = mContext;
    }

    @Override
    public void convert(CommonRecycleHolder holder, Records item) {

        View tv_lable = holder.getView(R.id.tv_lable);
        if (item.getHas_refund() == 1) {
            tv_lable.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_lable, View.VISIBLE);
        } else {
            tv_lable.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_lable, View.GONE);
        }

        if (item.getAuto_license() != null)
            holder.setText(R.id.tv_car_num, item.getAuto_license().getString());
        else
            holder.setText(R.id.tv_car_num, "无车牌信息");
        // created holds seconds; multiplying by 1000L gives milliseconds in long arithmetic.
        holder.setText(R.id.tv_time, DateUtil.interceptDateStr(item.getCreated().getSec() * 1000L, "yyyy.MM.dd HH:mm"));

        String product = "";
        float money = 0;
        for (int i = 0; i < item.getProduct_items().size(); i++) {
            product += item.getProduct_items().get(i).getProduct_item().getName() + "*" + item.getProduct_items().get(i).getQuantity() + "/";
            // The total is the sum of cost times quantity, e.g. 12.5×2 plus 5×1 gives 30, shown as
            // "-" plus the formatted 30 and 元.
            money += item.getProduct_items().get(i).getCost() * item.getProduct_items().get(i).getQuantity();
        }

        // Each product adds at least "*q/", so any product makes the string longer than 1, and the
        // last / is cut off here; with no products, 无商品 and 0.0 are shown instead.
        if (product.length() > 1) {
            holder.setText(R.id.tv_des, product.substring(0, product.length() - 1));
            holder.setText(R.id.tv_money, "-" + DataUtil.getIntFloat(money) + "元");
        } else {
            holder.setText(R.id.tv_des, "无商品");
            holder.setText(R.id.tv_money, "0.0");
        }



    }
}
