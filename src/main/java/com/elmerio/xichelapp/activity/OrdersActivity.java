/*
 * Shows a paged, pull-to-refresh list of orders fetched through DPUtil.getOrders. Every request
 * goes through getData, whose callback replaces or extends the orders list and sends a code to the
 * handler, which updates the views. Code 0 means data arrived; -1, -2 and -3 mark a failed first
 * load, a failed page load and a failed refresh. onResume calls load each time the screen is
 * shown, so the first page is fetched again on every return.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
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
import com.elmerio.xichelapp.adapter.OrderAdapter;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class OrdersActivity extends BaseActivity {
	private RelativeLayout load, layout_fail, main;
	private TextView tv_title;
	private ProgressBar progressBar;
	private PullToRefreshListView lv_orders;
	private OrderAdapter adapter;
    private ListView listView;
    private ArrayList<Orders> orders;

	/**
	 * Page size: each request asks for up to 30 orders.
	 */
	private int pageNum = 30;
	/**
	 * The DPUtil callbacks only send codes, and all view changes happen here. A negative code is a
	 * failure; only 0 hides the load layout and rebinds the adapter.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -3:
				lv_orders.onRefreshComplete();
				ToastUtil.showShort(OrdersActivity.this, "刷新失败");
				break;
			case -2:
				lv_orders.onRefreshComplete();
				ToastUtil.showShort(OrdersActivity.this, "加载失败");
				break;
			case -1:
				// For -1 the load layout stays visible and its spinner is swapped for the retry
				// layout, whose click calls load again.
				progressBar.setVisibility(View.GONE);
				layout_fail.setVisibility(View.VISIBLE);
				break;
			case 0:
				lv_orders.onRefreshComplete();
				load.setVisibility(View.GONE);
                controlData();
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}
	};
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders);
		initView();
	}

	private void initView() {
		load = (RelativeLayout) findViewById(R.id.load);
		main = (RelativeLayout) findViewById(R.id.main);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		layout_fail = (RelativeLayout) findViewById(R.id.layout_fail);
		lv_orders = (PullToRefreshListView) findViewById(R.id.lv_orders);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的订单");
		lv_orders.setFocusable(false);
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

		lv_orders.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(0, pageNum, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The offset is the number of orders already shown; with 30 shown, the next
				// request starts at 30. With no adapter yet (no successful load), it starts at 0.
				getData(adapter == null ? 0 : adapter.getCount(), pageNum, false);
			}
		});
		// BOTH enables pull-down, which reloads from offset 0, and pull-up, which fetches the next
		// page.
		lv_orders.setMode(PullToRefreshBase.Mode.BOTH);
		listView = lv_orders.getRefreshableView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				try {
					Product product = (Product) adapter.getItem(position - 1);
					Intent intent = new Intent(OrdersActivity.this, ProductsDetailActivity.class);
					intent.putExtra("product", product);
					startActivity(intent);
					AnimUtil.leftOut(OrdersActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * from is the offset and count the page size. isrefresh only matters for choosing the failure
	 * code.
	 */
	public void getData(final int from, int count, final boolean isrefresh) {
		DPUtil.getOrders(this, "", from, count, new DPUtil.GetArryDataCallBack() {

			@Override
			public void onSuccess(Object object, int from, int count, int total) {
				// Offset 0 replaces the list. A later page is appended, or becomes the list if
				// nothing was held yet.
				if (from == 0) {
					orders = (ArrayList<Orders>) object;
				} else if(orders!=null&&!orders.isEmpty()){
					orders.addAll((ArrayList<Orders>) object);
				}else{
					orders = (ArrayList<Orders>) object;
				}
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onFailed(String object) {
				// A failure at offset 0 is reported as a refresh failure (-3) for pull-down, or as
				// the full-screen failure (-1) otherwise; a failure at any later offset gives -2.
				if (from == 0) {
					if (isrefresh) {
						handler.sendEmptyMessage(-3);
					} else {
						handler.sendEmptyMessage(-1);
					}
				} else {
					handler.sendEmptyMessage(-2);
				}
			}
		});

	}
	
	private void controlData() {
		// If orders is still null, as it is before any success, the list is left untouched.
		if (orders != null) {
			if (adapter == null) {
				adapter = new OrderAdapter(this, orders);
				listView.setAdapter(adapter);
			} else {
				adapter.refresh(orders);
			}
		}
	}

	public void load() {
		// The spinner and retry layouts are reset only while the load layout still covers the
		// screen; after the first success the reload runs without them.
		if (load.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.VISIBLE);
			layout_fail.setVisibility(View.GONE);
		}
		getData(0, pageNum, false);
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
    
	@Override
	protected void onResume() {
		// load runs before the super call, so each resume fetches the first page again.
		load();
		super.onResume();
		// MobclickAgent.onResume here and onPause below are paired, bracketing the time this
		// screen is in front for Umeng analytics.
		MobclickAgent.onResume(this);
	}
    
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
