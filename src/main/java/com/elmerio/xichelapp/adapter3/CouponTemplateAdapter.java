/*
 * Fills one ListView row of the fixed item_coupon_template2 layout from a coupon template. Names
 * and summaries come from IncludeViewUtil.bindCouponTemplate, and the validity text comes from the
 * template's expiry value and unit. Two optional views are toggled by the branch company id and by
 * the compose frequency text.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.widget.AbsListView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.BranchCompany;
import com.elmerio.xichelapp.entity.CouponHelperBean;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.utils.IncludeViewUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

public class CouponTemplateAdapter extends CommonAdapter<CouponTemplate> {
    public CouponTemplateAdapter(Context context, List<CouponTemplate> list, AbsListView listView) {
        super(context, list, listView, R.layout.item_coupon_template2);
    }

    @Override
    public void convert(CommonHolder holder, CouponTemplate couponTemplate, int position) {
        CouponHelperBean couponHelperBean = IncludeViewUtil.bindCouponTemplate(couponTemplate);
        // Both the expiry unit object and the helper bean are dereferenced directly, so both must
        // be non-null here. The validity text is the 有效期 prefix, then the value, then the unit
        // word from StringUtils.yearMonthSeason.
        String date = couponTemplate.getExpires_in_unit().getValue() +
                StringUtils.yearMonthSeason(couponTemplate.getExpires_in_unit().getUnit());
        String expiredDate = "有效期" + date;
        String couponTitle = couponHelperBean.getName();
        String subTitle = couponHelperBean.getSummaryAppend();
        String couponTemplateTitle = couponTitle + " - " + couponHelperBean.getSummary();
        String compose_frequency = couponTemplate.getCompose_frequency();
        holder.setText(R.id.tv_append, subTitle);
        holder.setText(R.id.tv_coupon_template_name, couponTemplateTitle);
        holder.setText(R.id.tv_coupon_available_time, expiredDate);
        BranchCompany company = couponTemplate.getBranch_company();
        // A null company is turned into an empty id, so the flag is hidden for it just as for a
        // blank id.
        boolean isCompanyCoupon = StringUtils.isNotBlank(company != null ? company.get_id() : "");
        holder.setIfVisible(R.id.cbt_company_flag, isCompanyCoupon);
        // Visibility and text both come from compose_frequency, so the limit view appears only
        // when that text is not blank.
        holder.setIfVisible(R.id.tv_coupon_use_limit, StringUtils.isNotBlank(compose_frequency));
        holder.setText(R.id.tv_coupon_use_limit, compose_frequency);
    }
}
