/*
 * Loads the shop's cards, keeps those that are active and offline-rechargeable, and lets the user
 * mark up to 4 of them as recommended by tapping. The counter i tracks how many cards are marked;
 * each tap updates it, redraws the list, and saves the tapped card at once. On back, the whole
 * list is sent with DPUtil.editShopCard and result code 2 is returned. Server callbacks reach the
 * UI through a Handler, and a loading dialog covers each request.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Activity;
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

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.RecommendCardAdapter;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 推荐会员卡
 */

public class RecommendCardActivity extends BaseActivity {

	private static final int DATA_SUCCESS = 1;
	private static final int DATA_FAIL = 0;
	private static final int RESULT_REFRESH =2;
	/**
	 * Number of cards marked recommended. initializeData counts it up from the loaded list, and
	 * the item taps adjust it.
	 */
	private int i=0;
	
	private Activity activity;
	private RecommendCardAdapter adapter;
	private TextView tv_title;
	private RelativeLayout rl_loading;
	private RelativeLayout rl_fail;
	private ListView lv_card;
    private ProgressBar  pb_loading;
	/**
	 * Never reassigned, so the adapter always holds this same list object.
	 */
	private List<Shop_card> selectBusinessList=new ArrayList<>();

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DATA_SUCCESS:
				// Both Handler branches dismiss the dialog opened by loadShopCardData.
				hideLoading();
				rl_loading.setVisibility(View.GONE);
				List<Shop_card> card_list= (List<Shop_card>) msg.obj;
				if(card_list==null){
					card_list= new ArrayList<>();
				}
				// Every fetched card is appended, then cards with status other than 1, no options,
				// or not offline-rechargeable are removed. For example, fetched [A active and
				// rechargeable, B status 0] leaves [A].
				selectBusinessList.addAll(card_list);
				for (Shop_card list : card_list) {
					if(list.getStatus()!=1||list.getOptions()==null||!list.getOptions().is_offline_rechargeable()){
						selectBusinessList.remove(list);
					}
				}
				initializeData();
				break;
			case DATA_FAIL:
				hideLoading();
				pb_loading.setVisibility(View.GONE);
				rl_fail.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};
	private Dialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_card);
		activity =  this;
		initializeView();
	}

	private void initializeView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		rl_fail = (RelativeLayout) findViewById(R.id.rl_fail);
		lv_card = (ListView) findViewById(R.id.lv_card);
		tv_title.setText("推荐会员卡");
		rl_fail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pb_loading.setVisibility(View.VISIBLE);
				rl_fail.setVisibility(View.GONE);
				loadShopCardData();

			}
		});

		loadShopCardData();
	}

	private void initializeData() {
		if(adapter==null){
			adapter=new RecommendCardAdapter(activity,selectBusinessList);
			lv_card.setAdapter(adapter);
		}else{
			adapter.refresh(selectBusinessList);
		}
		
		// Adds the cards already marked by the server to the counter.
		for (Shop_card business : selectBusinessList) {
			if(business.getIs_recommend()==1){
				i++;
			}
		}
		
		// The listener is set again on each initializeData call, replacing the previous one.
		lv_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override	
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Shop_card business=selectBusinessList.get(position);
				// Tapping a marked card clears its mark and lowers the count.
				if(business.getIs_recommend()==1){
					business.setIs_recommend(0);
					i--;
				}else {
					// At 4 marked cards, a fifth tap goes to the warning below and leaves the
					// mark unset, so the count stays 4.
					if(i<4){
						business.setIs_recommend(1);
						i++;
						if(i==5){
							business.setIs_recommend(0);
							i--;
						}
					}else{
						// Shown when 4 or more cards are already marked; nothing is changed or saved.
						ToastUtil.showShort(activity, "至多4个");
						return;
					}
				}
				// The list is redrawn and the tapped card saved while the count is 4 or less, or
				// when its mark was cleared.
				if(i<=4||business.getIs_recommend()==0){
					adapter.refresh(selectBusinessList);
					// Only the tapped card is saved immediately; the full list is sent when
					// leaving the screen.
					business._save(business);
				}
				
			}
		});
	}

	private void loadShopCardData() {
		Shop_card card = new Shop_card();
		// The dialog is shown before the request so it covers the wait until the Handler runs.
		showLoading();
		card._getAll(-1, new DataCallBack() {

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

	private void editShopCards() {
		// Sends the whole filtered list with its current marks. Both callbacks are empty, so the
		// outcome is ignored.
		DPUtil.editShopCard(activity, selectBusinessList, new OnObjectCallBack() {

			@Override
			public void onSuccess(Object data) {

			}

			@Override
			public void onFailed(String errorMsg) {

			}
		});
	}

	private void showLoading() {
		// Dismisses any earlier dialog first, so a retry never leaves two dialogs open.
		hideLoading();
		mLoadingDialog = DialogView.loadingDialog(this, "加载中..");
		mLoadingDialog.show();
	}

	private void hideLoading() {
		if(mLoadingDialog!=null){
			mLoadingDialog.dismiss();
			// Set to null so repeated hideLoading calls do nothing.
			mLoadingDialog = null;
		}
	}

	public void back(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		editShopCards();
		setResult(RESULT_REFRESH,new Intent());
		finish();
		AnimUtil.rightOut(this);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog still showing if the activity is destroyed mid-load, so its window is
		// not leaked.
		hideLoading();
	}
}
