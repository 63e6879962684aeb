/*
 * Binds each CouponTemplate to a recycler row. A helper bean built from the template supplies the
 * name, summary text and drawable resources, while the template's status code picks between
 * coloured and gray styling and sets a status label. Status 1 or 2 counts as usable: the row keeps
 * the helper's background and colour icon and shows an empty label. Any other status gets the
 * shared gray rounded drawable, the gray icon and a label from the status chain at the end.
 * Because rows are recycled, each branch sets both the shown and the hidden state of its views.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.BranchCompany;
import com.elmerio.xichelapp.entity.CouponHelperBean;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.utils.IncludeViewUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.drawables.MimiDrawableBuilder;

import java.util.List;

public class PromotionCouponTemplateAdapter extends CommonRecyclerAdapter<CouponTemplate> {

    /**
     * Built once in the constructor and reused for every row whose status is not 1 or 2, rather
     * than building a drawable on each bind.
     */
    private final GradientDrawable grayDrawable;

    public PromotionCouponTemplateAdapter(List<CouponTemplate> list, Context context, int layoutId) {
        super(list, context, layoutId);
        int grayColor = context.getResources().getColor(R.color.col_d7);
        grayDrawable = MimiDrawableBuilder.ofRectangle()
                .setCorner(15)
                .setBackgroundColor(grayColor)
                .build();
    }

    @Override
    public void convert(CommonRecycleHolder holder, CouponTemplate template) {
        CouponHelperBean couponHelper = IncludeViewUtil.bindCouponTemplate(template);
        String useTo = "";
        // Joins the numeric expiry value with the unit word from StringUtils.yearMonthSeason, so
        // getExpires_in_unit() must be non-null or this line throws.
        String is_permanently = template.getExpires_in_unit().getValue() + StringUtils.yearMonthSeason(template.getExpires_in_unit().getUnit());
        String validityText = "有效期" + is_permanently;
        holder.setText(R.id.tv_coupon_name, couponHelper.getName());
        holder.setText(R.id.tv_coupon_usage, couponHelper.getSummary());
        holder.setText(R.id.tv_usage_append, couponHelper.getSummaryAppend());

        View rootView = holder.getView(R.id.rl_root);
        // Both branches set a background, so a recycled row that was gray does not keep that look
        // when it rebinds to a usable template.
        if (template.getStatus() != 1 &&
                template.getStatus() != 2) {
            rootView.setBackground(grayDrawable);
        } else {
            rootView.setBackgroundResource(couponHelper.getRootRes());
        }
        holder.setText(R.id.tv_coupon_limit_time, validityText);//限时

        // An icon resource of 0 means the template has no logo, so the view is set to GONE and
        // takes no space. Each visibility change is also passed to VdsAgent.
        if (couponHelper.getIconRes() != 0) {
            View logoView = holder.getView(R.id.iv_coupon_logo);
            logoView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(logoView, View.VISIBLE);
            if (template.getStatus() == 1 ||
                    template.getStatus() == 2) {
                holder.getView(R.id.iv_coupon_logo).setBackgroundResource(couponHelper.getIconRes());
            } else {
                holder.getView(R.id.iv_coupon_logo).setBackgroundResource(couponHelper.getIconGrayRes());
            }
        } else {
            View logoView = holder.getView(R.id.iv_coupon_logo);
            logoView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(logoView, View.GONE);
        }
        // 分公司优惠券显示平台专用标记
        BranchCompany branch_company = template.getBranch_company();
        // A null branch company maps to an empty id, and a blank id hides the platform-only
        // marker.
        String company = branch_company != null ? branch_company.get_id() : "";
        if (StringUtils.isNotBlank(company)) {
            holder.setBackgroundResources(R.id.iv_use_for_wx, R.mipmap.icon_insure_platform_only);
            holder.setIfVisible(R.id.iv_use_for_wx, true);
        } else {
            holder.setIfVisible(R.id.iv_use_for_wx, false);
        }
        String compose_frequency = template.getCompose_frequency();
        // INVISIBLE rather than GONE keeps the rule view's space in the layout when the frequency
        // text is blank.
        int visibleUseRule = StringUtils.isNotBlank(compose_frequency) ? View.VISIBLE : View.INVISIBLE;
        holder.setVisibility(R.id.tv_coupon_use_rule, visibleUseRule);
        holder.setText(R.id.tv_coupon_use_rule, compose_frequency);
        // Statuses 1 and 2 give an empty label, while 10, 100, 3 and 0 each have their own label.
        // Any other value falls through to the last one, so status 5 shows the final label.
        if (template.getStatus() == 1 ||
                template.getStatus() == 2) {
            useTo = "";
        } else if (template.getStatus() == 10) {
            useTo = "已使用";
        } else if (template.getStatus() == 100) {
            useTo = "已过期";
        } else if (template.getStatus() == 3) {
            useTo = "核销中";
        } else if (template.getStatus() == 0) {
            useTo = "不可用";
        } else {
            useTo = "已作废";
        }
        holder.setText(R.id.tv_used_status, useTo);
    }
}
