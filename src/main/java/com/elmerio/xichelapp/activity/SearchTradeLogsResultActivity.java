/*
 * Shows the trade logs for a search page by page in a pull-to-refresh list. onCreate reads the
 * criteria and the expected total from the intent. searchType 1 selects the online query, and any
 * other value selects the filtered query. The first page of 30 loads at once. TradeLog callbacks
 * never touch views directly; they post codes to handler, which rebinds the adapter (1), reloads
 * from the start (0), reports no more data (2) or ends the refresh animation (3). Pulling up
 * requests the next page, using the number of loaded rows as the offset.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.DealLogAdapter;
import com.elmerio.xichelapp.dao.GetArryDataCallBack;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 搜索列表
 *
 */
public class SearchTradeLogsResultActivity extends BaseActivity {
	private PullToRefreshListView ptlv_logs;
	private ProgressBar progressBar;
	private TextView tv_title;

	private ListView listview;
	private ArrayList<TradeLog> tradeLogs;
	private DealLogAdapter adapter;
	private int searchType=0;//搜索类型    0-->筛选搜索   1-->在线搜索   
	private int type=0;
	private int bussType=0;
	private long begin_expires;
	private long end_expires;
	private String string;
	
	/**
	 * Page size passed as limit on every request, not a page index.
	 */
	private int pageNum=30;
	/**
	 * Count passed by the search screen; 0 when the extra is absent, and then pull-up never stops
	 * locally and keeps requesting.
	 */
	private int total;

	/**
	 * Created on the main thread, so posting codes here moves the callback results onto the UI
	 * thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://重新加载数据
				// Skip 0 makes the success callback replace the list rather than append to it.
				getData(0,pageNum);
				break;
			case 1://刷新列表
				controlData();
				break;
			case 2://没有更多数据
				ToastUtil.showShort(SearchTradeLogsResultActivity.this, "没有更多了!");
				break;
			case 3://停止刷新
				if (ptlv_logs.isRefreshing()) {
					ptlv_logs.onRefreshComplete();
				}
				
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_trade_logs_result);
		searchType=getIntent().getIntExtra("searchType", 0);
		type=getIntent().getIntExtra("type", 0);
		bussType=getIntent().getIntExtra("bussType", 0);
		begin_expires=getIntent().getLongExtra("begin_expires", 0);
		end_expires=getIntent().getLongExtra("end_expires", 0);
		string=getIntent().getStringExtra("string");
		total=getIntent().getIntExtra("total", 0);
		if (searchType!=1) {
			ToastUtil.showShort(this, "共查询到"+total+"条结果");
		}
		initView();
		getData(0,pageNum);
		
		
	}

	/**
	 * 获取数据
	 */
	private void getData(int skip,int limit) {
		if (searchType==1) {//在线搜索
			new TradeLog().getOnLineTradeLog(skip, limit, new GetArryDataCallBack() {
				@Override
				public void onSuccess(Object obj, int skip, int limit, int total) {
					// The list is replaced when it is missing or empty, or when the callback
					// reports skip 0; otherwise the new page is appended.
					if (tradeLogs==null||tradeLogs.isEmpty()||skip==0) {
						tradeLogs= (ArrayList<TradeLog>) obj;
					}else{
						tradeLogs.addAll((ArrayList<TradeLog>) obj);
					}
					// Rebinds first and then ends the refresh, so the spinner stops after the new
					// rows are shown.
					handler.sendEmptyMessage(1);
					handler.sendEmptyMessage(3);
				}
				@Override
				public void onFailed(String s) {
					// Any failure is reported as "no more data".
					handler.sendEmptyMessage(2);
					handler.sendEmptyMessage(3);
				}
			});
			
		}else{//筛选搜索
			new TradeLog().searchTradeLogPage(skip, limit,type, bussType, begin_expires, end_expires, string, new GetArryDataCallBack() {
				@Override
				public void onSuccess(Object obj, int skip, int limit, int total) {
					if (tradeLogs==null||tradeLogs.isEmpty()||skip==0) {
						tradeLogs= (ArrayList<TradeLog>) obj;
					}else{
						tradeLogs.addAll((ArrayList<TradeLog>) obj);
					}
					handler.sendEmptyMessage(1);
					handler.sendEmptyMessage(3);
				}
				@Override
				public void onFailed(String s) {
					handler.sendEmptyMessage(2);
					handler.sendEmptyMessage(3);
				}
			});
		}
		
		
	}

	/**
	 * 处理列表
	 */
	private void controlData() {
		// The progress bar is only hidden after a successful load.
		if (progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.GONE);
		}
		if (adapter == null) {
			// The adapter is built once; later loads pass the whole list to refresh.
			adapter = new DealLogAdapter(this,false,tradeLogs);
			listview.setAdapter(adapter);
			
		} else {
			adapter.refresh(tradeLogs);
		}
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("交易记录");
		ptlv_logs=(PullToRefreshListView) findViewById(R.id.ptlv_logs);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		listview=ptlv_logs.getRefreshableView();
		ptlv_logs.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		ptlv_logs.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				handler.sendEmptyMessage(0);
				handler.sendEmptyMessage(3);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Rows already loaded become the next skip. After two pages count is 60: if total
				// is 75 it fetches skip 60, limit 30; if total is 60 it shows the toast after one
				// second and stops the refresh.
				int count = adapter == null ? 0 : adapter.getCount();
				if (total==0) {
					getData(count, pageNum);
				}else{
					if (count<total) {
						getData(count, pageNum);
					}else{
						handler.sendEmptyMessageDelayed(2, 1000);
						handler.sendEmptyMessage(3);
					}
				}
				
			}
		});

	}

	public void back(View v) {
		onBackPressed();
	}
	@Override
	public void onBackPressed() {
		// The exit animation runs after the default back handling.
		super.onBackPressed();
		AnimUtil.rightOut(SearchTradeLogsResultActivity.this);
	}
	
	
}
