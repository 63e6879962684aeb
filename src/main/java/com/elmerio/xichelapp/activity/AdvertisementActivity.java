/*
 * Ad settings screen with a grid of system ads, a grid of shop ads, an add button and an interval
 * row. Both lists come from DPUtil.getAdvertisements: type 1 is loaded once from initializeView,
 * and type 2 is loaded on every onResume and whenever the shop adapter asks for a refresh. Each
 * result is passed through the handler, which builds the matching adapter the first time and
 * refreshes it afterwards. The picked rotation interval is written to the label, to Constants.shop
 * when present, and sent through DPUtil.setAdvertisementTime. Leaving the screen always sets
 * result code 3.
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
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.AdvertisementAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Advertisement;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.inter.OnRefreshDataListener;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.elmerio.xichelapp.view.pickerview.picker.NumberPicker;
import com.elmerio.xichelapp.view.pickerview.picker.OptionPicker;

import java.util.ArrayList;
import java.util.List;

public class AdvertisementActivity extends BaseActivity {

	private TextView tv_title, tv_time;
	private TouchImageButton iv_add;
	private Activity activity;
	private AdvertisementAdapter systemAdapter, shopAdapter;
	private GridView gv_mimi, gv_shop;
	private Shop shop;

	/**
	 * The first two codes are handler message kinds; RESULT_REFRESH is the result code handed back
	 * to the caller.
	 */
	private static final int DATA_SYSTEM_SUCCESS = 1;
	private static final int DATA_SHOP_SUCCESS = 2;
	private static final int RESULT_REFRESH = 3;
	private RelativeLayout rl_advertisement;

	/**
	 * A null list is replaced by an empty one, so the adapters never receive null. The cast
	 * assumes the callback data is a List of Advertisement.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			List<Advertisement> list;
			switch (msg.what) {
                case DATA_SYSTEM_SUCCESS:
                    list = (List<Advertisement>) msg.obj;
                    if (list == null)
                        list = new ArrayList<Advertisement>();
                    initializeSystemData(list);
                    break;
                case DATA_SHOP_SUCCESS:
                    list = (List<Advertisement>) msg.obj;
                    if (list == null)
                        list = new ArrayList<Advertisement>();
                    initializeShopData(list);
                    break;
                default:
                    break;
            }
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertisement);
		activity = this;
		initializeView();
	}

	private void initializeView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		gv_mimi = (GridView) findViewById(R.id.gv_mimi);
		gv_shop = (GridView) findViewById(R.id.gv_shop);
		tv_time = (TextView) findViewById(R.id.tv_time);
		iv_add = (TouchImageButton) findViewById(R.id.iv_add);
		rl_advertisement = (RelativeLayout) findViewById(R.id.rl_advertisement);
		tv_title.setText("广告设置");
		iv_add.setVisibility(View.VISIBLE);
		iv_add.setText("添加");
		iv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
                // Positions 0, 1 and 2 open the template, image-upload and video-upload creation
                // screens. New shop ads show up once onResume reloads the shop list.
                Dialog dialog = DialogUtil.singleSeleteDialog(activity, "添加广告", new String[]{"模版广告", "图片广告","视频广告"}, 0, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int position) {
                        Intent intent = null;
                        switch (position) {
                            case 0:
                                intent = new Intent(activity, AdvertisementTemplateActivity.class);
                                break;
                            case 1:
                                intent = new Intent(activity, AdvertisementUploadActivity.class);
                                break;
                            case 2:
                            	intent = new Intent(activity, AdvertisementUploadVideoActivity.class);
                            	break;
                            default:
                                break;
                        }
                        activity.startActivity(intent);
                    }
                });
                if (!(dialog instanceof Dialog)) {
                    dialog.show();
                } else {
                    VdsAgent.showDialog(dialog);
                }
            }
		});
		// The label shows the shop's stored interval, or the text "15" when no shop is loaded.
		shop = Constants.shop;
		if(shop!=null) {
			tv_time.setText(shop.getAdvertisement_time_interval() + "");
		} else {
			tv_time.setText("15");
		}
		rl_advertisement.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				NumberPicker picker = new NumberPicker(activity, "选择间隔秒数");
				picker.setRangeForInterval(3, 12, 5);
				picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
					@Override
					public void onOptionPicked(String option) {
						tv_time.setText(option);
						// Label and shop are updated before the server call, and both callbacks
						// are empty, so they keep the picked value whatever the reply.
						int advertisementTime = Integer.parseInt(option);
						if (shop != null) {
							shop.setAdvertisement_time_interval(advertisementTime);
						}
						DPUtil.setAdvertisementTime(activity, advertisementTime, -1, new OnObjectCallBack() {
							@Override
							public void onSuccess(Object data) {
							}

							@Override
							public void onFailed(String message) {
							}
						});
					}
				});
				picker.show();
			}
		});
		loadAdvertisementSystemData();
	}

	/**
	 * The adapter is created once; later loads only refresh its data.
	 */
	private void initializeSystemData(List<Advertisement> advertisementList) {
		if (systemAdapter == null) {
			systemAdapter = new AdvertisementAdapter(activity, advertisementList);
			gv_mimi.setAdapter(systemAdapter);
		} else {
			systemAdapter.refresh(advertisementList);
		}
	}

	private void initializeShopData(List<Advertisement> advertisementList) {
		if (shopAdapter == null) {
			shopAdapter = new AdvertisementAdapter(activity, advertisementList);
			gv_shop.setAdapter(shopAdapter);
		} else {
			shopAdapter.refresh(advertisementList);
		}
		// The listener is set again after every shop load; it reloads only the type-2 list.
		shopAdapter.setOnRefreshDataListener(new OnRefreshDataListener() {
			@Override
			public void refreshData() {
				loadAdvertisementShopData();
			}
		});
	}

	private void loadAdvertisementSystemData() {
		// 1: system advertisements
		DPUtil.getAdvertisements(activity, 1, new OnObjectCallBack() {
			@Override
			public void onSuccess(Object data) {
				handler.obtainMessage(DATA_SYSTEM_SUCCESS, data).sendToTarget();
			}

			@Override
			public void onFailed(String message) {
			}
		});
	}

	private void loadAdvertisementShopData() {
		// 2: shop advertisements
		DPUtil.getAdvertisements(activity, 2, new OnObjectCallBack() {
			@Override
			public void onSuccess(Object data) {
				handler.obtainMessage(DATA_SHOP_SUCCESS, data).sendToTarget();
			}

			@Override
			public void onFailed(String message) {
			}
		});
	}

	/**
	 * This runs on first display as well, so the first shop load happens here rather than in
	 * initializeView.
	 */
	@Override
	protected void onResume() {
		loadAdvertisementShopData();
		super.onResume();
	}

	public void back(View view) {
		onBackPressed();
	}

	/**
	 * setResult is called before finish so the caller receives code 3 with an empty intent.
	 */
	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		setResult(RESULT_REFRESH, data);
		this.finish();
		AnimUtil.rightOut(this);
		super.onBackPressed();
	}

}
