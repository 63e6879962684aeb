/*
 * Shows a paged, pull-to-refresh list of trade logs, taken from one of three sources chosen by the
 * "type" intent extra: a user card's log, a user's log, or the general trade log. Each fetch
 * callback merges its page into tradeLogs, stores from, count and total, and posts message 1 to
 * the handler. That handler ends any refresh, swaps the loading view for the list and binds the
 * data through controlData. Message 3 reloads the first page; it is posted at creation and again
 * after each resume whose sync saved new records. Pulling up asks for the next page at the
 * adapter's current size until that size reaches total.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.DealLogAdapter;
import com.elmerio.xichelapp.dao.GetArryDataCallBack;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;

public class DealLogActivity extends BaseActivity {

	private User user;
	private String user_card_id;
	private int type;//0交易记录 1用户卡交易记录 2某用户的交易记录

	private TextView tv_title;

	private RelativeLayout load;
	private ProgressBar progressBar;
	private TextView tv_error;
	/**
	 * Page size passed as count on every request.
	 */
	private int pageNum = 30;
	private PullToRefreshListView ptlv_log;
	/**
	 * Paging state copied from the last successful fetch; total limits pull-up loading, while the
	 * next offset comes from adapter.getCount() rather than from.
	 */
	private int from, count, total;
	private ListView listView;
	private DealLogAdapter adapter;
	private ArrayList<TradeLog> tradeLogs;

	/**
	 * All UI updates from fetch and sync callbacks run here on the main thread; message codes: 0
	 * ends the refresh with a "no more" toast, 1 shows newly loaded data, 2 only ends the refresh,
	 * 3 reloads from offset 0, 4 reports a failed sync.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ptlv_log.onRefreshComplete();
				ToastUtil.showShort(DealLogActivity.this, "没有更多了!");
				break;

			case 1:
				if (ptlv_log.isRefreshing()) {
					ptlv_log.onRefreshComplete();
				}
				// The loading overlay is faded out only on the first successful load; later loads
				// find it hidden and skip the animation.
				if (load != null && load.getVisibility() == View.VISIBLE) {
					AnimUtil.showViewAlpha(DealLogActivity.this, ptlv_log);
					AnimUtil.hideViewAlpha(DealLogActivity.this, load);
				}
				controlData();
				break;

			case 2:
				ptlv_log.onRefreshComplete();
				break;

			case 3:
				getData(0, pageNum);
				break;

			case 4:
                ToastUtil.showShort(DealLogActivity.this, "数据同步失败!");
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
		setContentView(R.layout.activity_deal_log);
		// A missing type defaults to 0, which takes the general trade-log branch in getData.
		type = getIntent().getIntExtra("type", 0);
		user_card_id = getIntent().getStringExtra("user_card_id");
		user = (User) getIntent().getSerializableExtra("user");
		initView();
		controlView();
		// The first page is requested through the handler, after the views and listeners exist.
		handler.sendEmptyMessage(3);
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		if (type == 0) {
			tv_title.setText("交易记录");
		} else if (type ==1) {
			tv_title.setText("本卡交易记录");
		} else if (type == 2) {
			tv_title.setText("用户交易记录");
		}

		load = (RelativeLayout) findViewById(R.id.load);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		tv_error = (TextView) findViewById(R.id.tv_error);
		ptlv_log = (PullToRefreshListView) findViewById(R.id.ptlv_log);
	}

	private void controlView() {
		tv_error.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				progressBar.setVisibility(View.VISIBLE);
				tv_error.setVisibility(View.GONE);
				// A retry after a failure starts again from the first page, so the reply replaces
				// whatever list was held.
				getData(0, pageNum);
			}
		});
		ptlv_log.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down does not refetch; it only closes the header after one second, and new
                // records arrive through the sync in onResume.
                handler.sendEmptyMessageDelayed(2, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next offset is the number of rows already shown. Example with pageNum 30 and
                // total 75: pulls request offsets 30 and 60, and once 75 rows are shown the next
                // pull posts message 0 instead.
                if (adapter != null && adapter.getCount() < total)
                    getData(adapter.getCount(), pageNum);
                else
                    handler.sendEmptyMessageDelayed(0, 1000);
            }
        });
		// BOTH turns on the pull-down and pull-up gestures handled above.
		ptlv_log.setMode(PullToRefreshBase.Mode.BOTH);
		listView = ptlv_log.getRefreshableView();
	}

	/**
	 * The parameter names shadow the paging fields, so the callbacks write those fields back
	 * through DealLogActivity.this.
	 */
	public void getData(int from,int count) {
	    if (type == 1) {
            DPUtil.getUserCardDealLog(this, user_card_id, from, count, new DPUtil.GetArryDataCallBack() {

                @Override
                public void onSuccess(Object obj, int from, int count, int total) {
                    // A reply for offset 0, or any reply while nothing is held, replaces the list;
                    // other pages are appended in the order they arrive.
                    if (DealLogActivity.this.tradeLogs == null || tradeLogs.isEmpty() || from == 0) {
                        DealLogActivity.this.tradeLogs = (ArrayList<TradeLog>) obj;
                    } else {
                        DealLogActivity.this.tradeLogs.addAll((Collection<? extends TradeLog>) obj);
                    }
                    DealLogActivity.this.from = from;
                    DealLogActivity.this.count = count;
                    DealLogActivity.this.total = total;
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onFailed(String message) {
                    // On failure the error text is shown as a tap-to-retry target, and message 0
                    // closes any running refresh.
                    progressBar.setVisibility(View.GONE);
                    tv_error.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessage(0);
                }
            });
        } else if (type == 2) {
            DPUtil.getUserDealLog(this, user, from, count, new DPUtil.GetArryDataCallBack() {

                @Override
                public void onSuccess(Object obj, int from, int count, int total) {
                    if (DealLogActivity.this.tradeLogs == null || tradeLogs.isEmpty() || from == 0) {
                        DealLogActivity.this.tradeLogs = (ArrayList<TradeLog>) obj;
                    } else {
                        DealLogActivity.this.tradeLogs.addAll((Collection<? extends TradeLog>) obj);
                    }
                    DealLogActivity.this.from = from;
                    DealLogActivity.this.count = count;
                    DealLogActivity.this.total = total;
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onFailed(String message) {
                    progressBar.setVisibility(View.GONE);
                    tv_error.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessage(0);
                }
            });
        } else {
            // Any type other than 1 or 2 lands in this branch.
            new TradeLog().getTradeLogs(from, count, new GetArryDataCallBack() {

                @Override
                public void onSuccess(Object obj, int from, int count, int total) {
                    if (DealLogActivity.this.tradeLogs == null || tradeLogs.isEmpty() || from == 0) {
                        DealLogActivity.this.tradeLogs = (ArrayList<TradeLog>) obj;
                    } else {
                        DealLogActivity.this.tradeLogs.addAll((Collection<? extends TradeLog>) obj);
                    }
                    // A zero offset leaves the stored from unchanged here, unlike the other two
                    // branches.
                    if (from != 0)
                        DealLogActivity.this.from = from;
                    DealLogActivity.this.count = count;
                    // When the source reports no total, one is derived from this page: from 30
                    // with count 30 gives total 60, so pull-up stops once 60 rows are shown.
                    total = total == 0 ? from + count : total;
                    DealLogActivity.this.total = total;
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onFailed(String message) {
                    progressBar.setVisibility(View.GONE);
                    tv_error.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessage(0);
                }
            });
        }
	}

	private void controlData() {
		// The adapter is built once and bound to the list view; later loads pass it the current
		// tradeLogs through refresh.
		if (adapter == null) {
			adapter = new DealLogAdapter(DealLogActivity.this, false,tradeLogs);
			listView.setAdapter(adapter);
		} else {
			adapter.refresh(tradeLogs);
		}
	}

	@Override
	protected void onResume() {
	    // Every resume syncs trade logs. If any arrive, they are saved one by one off the main
	    // thread, and message 3 reloads the list from offset 0 only after all saves finish. A
	    // failed sync shows a toast and leaves the list as it is.
	    DPUtil.syncDealLog(this, new DPUtil.GetArryDataCallBack() {

            @Override
            public void onSuccess(Object obj, int from, int count, int total) {
                // A sync that returns no records triggers no reload.
                if (count > 0) {
                    final ArrayList<TradeLog> tradeLogs = (ArrayList<TradeLog>) obj;
                    AsyncTask asy = new AsyncTask() {

                        @Override
                        protected Object doInBackground(Object[] params) {
                            if (tradeLogs != null) {
                                for (int i = 0; i < tradeLogs.size(); i++) {
                                    new TradeLog().save(tradeLogs.get(i), false);
                                }
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object result) {
                            handler.sendEmptyMessage(3);
                        }

                    };
                    asy.execute();
                }
            }

            @Override
            public void onFailed(String message) {
                handler.sendEmptyMessage(4);
            }
        });
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void back(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimUtil.rightOut(this);
	}

}
