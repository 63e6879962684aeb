/*
 * Lists trade records with pull-down refresh and pull-up paging, reading them either from a local
 * store or from the server. Each resume, and each push mentioning new_trade_log, runs syncData.
 * Its result sets isLoadingLocal, and both of its outcomes post message 1, which loads the first
 * page through getData. getData fetches a page on the chosen path, merges it into tradeLogs,
 * updates total and totalCount, and posts message 5, so that controlData updates the views on the
 * main thread.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.DealLogAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.GetArryDataCallBack;
import com.elmerio.xichelapp.dao.PushMessageCallBack;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.receiver.PushMessageReceiver;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class TradeLogActivity extends BaseActivity implements PushMessageCallBack{
	
	private TextView tv_title;
	private ClearEditText filter_edit;
	private PullToRefreshListView ptlv_log;
	private DealLogAdapter adapter;
	private ListView listView;
	private ArrayList<TradeLog> tradeLogs;
	
	private RelativeLayout layout_loading;
	private RelativeLayout layout_fail;
	private RelativeLayout layout_main;
	/**
	 * Row count that paging expects; pull-up loads more only while the adapter shows fewer rows
	 * than this.
	 */
	private int total;
	/**
	 * Offset at which the next pull-up page starts.
	 */
	private int totalCount;
	private int pageNum = 30;
	
	/**
	 * Picks the path getData takes; only syncData's callbacks set it.
	 */
	private boolean isLoadingLocal = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade_log);
		// Sets the shared change flag so that the first local page is read at least once; getData
		// clears it after loading page 0.
		Constants.isTradeLogChang = true;
		initView();
		controlView();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		layout_loading = (RelativeLayout)findViewById(R.id.layout_loading);
		layout_fail = (RelativeLayout)findViewById(R.id.layout_fail);
		layout_main = (RelativeLayout)findViewById(R.id.layout_main);
		filter_edit = (ClearEditText)findViewById(R.id.filter_edit);
		ptlv_log = (PullToRefreshListView)findViewById(R.id.ptlv_log);
	}

	private void controlView() {
		tv_title.setText("交易记录");
		filter_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TradeLogActivity.this,SearchTradeLogsActivity.class);
				startActivity(intent);
			}
		});
		// Retry: swap the fail view for the loading view and sync again.
		layout_fail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layout_fail.setVisibility(View.GONE);
				layout_loading.setVisibility(View.VISIBLE);
				layout_main.setVisibility(View.GONE);
				syncData();
			}
		});
		// BOTH enables both the pull-down and the pull-up gesture.
		ptlv_log.setMode(PullToRefreshBase.Mode.BOTH);
		listView = ptlv_log.getRefreshableView();
		ptlv_log.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				syncData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// If there is no adapter yet, or all total rows are shown, nothing is loaded;
				// message 6 ends the refresh after one second and shows the no-more notice.
				if (adapter != null && adapter.getCount() < total) {
					getData(totalCount, pageNum);
				} else {
					handler.sendEmptyMessageDelayed(6, 1000);
				}
			}
		});
	}
	
	/**
	 * A blank or unreadable cached "logs" entry selects the local path and a non-blank one the
	 * server path. A failed sync falls back to local and also posts 0 for the failure toast. Every
	 * outcome posts 1 to load page 0.
	 */
	private void syncData(){
		DPUtil.syncDealLog(TradeLogActivity.this, new DPUtil.GetArryDataCallBack() {
			
			@Override
			public void onSuccess(Object arryData, int from, int count, int total) {
				String str = null;
				// Any error while reading the cache leaves str null, which counts as blank.
				try {
					str = MimiApplication.getCache().getAsString("logs");
				} catch (Exception e) {
				}
				if(StringUtils.isBlank(str)){
					isLoadingLocal = true;
				}else{
					isLoadingLocal = false;
				}
				handler.sendEmptyMessage(1);
			}
			
			@Override
			public void onFailed(String msg) {
				isLoadingLocal = true;
				handler.sendEmptyMessage(1);
				handler.sendEmptyMessage(0);
			}
		});
	}

	public void getData(int from, int count) {
		if(isLoadingLocal){
			// On the local path, page 0 is skipped when the flag says nothing changed; only a
			// running refresh is ended, so the spinner does not stay.
			if (!Constants.isTradeLogChang&& from == 0) {
				if (ptlv_log != null) {
					if (ptlv_log.isRefreshing()) {
						ptlv_log.onRefreshComplete();
					}
				}
				return;
			}
			new TradeLog().getTradeLogs(from, count, new GetArryDataCallBack() {
				@Override
				public void onSuccess(Object arryData, int from, int count,
						int total) {
					// Clearing the flag after page 0 makes later syncs skip rereading it until the
					// flag is set again.
					if (from == 0) {
						Constants.isTradeLogChang = false;
					}
					// Page 0 or an empty list replaces the data; later pages are appended.
					if (tradeLogs == null
							|| tradeLogs.isEmpty()
							|| from == 0) {
						tradeLogs = (ArrayList<TradeLog>) arryData;
					} else {
						tradeLogs.addAll((ArrayList<TradeLog>) arryData);
					}
					// A zero total is read as "at least this page", plus one when the page is full.
					// For example, from 30 with 30 rows gives 61, so one more pull-up is tried.
					if (total == 0) {
						total = from + count + (count < pageNum ? 0 : 1);
					}
					TradeLogActivity.this.total = total;
					if (tradeLogs != null) {
						// Here the next offset is simply the number of rows held, e.g. 30 after
						// the first full page.
						totalCount = tradeLogs.size();
					}
					handler.sendEmptyMessage(5);
				}
				@Override
				public void onFailed(String msg) {
					handler.sendEmptyMessage(5);
				}
			});
		}else{
			DPUtil.getDealLog(TradeLogActivity.this, from, count, new DPUtil.GetArryDataCallBack() {
				@Override
				public void onSuccess(Object arryData, int from, int count, int total) {
					if (tradeLogs == null
							|| tradeLogs.isEmpty()
							|| from == 0) {
						tradeLogs = (ArrayList<TradeLog>) arryData;
					} else {
						tradeLogs.addAll((ArrayList<TradeLog>) arryData);
					}
					if (tradeLogs != null) {
						// The offset counts the rows the server returned before filtering, so
						// dropped rows do not shift later pages; e.g. from 30 with 30 rows gives
						// 60 even if some rows are removed below.
						totalCount = from + ((ArrayList<TradeLog>) arryData).size();
						// 去掉交易类型 3 和 201
						for (int i = 0; i < tradeLogs.size(); i++) {
							if(tradeLogs.get(i).getTrade_type() == 3 || tradeLogs.get(i).getTrade_type() == 201){
								tradeLogs.remove(i);
								// Stepping i back keeps the element that moved into slot i from
								// being skipped; e.g. the types [3, 201, 5] shrink to [5].
								i--;
							}
						}
						// Unlike the local path, a zero total becomes from + count with no extra
						// row; e.g. from 0 with 30 rows gives 30.
						if (total == 0) {
							total = from + count;
						}
						TradeLogActivity.this.total = total;
						handler.sendEmptyMessage(5);
					}
				}
				
				@Override
				public void onFailed(String msg) {
					// Even a failure posts 5, so the refresh ends and the views show whatever is
					// already held.
					handler.sendEmptyMessage(5);
					
				}
			});
		}
	}
	
	/**
	 * Always ends a running refresh. It then shows the fail view when nothing is held, and
	 * otherwise shows the list, creating the adapter once and refreshing it afterwards.
	 */
	private void controlData(){
		if (ptlv_log != null) {
			if (ptlv_log.isRefreshing()) {
				ptlv_log.onRefreshComplete();
			}
		}
		if (tradeLogs == null || tradeLogs.isEmpty()) {
			layout_fail.setVisibility(View.VISIBLE);
			layout_loading.setVisibility(View.GONE);
			layout_main.setVisibility(View.GONE);
		} else {
			layout_fail.setVisibility(View.GONE);
			layout_loading.setVisibility(View.GONE);
			layout_main.setVisibility(View.VISIBLE);
			if (adapter == null) {
				adapter = new DealLogAdapter(this,false, tradeLogs);
				listView.setAdapter(adapter);
			} else {
				adapter.refresh(tradeLogs);
			}
		}
	}

	/**
	 * Bound to the main thread when the activity is created; the data callbacks reach the views
	 * only through these message codes.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtil.showShort(TradeLogActivity.this, "交易记录同步失败!");
				break;
			case 1:
				getData(0, pageNum);
				break;
			case 5:
				controlData();
				break;
			case 6:
				if (ptlv_log != null) {
					if (ptlv_log.isRefreshing()) {
						ptlv_log.onRefreshComplete();
					}
				}
				ToastUtil.showShort(TradeLogActivity.this, "没有更多了!");
				break;

			default:
				break;
			}
		};
	};
	
	public void back(View v) {
		this.onBackPressed();
	};
	
	@Override
	public void onBackPressed() {
		// finish() runs before the default back handling, which would finish the activity as well.
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		syncData();
		// Pushes are received only while the screen is visible; onPause unregisters by passing
		// null.
		PushMessageReceiver.setPushMessageReceiver(this);
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		PushMessageReceiver.setPushMessageReceiver(null);
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onPush(Object pushed) {
		// Any payload is turned into text, and only text containing new_trade_log triggers a
		// resync; exceptions are swallowed.
		String result = String.valueOf(pushed);
		try {
			if(!StringUtils.isBlank(result) && result.contains("new_trade_log")){
				syncData();
			}
		}catch (Exception e) {
		}
	}
}
