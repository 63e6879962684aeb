/*
 * Shows an order's status timeline. The Orders object comes from the "order_data" intent extra.
 * parseData runs on a background thread and builds mStatusList from the order's status logs. For
 * work orders of type 1 it also splices in one entry per construction task, then reverses the list
 * so the newest entry is first and posts the result to the UI thread in bindData. A missing order,
 * a missing log list or a failed fetch shows an error stub, and tapping it re-fetches the order
 * from the network. The volatile isDestroy flag stops background and posted work once the activity
 * is destroyed.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.OrderStatusAdapter;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.ManuProcess;
import com.elmerio.xichelapp.entity.ManuTask;
import com.elmerio.xichelapp.entity.OrderStatusBean;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.StatusLog;
import com.elmerio.xichelapp.entity.WorkOrder;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DPUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 施工订单状态列表页
 */

public class ConstructionOrderStatusActivity extends BaseActivity implements View.OnClickListener {


	private ListView mListView;

	private ProgressBar mProgressbar;



	private ViewStub mErrStub;

	private View mErrRoot;

	private Orders mOrders;

	private OrderStatusAdapter mAdapter;

	private Context mContext;

	private List<OrderStatusBean> mStatusList;

	/**
	 * Volatile because onDestroy writes it on the main thread while the parsing thread and the
	 * posted runnables read it.
	 */
	private volatile boolean isDestroy = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//在使用SDK各组件之前初始化context信息，传入ApplicationContext
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_construction_order_status);
		mContext = ConstructionOrderStatusActivity.this;
		mStatusList = new ArrayList<>();
		mOrders = (Orders) getIntent().getSerializableExtra("order_data");
		initView();
		// false parses the order from the intent without a network call; only the error-area retry
		// passes true.
		requestData(false);
	}


	private void initView(){
		TextView mTitle = (TextView) findViewById(R.id.tv_title);
		mTitle.setText("订单状态");
		mListView = (ListView) findViewById(R.id.lv_order_status);

		mProgressbar = (ProgressBar) findViewById(R.id.progressBar_order_status);


		mErrStub = (ViewStub) findViewById(R.id.vb_order_status_err);
	}

	private void requestData( boolean isFromNet){
		if (mOrders == null){
			showErrorLayout();
			return;
		}
		if (isFromNet){
			DPUtil.getOrderDetails(mContext, mOrders.getBarcode(), new OnObjectCallBack() {
				@Override
				public void onSuccess(Object o) {
					if (o != null){
						mOrders = (Orders) o;
						parseDataInBackground();
					}
				}

				@Override
				public void onFailed(String errMsg) {
					showErrorLayout();
				}
			});
		}else{
			parseDataInBackground();
		}
	}



	/**
	 * Parsing runs off the main thread; results reach the views only through bindData or
	 * showErrorLayout, which post to the UI thread.
	 */
	private void parseDataInBackground(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (isDestroy){
					try{
						return;
					}catch (Exception e){
						e.printStackTrace();
					}
				}
				parseData();
			}
		}).start();
	}

	/**
	 * Synchronized so that an initial parse and a retry parse cannot clear and fill mStatusList at
	 * the same time.
	 */
	private synchronized void parseData(){

		mStatusList.clear();
		if (mOrders != null){

			List<StatusLog> logs = mOrders.getStatus_logs();
			int currentStatus = mOrders.getStatus();
			WorkOrder workOrder = mOrders.getWork_order();
			boolean isMultiProcessOrder = workOrder != null && workOrder.getWork_order_type() == 1;

			List<OrderStatusBean> tempConstructionList = new ArrayList<>();
			if (isMultiProcessOrder){
				ArrayList<ManuTask> manuTasks = workOrder.getManu_tasks();
				ManuProcess currentProcess = workOrder.getCurrent_manu_process();

				// Stays -1 unless there is no current process, the order status is not 23 and some
				// log has status 27. Then it becomes the log count, so the index filter below
				// admits tasks up to that index; at -1 it admits none.
				int lastPosIndex = -1;
				if (currentProcess == null && currentStatus != 23 && logs != null){
					int size = logs.size();
					for (int index = 0; index < size; index++) {
						if (logs.get(index).getStatus() == 27){
							lastPosIndex = logs.size();
							break;
						}
					}
				}
				//add order construction logs
				if (manuTasks != null && manuTasks.size() > 0){
					int size = manuTasks.size();
					for (int index = 0; index < size; index++) {
						ManuTask manuTask = manuTasks.get(index);
						String taskName = manuTask.getManu_process().getName();
						String alias = manuTask.getManu_process().getAlias();
						OrderStatusBean orderStatusBean = new OrderStatusBean();
						orderStatusBean.status = manuTask.getStatus();
						orderStatusBean.isConstructStatus = true;
						orderStatusBean.statusDesc = taskName+"";
						orderStatusBean.orderId = mOrders.get_id();
						orderStatusBean.shop = mOrders.getGarage();
						orderStatusBean.statusTip = "您的爱车已进入"+taskName;
						// The task of the current process is timed by its start, every other task
						// by its end; a missing time gives 0.
						if (currentProcess != null && currentProcess.getAlias().equals(alias)){
							orderStatusBean.time = manuTask.getStart() != null ? manuTask.getStart().getSec() : 0;
						}else{
							orderStatusBean.time = manuTask.getEnd() != null ? manuTask.getEnd().getSec() : 0;
						}

						// With a current process, tasks are added in order up to and including the
						// one whose alias matches. For example, tasks A, B, C with current B give
						// A, B.
						if (currentProcess == null){
							//订单已完成
							if (index <= lastPosIndex){
								tempConstructionList.add(orderStatusBean);
							}
						}else{
							tempConstructionList.add(orderStatusBean);
							if (currentProcess.getAlias().equals(alias)){
								break;
							}
						}
					}
				}
			}

			// Without logs the error layout is shown and the collected construction entries are
			// dropped.
			if (logs == null || logs.size() <= 0){
				showErrorLayout();
			}else{
				int len = logs.size();
				int doneCount = 0;
				for(int i = 0; i < len; i++){
					//订单状态描述
					OrderStatusBean orderStatusBean = new OrderStatusBean();
					StatusLog logsBean = logs.get(i);
					orderStatusBean.status = logsBean.getStatus();
					orderStatusBean.time = logsBean.getLog_time().getSec();
					orderStatusBean.isConstructStatus = false;
					orderStatusBean.orderId = mOrders.get_id();
					orderStatusBean.shop = mOrders.getGarage();
					// Defaults to true and is cleared only for collect or delivery entries whose
					// collect or delivery type is 10.
					orderStatusBean.isOffDelivery = true;
					if (orderStatusBean.status == 1 || orderStatusBean.status == 20){
						orderStatusBean.statusDesc = "订单提交成功";
					}else{
						orderStatusBean.statusDesc = getOrderStatus(orderStatusBean.status);
					}

					// doneCount lets only the first entry with the done text through. For logs 2
					// then 7, the first reaches count 1 and is added; the second reaches 2 and is
					// skipped.
					if (orderStatusBean.statusDesc.equals("已完成")){
						doneCount++;
					}

					// Statuses 21 and 22 carry the collect address and driver. Statuses 24, 25 and
					// 27 are delivery entries, and only 25 gets no delivery info.
					if (orderStatusBean.status == 21 || orderStatusBean.status == 22){
						orderStatusBean.isDelivery = false;
						orderStatusBean.collect = mOrders.getCollect_address();

						orderStatusBean.collectDriver = mOrders.getCollect_driver();

						if (mOrders.getCollect_type() == 10){
							orderStatusBean.isOffDelivery = false;
						}
					}else if (orderStatusBean.status == 24
							||orderStatusBean.status == 25 ||
							logs.get(i).getStatus() == 27){
						orderStatusBean.isDelivery = true;

						if (mOrders.getDelivery_type() == 10){
							orderStatusBean.isOffDelivery = false;
						}

						if (logs.get(i).getStatus() != 25){
							orderStatusBean.delivery = mOrders.getDelivery();
						}
					}
					orderStatusBean.statusTip = BussDataControl.getStatusDescByStatus(orderStatusBean, mOrders.getBarcode());
					// Status 23 entries are left out of the list entirely.
					if (orderStatusBean.status == 23){
						continue;
					}


					// Entries with status 22, 24 or 25 are shown only while isOffDelivery stays
					// true, that is, when the matching type is not 10.
					if (orderStatusBean.isOffDelivery ||
							(orderStatusBean.status != 22 &&
									orderStatusBean.status != 24 &&
									orderStatusBean.status != 25)){
						if (doneCount <= 1 || orderStatusBean.statusDesc.equals("已完成") == false){
							mStatusList.add(orderStatusBean);
						}

					}



					// Construction entries go right after the status-30 entry. Logs [1, 30, 2]
					// with tasks [A, B] give [1, 30, A, B, 2], which reverses to [2, B, A, 30, 1].
					if (logsBean.getStatus() == 30 && tempConstructionList.size() > 0){
						mStatusList.addAll(tempConstructionList);
					}

				}
				// After the reverse, the oldest entry sits at the end and is flagged as the last
				// position.
				Collections.reverse(mStatusList);

				if (!mStatusList.isEmpty()){
					mStatusList.get(mStatusList.size()-1).isLastPos = true;
				}

				bindData();
			}
			tempConstructionList.clear();
		}else{
			showErrorLayout();
		}
	}

	/**
	 * Statuses 2, 7, 32 and 200 give the done text and 25 gives its own text; every other status
	 * is resolved by BussDataControl.
	 */
	private String getOrderStatus(int status){
		String remarkPre = "";

		if (status == 2 || status == 7
				|| status == 32 || status == 200){
			remarkPre = "已完成";
		}else if (status == 25){
			remarkPre = "已还车";
		}else{
			remarkPre = BussDataControl.getOrderStatus(2, status, "");
		}
		return remarkPre;
	}

	/**
	 * The adapter is created once, on the same list and with the order; later calls only hide the
	 * error and progress views.
	 */
	private void bindData(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isDestroy){
					return;
				}
				if (mAdapter == null){
					mAdapter = new OrderStatusAdapter(mStatusList, mContext);
					mListView.setAdapter(mAdapter);
					mAdapter.setOrder(mOrders);

				}

				hideErrorLayout();
				mProgressbar.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(mProgressbar, View.GONE);
			}
		});
	}

	/**
	 * A ViewStub can be inflated only once, so the inflated root is cached in mErrRoot and reused.
	 * The retry click listener is attached on every call.
	 */
	private void showErrorLayout(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isDestroy){
					return;
				}
				if (mErrStub != null){
					if (mErrRoot == null){
						mErrRoot = mErrStub.inflate();
					}
				}
				mProgressbar.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(mProgressbar, View.GONE);
				if (mErrRoot != null){
					if (mErrRoot.getVisibility() != View.VISIBLE){
						mListView.setVisibility(View.GONE);
						VdsAgent.onSetViewVisibility(mListView, View.GONE);
						mErrRoot.setVisibility(View.VISIBLE);
						VdsAgent.onSetViewVisibility(mErrRoot, View.VISIBLE);
					}
					mErrRoot.findViewById(R.id.ll_err_click_area).setOnClickListener(ConstructionOrderStatusActivity.this);
				}
			}
		});

	}

	/**
	 * Only called from bindData's UI-thread runnable; it detaches the retry listener that
	 * showErrorLayout set.
	 */
	private void hideErrorLayout(){
		if (mErrRoot != null && mErrRoot.getVisibility() != View.GONE){
			mErrRoot.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(mErrRoot, View.GONE);
			mListView.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(mListView, View.VISIBLE);
			mErrRoot.findViewById(R.id.ll_err_click_area).setOnClickListener(null);
		}
	}


	@Override
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v.getId() == R.id.ll_err_click_area){
			//重试
			requestData(true);
		}
	}

	public void back(View view){
		onBackPressed();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The adapter exists only after the first successful bind, so lifecycle forwarding is
		// skipped before that.
		if (mAdapter != null){
			mAdapter.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mAdapter != null){
			mAdapter.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set after super so pending runnables and a parse not yet started return early; the list
		// is then emptied.
		isDestroy = true;
		if (mAdapter != null){
			mAdapter.onDestroy();
		}
		if (mStatusList != null){
			mStatusList.clear();
		}
	}
}
