/*
 * Shows the user's credit redemption logs in a pull-to-refresh list that loads 30 rows per
 * request. onCreate builds the views and calls load(), which shows the progress bar and asks
 * DPUtil for rows from offset 0. Pulling down asks for offset 0 again, and pulling up asks for
 * rows starting at the adapter's current count. Each DPUtil callback posts a code to the handler,
 * which binds the data on success or, on failure, shows the retry layout or a toast. The loading
 * flag is set in load() and cleared by every handled message, so repeated retry taps cannot start
 * overlapping first-page requests.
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

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.CreditRedeemAdapter;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.CreditRedeemLog;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.ArrayList;

public class CreditAwardLogsActivity extends BaseActivity {
	private TextView tv_title;
	private RelativeLayout load, layout_fail;
	private PullToRefreshListView ptlv_offer_logs;
	private ListView listView;
	private CreditRedeemAdapter adapter;
	private ProgressBar progressBar;
	/**
	 * Used as the page size of every request, not as a page index.
	 */
	private int pageNum = 30;
	private ArrayList<CreditRedeemLog> creditRedeemLogs;
	/**
	 * Only load() checks this flag; pull gestures start requests regardless of it.
	 */
	private boolean loading = false;

	/**
	 * Created with no looper argument, so it is bound to the thread building the activity, the
	 * main thread, and view updates here run on the UI thread. Codes: 0 success, -1 initial load
	 * failed, -2 load-more failed, -3 pull-down refresh failed.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case  0:
				ptlv_offer_logs.onRefreshComplete();
				// Hiding the overlay changes later failures: an offset-0 failure that is not a
				// refresh then goes to -2 instead of showing the retry layout.
				load.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(load, View.GONE);
				controlData();
				break;
			case  -1:
				progressBar.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(progressBar, View.GONE);
				layout_fail.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(layout_fail, View.VISIBLE);
				break;
			case  -2:
				ptlv_offer_logs.onRefreshComplete();
				ToastUtil.showShort(CreditAwardLogsActivity.this, "加载失败");
				break;
			case  -3:
				ptlv_offer_logs.onRefreshComplete();
				ToastUtil.showShort(CreditAwardLogsActivity.this, "刷新失败");
				break;
			}
			// Cleared for every message, including codes the switch does not handle.
			loading = false;
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_award_logs);
		initView();
		load();
	}
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("兑换记录");
		load = (RelativeLayout) findViewById(R.id.load);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		layout_fail = (RelativeLayout) findViewById(R.id.layout_fail);
		ptlv_offer_logs = (PullToRefreshListView) findViewById(R.id.ptlv_offer_logs);
		ptlv_offer_logs.setFocusable(false);
		controlView();
	}
	private void controlView() {
		layout_fail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				load();
			}
		});
		ptlv_offer_logs.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Offset 0 with isrefresh true: success replaces the whole list, and failure shows
				// the refresh toast.
				getData(0, pageNum, true);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// adapter stays null until the first success, so pulling up before that does
				// nothing. After one page of 30 rows, the next request starts at offset 30.
				if (adapter != null) {
					getData(adapter.getCount(), pageNum, false);
				}
			}
		});
		ptlv_offer_logs.setMode(PullToRefreshBase.Mode.BOTH);
		listView = ptlv_offer_logs.getRefreshableView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				VdsAgent.onItemClick(this, parent, v, position, id);
			}
		});
	}
	public void getData(final int from, int pageSize, final boolean isrefresh) {
		DPUtil.getCreditAwardLogs(CreditAwardLogsActivity.this, from, pageSize, new OnObjectCallBack() {
			
			@Override
			public void onSuccess(Object obj) {
				// Offset 0, or nothing held yet, replaces the list; otherwise rows are appended.
				// For example, 30 held plus a 30-row page gives 60.
				if (from == 0 || creditRedeemLogs == null || creditRedeemLogs.isEmpty()) {
					creditRedeemLogs = (ArrayList<CreditRedeemLog>) obj;
				}else {
					creditRedeemLogs.addAll((ArrayList<CreditRedeemLog>) obj);
				}
				// The list is bound in controlData on the UI thread, through message 0.
				handler.sendEmptyMessage(0);
			}
			
			@Override
			public void onFailed(String message) {
				// Only offset-0 failures tell a pull-down refresh (toast) from the initial load
				// while the overlay shows (retry layout). Any other failure counts as a failed load-more.
				if (from == 0 && (isrefresh || load.getVisibility() == View.VISIBLE)) {
					if (isrefresh) {
						handler.sendEmptyMessage(-3);
					}else {
						handler.sendEmptyMessage(-1);
					}
				}else {
					handler.sendEmptyMessage(-2);
				}
			}
		});
	}
	private void controlData() {
		if (creditRedeemLogs == null) {
			return;
		}
		// The first success creates the adapter over the list; later successes hand the list to
		// refresh().
		if (adapter == null) {
			adapter = new CreditRedeemAdapter(this, creditRedeemLogs);
			listView.setAdapter(adapter);
		}else {
			adapter.refresh(creditRedeemLogs);
		}
	}
	
	public void load() {
		// Does nothing once a success has hidden the overlay, or while a request started here is
		// still pending.
		if (load.getVisibility() == View.VISIBLE && !loading) {
			loading = true;
			progressBar.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(progressBar, View.VISIBLE);
			layout_fail.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(layout_fail, View.GONE);
			// isrefresh is false, so a failure while the overlay is showing maps to -1 and shows
			// the retry layout.
			getData(0, pageNum, false);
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


	@Override
	public void onResume() {
		super.onResume();
		
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
}
