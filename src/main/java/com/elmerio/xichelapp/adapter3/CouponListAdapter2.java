/*
 * Binds each Coupon to a RecyclerView row. The name, summary, expiry date and status text come
 * from the coupon and from its template through IncludeViewUtil.bindCouponTemplate. Status 1 or 2
 * gets the template's coloured background and icon; every other status gets a grey rounded
 * rectangle, the grey icon and a status label. Two switches, set through setSupportSelect and
 * setSupportWxFlag, decide whether the selection box is shown and whether the WeChat flag logic
 * runs. Both are read on every bind, so a change appears when rows are next bound.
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
import com.elmerio.xichelapp.entity.BranchCompany;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.entity.CouponHelperBean;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.IncludeViewUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.drawables.MimiDrawableBuilder;

import java.util.List;

public class CouponListAdapter2 extends CommonRecyclerAdapter<Coupon> {

    /**
     * When false, the selection box is made INVISIBLE, so it still takes its space in the row.
     */
    private boolean mSupportSelect;
    /**
     * When true, the promotion type decides whether the WeChat image is shown.
     */
    private boolean mSupportWxFlag;
    /**
     * Built once in the constructor from col_d7 with corner 15, and shared by every greyed-out
     * row.
     */
    private final GradientDrawable grayDrawable;

    public CouponListAdapter2(Context context, List<Coupon> datas, RecyclerView recyclerView, int layoutId) {
        super(context, datas, recyclerView, layoutId);
        int grayColor = context.getResources().getColor(R.color.col_d7);
        grayDrawable = MimiDrawableBuilder.ofRectangle().setCorner(15).setBackgroundColor(grayColor).build();
    }

    public void setSupportSelect(boolean support) {
        mSupportSelect = support;
    }

    public void setSupportWxFlag(boolean mSupportWxFlag) {
        this.mSupportWxFlag = mSupportWxFlag;
    }


    @Override
    public void convert(CommonRecycleHolder holder, Coupon coupon) {
        CouponTemplate template = coupon.getCoupon_template();
        // The template is read without a null check, so every coupon bound here must carry one.
        int promotionType = template.getPromotion_type();

        CouponHelperBean couponHelperBean = IncludeViewUtil.bindCouponTemplate(template);

        // A missing expiry or a non-positive second count shows "-" instead of the date. For
        // example, expSec 0 gives "到期时间：-".
        long expSec = coupon.getExpires() != null ? coupon.getExpires().getSec() : 0;
        String expStr = "到期时间：" + (expSec > 0 ? DateUtil.interceptDateStrPhp(expSec, "yyyy-MM-dd") : "-");

        // 名称
        String name = couponHelperBean.getName();
        // First-order coupons get a suffix; for example, name X becomes "X-首单可用".
        if (coupon.getIs_first_order() == 1) {
            name = name + "-首单可用";
        }
        holder.setText(R.id.tv_coupon_name, name);

        holder.setText(R.id.tv_coupon_usage, couponHelperBean.getSummary());    // 标题
        holder.setText(R.id.tv_usage_append, couponHelperBean.getSummaryAppend());
        {
            View rlRoot = holder.getView(R.id.rl_root);
            // Only status 1 and 2 count as active. The same test picks between the colour and grey
            // icon below.
            if (coupon.getStatus() == 1 || coupon.getStatus() == 2)
                rlRoot.setBackgroundResource(couponHelperBean.getRootRes());    // 背景
            else
                rlRoot.setBackground(grayDrawable);
        }

        holder.setText(R.id.tv_coupon_limit_time, expStr);

        if (couponHelperBean.getIconRes() != 0) {
            View ivLogo = holder.getView(R.id.iv_coupon_logo);
            ivLogo.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(ivLogo, View.VISIBLE);
            if (coupon.getStatus() == 1 || coupon.getStatus() == 2)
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
            int visible = mSupportSelect ? View.VISIBLE : View.INVISIBLE;
            vSelectBox.setVisibility(visible);
            VdsAgent.onSetViewVisibility(vSelectBox, visible);

            // The box image follows coupon.isSelect() and is only updated while selection is
            // supported.
            if (mSupportSelect)
                vSelectBox.setBackgroundResource(coupon.isSelect() ? R.drawable.ico_cdselect : R.drawable.bac_radio_checked);
        }

        {
            BranchCompany branch_company = coupon.getBranch_company();
            // Without a branch company the id is empty, which rules out the platform-only image
            // below.
            String branchCom_id = branch_company != null ? branch_company.get_id() : "";
            // v is only changed when the WeChat flag is on; with the flag off, mSupportWxFlag && v
            // is false whatever v holds.
            boolean v = true;

            if (mSupportWxFlag) {
                // Promotion type 1 and types 2 to 4 hide the WeChat image, and any other type
                // shows it. For example, type 5 leaves v true, while type 3 sets it false.
                boolean isMonthCard = promotionType == 1;

                boolean isAirApply = false;
                if (promotionType == 2) isAirApply = true;
                if (promotionType == 3) isAirApply = true;
                if (promotionType == 4) isAirApply = true;

                v = true;
                if (isMonthCard) v = false;
                if (isAirApply) v = false;

                holder.setIfVisible(R.id.iv_use_for_wx, v);
            }

            // This uses the value decided above rather than the reused view's state. The
            // platform-only image is shown only with a branch company id and an icon not
            // already shown by the flag. Otherwise the icon shows the WeChat image by the flag's
            // value, or is hidden.
            if (StringUtils.isNotBlank(branchCom_id) && !(mSupportWxFlag && v)) {
                holder.setBackgroundResources(R.id.iv_use_for_wx, R.mipmap.icon_insure_platform_only);
                holder.setIfVisible(R.id.iv_use_for_wx, true);
            } else {
                if (mSupportWxFlag && v) holder.setBackgroundResources(R.id.iv_use_for_wx, R.mipmap.icon_use_in_wx);
                holder.setIfVisible(R.id.iv_use_for_wx, mSupportWxFlag && v);
            }
        }

        // A blank frequency makes the rule text INVISIBLE, keeping its space. The text is set
        // either way.
        String frequencyDesc = coupon.getCompose_frequency();
        holder.setVisibility(R.id.tv_coupon_use_rule, StringUtils.isNotBlank(frequencyDesc) ? View.VISIBLE : View.INVISIBLE);
        holder.setText(R.id.tv_coupon_use_rule, frequencyDesc);

        int couponStatus = coupon.getStatus();
        // Only inactive coupons get a label. Statuses 10, 100, 3 and 0 each map to their own text,
        // and any other inactive value, such as 5, falls through to "已作废". Status 1 or 2 clears
        // the label.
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
