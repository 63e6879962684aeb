/*
 * Shows a merchant dashboard tab with a looping image carousel, the account balance and monthly
 * totals, the current award policy and the latest trade log entries, plus buttons for withdrawal,
 * log search and the online account. Every resume and every onFragmentInteraction call runs
 * getData, which fetches shop data and syncs the deal log. The callbacks post integer codes to the
 * handler, which then drives controlShop, controlViewPager, getTradeLog, controlTradeLog and the
 * award text. The fields shop, award, tradeLogs and withdraw_balance are filled by those callbacks
 * and read later by the click handlers and dialogs. While the carousel has more than one page, a
 * background thread posts an auto-scroll message every 20 seconds; onDestroy stops it and clears
 * queued messages.
 */
package com.elmerio.xichelapp.fragment.mimi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.OnLineAccountShopActivity;
import com.elmerio.xichelapp.activity.SearchTradeLogActivity;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.activity.WithdrawDepositActivity;
import com.elmerio.xichelapp.activity.WithdrawDepositListActivity;
import com.elmerio.xichelapp.adapter.DealLogAdapter;
import com.elmerio.xichelapp.adapter.LoopViewPagerAdapter;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.comparator.BannerComparator;
import com.elmerio.xichelapp.dao.GetArryDataCallBack;
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;
import com.elmerio.xichelapp.entity.Account;
import com.elmerio.xichelapp.entity.Award;
import com.elmerio.xichelapp.entity.Banners;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.Withdraw_applies;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DPUtil.GetDataCallBack;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.DialogUtil.ConfirmDialog;
import com.elmerio.xichelapp.utils.NotificationUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.ListViewInScrollView;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.elmerio.xichelapp.view.stickyheader.StikkyHeaderBuilder;
import com.elmerio.xichelapp.view.stickyheader.animator.AnimatorBuilder;
import com.elmerio.xichelapp.view.stickyheader.animator.HeaderStikkyAnimator;
import com.elmerio.xichelapp.view.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/**
 * Fragment for the first tab. It is also the click listener for the four action views wired in
 * controlView, and onFragmentInteraction calls make it reload.
 */
@Instrumented
public class Tab1Fragment extends Fragment implements OnFragmentInteractionListener,OnClickListener{

