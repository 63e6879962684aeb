/*
 * Shows a shop's home board: a list with a blank header and three titled sections, followed by
 * tiles for fixed actions, server categories and board templates. onViewCreated builds the four
 * section entries and loads the categories. The first category result, success or failure, creates
 * the adapter and attaches it to the list. Swipe-to-refresh, a matching RefreshEvent, or a tab
 * interaction calls getShopData, which reloads categories, fetches today's business counts and
 * then getTemplates. getTemplates rebuilds the shared tile list and posts a LocalOrderNumEvent
 * with the badge count.
 */
package com.elmerio.xichelapp.fragment3;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.MimiInventoryLocalAdapter;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.callback.OnFragmentInteractionListener;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.DataRecord;
import com.elmerio.xichelapp.entity.InventoryData;
import com.elmerio.xichelapp.entity.ShopProductBean;
import com.elmerio.xichelapp.entity.Templates;
import com.elmerio.xichelapp.entity.TemplatesIcon;
import com.elmerio.xichelapp.eventbus.LocalOrderNumEvent;
import com.elmerio.xichelapp.eventbus.RefreshEvent;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.InventoryItemDataUtil;
import com.elmerio.xichelapp.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_inventory)
public class MimiLocalShopFragment extends BaseFragment implements OnFragmentInteractionListener,
		SwipeRefreshLayout.OnRefreshListener {

	@ViewInject(R.id.main_refresh)
	SwipeRefreshLayout mainRefresh;
	@ViewInject(R.id.list)
	RecyclerView inventoryList;
	/**
	 * Stays null until a category read succeeds, so an adapter built in onFailed receives null
	 * here.
	 */
	private ArrayList<Categorie> categories;
	private MimiInventoryLocalAdapter adapter;
	private LinearLayoutManager layoutManager;
	/**
	 * Holds the four section entries the adapter shows; onViewCreated fills it once.
	 */
	private List<InventoryData> data = new ArrayList<>();
	private DataRecord dataRecord;
	/**
	 * Keeps its previous value when the day's opening_order_cnt is null or the shop-data read
	 * fails.
	 */
	private int orderNum = 0;
	private int tradeNum = 0;

	public static MimiLocalShopFragment newInstance() {
		return new MimiLocalShopFragment();
	}

	/**
	 * Runs on the main thread, so onRefresh can touch the refresh view; events carrying another
	 * class name are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshEvent(RefreshEvent event) {
		String className = event.getClassName();
		if (this.getClass().getName().equals(className)) {
			onRefresh();
		}
	}

	/**
	 * Time of the last getShopData call; starting at 0 lets the first refresh pass both throttles.
	 */
	private long start_date = 0L;


	private void getShopData() {
		LogUtil.d("" + (System.currentTimeMillis() - start_date));
		start_date = System.currentTimeMillis();
		// the server's categories are saved after the first read: read them again for the tiles
		getCategory();
		// Start and end are the same yyyyMMdd string, so the "day" query covers only the current
		// day.
		String start_date1 = DateUtil.interceptDateStr(start_date, FORMAT_DAY);
		String end_date1 = DateUtil.interceptDateStr(start_date, FORMAT_DAY);
		DPUtils.getShopData(getContext(), "day", start_date1, end_date1, new DataCallBack() {
			@Override
			public void onSuccess(Object object) {
				try {
					// An empty list or missing business data throws here; the catch leaves both
					// counts unchanged.
					List<DataRecord> dataRecords = (List<DataRecord>) object;
					dataRecord = dataRecords.get(0);
					if (dataRecord != null) {
						if (dataRecord.getHome_business_data().getOpening_order_cnt() != null) {
							orderNum = dataRecord.getHome_business_data().getOpening_order_cnt();
						}
						tradeNum = dataRecord.getHome_business_data().getTrade_log_cnt();
					}
				} catch (Exception e) {
				}
				// The board is rebuilt whether or not the counts loaded.
				getTemplates();
			}

			@Override
			public void onFailure(int code, String msg) {
				getTemplates();
			}
		});
	}

	int num = 0;

	/**
	 * 获取模板数据
	 */
	private void getTemplates() {
		// The tile list is cleared before the adapter check, so without an adapter it stays empty
		// and no request is made.
		InventoryItemDataUtil.getIntence().getMark().clear();
		if (null == adapter) {
			return;
		}
		adapter.notifyDataSetChanged();
		// Five fixed action tiles come first; each carries its own position value and local icon.
		for (int i = 0; i < 5; i++) {
			TemplatesIcon model = new TemplatesIcon();
			switch (i) {
				case 0:  //办卡
					model.setName("办卡");
					model.setPosition(32);
					model.setIcon_id(R.mipmap.ico_local_card);
					break;
				case 1:
					model.setName("刷卡");
					model.setPosition(34);
					model.setIcon_id(R.mipmap.ico_local_swipe_card);
					break;
				case 2:
					model.setName("旧卡替换");
					model.setPosition(36);
					model.setIcon_id(R.mipmap.ico_old_card_renew);
					break;
				case 3:
					model.setName("客户退货");
					model.setPosition(24);
					model.setIcon_id(R.mipmap.ico_refund);
					break;
				case 4:
					model.setName("订单查询");//订单
					model.setPosition(44);
					model.setIcon_id(R.drawable.mimi_order);
					break;
			}
			InventoryItemDataUtil.getIntence().getMark().add(model);
		}

		if ((categories != null) && (categories.size() > 0)) {
			for (int i = 0; i < categories.size(); i++) {
				if (!categories.get(i).getName().equals("米米商城")) {
					TemplatesIcon model = new TemplatesIcon();
					model.setName(categories.get(i).getName());
					// A category with list_style 5 gets position 205, keeping category tiles apart
					// from the 100-range template tiles.
					model.setPosition((categories.get(i).getList_style()) + 200);
					model.setThumb_url(categories.get(i).getImage_url());
					InventoryItemDataUtil.getIntence().getMark().add(model);
				}
			}
		}
		// Template tiles are inserted near the front of the list. A "单笔" template goes to index 0
		// and shifts the others down. Any other template goes to 1+num, or to 2+num once a "单笔"
		// has been placed. For the order A, 单笔, B: A is inserted at 2, 单笔 at 0 (moving A to 3),
		// then B at 4, with positions 101, 100 and 102.
		DPUtils.getTemplates(getActivity(), null, new DataCallBack() {
			@Override
			public void onSuccess(Object object) {
				ArrayList<Templates> lists = (ArrayList<Templates>) object;
				if (lists.size() > 0) {
					num = 0;
					boolean first = false;
					for (int i = 0; i < lists.size(); i++) {
						if (lists.get(i).getShow_in_board() != 0) {
							TemplatesIcon model = new TemplatesIcon();
							if (lists.get(i).getName().contains("单笔")) {
								model.setName(lists.get(i).getName());
								model.setPosition(100);
								model.setTemplates(lists.get(i));
								model.setThumb_url(lists.get(i).getThumb_url());
								InventoryItemDataUtil.getIntence().getMark().add(0, model);
								first = true;
							} else {
								num++;
								model.setName(lists.get(i).getName());
								model.setPosition(100 + num);
								model.setTemplates(lists.get(i));
								model.setThumb_url(lists.get(i).getThumb_url());
								if (!first) {
									InventoryItemDataUtil.getIntence().getMark().add(1 + num, model);
								} else {
									InventoryItemDataUtil.getIntence().getMark().add(2 + num, model);
								}
							}
						}
					}
					adapter.refresh(InventoryItemDataUtil.getIntence().getMark(), orderNum, tradeNum);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				// On failure the adapter still gets the fixed and category tiles.
				adapter.refresh(InventoryItemDataUtil.getIntence().getMark(), orderNum, tradeNum);
				adapter.notifyDataSetChanged();
			}
		});

		// This runs as soon as the templates request starts, using the counts from getShopData. If
		// there is no stock alarm and orderNum is 0, no badge event is posted.
		if (Variable.getControlRedtip().getStockAlarm() > 0) {
			getGoods();
		} else if (orderNum > 0) {
			EventBus.getDefault().post(new LocalOrderNumEvent(orderNum));
		}

	}

	private void getGoods() {

		// Only the total of warning products is used, so one small page is enough. With orderNum 3
		// and a total of 7, the badge event carries 10.
		HashMap<String, String> params = new HashMap<>();
		params.put("from", "0");
		params.put("count", "10");
		params.put("is_warning", "1");
		HttpUtils.get(getActivity(), "/api/shop_products/get_shop_products", params, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object object) {
				try {
					JSONObject json = new JSONObject(object.toString());
					int rt = json.getInt("rt");
					// If rt is not 1, or the JSON fails to parse, no event is posted.
					if (rt == 1) {

						Gson gson = new Gson();
						ShopProductBean shopProductBean = gson.fromJson(json.toString(), ShopProductBean.class);

						if (shopProductBean.getTotal() > 0) {
							EventBus.getDefault().post(new LocalOrderNumEvent(orderNum + shopProductBean.getTotal()));
						} else {
							EventBus.getDefault().post(new LocalOrderNumEvent(orderNum));
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				EventBus.getDefault().post(new LocalOrderNumEvent(orderNum));
			}

		});
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);


		layoutManager = new LinearLayoutManager(getActivity());

		for (int i = 0; i < 4; i++) {
			InventoryData inventoryData = new InventoryData();
			if (i == 0) {
				inventoryData.setTitle("");
			} else if (i == 1) {
				inventoryData.setTitle("采购管理");
			} else if (i == 2) {
				inventoryData.setTitle("库存管理");
			} else if (i == 3) {
				inventoryData.setTitle("基础配置");
			}
			data.add(inventoryData);
		}

		// The adapter and the list wiring wait on this asynchronous callback.
		getCategory();
	}

	private void getCategory() {
		//获取种类
		Categorie categorie = new Categorie();
		categorie.getLevel1Category(new OnObjectCallBack() {
			@Override
			public void onSuccess(Object obj) {

				// One list for the fragment and its adapter: a later read refills it in place.
				if (categories == null) {
					categories = (ArrayList<Categorie>) obj;
				} else {
					categories.clear();
					categories.addAll((ArrayList<Categorie>) obj);
				}

				// Built only on the first callback; later reads refresh it through getTemplates.
				if (adapter == null) {
					adapter = new MimiInventoryLocalAdapter(getActivity(), data, InventoryItemDataUtil.getIntence().getMark(), orderNum, tradeNum, categories);
					initView();
				}

				// Below level 4, list_style 19 or "权益核销" entries are dropped. The i-- re-checks
				// the element that shifts into the removed slot.
				if (Variable.getShop()._getRebateMarketing() < 4) {
					//去除权益核销
					for (int i = 0; i < categories.size(); i++) {
						if (categories.get(i).getList_style() == 19 || "权益核销".equals(categories.get(i).getName())) {
							categories.remove(i);
							i--;
						}
					}
				}

				// Appended after every read. The earlier clear-and-refill keeps repeated reads
				// from stacking copies.
				if (Variable.getShop()._getEleFenIsSupport()) {
					Categorie categorie = new Categorie();
					categorie.setName(Variable.getShop()._getEleFenName());
					categorie.setAlias("take_auto");
					categorie.setImage_url(Variable.getShop()._getEleFenImageURL());
					categories.add(categorie);
				}
			}

			@Override
			public void onFailed(String msg) {

				if (adapter == null) {
					adapter = new MimiInventoryLocalAdapter(getActivity(), data, InventoryItemDataUtil.getIntence().getMark(), orderNum, tradeNum, categories);
					initView();
				}
			}
		});
	}


	/**
	 * 初始化视图
	 */
	private void initView() {
		inventoryList.setHasFixedSize(true);
		inventoryList.setNestedScrollingEnabled(false);
		inventoryList.setLayoutManager(layoutManager);
		inventoryList.setAdapter(adapter);
		// Refresh is only enabled once an adapter exists.
		mainRefresh.setOnRefreshListener(this);
	}

	private static final String FORMAT_DAY = "yyyyMMdd";

	@Override
	public void onFragmentInteraction(int tab) {
		// Tab interactions reload at most once every five seconds.
		if ((System.currentTimeMillis() - start_date) >= 5 * 1000) {
			getShopData();
		}
	}

	@Override
	public void onRefresh() {
		// Swipes are throttled to three seconds.
		if ((System.currentTimeMillis() - start_date) >= 3 * 1000) {
			getShopData();
		}
		// The spinner is hidden at once and does not wait for the asynchronous requests.
		mainRefresh.setRefreshing(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

	}
}
