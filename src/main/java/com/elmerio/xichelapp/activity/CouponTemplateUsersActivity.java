/*
 * Shows the distinct users who received coupons from the template passed in the intent. getData
 * loads coupons through DPUtil.getCoupons in pages of 30. controlUser copies the loaded coupons
 * and, on a background thread, looks up each distinct user id. The result goes to handler, which
 * stores it in users and fills or refreshes the adapter. Handler codes: 0 for a user list, -1 for
 * a failed first page, -2 for a failed later page and -3 when a later page is empty. The load
 * overlay decides whether load fetches at all, so the first load and the retry after a failure go
 * through it.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.CouponTemplateUsersAdapter;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CouponTemplateUsersActivity extends BaseActivity {

	private RelativeLayout load, layout_fail;
	private ProgressBar progressBar;// 加载界面
	private TextView tv_title;// 标题

	private PullToRefreshListView ptlv_user;
	private ListView listView;
	private CouponTemplateUsersAdapter adpter;

	/**
	 * Page size, passed as the count for both pull directions.
	 */
	private int pageNum = 30;

	private ArrayList<Coupon> coupons;
	private ArrayList<User> users;
	private CouponTemplate couponTemplate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_template_users);
		couponTemplate = (CouponTemplate) getIntent().getSerializableExtra(
				"couponTemplate");
		initView();
		load();

	}

	private void initView() {

		load = (RelativeLayout) findViewById(R.id.load);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		layout_fail = (RelativeLayout) findViewById(R.id.layout_fail);
		ptlv_user = (PullToRefreshListView) findViewById(R.id.ptlv_user);

		tv_title = (TextView) findViewById(R.id.tv_title);
		// Needs the intent extra, since the title count and every getData call read
		// couponTemplate.
		tv_title.setText("已派发用户(" + couponTemplate.getCoupon_cnt() + ")");

		controlView();

	}

	private void controlView() {
		layout_fail.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				load();
			}
		});

		ptlv_user.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at 0, so the result replaces the loaded coupons instead of
				// adding to them.
				getData(0, pageNum);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The next page starts at the loaded coupon count, or at 0 before the first
				// successful load.
				getData(coupons == null ? 0 : coupons.size(), pageNum);
			}
		});
		ptlv_user.setMode(PullToRefreshBase.Mode.BOTH);
		listView = ptlv_user.getRefreshableView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Item taps are only reported to analytics; nothing else happens.
				VdsAgent.onItemClick(this, parent, view, position, id);
			}

		});

	}

	public void getData(final int from, final int count) {

		DPUtil.getCoupons(this, from, count, couponTemplate.get_id(),
				new DPUtil.GetArryDataCallBack() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object t, int f, int c, int total) {

						ArrayList<Coupon> newCoupons = (ArrayList<Coupon>) t;

						// A first page, or any page while nothing is loaded, replaces the list; a
						// later page is appended. For example, with 30 loaded, pull-up asks from
						// 30, and an empty reply sends -3 and leaves the 30 in place.
						if (from == 0 || coupons == null	|| coupons.isEmpty()) {
							coupons = newCoupons;
							controlUser();
						} else {
							if (newCoupons.isEmpty()) {
								handler.sendEmptyMessage(-3);
							} else {
								coupons.addAll(newCoupons);
								controlUser();
							}
						}

					}

					@Override
					public void onFailed(String result) {
						// Only a failed first page shows the failure layout; a failed later page
						// shows a toast and keeps the current list.
						if (from == 0) {
							handler.sendEmptyMessage(-1);
						} else {
							handler.sendEmptyMessage(-2);
						}
					}

				});

	}

	// Builds the list of distinct users from the loaded coupons off the UI thread
	private void controlUser() {
		
		// Takes a snapshot so the background loop does not read the field while the UI thread
		// replaces it or appends to it.
		final ArrayList<Coupon> coupons = new ArrayList<Coupon>(this.coupons);
		new Thread() {
			@Override
			public void run() {
				ArrayList<User> users=new ArrayList<User>();
				
				for (int i=0;i<coupons. size();i++) {
					Coupon coupon=coupons.get(i);
					if(coupon.getUser()!=null){
						boolean hasUser=false;
						// Linear scan by id across the users found so far; coupons with no user
						// are skipped, and ids that getUserById cannot resolve are dropped.
						for(int j=0;j<users.size();j++){
							if(coupon.getUser().get_id().equals(users.get(j).get_id())){
								hasUser=true;
							}
						}
						if(!hasUser){
							User user=new User().getUserById(coupon.getUser().get_id());
							if(user!=null){
								users.add(user);
							}
						}
					}
				}
				// Sends what = 0 with the list so the UI work happens on the handler's thread.
				handler.obtainMessage(0, users).sendToTarget();
			}
		}.start();
	}
	private void controlData() {
		
		// An empty result neither creates nor refreshes the adapter, so the list keeps whatever it
		// showed before, while the load overlay is still hidden.
		if(!users.isEmpty()){
			if (adpter == null) {
				adpter = new CouponTemplateUsersAdapter(this, users);
				listView.setAdapter(adpter);
			} else {
				adpter.refresh(users);
			}
		}
	}

	/**
	 * Built during activity construction with the no-argument constructor, so it is bound to the
	 * main looper and handleMessage runs on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -3:
				ptlv_user.onRefreshComplete();
				ToastUtil.showShort(CouponTemplateUsersActivity.this, "没有更多了");
				break;
			case -2:
				ptlv_user.onRefreshComplete();
				ToastUtil.showShort(CouponTemplateUsersActivity.this, "加载失败");
				break;
			case -1:
				ptlv_user.onRefreshComplete();
				progressBar.setVisibility(View.GONE);
				layout_fail.setVisibility(View.VISIBLE);
				break;
			case 0:
				// Unchecked cast of the list posted by controlUser.
				users = (ArrayList<User>) msg.obj;
				ptlv_user.onRefreshComplete();
				load.setVisibility(View.GONE);
				controlData();
				break;

			}
			super.handleMessage(msg);
		};
	};

	public void load() {
		// Fetches only while the overlay is visible; once a user list arrives, case 0 hides it and
		// later calls do nothing.
		if (load.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.VISIBLE);
			layout_fail.setVisibility(View.GONE);
			getData(0, pageNum);
		}
	}

	public void back(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {

		finish();
		AnimUtil.rightOut(this);
		super.onBackPressed();
	}

	/**
	 * Reports resume and pause to Umeng analytics.
	 */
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
