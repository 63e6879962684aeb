/*
 * Loads all business items, filters them, and shows them in a list. Server callbacks post messages
 * to a Handler that builds selectBusinessList and binds it to the adapter. On back or the back
 * button, the current list is sent with DPUtil.editBusiness and result code 2 is returned to the
 * caller.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.RecommendBusinessAdapter;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 推荐业务
 */

public class RecommendBusinessActivity extends BaseActivity {
	
	/**
	 * The first three constants are Handler message codes; RESULT_REFRESH is the result code
	 * handed back to the launching activity.
	 */
	private static final int DATA_SUCCESS = 1;
	private static final int DATA_UPDATE = 3;
	private static final int DATA_FAIL = 0;
	private static final int RESULT_REFRESH =2;

	private Activity activity;
	private TextView tv_title;
	private RelativeLayout rl_loading;
	private RelativeLayout rl_fail;
	private ListView lv_business;
	private RecommendBusinessAdapter adapter;
    private ProgressBar  pb_loading;
	private List<Business> selectBusinessList;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the activity, so view
	 * updates from the data callbacks run on that thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DATA_SUCCESS:
				rl_loading.setVisibility(View.GONE);
				// msg.obj is cast without a check; a null payload is treated as an empty list.
				List<Business> allBusinessList= (List<Business>) msg.obj;
				//依据服务器数据构建本地数据
				if(allBusinessList==null){
					allBusinessList=new ArrayList<Business>();
				}
				// The list is rebuilt from scratch on each success, so a retry after a failure
				// does not duplicate entries.
				selectBusinessList = new ArrayList<>();
				String businessType;
				for (Business business :allBusinessList) {
					businessType=business.getType().getAlias();
					// Items whose type alias is one of the two "others" aliases are dropped, and
					// the three car-wash aliases are forced to recommended. For example,
					// [wash_normal_car, others_with_card, X] becomes [wash_normal_car
					// (recommended), X].
					if("others_without_card".equals(businessType)||"others_with_card".equals(businessType)){
						continue;
					}
					if("system_wash_cars".equals(businessType)||"wash_heavy_car".equals(businessType)||"wash_normal_car".equals(businessType)){
						business.setIs_recommend(1);
					}
					selectBusinessList.add(business);
				}
				initializeData();
				break;
			case DATA_UPDATE:
				
				break;
			case DATA_FAIL:
				// A failure swaps the spinner for the tap-to-retry panel set up in initializeView.
				pb_loading.setVisibility(View.GONE);
				rl_fail.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_business);
		activity =  this;
		initializeView();
	}

	private void initializeView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		rl_fail = (RelativeLayout) findViewById(R.id.rl_fail);
		lv_business = (ListView) findViewById(R.id.lv_business);
		tv_title.setText("推荐业务");
		rl_fail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A retry shows the spinner again and hides the panel before reloading.
				pb_loading.setVisibility(View.VISIBLE);
				rl_fail.setVisibility(View.GONE);
				loadBusinessData();
			}
		});
		loadBusinessData();
	}

	private void initializeData() {
		// The adapter is created once; later successful loads refresh it with the rebuilt list.
		if(adapter==null){
			adapter=new RecommendBusinessAdapter(activity, selectBusinessList);
			lv_business.setAdapter(adapter);
		}else{
			adapter.refresh(selectBusinessList);
		}
	}
	
	private void loadBusinessData() {
		Business business = new Business();
		business._getAll(new DataCallBack() {

			@Override
			public void onSuccess(Object data) {
				handler.obtainMessage(DATA_SUCCESS, data).sendToTarget();
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				handler.sendEmptyMessage(DATA_FAIL);
			}
		});
	}

	private void editBusiness() {
		// Sends the whole current list. Both callbacks are empty, so the outcome is not reported.
		DPUtil.editBusiness(activity, selectBusinessList, new OnObjectCallBack() {
			
			@Override
			public void onSuccess(Object data) {
				
			}
			
			@Override
			public void onFailed(String errorMsg) {
				
			}
		});
	}

	public void back(View view) {
		onBackPressed();
	}
	@Override
	public void onBackPressed() {
		// The save request is only started, not awaited. The result is set before finish so the
		// caller receives RESULT_REFRESH.
		editBusiness();
		setResult(RESULT_REFRESH,new Intent());
		finish();
		AnimUtil.rightOut(this);
		super.onBackPressed();
	}
}
