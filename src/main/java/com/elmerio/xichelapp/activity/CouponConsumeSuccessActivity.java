/*
 * Shows a confirmation for a consumed coupon passed in the "coupon" extra. When
 * IncludeViewUtil.bindCouponTemplate returns a helper bean, the coupon card is filled from it and
 * from the coupon: name, summary, icon, background, expiry, usage rule and badge. Otherwise the
 * fallback include_template view is shown and filled by IncludeViewUtil.couponView. The title back
 * button jumps to MimiSaasActivity, while system back finishes with a slide-out animation.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.entity.CouponHelperBean;
import com.elmerio.xichelapp.entity.CouponLimitFrequency;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.IncludeViewUtil;
import com.elmerio.xichelapp.utils.StringUtils;

public class CouponConsumeSuccessActivity extends BaseActivity {
	private TextView tv_title;
	private Coupon coupon;
	private View include_template;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_consume_success);
		coupon = (Coupon) getIntent().getSerializableExtra("coupon");
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("成功");
		include_template = findViewById(R.id.include_template);

		TextView tv_coupon_use_rule = (TextView)findViewById(R.id.tv_coupon_use_rule);
		View include_coupon_template = findViewById(R.id.include_coupon_template);
		View rl_root = include_coupon_template.findViewById(R.id.rl_root);
		ImageView iv_coupon_logo = (ImageView)include_coupon_template.findViewById(R.id.iv_coupon_logo);
		TextView tv_coupon_name = (TextView)include_coupon_template.findViewById(R.id.tv_coupon_name);
		TextView tv_coupon_usage = (TextView)include_coupon_template.findViewById(R.id.tv_coupon_usage);
		TextView tv_usage_append = (TextView)include_coupon_template.findViewById(R.id.tv_usage_append);
		TextView tv_coupon_limit_time = (TextView)include_coupon_template.findViewById(R.id.tv_coupon_limit_time);
		ImageView iv_use_for_wx = (ImageView)include_coupon_template.findViewById(R.id.iv_use_for_wx);
		// A missing coupon yields a null template, which is passed on to bindCouponTemplate as is.
		CouponTemplate couponTemplate = coupon == null ? null : coupon.getCoupon_template();
		CouponHelperBean couponHelperBean = IncludeViewUtil.bindCouponTemplate(couponTemplate);
		// Stays empty unless the template has a branch company; it decides the badge below.
		String branch_company_id = "";
		if (couponTemplate != null && couponTemplate.getBranch_company() != null) {
			branch_company_id = couponTemplate.getBranch_company().get_id();
		}
		if (couponHelperBean != null){
			String description = CouponLimitFrequency._getComposeDescription(
					coupon.getLimit_frequency());
			include_coupon_template.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(include_coupon_template, View.VISIBLE);
			String endTime = "";
			Created end = coupon.getExpires();
			// A missing expiry or zero seconds leaves only the label prefix, for example "到期时间："
			// with no date.
			long endTimeSec = end != null ? end.getSec() : 0;
			if (endTimeSec > 0){
				endTime = DateUtil.interceptDateStrPhp(endTimeSec, "yyyy-MM-dd");
			}
			endTime = "到期时间："+endTime;

			String title = "";
			if (!TextUtils.isEmpty(couponHelperBean.getName())){
				title  = couponHelperBean.getName();
			}
			int background = couponHelperBean.getRootRes();
			//内容
			String summary = couponHelperBean.getSummary();
			//红包内容后面的附加文字
			String appendSummary = couponHelperBean.getSummaryAppend();
			//标题
			tv_coupon_name.setText(title);
			//内容
			tv_coupon_usage.setText(summary);
			//红包内容后面的附加文字
			tv_usage_append.setText(appendSummary);
			//到期时间
			tv_coupon_limit_time.setText(endTime);
			//logo
			iv_coupon_logo.setBackgroundResource(couponHelperBean.getIconRes());
			//背景
			rl_root.setBackgroundResource(background);
			//使用规则
			tv_coupon_use_rule.setText(description);

			int promotion_type = coupon.getPromotion_type();
			iv_use_for_wx.setVisibility(View.VISIBLE);
			// Promotion types 1 to 4 show the platform-only icon when a branch company id is
			// present and hide the badge otherwise; all other types show the wx icon.
			if (promotion_type == 1 || promotion_type == 2
					|| promotion_type == 3 || promotion_type == 4) {
				//有分公司时显示平台专享标识，否则隐藏
				if (StringUtils.isNotBlank(branch_company_id)) {
					iv_use_for_wx.setBackgroundResource(R.mipmap.icon_insure_platform_only);
				}else{
					iv_use_for_wx.setVisibility(View.GONE);
				}
			}else{
				iv_use_for_wx.setBackgroundResource(R.mipmap.icon_use_in_wx);
			}
			// A blank rule is made INVISIBLE rather than GONE, so its space in the layout is kept.
			int ruleVisibility = StringUtils.isBlank(description) ? View.INVISIBLE:View.VISIBLE;
			tv_coupon_use_rule.setVisibility(ruleVisibility);
			VdsAgent.onSetViewVisibility(tv_coupon_use_rule, ruleVisibility);
		}else{
			include_template.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(include_template, View.VISIBLE);
			IncludeViewUtil.couponView(include_template,coupon);
		}

	}
	/**
	 * Returns to MimiSaasActivity via MimiApplication instead of only closing this screen.
	 */
	public void back(View view) {
		MimiApplication.backToActivity(this,MimiSaasActivity.class.getName());
	}

	/**
	 * The animation call comes after finish() and before the superclass back handling.
	 */
	public void onBackPressed() {
		finish();
		AnimUtil.rightOut(this);
		super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
