/*
 * Shows a fixed, in-code description of the four shop tiers by count of valid customers: bronze
 * below 100, silver from 100 to under 200, gold from 200 to under 500, and diamond from 500 up.
 * Back finishes the screen with a right-out transition.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.utils.AnimUtil;

/**商户等级
 *
 */
public class ShopRanksIntroductionActivity extends BaseActivity {

	private TextView tv_title;
	private TextView tv_bronze;
	private TextView tv_silver;
	private TextView tv_gold;
	private TextView tv_diamond;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_ranks_introduction);
		initView();
	}
	
	private void initView(){
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("商户等级");
		tv_bronze = (TextView) findViewById(R.id.tv_bronze);
		// The bounds are half-open, so a shop with exactly 100 valid customers is silver, not
		// bronze, and exactly 500 is diamond.
		tv_bronze.setText("铜牌商户：有效客户数<100");
		tv_silver = (TextView) findViewById(R.id.tv_silver);
		tv_silver.setText("银牌商户：100≤有效客户数<200");
		tv_gold = (TextView) findViewById(R.id.tv_gold);
		tv_gold.setText("金牌商户：200≤有效客户数<500");
		tv_diamond = (TextView) findViewById(R.id.tv_diamond);
		tv_diamond.setText("钻石商户：有效客户数≥500");
	}

	public void back(View view) {
		onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		finish();
		AnimUtil.rightOut(ShopRanksIntroductionActivity.this);
		super.onBackPressed();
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
