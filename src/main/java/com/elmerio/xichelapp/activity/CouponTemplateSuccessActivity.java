/*
 * Shows a newly created coupon template, taken from the "couponTemplate" extra and drawn into the
 * included layout by IncludeViewUtil. creatCoupon forwards the same template to
 * CouponDistributeActivity and closes this screen, while back and backTemplate both just go back
 * with a slide-right animation.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.IncludeViewUtil;
import com.umeng.analytics.MobclickAgent;

public class CouponTemplateSuccessActivity extends BaseActivity {
	private View include_template;
	private TextView tv_title;
	private CouponTemplate couponTemplate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_template_success);
		couponTemplate = (CouponTemplate) getIntent().getSerializableExtra("couponTemplate");
		initView();
		controlView();
	}

	private void initView() {
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("创建成功");
		include_template=findViewById(R.id.include_template);
	}

	private void controlView() {
		IncludeViewUtil.couponTemplateView(include_template, couponTemplate, true, false);
		
	}

	/**
	 * The extra key matches what CouponDistributeActivity reads; no searchType is passed, so that
	 * screen opens in all-customers mode (-1).
	 */
	public void creatCoupon(View v) {
		Intent intent=new Intent(this, CouponDistributeActivity.class);
		intent.putExtra("couponTemplate", couponTemplate);
		startActivity(intent);
		AnimUtil.leftOut(this);
		finish();
	}

	public void backTemplate(View v) {
		onBackPressed();
	}
	
	public void back(View v) {
		onBackPressed();
	}
	
	@Override
    public void onBackPressed() {
    	this.finish();
    	AnimUtil.rightOut(CouponTemplateSuccessActivity.this);
        super.onBackPressed();
    }
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
