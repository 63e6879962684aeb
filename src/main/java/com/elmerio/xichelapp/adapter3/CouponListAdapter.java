/*
 * Fills a ListView row for each coupon template. The row shows the suitable shop's name, a
 * validity period built from the template's expiry value and unit, and the name, summary,
 * background and icon that IncludeViewUtil.bindCouponTemplate derives from the template. When the
 * helper gives no icon, the logo is hidden.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.CouponHelperBean;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.utils.IncludeViewUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

public class CouponListAdapter extends CommonAdapter<CouponTemplate> {

    public CouponListAdapter(Context ctx, List<CouponTemplate> list, int hResourceId) {
        super(ctx, list, hResourceId);
    }

    @Override
    public void convert(CommonHolder holder, CouponTemplate bean, int i) {
        // An absent shop or an empty shop name leaves the shop text blank.
        String comName = (bean.getSuitable_shop() != null && !TextUtils.isEmpty(bean.getSuitable_shop().getName())) ? bean.getSuitable_shop().getName() : "";
        // The expiry value is followed by the word StringUtils.yearMonthSeason returns for the
        // unit, and "有效期" is put in front of the result.
        String sYearMonth = bean.getExpires_in_unit().getValue() + StringUtils.yearMonthSeason(bean.getExpires_in_unit().getUnit());
        String time = "有效期" + sYearMonth;

        holder.setText(R.id.tv_coupon_shop_name, comName);
        holder.setText(R.id.tv_coupon_limit_time, time);

        CouponHelperBean couponHelperBean = IncludeViewUtil.bindCouponTemplate(bean);
        holder.setText(R.id.tv_coupon_name, couponHelperBean.getName());
        holder.setText(R.id.tv_usage_append, couponHelperBean.getSummaryAppend());
        holder.setText(R.id.tv_coupon_usage, couponHelperBean.getSummary());

        holder.getView(R.id.rl_root).setBackgroundResource(couponHelperBean.getRootRes());

        // An icon resource of 0 means the template has no logo. Both branches set visibility
        // explicitly, so the row's logo state always follows the current template.
        if (couponHelperBean.getIconRes() != 0) {
            View ivLogo = holder.getView(R.id.iv_coupon_logo);
            ivLogo.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(ivLogo, View.VISIBLE);
            holder.getView(R.id.iv_coupon_logo).setBackgroundResource(couponHelperBean.getIconRes());
        } else {
            View ivLogo = holder.getView(R.id.iv_coupon_logo);
            ivLogo.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(ivLogo, View.GONE);
        }
    }

}
