/*
 * Shows a paged, pull-to-refresh list of insurance price quotes fetched through
 * DPUtil.getInsuranceOfferList, with a loading overlay covering the first fetch. Fetch callbacks
 * write the shared insurancePrices list and then post a Handler message (0, -1, -2 or -3), and the
 * handler updates the views and binds the data through controlData. Tapping a row opens the order
 * detail when the quote has an order; otherwise it reopens the quote screen with the intent's
 * categorie rewritten. Long-pressing a row that has no order offers deletion through a remote
 * call.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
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

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.OrderDetailNewActivity;
import com.elmerio.xichelapp.adapter.InsuranceOfferLogsAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.InsurancePrice;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class InsuranceOfferLogsActivity extends BaseActivity {
	
	private TextView tv_title;
	private RelativeLayout load;
	private ProgressBar progressBar;
	private RelativeLayout layout_fail;
	private PullToRefreshListView ptlv_offer_logs;
	private ListView listView;
	/**
	 * Page size for every fetch. A pull-up starts at the current row count, so after 30 rows the
	 * next request asks for 30 more from index 30.
	 */
	private int pageNum=30;
	private InsuranceOfferLogsAdapter adapter;
	private ArrayList<InsurancePrice> insurancePrices;
	/**
	 * Blocks load() from starting a second initial fetch; the handler clears it after every
	 * message.
	 */
	private boolean loading=false;
	/**
	 * Read from the launching intent's "categorie" extra. Row clicks change its name and list
	 * style in place before forwarding it.
	 */
	private Categorie categorie;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance_offer_logs);
		// Must be read before load() so that clicks on the loaded rows have a categorie to
		// forward.
		categorie=(Categorie) getIntent().getSerializableExtra("categorie");
		initView();
		load();
	}

	private void initView() {
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("报价记录");
		load=(RelativeLayout) findViewById(R.id.load);
		progressBar=(ProgressBar) findViewById(R.id.progressBar);
		layout_fail=(RelativeLayout) findViewById(R.id.layout_fail);
		ptlv_offer_logs=(PullToRefreshListView) findViewById(R.id.ptlv_offer_logs);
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
				// A pull-down reloads from index 0 with isrefresh true, so a failure only shows a
				// toast (message -3) instead of the failure overlay.
				getData(0, pageNum,true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Before the first successful load the adapter is null, and a pull-up requests
				// nothing.
				if(adapter!=null){
					getData(adapter.getCount(), pageNum,false);
				}
			}
		});
		// BOTH turns on both pull-down refresh and pull-up paging.
		ptlv_offer_logs.setMode(PullToRefreshBase.Mode.BOTH);
		listView = ptlv_offer_logs.getRefreshableView();
		listView.setDivider(getResources().getDrawable(R.color.col_f5));
		listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.size_5dp));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				try {
					// list positions are shifted by one because of the pull-to-refresh header
					InsurancePrice ip=(InsurancePrice) adapter.getItem(position-1);
					// Request type 1 maps to list style 5; any other type maps to style 3, each
					// with its own display name.
					if(ip.getPrice_request_type()==1){
						categorie.setName("米米车险");
						categorie.setList_style(5);
					}
					else{
						categorie.setName("普通车险");
						categorie.setList_style(3);
					}
					// A quote that already has an order opens the order detail, keyed by the
					// order's barcode.
					if(ip.getOrder()!=null){
						Intent intent=new Intent(InsuranceOfferLogsActivity.this, OrderDetailNewActivity.class);
						intent.putExtra(OrderDetailNewActivity.PARAM_BAR_CODE, ip.getOrder().getBarcode());
						startActivity(intent);
						AnimUtil.leftOut(InsuranceOfferLogsActivity.this);
					}
					else{
						// A status other than 1 only adds a warning toast; the quote screen still
						// opens with the old quote so it can be re-quoted.
						if(ip.getStatus()!=1){
							ToastUtil.showShort(InsuranceOfferLogsActivity.this, "报价已失效，重新报价");
						}
						Intent intent=new Intent(InsuranceOfferLogsActivity.this, InsuranceOfferActivity.class);
						intent.putExtra("categorie",categorie);
						intent.putExtra("insurancePrice", ip);
						startActivity(intent);
						AnimUtil.leftOut(InsuranceOfferLogsActivity.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				try {
					InsurancePrice ip=(InsurancePrice) adapter.getItem(position-1);
					// Deletion is offered only for quotes without an order. The listener returns
					// true in every case, so a long press never also fires as a tap.
					if(ip.getOrder()==null){
						Dialog dialog=DialogUtil.singleSeleteDialog(InsuranceOfferLogsActivity.this, "操作", new String[]{"删除"}, 0, new DialogUtil.PositionCallBack() {
							
							@Override
							public void onChoice(int position1) {
								// Uses the same header shift as the tap handler, so deletePrice
								// receives an adapter index.
								deletePrice(position-1);
							}
						});
						dialog.show();
						VdsAgent.showDialog(dialog);
					}
				} catch (Exception e) {
				
				}
			
				return true;
			}
		});
	}
	
	/**
	 * Sends appid and the quote's price_request_id to API_REMOVE_PRICE. On success it removes the
	 * entry at the same index from insurancePrices and rebinds; on failure the list is left
	 * unchanged.
	 */
	private void deletePrice(final int positon){
		final Dialog dialog=DialogUtil.getWaitDialog(InsuranceOfferLogsActivity.this, "删除中");
		dialog.show();
		VdsAgent.showDialog(dialog);
		InsurancePrice insurancePrice=(InsurancePrice) adapter.getItem(positon);
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("appid", Constants.appid);
		map.put("id", insurancePrice.getPrice_request_id());
		HttpUtils.get(InsuranceOfferLogsActivity.this, Constants.API_REMOVE_PRICE, map, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object result) {
				dialog.dismiss();
				insurancePrices.remove(positon);
				controlData();
				ToastUtil.showShort(InsuranceOfferLogsActivity.this, "删除成功");
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				dialog.dismiss();
				ToastUtil.showShort(InsuranceOfferLogsActivity.this, "删除失败");
			}
		});
		
	}
	
	
	/**
	 * fromIndex 0 replaces the list, and so does a null or empty list; any other index appends.
	 * Results reach the views only through handler messages.
	 */
	public void getData(final int fromIndex,int pageNum,final boolean isrefresh){
		DPUtil.getInsuranceOfferList(this, fromIndex, pageNum, new OnObjectCallBack() {
			
			@Override
			public void onSuccess(Object object) {
				if(fromIndex==0||insurancePrices==null||insurancePrices.isEmpty()){
					insurancePrices=(ArrayList<InsurancePrice>) object;
				}
				else{
					insurancePrices.addAll((ArrayList<InsurancePrice>) object);
				}
				handler.sendEmptyMessage(0);
			}
			
			@Override
			public void onFailed(String msg) {
				// An index-0 failure shows the overlay (-1) for the initial load and a toast (-3)
				// for a pull-down. A later page failure gives -2.
				if(fromIndex==0){
					if(isrefresh){
						handler.sendEmptyMessage(-3);
					}else {
						handler.sendEmptyMessage(-1);
					}
				}
				else{
					handler.sendEmptyMessage(-2);
				}
			}
		});
		
	}
	
	/**
	 * Does nothing until data exists. The first data creates the adapter and attaches it; later
	 * calls hand the current list to adapter.refresh.
	 */
	private void controlData() {
		if (insurancePrices == null){
			return;
		}
		if (adapter == null){
			adapter = new InsuranceOfferLogsAdapter(this, insurancePrices);  
			listView.setAdapter(adapter);
		}else{
			adapter.refresh(insurancePrices);
		}
	}
	
	/**
	 * Message 0 hides the loading overlay and binds data. -1 swaps the progress bar for the retry
	 * layout. -2 and -3 end the pull gesture with a toast.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ptlv_offer_logs.onRefreshComplete();
				load.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(load, View.GONE);
				controlData();
				break;
			case -1:
				progressBar.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(progressBar, View.GONE);
				layout_fail.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(layout_fail, View.VISIBLE);
				break;
			case -2:
				ptlv_offer_logs.onRefreshComplete();
				ToastUtil.showShort(InsuranceOfferLogsActivity.this,   "加载失败");
				break;
			case -3:
				ptlv_offer_logs.onRefreshComplete();
				ToastUtil.showShort(InsuranceOfferLogsActivity.this,   "刷新失败");
				break;
			}
			// Reset after every message, whether success or failure, so a tap on the retry layout
			// can call load() again.
			loading=false;
			super.handleMessage(msg);
		}
	};
	
	public void load() {
		// Runs only while the load overlay is visible, which means before the first successful
		// fetch hides it, and only when no fetch is pending.
		if (load.getVisibility() == View.VISIBLE&&!loading) {
			loading=true;
			progressBar.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(progressBar, View.VISIBLE);
			layout_fail.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(layout_fail, View.GONE);
			getData(0, pageNum,false);
		}
	}
	
	
	
	/**
	 * Goes through onBackPressed so that the exit animation also plays.
	 */
	public void back(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed so that the finishing activity slides out to the right.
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
