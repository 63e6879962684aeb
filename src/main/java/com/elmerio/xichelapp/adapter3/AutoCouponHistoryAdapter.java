/*
 * Binds Coupon items through CommonRecyclerAdapter into a caller-supplied layout, always in gray:
 * every row gets a shared rounded gray background and the template's gray icon. Name, usage and
 * appended usage text come from the CouponHelperBean that IncludeViewUtil.bindCouponTemplate
 * builds from the coupon template. The date line depends on usedStatus, which is fixed per
 * adapter: 0 picks the invalid time, 10 the used time, and any other value the expiry. A badge
 * shows when the coupon has a non-blank branch-company id, and the compose-frequency rule text
 * shows only when it is non-blank.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.entity.CouponHelperBean;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.IncludeViewUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.drawables.MimiDrawableBuilder;

import java.util.List;

/**
 * 优惠券历史例表
 */
public class AutoCouponHistoryAdapter extends CommonRecyclerAdapter<Coupon> {
    /**
     * Built once in the constructor and set on every row's rl_root, so all rows hold the same
     * drawable instance.
     */
    private final GradientDrawable grayDrawable;
    /**
     * Chooses which timestamp and prefix getTimeDescByStatus shows for every row.
     */
    private final int usedStatus;

    public AutoCouponHistoryAdapter(List<Coupon> datas, Context context, int layoutId, int usedStatus) {
        super(datas, context, layoutId);
        this.usedStatus = usedStatus;
        int darkGray = context.getResources().getColor(R.color.col_d7);
        // A rounded rectangle with corner 15 filled with col_d7.
        grayDrawable = MimiDrawableBuilder.ofRectangle().setCorner(15).setBackgroundColor(darkGray).build();

    }

    @Override
    public void convert(CommonRecycleHolder viewHolder, Coupon item) {
        CouponHelperBean couponHelperBean = IncludeViewUtil.bindCouponTemplate(item.getCoupon_template());
        String limitTime = getTimeDescByStatus(item);
        viewHolder.setText(R.id.tv_coupon_name, couponHelperBean.getName());
        viewHolder.setText(R.id.tv_coupon_usage, couponHelperBean.getSummary());
        viewHolder.setText(R.id.tv_usage_append, couponHelperBean.getSummaryAppend());
        viewHolder.getView(R.id.rl_root).setBackground(grayDrawable);
        viewHolder.setText(R.id.tv_coupon_limit_time, limitTime);
        // A non-zero getIconRes decides whether the logo shows, but the image set is
        // getIconGrayRes.
        if (couponHelperBean.getIconRes() != 0) {
            View logoView = viewHolder.getView(R.id.iv_coupon_logo);
            logoView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(logoView, View.VISIBLE);
            viewHolder.getView(R.id.iv_coupon_logo).setBackgroundResource(couponHelperBean.getIconGrayRes());
        } else {
            View logoView = viewHolder.getView(R.id.iv_coupon_logo);
            logoView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(logoView, View.GONE);
        }
        // A null branch company becomes "" before the blank check, so it counts the same as a
        // blank id and hides the badge.
        boolean isShop = StringUtils.isNotBlank(item.getBranch_company() != null ? item.getBranch_company().get_id() : "");
        viewHolder.setIfVisible(R.id.iv_use_for_wx, isShop);
        // The badge image is set on every bind whether or not the badge is visible.
        viewHolder.setBackgroundResources(R.id.iv_use_for_wx, R.mipmap.icon_insure_platform_only);
        String compose_frequency = item.getCompose_frequency();
        viewHolder.setText(R.id.tv_coupon_use_rule, compose_frequency);
        // INVISIBLE rather than GONE keeps the rule text's space when the frequency is blank.
        viewHolder.setVisibility(R.id.tv_coupon_use_rule, StringUtils.isNotBlank(compose_frequency) ? View.VISIBLE : View.INVISIBLE);

    }

    //根据优惠券状态展示时间说明
    private String getTimeDescByStatus(Coupon item) {
        String limitTime;
        long time;
        String prefix;
        // A missing timestamp for the chosen case gives time 0.
        switch (usedStatus) {
            case 0:
                time = item.getInvalid_time() != null ? item.getInvalid_time().getSec() : 0;
                prefix = "作废时间：";
                break;
            case 10:
                time = item.getUsed_time() != null ? item.getUsed_time().getSec() : 0;
                prefix = "使用时间：";
                break;
            default:
                time = item.getExpires() != null ? item.getExpires().getSec() : 0;
                prefix = "过期时间：";
                break;
        }

        // A time of 0 or less shows "---". With usedStatus 10 and a positive used time, the result
        // is "使用时间：" plus that date as yyyy-MM-dd.
        if (time > 0) {
            limitTime = prefix + DateUtil.interceptDateStrPhp(time, "yyyy-MM-dd");
        } else {
            limitTime = "---";
        }
        return limitTime;
    }
}
