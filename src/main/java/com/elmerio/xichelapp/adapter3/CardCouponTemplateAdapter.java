/*
 * Fills one list row per coupon template with a single summary line and the template's quantity.
 * IncludeViewUtil.bindCouponTemplate supplies the text shown for the template, and the
 * CommonAdapter base calls convert with each row's template.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.widget.AbsListView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.CouponHelperBean;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.utils.IncludeViewUtil;

import java.util.List;

public class CardCouponTemplateAdapter extends CommonAdapter<CouponTemplate> {

    public CardCouponTemplateAdapter(Context ctx, List<CouponTemplate> list, AbsListView absListView, int hResId) {
        super(ctx, list, absListView, hResId);
    }

    @Override
    public void convert(CommonHolder holder, CouponTemplate bean, int i) {
        CouponHelperBean couponHelperBean = IncludeViewUtil.bindCouponTemplate(bean);
        // The name, summary and appended text are joined into one line. For example, name A,
        // summary B and append C give "A - BC", with no separator before the appended part.
        String summary = couponHelperBean.getName() + " - " + couponHelperBean.getSummary() + couponHelperBean.getSummaryAppend();
        int quantity = bean.getQuantity();

        holder.setText(R.id.tv_business_name, summary);
        holder.setText(R.id.tv_business_price, quantity + "张");
        holder.setTextColorRes(R.id.tv_business_price, R.color.col_4a);
    }

}
