/*
 * Shows a report for a credit award passed in the "creditAward" extra. controlView fills the
 * coupon template and header with status, date range and redeem and use counts. getData then
 * requests the first page of award logs through DPUtil.getCreditAwardStatistics. The callback
 * stores or appends the logs in creditAwardLogs and posts a message code to the handler. Only code
 * 0 leads to controlData, which binds or refreshes the list adapter. initView must run before
 * controlView and getData, since both use the views it looks up.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.CreditAwardLogAdapter;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.CreditAward;
import com.elmerio.xichelapp.entity.CreditAwardLog;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.IncludeViewUtil;
import com.elmerio.xichelapp.view.ListViewInScrollView;

import java.util.ArrayList;

public class CreditAwardDetailsActivity extends BaseActivity {
	private TextView tv_title;
	private View include_coupon_template;
	private CreditAward creditAward;
	private ArrayList<CreditAwardLog> creditAwardLogs;
	private ListViewInScrollView lsv_credit_award_logs;
	/**
	 * Used as the page size; onCreate asks for page 0 with 10 entries.
	 */
	private int pageNum = 10;
	private CreditAwardLogAdapter adapter;

	private TextView tv_status;
	private TextView tv_redeem_cnt;
	private TextView tv_redeem_num;
	private TextView tv_used_cnt;
	private TextView tv_used_num;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_award_details);
		creditAward = (CreditAward) getIntent().getSerializableExtra("creditAward");
		initView();
		controlView();
		getData(0, pageNum);
	}
	private void initView(){
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("报表");
		include_coupon_template = findViewById(R.id.include_coupon_template);
		lsv_credit_award_logs = (ListViewInScrollView) findViewById(R.id.lsv_credit_award_logs);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_redeem_cnt = (TextView) findViewById(R.id.tv_redeem_cnt);
		tv_redeem_num = (TextView) findViewById(R.id.tv_redeem_num);
		tv_used_cnt = (TextView) findViewById(R.id.tv_used_cnt);
		tv_used_num = (TextView) findViewById(R.id.tv_used_num);


	}
	private void controlView(){
		// The header is filled only when a coupon template exists. An exception inside the try
		// stops filling at that point, leaving the remaining fields unset.
		if (creditAward.getCoupon_template() != null) {
			IncludeViewUtil.couponTemplateView(include_coupon_template,
					creditAward.getCoupon_template(), true, false);
			try {
				tv_status.setText("奖品状态：" + BussDataControl.getCreditAwardStatus(creditAward)+"（"+
						DateUtil.interceptDateStrPhp(creditAward.getBegin_time().getSec(), "yyyy.MM.dd")+"~"+
						DateUtil.interceptDateStrPhp(creditAward.getEnd_time().getSec(), "yyyy.MM.dd") + "）");
				tv_redeem_cnt.setText(creditAward.getRedeem_cnt()+"张");
				tv_redeem_num.setText(creditAward.getRedeem_users_cnt()+"人");
				tv_used_cnt.setText(creditAward.getConsume_cnt()+"张");
				tv_used_num.setText(creditAward.getConsume_users_cnt()+"人");

				TextView tv_template_right_top = (TextView) include_coupon_template.findViewById(R.id.tv_template_right_top);
				TextView tv_template_right_bottom = (TextView) include_coupon_template.findViewById(R.id.tv_template_right_bottom);

				tv_template_right_top.setText("不限会员");
				// The total is the remaining quantity plus the redeemed count. Quantity 40, 10
				// redeemed and 3 used give "共50张，已兑换10张，已使用3张".
				tv_template_right_bottom.setText("共"+(creditAward.getQuantity()+creditAward.getRedeem_cnt())+"张，已兑换"+creditAward.getRedeem_cnt()+
						"张，已使用"+creditAward.getConsume_cnt()+"张");
			}catch (Exception e){

			}

		}
	}
	/**
	 * Page 0, or an empty current list, replaces the logs. A later page is appended, and an empty
	 * later page sends -3. Failures send -1 for page 0 and -2 otherwise.
	 */
	private void getData(int page, int pageSize) {
		DPUtil.getCreditAwardStatistics(this, creditAward.get_id(), page, pageSize, new OnObjectCallBack() {
			@Override
			public void onSuccess(Object o) {
				ArrayList<CreditAwardLog> tempcreditAwardLogs = (ArrayList<CreditAwardLog>) o;
				if (page == 0 || creditAwardLogs == null || creditAwardLogs.isEmpty()) {
					creditAwardLogs = tempcreditAwardLogs;
					handler.sendEmptyMessage(0);
				} else {
					if (tempcreditAwardLogs.isEmpty()) {
						handler.sendEmptyMessage(-3);
					} else {
						creditAwardLogs.addAll(tempcreditAwardLogs);
						handler.sendEmptyMessage(0);
					}
				}
			}

			@Override
			public void onFailed(String errMsg) {
				if (page == 0) {
					handler.sendEmptyMessage(-1);
				} else {
					handler.sendEmptyMessage(-2);
				}
			}
		});
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the activity, and handleMessage runs there. Only code 0 is acted on.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 0:
					controlData();
					break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * The first call creates the adapter on creditAwardLogs; later calls hand the current list to
	 * refresh.
	 */
	private void controlData() {
		if(adapter==null){
			adapter = new CreditAwardLogAdapter(this,creditAwardLogs);
			lsv_credit_award_logs.setAdapter(adapter);
		}else{
			adapter.refresh(creditAwardLogs);
		}
	}
	public void back(View view) {
		onBackPressed();
	}

	/**
	 * The slide-out animation call comes after finish() and before the superclass back handling.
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
