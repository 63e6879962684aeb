/*
 * Searches user auto records by keyword and shows the matches in a list that can be refreshed and
 * paged. The intent supplies an auto type, an optional portrait and an optional starting keyword.
 * initPresenter checks the text box, configures MimiUserAutoListPresenter and requests results
 * from an offset, and the presenter answers through autoList. The shared `from` field decides
 * whether an answer replaces the list (0) or appends to it, so each trigger sets it to 0 or to the
 * current list size before searching. Follow and appointment events from EventManager reload the
 * first page.
 */
package com.elmerio.xichelapp.activityMvp;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elmerio.xiche.base.utils.Common;
import com.elmerio.xiche.base.view.BetterGesturesRecyclerView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.adapterMvp.MimiUserAutoListAdapter;
import com.elmerio.xichelapp.baseView.IMimiUserAuto;
import com.elmerio.xichelapp.entity.PromotionAutoCount;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.UserPortraitStatistic;
import com.elmerio.xichelapp.eventbus.AppointEvent;
import com.elmerio.xichelapp.eventbus.FollowBusinessEvent;
import com.elmerio.xichelapp.presenter.MimiUserAutoListPresenter;
import com.elmerio.xichelapp.utils.EventManager;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.RecyclerViewDivider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import pl.droidsonroids.gif.GifImageView;

@ContentView(R.layout.mimi_auto_list_search)
public class MimiAutoListSearchActivity extends BaseActivity implements IMimiUserAuto, TextView.OnEditorActionListener {

	@ViewInject(R.id.empty_view)
	View empty_view;
	@ViewInject(R.id.et_selector_text)
	EditText et_selector_text;
	@ViewInject(R.id.load_loading)
	GifImageView load_loading;
	@ViewInject(R.id.rlv_shop_orders)
	BetterGesturesRecyclerView recyclerView;

	private MimiUserAutoListAdapter adapter;
	String searchKey = "";
	private MimiUserAutoListPresenter mPresenter;
	/**
	 * Backing rows shared with the adapter; its size is the offset for the next page.
	 */
	private ArrayList<UserAuto> list = new ArrayList<>();
	private UserPortraitStatistic portrait;
	/**
	 * autoList posts every list and view update through this handler, which runs them on the
	 * looper of the thread that created it in onCreate.
	 */
	private static MimiUserAutoListHandler handler;
	/**
	 * 当前加载的起始位置，0 表示刷新
	 */
	private int from = 0;
	/**
	 * Stays -1 when the intent has no Common.AUTO_TYPE extra; initPresenter maps values below 10
	 * to type "0" and values above 10 to "1", and for exactly 10 it sets no type.
	 */
	private int AUTO_TYPE=-1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AUTO_TYPE = getIntent().getIntExtra(Common.AUTO_TYPE,-1);
		portrait = (UserPortraitStatistic) getIntent().getSerializableExtra("portrait");
		searchKey = getIntent().getStringExtra("searchKey");

