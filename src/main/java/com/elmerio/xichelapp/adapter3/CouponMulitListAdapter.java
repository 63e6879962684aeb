/*
 * Shows coupons for selection against a list of orders. A coupon is drawn in colour only when its
 * status is 1 or 2 and _canUse accepts it for at least one order. Its check box is ticked when any
 * order's attached coupon has the same id. The order list is held by the adapter, replaced through
 * refresh, and scanned in full on every bind.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.entity.CouponHelperBean;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.entity.OrderMsg;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.IncludeViewUtil;
import com.elmerio.xichelapp.view.drawables.MimiDrawableBuilder;

import java.util.ArrayList;
import java.util.List;

public class CouponMulitListAdapter extends CommonRecyclerAdapter<Coupon> {

    private final GradientDrawable grayDrawable;
    /**
     * Orders that each coupon is checked against. It must not be null, since convert iterates it.
     */
    private ArrayList<OrderMsg> orderMsgs;

    public CouponMulitListAdapter(Context context, List<Coupon> datas, ArrayList<OrderMsg> orderMsgs, RecyclerView recyclerView) {
        super(context, datas, recyclerView, R.layout.itme_coupon_mulit_sel);

        int grayColor = context.getResources().getColor(R.color.col_d7);
        grayDrawable = MimiDrawableBuilder.ofRectangle().setCorner(15).setBackgroundColor(grayColor).build();

        this.orderMsgs = orderMsgs;

    }

    /**
     * Swapping in a new order list rebinds every row, so colour and tick follow the new orders.
     */
    public void refresh(ArrayList<OrderMsg> orderMsgs) {
        this.orderMsgs = orderMsgs;
        notifyDataSetChanged();
    }

    @Override
    public void convert(CommonRecycleHolder holder, Coupon coupon) {

        boolean couponCanUse = false;
        boolean selectAble = false;
        // Each flag is set if any order matches. With an empty order list neither is set, so every
        // coupon is greyed and unticked.
        for (int i = 0; i < orderMsgs.size(); i++) {
            if (coupon._canUse(coupon.getPromotion_type(), orderMsgs.get(i)))
                couponCanUse = true;
            // Orders with no coupon are skipped. The id is called equals on, so an attached
            // coupon's id must be non-null.
            if (orderMsgs.get(i).getCoupon() != null && orderMsgs.get(i).getCoupon().get_id().equals(coupon.get_id()))
                selectAble = true;
        }
        // The tick state is written back into the coupon itself and recomputed from the orders on
        // each bind.
        coupon.setSelect(selectAble);

        CouponTemplate template = coupon.getCoupon_template();
        CouponHelperBean couponHelperBean = IncludeViewUtil.bindCouponTemplate(template);

        long expSec = coupon.getExpires() != null ? coupon.getExpires().getSec() : 0;
        // For example, expSec 0 gives "有效期至-"; a positive value is formatted as year, month and
        // day.
        String expStr = "有效期至" + (expSec > 0 ? DateUtil.interceptDateStrPhp(expSec, "yyyy年MM月dd日") : "-");

        // 名称
        String name = couponHelperBean.getName();
        if (coupon.getIs_first_order() == 1) {
            name = name + "-首单可用";
        }
        // Category-limited coupons name their category; for example, name X with category Y
        // becomes "X-Y可用". When a first-order suffix was already added, both suffixes appear.
        if (coupon.getIs_category() == 1 && coupon.getCategory() != null) {
            name += "-" + coupon.getCategory().getName() + "可用";
        }
        holder.setText(R.id.tv_coupon_name, name);

        holder.setText(R.id.tv_coupon_usage, couponHelperBean.getSummary());    // 标题
        holder.setText(R.id.tv_usage_append, couponHelperBean.getSummaryAppend());
        {
            View rlRoot = holder.getView(R.id.rl_root);
            // A coupon that is active but fits no order is greyed the same way as an inactive one.
            if ((coupon.getStatus() == 1 || coupon.getStatus() == 2) && couponCanUse)
                rlRoot.setBackgroundResource(couponHelperBean.getRootRes());    // 背景
            else
                rlRoot.setBackground(grayDrawable);
        }

        holder.setText(R.id.tv_coupon_limit_time, expStr);

        if (couponHelperBean.getIconRes() != 0) {
            View ivLogo = holder.getView(R.id.iv_coupon_logo);
            ivLogo.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(ivLogo, View.VISIBLE);
            if ((coupon.getStatus() == 1 || coupon.getStatus() == 2) && couponCanUse)
                holder.getView(R.id.iv_coupon_logo).setBackgroundResource(couponHelperBean.getIconRes());    // logo
            else
                holder.getView(R.id.iv_coupon_logo).setBackgroundResource(couponHelperBean.getIconGrayRes());    // logo
        } else {
            View ivLogo = holder.getView(R.id.iv_coupon_logo);
            ivLogo.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(ivLogo, View.GONE);
        }

        {
            View vSelectBox = holder.getView(R.id.v_check_box);
            // The box is always shown here, and its image follows the flag computed from the
            // orders.
            vSelectBox.setBackgroundResource(coupon.isSelect() ? R.drawable.ico_cdselect : R.drawable.bac_radio_checked);
        }

        // The status label depends on status alone, not on whether any order can use the coupon.
        // The mapping matches CouponListAdapter2, with any other inactive value showing "已作废".
        int couponStatus = coupon.getStatus();
        if (couponStatus != 1 && couponStatus != 2) {
            if (couponStatus == 10)
                holder.setText(R.id.tv_used_status, "已使用");
            else if (couponStatus == 100)
                holder.setText(R.id.tv_used_status, "已过期");
            else if (couponStatus == 3)
                holder.setText(R.id.tv_used_status, "核销中");
            else if (couponStatus == 0)
                holder.setText(R.id.tv_used_status, "不可用");
            else
                holder.setText(R.id.tv_used_status, "已作废");
        } else {
            holder.setText(R.id.tv_used_status, "");
        }
    }
}
