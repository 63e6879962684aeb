/*
 * Binds each CouponTemplate into a recycler row. IncludeViewUtil.bindCouponTemplate turns the
 * template into a CouponHelperBean that supplies the name, summary and appended text. The template
 * itself supplies the validity period, compose frequency, branch company and quantity. The
 * mHasSelected flag, given at construction, sets the count and minus views the same way for every
 * row, so one instance shows either the count controls or neither for its whole life.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.BranchCompany;
import com.elmerio.xichelapp.entity.CouponHelperBean;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.utils.IncludeViewUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

public class SelectCouponTemplateAdapter extends CommonRecyclerAdapter<CouponTemplate> {
    /**
     * Set only by the constructor and never changed, so switching modes needs a new adapter.
     */
    private boolean mHasSelected;

    public SelectCouponTemplateAdapter(Context context, List<CouponTemplate> list, RecyclerView mRecyclerView, int layoutId, boolean hasSelected) {
        super(context, list, mRecyclerView, layoutId);
        mHasSelected = hasSelected;
    }

    @Override
    public void convert(CommonRecycleHolder holder, CouponTemplate couponTemplate) {
        CouponHelperBean couponHelperBean = IncludeViewUtil.bindCouponTemplate(couponTemplate);
        // With no expires_in_unit the text is just "有效期". Otherwise the value comes first, then
        // the unit text from StringUtils.yearMonthSeason; for example, a value of 3 gives "有效期3"
        // followed by that unit text.
        String validityStr = "有效期" + (couponTemplate.getExpires_in_unit() == null ? "" : couponTemplate.getExpires_in_unit().getValue() + StringUtils.yearMonthSeason(couponTemplate.getExpires_in_unit().getUnit()));
        String couponName = couponHelperBean.getName();
        String summaryAppend = couponHelperBean.getSummaryAppend();
        String summary = couponHelperBean.getSummary();
        // The row title joins the helper's name and summary with " - ", and the appended text goes
        // to its own view.
        String couponSummary = couponName + " - " + summary;
        BranchCompany branch_company = couponTemplate.getBranch_company();
        // A coupon with no branch company gets an empty id, so the company flag below receives
        // false.
        String company_id = branch_company == null ? "" : branch_company.get_id();

        holder.setText(R.id.tv_coupon_guide, couponTemplate.getCompose_frequency());
        // The guide text is set before its visibility, and visibility follows whether the
        // frequency is non-blank.
        holder.setIfVisible(R.id.tv_coupon_guide, StringUtils.isNotBlank(couponTemplate.getCompose_frequency()));
        holder.setIfVisible(R.id.cbt_company_flag, StringUtils.isNotBlank(company_id));
        holder.setText(R.id.tv_append, summaryAppend);
        holder.setText(R.id.tv_coupon_template_name, couponSummary);
        holder.setText(R.id.tv_available_time, validityStr);
        TextView btv_count = (TextView) holder.getView(R.id.btv_count);
        View atv_minus = holder.getView(R.id.atv_minus);
        // The quantity is written every bind, even when the count view ends up invisible.
        btv_count.setText(String.valueOf(couponTemplate.getQuantity()));
        // INVISIBLE rather than GONE keeps the views' space, so the row layout is the same in both
        // modes.
        int countVisibility = mHasSelected ? View.VISIBLE : View.INVISIBLE;
        atv_minus.setVisibility(countVisibility);
        VdsAgent.onSetViewVisibility(atv_minus, countVisibility);
        btv_count.setVisibility(countVisibility);
        VdsAgent.onSetViewVisibility(btv_count, countVisibility);
    }

}