		// Must exist before the first answer reaches autoList, which posts through it.
		handler = new MimiUserAutoListHandler(this);
		et_selector_text.setOnEditorActionListener(this);
		initView();
	}


	private void initView() {
		// A preset keyword starts a search 1500 ms later; `from` is still 0 then, so the results
		// replace the list.
		if (StringUtils.isNotBlank(searchKey)) {
			et_selector_text.setText(searchKey);
			et_selector_text.postDelayed(() -> initPresenter(0), 1500);
		}

		// Either event resets the offset and reloads the first page; the text-box checks in
		// initPresenter still apply.
		EventManager.observe("modify_follow_business_log", this, (EventManager.CallBack<FollowBusinessEvent>) param -> {
			from = 0;
			initPresenter(0);
		});
		EventManager.observe("modify_appoint_log", this, (EventManager.CallBack<AppointEvent>) param -> {
			from = 0;
			initPresenter(0);

		});
		//设置分割线
		int px = Utils.dip2px(this, 10);
		int color = getResources().getColor(R.color.col_46);
		recyclerView.addItemDecoration(new RecyclerViewDivider(this, 0, px, color));
		adapter = new MimiUserAutoListAdapter(this, recyclerView, list, -1);
		adapter.setSelectModel(false);
		recyclerView.setAdapter(adapter);
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setOnRefreshListener(() -> {
			from = 0;
			initPresenter(from);
		});
		// The next page starts after the rows already loaded, e.g. 20 loaded rows gives from = 20.
		recyclerView.setOnLoadListener(page -> {
			from = list.size();
			initPresenter(from);
		});

	}

	/**
	 * The parameter shadows the field, but autoList reads the field, so every caller sets the
	 * field to the same value first. Blank input or input under two characters shows a toast and
	 * sends no request.
	 */
	private void initPresenter(int from) {
		// The presenter is created lazily on the first search and reused after that.
		if (mPresenter == null) {
			mPresenter = new MimiUserAutoListPresenter(this, this);
		}
		String s = et_selector_text.getText().toString();
		if (StringUtils.isBlank(s)) {
			ToastUtil.showShort(this, "搜索内容不能为空");
			return;
		}
		if (s.length() < 2) {
			ToastUtil.showShort(this, "输入搜索信息过短");
			return;
		}
		mPresenter.keyword(et_selector_text.getText().toString());
		// A new search drops the old rows and clears the no-more flag before the request goes out.
		if (from == 0) {
			if (list.size() > 0) {
				list.clear();
				recyclerView.completeRefresh();
				recyclerView.setNoMore(false);
			}
		}
		// While the first page loads, the loading animation replaces both the empty view and the
		// list.
		if (from == 0) {
			if(empty_view.getVisibility()==View.VISIBLE){
				empty_view.setVisibility(View.GONE);
			}
			load_loading.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}

		if(AUTO_TYPE<10){
		    mPresenter.type("0");
		}else if (AUTO_TYPE>10){
		    mPresenter.type("1");
		}
		// With no portrait, an empty id is sent.
		mPresenter.portrait_id(portrait!=null?portrait.get_id():"");
		mPresenter.mimiUserAutoList(from);
	}

	/**
	 * Only the keyboard's search action starts a search. Returning false leaves the editor's
	 * default handling in place.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
			case EditorInfo.IME_ACTION_SEARCH:
				Utils.hideSoftInput(et_selector_text);
				from = 0;
				initPresenter(0);
				break;
			default:
				break;
		}
		return false;
	}


	private static class MimiUserAutoListHandler extends Handler {
		private WeakReference<MimiAutoListSearchActivity> contextWeakReference;

		public MimiUserAutoListHandler(MimiAutoListSearchActivity activity) {
			contextWeakReference = new WeakReference<>(activity);
		}
	}


	/**
	 * A non-empty answer at offset 0 replaces the rows and shows the list. A later page appends,
	 * and fewer than 10 rows marks the end, e.g. 7 rows sets no-more. A null or empty answer at
	 * offset 0 shows the empty view and clears the rows; at a later offset it only marks the end.
	 */
	@Override
	public void autoList(final ArrayList<UserAuto> userAutos) {
		if (userAutos != null && userAutos.size() > 0) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (from == 0) {
						list.clear();
						list.addAll(userAutos);
						recyclerView.completeRefresh();
						showLoadView();
						recyclerView.setNoMore(false);
					} else {
						list.addAll(userAutos);
						recyclerView.completeLoad(userAutos.size());
						recyclerView.setNoMore(userAutos.size() < 10);
					}
					if (adapter != null) {
						adapter.refreshData(list);
					}
				}
			});
		} else {
			handler.post(() -> {
				if (from == 0) {
					showLoadEmptyView();
					// 刷新,当数据空时候就清空数据列表
					list.clear();
					recyclerView.setNoMore(false);
					recyclerView.completeRefresh();
				} else {
					recyclerView.setNoMore(true);
				}
			});
		}
	}

	@Override
	public void autoMobileWxCount(PromotionAutoCount promotionAutoCount) {

	}


	/**
	 * Switches from the loading animation to the list and leaves the empty view as it is.
	 */
	private void showLoadView() {
		if (load_loading.getVisibility() == View.VISIBLE) {
			load_loading.setVisibility(View.GONE);
		}
		if (recyclerView.getVisibility() == View.GONE) {
			recyclerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows only the empty view and hides both the loading animation and the list.
	 */
	private void showLoadEmptyView() {
		if (load_loading.getVisibility() == View.VISIBLE) {
			load_loading.setVisibility(View.GONE);
		}
		if (empty_view.getVisibility() == View.GONE) {
			empty_view.setVisibility(View.VISIBLE);
		}
		if (recyclerView.getVisibility() == View.VISIBLE) {
			recyclerView.setVisibility(View.GONE);
		}
	}

	@Event(R.id.cancel)
	private void cancelSearch(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the presenter reference when the activity is destroyed.
		mPresenter = null;
	}



}