	/**
	 * Inflated once and kept across view recreations, so the lookups in onActivityCreated resolve
	 * against the same tree each time.
	 */
	private View rootView;
	/**
	 * load stays visible until the first message 0 arrives; controlShop then hides it and shows
	 * main.
	 */
	private RelativeLayout main, load;
	private ViewPager viewpager_image;
	/**
	 * Carousel pages handed to LoopViewPagerAdapter; rebuilt from scratch on every
	 * controlViewPager call.
	 */
	private ArrayList<View> views;
	private CirclePageIndicator circlePageIndicator;
	private Shop shop;
	private Award award;
	private LinearLayout iv_head;
	private ScrollView scroller_log;
	private ArrayList<TradeLog> tradeLogs;
	private ListViewInScrollView lv_trade_log;
	/**
	 * Number of trade log entries requested for the summary list, passed as the limit to both log
	 * sources.
	 */
	private int tradeLogCnt = 5;
	private LoopViewPagerAdapter viewPagerAdapter;
	private TextView tv_mimi_balance,tv_month_recharge,tv_month_award,tv_award;
	private LinearLayout btn_log;
	private TouchImageButton btn_withdraw;
	/**
	 * Auto-scroll thread. A non-null value means one has been started, which stops
	 * controlViewPager from starting a second.
	 */
	private Thread thread;
	private LinearLayout layout_trade_log;
	private RelativeLayout layout_viewpage,layout_award,layout_shop_account;
	// 可提现余额
	private float withdraw_balance;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the tree inflated earlier when the fragment's view is recreated, keeping its
		// listeners and contents.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_tab1, container,
					false);
		}
		// A view can have only one parent, so a cached rootView still attached to the old
		// container is detached first; adding it again while attached throws
		// IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up here because controlView below needs getView() for the sticky
		// header, and that is only set after onCreateView returns.
		main = (RelativeLayout) rootView.findViewById(R.id.main);
		load = (RelativeLayout) rootView.findViewById(R.id.load);
		viewpager_image = (ViewPager) rootView.findViewById(R.id.viewpager_image);
		circlePageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.circlePageIndicator);
		iv_head = (LinearLayout) rootView.findViewById(R.id.iv_head);
		scroller_log = (ScrollView) rootView.findViewById(R.id.scroller_log);
		tv_mimi_balance = (TextView) rootView.findViewById(R.id.tv_mimi_balance);
		tv_month_recharge = (TextView) rootView.findViewById(R.id.tv_month_recharge);
		tv_month_award = (TextView) rootView.findViewById(R.id.tv_month_award);
		lv_trade_log = (ListViewInScrollView) rootView.findViewById(R.id.lv_trade_log);
		btn_withdraw = (TouchImageButton) rootView.findViewById(R.id.btn_withdraw);
		tv_award = (TextView) rootView.findViewById(R.id.tv_award);
		layout_award = (RelativeLayout) rootView.findViewById(R.id.layout_award);
		btn_log = (LinearLayout) rootView.findViewById(R.id.btn_log);
		layout_trade_log = (LinearLayout) rootView.findViewById(R.id.layout_trade_log);
		layout_viewpage = (RelativeLayout) rootView.findViewById(R.id.layout_viewpage);
		layout_shop_account = (RelativeLayout) rootView.findViewById(R.id.layout_shop_account);
		controlView();
	}

	/**
	 * Sizes the banner area, pins the header to the log scroller and wires click handling; runs on
	 * each onActivityCreated.
	 */
	private void controlView() {
		// Stops the embedded list from taking focus, which would otherwise make the surrounding
		// ScrollView scroll to it.
		lv_trade_log.setFocusable(false);
		// The cast assumes layout_viewpage sits in a LinearLayout. Its height is 3/8 of the screen
		// width: 1080 px wide gives 1080 * 3 / 8 = 405 px, and integer division drops any
		// remainder.
		LayoutParams layoutParams = (LayoutParams) layout_viewpage.getLayoutParams();   
		layoutParams.height =Utils.getSecreenWidth(getActivity()) * 3 / 8;
		layoutParams.width = LayoutParams.FILL_PARENT;
		layout_viewpage.setLayoutParams(layoutParams);
		
		android.view.ViewGroup.LayoutParams layoutParams2 = viewpager_image.getLayoutParams();
		layoutParams2.height =Utils.getSecreenWidth(getActivity()) * 3 / 8;
		layoutParams2.width = LayoutParams.FILL_PARENT;
		viewpager_image.setLayoutParams(layoutParams2);
		
		// Makes iv_head stick over scroller_log while scrolling, shrinking to no less than the
		// size_100dp dimension.
		StikkyHeaderBuilder.stickTo(scroller_log)
	     .setHeader(R.id.iv_head, (ViewGroup) getView())
	     .minHeightHeaderDim(R.dimen.size_100dp)
	     .build();
		
		btn_withdraw.setOnClickListener(this);
		btn_log.setOnClickListener(this);
		layout_award.setOnClickListener(this);
		layout_shop_account.setOnClickListener(this);
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Dispatches on the clicked view's id; only the four views given this listener in
		// controlView reach here.
		switch (v.getId()) {
		case R.id.layout_award:
			// Nothing happens until an award is loaded. Descriptions A and B become "1:A" and
			// "2:B", each followed by a newline.
			if(award!=null){
				ArrayList<String> descriptions = award.getDescriptions();
				String des = "";
				for(int i = 0;i<descriptions.size();i++){
					des += ((i+1) + ":" + descriptions.get(i) + "\n");
				}
				Dialog dialog = DialogUtil.getTextShowDialog(getActivity(), 0, des);
				VdsAgent.showDialog(dialog);
			}
			break;
		case R.id.btn_log:
			Intent intent = new Intent(getActivity(),SearchTradeLogActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_shop_account:
			Intent intentaccount = new Intent(getActivity(),OnLineAccountShopActivity.class);
			startActivity(intentaccount);
			AnimUtil.leftOut(getActivity());
			break;
		case R.id.btn_withdraw:
			
				// The wait dialog stays up until a callback finishes; both the success and failure
				// paths dismiss it.
				final Dialog dialog = DialogUtil.getWaitDialog(getActivity(), "操作中");
				VdsAgent.showDialog(dialog);
				// Requests up to 1000000 applications from offset 0, so the status check below
				// scans every returned record.
				DPUtil.getWithdrawApplies(getActivity(), 0, 1000000, new DPUtil.GetArryDataCallBack() {
					
					@Override
					public void onSuccess(Object object, int start, int limit, int total) {
						ArrayList<Withdraw_applies> applies = new ArrayList<>();
						// A null result is treated as an empty list, which counts as no pending
						// withdrawal.
						if(object!=null){
							applies = (ArrayList<Withdraw_applies>) object;
						}
						boolean hasWithdraw = false;
						if(applies!=null&&!applies.isEmpty()){
							for(int i =0;i<applies.size();i++){
								if(applies.get(i).getStatus()==1||applies.get(i).getStatus()==2){
									//当前有提现操作正在处理
									hasWithdraw = true;
								}
							}
						}
						// A pending application sends message 4, which offers the withdrawal list
						// instead. Otherwise the withdrawal screen opens with withdraw_balance as
						// its balance extra.
						if(hasWithdraw){
							handler.sendEmptyMessage(4);
						}else{
							Intent intent = new Intent(getActivity(),WithdrawDepositActivity.class);
							intent.putExtra("balance", withdraw_balance);
							startActivity(intent);
							AnimUtil.leftOut(getActivity());
						}
						dialog.dismiss();
					}
					
					@Override
					public void onFailed(String msg) {
						// A failed lookup only shows a toast through message -3; no screen is
						// opened.
						handler.sendEmptyMessage(-3);
						dialog.dismiss();
					}
				});
			break;

		default:
			break;
		}
	}

	/**
	 * 从网络或本地获取商户数据
	 */
	public void getData() {
		// Passes shop == null, so that flag is true only until a shop has been stored.
		DPUtil.getShopData(getActivity(), true, shop == null, "1",
				new GetDataCallBack() {
					@Override
					public void onSuccess(Object object) {
						shop = (Shop) object;
						handler.sendEmptyMessage(0);
					}

					@Override
					public void onFailed(String msg) {
						// Sending 0 before -1 still hides the loading screen and builds the
						// carousel from whatever shop already holds, using the default image when
						// it is null, before the failure toast.
						handler.sendEmptyMessage(0);
						handler.sendEmptyMessage(-1);
					}
				});
		// Runs alongside the shop request. Either outcome sends 1, so the trade log is read
		// afterwards, and -2 adds a toast on failure.
		DPUtil.syncDealLog(getActivity(), new DPUtil.GetArryDataCallBack() {
			@Override
			public void onSuccess(Object object, int start, int limit,int total) {
				handler.sendEmptyMessage(1);
			}
			@Override
			public void onFailed(String msg) {
				handler.sendEmptyMessage(1);
				handler.sendEmptyMessage(-2);
			}
		});
	}
	/**
	 * 处理界面消息
	 */
	Handler handler = new Handler() {
		// Runs on the looper of the thread that constructed the fragment. Codes: 0 shop ready, 1
		// log synced, 3 log loaded, 4 pending withdrawal, 5 award result, 6 carousel wrap, 7
		// auto-scroll step; negative codes show failure toasts.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 控制商户信息
				controlShop();
				controlViewPager();
				break;
			case -1:// 获取商户信息失败
				ToastUtil.showShort(getActivity(), "获取商户信息失败!");
				break;
			case -2:
				ToastUtil.showShort(getActivity(), "获取交易信息失败!");
				break;
			case -3:
				ToastUtil.showShort(getActivity(), "请求失败");
				break;
			case 3:
				// 控制交易日志
				controlTradeLog();
				break;
			case 1:
				// 获取交易日志
				getTradeLog();
				break;
			case 4:
				//已有处理中的提现，是否查看提现记录
				Dialog dialog = DialogUtil.confirmDialog(getActivity(), "已有处理中的提现,是否查看提现记录?", "确定", "取消", new ConfirmDialog() {
					
					@Override
					public void onOKClick() {
						Intent intent = new Intent(getActivity(),WithdrawDepositListActivity.class);
						intent.putExtra("balance", withdraw_balance);
						startActivity(intent);
						AnimUtil.leftOut(getActivity());
					}
					
					@Override
					public void onCancelClick() {
						
					}
				});
				VdsAgent.showDialog(dialog);
				break;
			case 5:
				// Message 5 comes on award success and on failure, so the text shows the fallback
				// whenever award is still null.
				if(award!=null){
					tv_award.setText("本月奖励政策:" + award.getBrief());
				}else{
					tv_award.setText("本月奖励政策:暂无");
				}
				break;
			case 6:
				// Pages 0 and count-1 are copies, so landing on one jumps, without animation, to
				// the real page it mirrors. With three banners (count 5), position 0 moves to 3
				// and position 4 moves to 1.
				int position = (Integer) msg.obj;
				if(position==0){
					viewpager_image.setCurrentItem(viewPagerAdapter.getCount()-2,false);// 定位到最后一页
				}else if(position==viewPagerAdapter.getCount()-1){
					viewpager_image.setCurrentItem(1,false);// 定位到第一页
				}
				break;
			case 7:
				// Advances only from a real page. On a copy it waits for message 6 to jump first,
				// so auto-scroll never moves past the last copy.
				int currentItem = viewpager_image.getCurrentItem();
				if (!(currentItem <= 0 || currentItem >= viewPagerAdapter.getCount() -1)) {
					viewpager_image.setCurrentItem(viewpager_image.getCurrentItem() + 1);// 滚动到下一页

				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * 控制商户页面
	 */
	private void controlShop() {
		//去掉加载页面，显示商户页面
		load.setVisibility(View.GONE);
		main.setVisibility(View.VISIBLE);

		// The balance, monthly totals and award request depend on a loaded shop. With none, the
		// loading view is still hidden but the texts keep their earlier values.
		if(shop!=null){
			// The award request is asynchronous; its result reaches tv_award only through message
			// 5.
			DPUtil.getAwards(getActivity(), new GetDataCallBack() {
				@Override
				public void onSuccess(Object object) {
					award = (Award) object;
					handler.sendEmptyMessage(5);
				}
				
				@Override
				public void onFailed(String msg) {
					handler.sendEmptyMessage(5);
				}
			});
			//获取线上账户信息
			Account onLineAccount = shop.getOnline_account();
			if(onLineAccount!=null){
				// The withdrawable amount is balance minus frozen balance, for example 120.5 -
				// 20.5 = 100.0, while the text shows the full balance.
				withdraw_balance = onLineAccount.getBalance() - onLineAccount.getFrozen_balance();
				tv_mimi_balance.setText("¥" + DataUtil.getRoundFloat(onLineAccount.getBalance()));
			}
			// Each summary is read as month, then the current yyyyMM key, then an Account. Any
			// missing key or bad JSON is swallowed and leaves the freshly built Account in place.
			Gson gson = new Gson();
			Account monthaccount = new Account();
			Account onLinemonthaccount = new Account();
			try {
				JSONObject jsonObject = new JSONObject(shop.getOffline_summary().toString());
				String object = jsonObject.getJSONObject("month").getJSONObject(DateUtil.interceptDateStr(System.currentTimeMillis(),"yyyyMM")).toString();
				monthaccount = gson.fromJson(object, Account.class);
			} catch (Exception e) {
			}
			try {
				JSONObject jsonObject1 = new JSONObject(shop.getOnline_summary().toString());
				String object1 = jsonObject1.getJSONObject("month").getJSONObject(DateUtil.interceptDateStr(System.currentTimeMillis(),"yyyyMM")).toString();
				onLinemonthaccount = gson.fromJson(object1, Account.class);
			} catch (Exception e) {
			}
			// The displayed totals add the offline and online month figures for recharge and for
			// award.
			tv_month_recharge.setText("¥" + DataUtil.getRoundFloat(monthaccount.getTotal_recharge() + onLinemonthaccount.getTotal_recharge()));
			tv_month_award.setText("¥" + DataUtil.getRoundFloat(monthaccount.getTotal_award() + onLinemonthaccount.getTotal_award()));
		}
	
	}
	/**
	 * 控制轮播图
	 */
	private void controlViewPager() {
		// Builds N + 2 pages for N visible banners when N > 1. Otherwise it builds one page,
		// either the default image or the single banner.
		views = new ArrayList<View>();
		// 轮播图
		if(shop==null){
			//底图
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_imageview, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
			imageView.setImageResource(R.drawable.pic_shop_bac);
			views.add(view);
		}else{
			final ArrayList<Banners> banners = shop.getBanners();
			if(banners==null){
				//底图
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_imageview, null);
				ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
				imageView.setImageResource(R.drawable.pic_shop_bac);
				views.add(view);
			}
			else{
				//去掉隐藏的
				for(int i=0;i<banners.size();i++){
					// Removes banners with show == 0 from the list returned by getBanners.
					// Stepping i back keeps the element that shifted into slot i from being
					// skipped.
					if(banners.get(i).getShow() == 0){
						banners.remove(i);
						i--;
					}
				}
				if(banners.isEmpty()){
					//底图
					View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_imageview, null);
					ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
					imageView.setImageResource(R.drawable.pic_shop_bac);
					views.add(view);
				}
				else{
					// A single banner gets one page, so views.size() is 1 and the pager neither
					// loops nor auto-scrolls.
					if(banners.size()==1){
						//只有一个图的时候，不滚动
						View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_imageview, null);
						ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
						MimiApplication.getBitmapUtils().display(imageView, banners.get(0).getImage_url());
						if(!StringUtils.isBlank(banners.get(0).getUrl())){
							//如果图片有链接，则打开链接
							imageView.setOnClickListener(new OnClickListener() {
								@Override
								@Instrumented
								public void onClick(View v) {
									VdsAgent.onClick(this, v);
									Intent intent = new Intent(getActivity(),WebViewActivity.class);
									intent.putExtra("url", banners.get(0).getUrl());
									startActivity(intent);
								}
							});
						}
						views.add(view);
					}else{
						// Sorted with BannerComparator before pages are built, so the copies at
						// both ends follow the sorted order.
						Collections.sort(banners, new BannerComparator());
						//有多个的时候，进行全轮播
						for(int i=0;i<banners.size() + 2;i++){
							Banners banner;
							if(i==0){
								banner = banners.get(banners.size() - 1);
							}else if(i==banners.size()+1){
								banner = banners.get(0);
							}else{
								banner = banners.get(i-1);
							}
							View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_imageview, null);
							ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
							MimiApplication.getBitmapUtils().display(imageView, banner.getImage_url());
							if(!StringUtils.isBlank(banner.getUrl())){
								//如果图片有链接，则打开链接
								final Banners bannerToOpen = banner;
								imageView.setOnClickListener(new OnClickListener() {
									@Override
									@Instrumented
									public void onClick(View v) {
										VdsAgent.onClick(this, v);
										Intent intent = new Intent(getActivity(),WebViewActivity.class);
										intent.putExtra("url", bannerToOpen.getUrl());
										startActivity(intent);
									}
								});
							}
							views.add(view);
						}
						
					}
				}
			}
		}
		viewPagerAdapter = new LoopViewPagerAdapter(views);
		viewpager_image.setAdapter(viewPagerAdapter);
		// Loop mode, starting on page 1 (the first real banner), the indicator and the wrap
		// listener are set only when there are several pages.
		if(views.size()>1){
			circlePageIndicator.setmIsLoopViewPager(true);
			viewpager_image.setCurrentItem(1);
			circlePageIndicator.setViewPager(viewpager_image);
			circlePageIndicator.setOnPageChangeListener(new OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int state) {
					
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					// The wrap is posted 400 ms later as message 6, not done inside the selection
					// callback.
					Message message = new Message();
					message.what = 6;
					message.obj = position;
					handler.sendMessageDelayed(message, 400);
				}
			});
			// At most one auto-scroll thread is started; later getData calls reuse the running
			// one.
			if(thread==null){
				thread = new Thread(new Runnable() {
					
					@Override
					public void run() {
						while(true){
							try {
								//延迟20s，进行滚动
								Thread.sleep(20000);
								handler.sendEmptyMessage(7);
							} catch (Exception e) {
								// An interrupt during the sleep ends the loop; onDestroy and the
								// single-page branch stop the thread this way.
								return;
							}
						}
					}
				});
				thread.start();
			}
		}else{
			//不滚动，停止线程
			try {
				// When no thread exists this call throws, and the catch leaves thread null.
				thread.interrupt();
				thread = null;
			} catch (Exception e) {
			}
		}
	}
	/**
	 * 获取本地或网络交易数据
	 */
	public void getTradeLog(){
		// A blank cached "logs" entry, or a failed cache read, selects TradeLog.getTradeLogs.
		// Otherwise DPUtil.getDealLog reads tradeLogCnt entries from offset 0.
		String tradelogs = null;
		try {
			 tradelogs = MimiApplication.getCache().getAsString("logs");
		} catch (Exception e) {
		}
		if(StringUtils.isBlank(tradelogs)){
			new TradeLog().getTradeLogs(0, tradeLogCnt, new GetArryDataCallBack() {
				
				@Override
				public void onSuccess(Object object, int start, int limit, int total) {
					tradeLogs = (ArrayList<TradeLog>) object;
					handler.sendEmptyMessage(3);
				}
				
				@Override
				public void onFailed(String msg) {
					// Failure still sends 3, so controlTradeLog redraws from the previous
					// tradeLogs value.
					handler.sendEmptyMessage(3);
				}
			});
		}else{
			DPUtil.getDealLog(getActivity(), 0, tradeLogCnt, new DPUtil.GetArryDataCallBack() {
				
				@Override
				public void onSuccess(Object object, int start, int limit, int total) {
					tradeLogs = (ArrayList<TradeLog>) object;
					handler.sendEmptyMessage(3);
				}
				
				@Override
				public void onFailed(String msg) {
					handler.sendEmptyMessage(3);
				}
			});
		}
	}
	/**
	 * Created on the first non-empty log result and refreshed after that, so the list keeps a
	 * single adapter.
	 */
	private DealLogAdapter adapter;
	/**
	 * 控制交易日志
	 */
	private void controlTradeLog() {
		// A null or empty log hides the whole section.
		if(tradeLogs!=null&&!tradeLogs.isEmpty()){
			layout_trade_log.setVisibility(View.VISIBLE);
			if(adapter==null){
				adapter = new DealLogAdapter(getActivity(), false, tradeLogs);
				lv_trade_log.setAdapter(adapter);
			}else{
				adapter.refresh(tradeLogs);
			}
		}else{
			layout_trade_log.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onResume() {
		VdsAgent.onFragmentResume(this);
		getData();
		super.onResume();
	}

	@Override
	public void onFragmentInteraction(int positon) {
		// Clears notification 1 and reloads the tab whenever onFragmentInteraction is called.
		NotificationUtil.deleteById(1);
		getData();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		VdsAgent.onFragmentHiddenChanged(this, hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
		VdsAgent.onFragmentPause(this);
	}

	@Override
	public void onDestroy() {
		// Stops the auto-scroll thread, then drops queued messages such as a pending 6 or 7, so
		// none of them touch the views after destroy.
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
	}

	private class ParallaxStikkyAnimator extends HeaderStikkyAnimator {

		@Override
		public AnimatorBuilder getAnimatorBuilder() {
			// Looks up the pager inside the sticky header and gives it vertical parallax.
			View mHeader_image = getHeader().findViewById(R.id.viewpager_image);
			return AnimatorBuilder.create().applyVerticalParallax(mHeader_image);
		}
	}
}
