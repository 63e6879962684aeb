/*
 * Shows the detail of a coupon message: reads the coupon, a time value and a message id from the
 * launching Intent, fills the shared coupon view, and states whether the coupon was used for free
 * or paid for. initView must run before controlView, because controlView writes into the views
 * that initView binds.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.IncludeViewUtil;
import com.elmerio.xichelapp.utils.ToastUtil;

/**
 * 消息详情--优惠券
 */
public class MessageDetailsCouponActivity extends BaseActivity{
	private String message_id;
	
	private TextView tv_title;
	private View include_user;
	private TextView tv_success_hite;
	private TextView tv_pay_sum;
	private TextView tv_used_time;
	private View include_coupon;
	
	private Coupon coupon;
	private long time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_details_coupon);
		
		coupon = (Coupon) getIntent().getSerializableExtra("coupon");
		// Falls back to 0 when the Intent carries no time; that 0 is still formatted into the
		// used-time field.
		time = getIntent().getLongExtra("time", 0L);
		message_id = getIntent().getStringExtra("message_id");
		
		// Without a coupon the toast shows, but the activity stays open on the bare layout,
		// because both initView and controlView are skipped.
		if (coupon == null) {
			ToastUtil.showShort(this, "优惠券查询失败");
			return;
		}
		
		initView();
		controlView();
	}
	
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的消息");
		
		include_user = findViewById(R.id.include_user);
		
		tv_success_hite = (TextView) findViewById(R.id.tv_success_hite);
		tv_pay_sum = (TextView) findViewById(R.id.tv_pay_sum);
		tv_used_time = (TextView) findViewById(R.id.tv_used_time);
		
		include_coupon = findViewById(R.id.include_coupon);
	}
	
	private void controlView() {
		IncludeViewUtil.couponView(include_coupon, coupon);
		
		// A sale price of 0 counts as no payment: the text says the coupon was used and the amount
		// line is hidden. Any other price shows the amount line, with the price appended as-is and
		// followed by 元.
		if (coupon.getSale_price() == 0) {
			tv_success_hite.setText("优惠券使用成功");
			tv_pay_sum.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(tv_pay_sum, View.GONE);
		}else {
			tv_success_hite.setText("优惠券支付成功");
			tv_pay_sum.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(tv_pay_sum, View.VISIBLE);
			
			tv_pay_sum.setText("支付金额："+coupon.getSale_price()+"元");
		}
		
		// The time extra is formatted with the year.month.day hour:minute:second pattern.
		tv_used_time.setText(DateUtil.interceptDateStr(time, "yyyy.MM.dd HH:mm:ss"));
	}
	
	public void back(View view) {
		onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		// Runs the framework's back handling first, then the right-out transition.
		super.onBackPressed();
		AnimUtil.rightOut(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
}
