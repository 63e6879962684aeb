/*
 * Shows a paginated, pull-to-refresh list of settlement orders and opens a detail screen for a
 * tapped order. Loading starts from load(), which onFragmentInteraction also calls, or from the
 * pull gestures. Each path goes through getData, whose callback updates serviceDemands and then
 * posts a status code to handler. The handler updates the progress, failure and toast feedback,
 * passes successful data to controlData for the adapter, and clears the loading flag. initView
 * must run from onActivityCreated before load(), because load reads the views that initView looks
 * up.
 */
package com.elmerio.xichelapp.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.OrderDetailsSettmentActivity;
import com.elmerio.xichelapp.adapter.OrderSettmentAdapter;
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;
import com.elmerio.xichelapp.entity.ServiceDemand;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.ArrayList;

public class SettmentOrdersFragment extends Fragment implements OnFragmentInteractionListener{

	private View rootView;
	private RelativeLayout load;
	private ProgressBar progressBar;
	private RelativeLayout layout_fail;
	private PullToRefreshListView lv_orders;

	private ListView listView;
	
	private OrderSettmentAdapter adapter;
	private ArrayList<ServiceDemand> serviceDemands;
	
	/**
	 * Page size passed as limit, not a page index; pulling up after 30 loaded rows requests skip
	 * 30 with limit 30.
	 */
	private int pageNum = 30;
	private boolean loading = false;  //正在加载分页数据
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated only on the first call; later calls return the same view tree with whatever
		// list and adapter state it already holds.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_settments_orders, container, false);  
        } 
		//缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误 
        ViewGroup parent = (ViewGroup) rootView.getParent();  
        if (parent != null) {  
            parent.removeView(rootView);  
        }  
		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}
	
	private void initView(){
		load = (RelativeLayout) rootView.findViewById(R.id.load);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		layout_fail = (RelativeLayout) rootView.findViewById(R.id.layout_fail);
		lv_orders = (PullToRefreshListView) rootView.findViewById(R.id.lv_orders);
		//设置pull listview 空view
		View empty	 = rootView.findViewById(R.id.fl_empty_view);
		lv_orders.setFocusable(false);
						
        listView = lv_orders.getRefreshableView();
        // The inner ListView shows this empty view whenever its adapter is empty, and also before
        // any adapter has been set.
        listView.setEmptyView(empty);
        
        TextView tv_empty = (TextView) rootView.findViewById(R.id.tv_empty_text);
        tv_empty.setText("没有发现订单数据");
        
        controlView();
	}
	
	
	private void controlView(){
		
		layout_fail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				load();
			}
		});
		
		lv_orders.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down always restarts from the first row; isrefresh true makes a failure
				// show a refresh toast rather than the failure layout.
				getData(0, pageNum, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up continues after the rows already shown, so 30 loaded rows give skip 30;
				// with no adapter yet it starts at 0.
				getData(adapter == null ? 0 : adapter.getCount(), pageNum, false);
			}
		});
		// BOTH enables both the pull-down and the pull-up callbacks above.
		lv_orders.setMode(PullToRefreshBase.Mode.BOTH);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				try {
					// Subtracts one so list position 1 maps to adapter item 0; an out-of-range
					// position or a null adapter ends in the catch and is only logged.
					ServiceDemand serviceDemand = (ServiceDemand) adapter.getItem(position-1);
										
					Intent intent = new Intent(getActivity(), OrderDetailsSettmentActivity.class);
					intent.putExtra("serviceDemand", serviceDemand);
					startActivity(intent);
					/**
					 * 启动结算页面动画
					 */
					AnimUtil.leftOut(getActivity());
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		
		
		
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// Status codes from getData: 0 is success, -1 is failure on the first load, -2 is
			// failure loading more, and -3 is failure on pull-down refresh.
			switch (msg.what) {
			case 0:
				lv_orders.onRefreshComplete();
				// Hiding the load overlay after a success makes every later load() call do
				// nothing.
				load.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(load, View.GONE);
				controlData();
				break;
			case -1:
				// The overlay stays visible here, so tapping layout_fail can call load() again.
				progressBar.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(progressBar, View.GONE);
				layout_fail.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(layout_fail, View.VISIBLE);
				break;
			case -2:
				lv_orders.onRefreshComplete();
				ToastUtil.showShort(getActivity(), "加载失败");
				break;
			case -3:
				lv_orders.onRefreshComplete();
				ToastUtil.showShort(getActivity(), "刷新失败");
				break;
			default:
				break;
			}	
			// Runs for every code, so a failed request also unlocks load().
			loading = false;
			return true;
		}
	});
	
	/**
	 * 获取结算订单  分页方法
	 * @param skip
	 * @param limit
	 * @param isrefresh  是否刷新
	 */
	public void getData(final int skip, final int limit, final boolean isrefresh){

		DPUtil.getSettlementOrders(getActivity(), skip, limit, new DPUtil.GetArryDataCallBack() {			
			@Override
			public void onSuccess(Object data, int page, int total, int flag) {
				
				// Replaces the list on the first page or when nothing is held yet, and otherwise
				// appends the new page; page comes from the callback, not from skip.
				if (page==0 || serviceDemands == null || serviceDemands.isEmpty()) {  //首次
					serviceDemands = (ArrayList<ServiceDemand>) data;					
				}else{  //分页记录
					serviceDemands.addAll((ArrayList<ServiceDemand>) data);
				}
				// UI work is left to handler rather than done inside this callback.
				handler.sendEmptyMessage(0);				
			}
			
			@Override
			public void onFailed(String errorMsg) {
				// The feedback depends on the request: skip 0 with isrefresh gives -3, skip 0
				// without it (first open) gives -1, and any other skip gives -2.
				if (skip == 0) {  //重新刷新数据
					if (isrefresh) {   //下拉刷新
						handler.sendEmptyMessage(-3);
					}else{  //打开页面
						handler.sendEmptyMessage(-1);
					}					
				}else{
					//分页加载更多
					handler.sendEmptyMessage(-2);
				}				
			}
		});
	}
	
	private void controlData() {
				
		// There is nothing to show until a success has set serviceDemands.
		if (serviceDemands==null) {
			return;
		}
		// The adapter is created once and is afterwards given the current list through refresh.
		if (adapter==null) {
			adapter = new OrderSettmentAdapter(getActivity(), serviceDemands);			
			listView.setAdapter(adapter);
		}else{			
			adapter.refresh(serviceDemands);
		}

	}
	
	
	public void load(){
		// Acts only while the initial load overlay is visible and no load() request is pending;
		// pull gestures never set loading, so they don't block this.
		if (load.getVisibility()==View.VISIBLE && !loading) {
			loading = true;
			progressBar.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(progressBar, View.VISIBLE);
			layout_fail.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(layout_fail, View.GONE);
			getData(0, pageNum, false);
		}
	}
	@Override
	public void onFragmentInteraction(int position) {
		load();
	}
}
