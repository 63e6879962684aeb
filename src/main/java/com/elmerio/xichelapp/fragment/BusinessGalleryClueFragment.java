/*
 * Lists sales clues for the selected gallery, filtered by type. The type field is sent with every
 * request and also chooses the empty hint and which activity header counter is updated. initView
 * wires up pull-to-refresh and the retry area, creates a default IndexSaleClue and loads the first
 * page. getData requests a page through DPUtil.getBusinessSaleClues, and its callback stores the
 * result in clues and total, then posts SUCCESS or FAIL to the handler. The handler calls success
 * or fail, which switch between the loading, empty and failure layouts and write counts into the
 * activity's TextViews. The host can pass a new IndexSaleClue through onFragmentInteraction, which
 * reloads from offset 0.
 */
package com.elmerio.xichelapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.BusinessSalesCluesActivity;
import com.elmerio.xichelapp.adapter.BusinessGalleryClueAdapter;
import com.elmerio.xichelapp.dao.GetArryDataCallBack;
import com.elmerio.xichelapp.dao.OnFragmentInteractionObjectListener;
import com.elmerio.xichelapp.entity.BusinessGallerySaleClue;
import com.elmerio.xichelapp.entity.IndexSaleClue;
import com.elmerio.xichelapp.utils.DPUtil;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 描 述：线索fragment
 */
public class BusinessGalleryClueFragment extends Fragment implements OnFragmentInteractionObjectListener  ,View.OnClickListener {
	private View rootView;                              //视图布局
	private PullToRefreshListView lv_sale_clue;              //消息列表
	private ListView listView;
	private LinearLayout layout_empty;                  //空自定义view
	private RelativeLayout layout_fail;                  //网络失败自定义view
	private RelativeLayout layout_loading;               //加载图自定义view

	private TextView tv_emptyHint;                       //空提示字体
	private ProgressBar progressBar;                    //进度条
	private ArrayList<BusinessGallerySaleClue> clues;
	private BusinessGalleryClueAdapter adapter;

	private TextView tv_cure_undo,tv_cure_done;
	private int type;// 0 未处理 1已处理
	/**
	 * Page size: every request asks for up to 15 clues.
	 */
	private int pageNum = 15;
	private IndexSaleClue indexSaleClue;
	/**
	 * totalCount from the last successful response, shown in the header counter.
	 */
	private int total;
	/**
	 * Message codes the callback posts to the handler.
	 */
	private final int SUCCESS=1;
	private final int FAIL =2;

	public BusinessGalleryClueFragment() {
		super();
	}

	/**
	 * type is kept only in this field, so an instance built with the no-argument constructor has
	 * type 0.
	 */
	public BusinessGalleryClueFragment(int type) {
		super();
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and returned again on later onCreateView calls.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_business_clue, container, false);
		}
		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView also looks up the header counters in the activity's layout and ends by
		// requesting the first page. Each onActivityCreated therefore sends a new first-page
		// request.
		initView();
	}

	private void initView() {
		// 初始化控件
		lv_sale_clue = (PullToRefreshListView) rootView.findViewById(R.id.lv_sale_clue);
		listView = lv_sale_clue.getRefreshableView();
		lv_sale_clue.setMode(PullToRefreshBase.Mode.BOTH);
		layout_empty = (LinearLayout) rootView.findViewById(R.id.layout_empty);
		tv_emptyHint = (TextView) rootView.findViewById(R.id.tv_emptyHint);
		layout_loading = (RelativeLayout) rootView.findViewById(R.id.layout_loading);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		layout_fail = (RelativeLayout) rootView.findViewById(R.id.layout_fail);

		//线索头部view
		tv_cure_undo = (TextView) getActivity().findViewById(R.id.tv_cure_undo);
		tv_cure_done = (TextView) getActivity().findViewById(R.id.tv_cure_done);




		if (type == 0) {
			tv_emptyHint.setText("当前没有待处理的销售线索");
		}else {
			tv_emptyHint.setText("当前没有处理过的销售线索");


		}

		// 初始化数据
		lv_sale_clue.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(0, pageNum);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// When nothing has loaded yet, pull-up behaves like a refresh from offset 0.
				if (adapter == null || clues == null) {
					getData(0, pageNum);
				}else{
					// Continues after the loaded items. After one page of 15 it requests items
					// from offset 15.
					getData(adapter.getCount(), pageNum);
				}
			}
		});

		layout_fail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getData(0, pageNum);
			}
		});

		// Default filter used until the host supplies one. Only its getStartTime is sent.
		indexSaleClue = new IndexSaleClue(0, System.currentTimeMillis());
		getData(0, pageNum);
	}

	public void getData(final int from,int pageSize) {
		// Only first-page loads show the loading overlay. Load-more relies on the pull indicator.
		if (from==0){
			loding();
		}


		// 0 未处理 1已处理
		DPUtil.getBusinessSaleClues(getActivity(),BusinessSalesCluesActivity.gallery==null ? null: BusinessSalesCluesActivity.gallery.get_id(), type, indexSaleClue.getStartTime() / 1000, 2 * (System.currentTimeMillis() / 1000), from, pageSize, "", "", new GetArryDataCallBack() {
			@Override
			public void onSuccess(Object object, int state, int pageIndex, int totalCount) {
				if (from ==0) {
					// A first page replaces clues, and later pages are appended to the existing
					// list.
					clues = (ArrayList<BusinessGallerySaleClue>) object;
				}else {
					clues.addAll((Collection<BusinessGallerySaleClue>) object);
				}
				total = totalCount;
				// Results are posted to the handler, so the view updates run in handleMessage on
				// the looper of the thread that created the fragment.
				handler.sendEmptyMessage(SUCCESS);
			}

			@Override
			public void onFailed(String msg) {
				if (from == 0){
					// A failed first-page load clears clues, so fail() shows the full failure
					// layout. A failed load-more keeps the items already loaded.
					clues = null;
				}
				handler.sendEmptyMessage(FAIL);
			}
		});

	}

	/**
	 * 网络请求结果的处理
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				success();
				break;
			case FAIL:
				fail();
				break;

			}
		};
	};

	public void loding(){
		layout_empty.setVisibility(View.GONE);
		layout_loading.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		layout_fail.setVisibility(View.GONE);
	}

	public void empty(){
		// An empty result sets the counter for this fragment's type to zero.
		if (type == 1) {
			tv_cure_done.setText("已处理(0)");
		}else {
			tv_cure_undo.setText("待处理(0)");
		}

		layout_empty.setVisibility(View.VISIBLE);
		layout_loading.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		layout_fail.setVisibility(View.GONE);
	}

	public void fail(){
		// With no data, the failure layout is shown inside the loading container with the progress
		// bar hidden. Otherwise the counter shows the number of loaded items rather than total.
		if (clues == null) {
			if (type == 1) {
				tv_cure_done.setText("已处理(" + 0 + ")");
			}else {
				tv_cure_undo.setText("待处理(" + 0 + ")");
			}
			layout_empty.setVisibility(View.GONE);
			layout_loading.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			layout_fail.setVisibility(View.VISIBLE);
		}else {
			if (type == 1) {
				tv_cure_done.setText("已处理(" + clues.size() + ")");
			}else {
				tv_cure_undo.setText("待处理(" + clues.size() + ")");
			}
		}
		lv_sale_clue.onRefreshComplete();
	}

	public void success(){
		lv_sale_clue.onRefreshComplete();
		// A null or empty result goes to the empty state.
		if (clues == null || clues.isEmpty()) {
			empty();
		} else {
			// The counter uses the server's totalCount, so it can read 42 while only 15 items are
			// listed.
			if (type == 1) {
				tv_cure_done.setText("已处理(" + total + ")");
			}else {
				tv_cure_undo.setText("待处理(" + total + ")");
			}
			layout_empty.setVisibility(View.GONE);
			layout_loading.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			layout_fail.setVisibility(View.GONE);

			// The adapter is created once and refreshed with the grown list afterwards.
			if (adapter == null) {
				adapter = new BusinessGalleryClueAdapter(getActivity(), clues);
				listView.setAdapter(adapter);
			}else {
				adapter.refresh(clues);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	public void onFragmentInteraction(Object object) {
		// The object must be an IndexSaleClue. Its start time drives the reload from offset 0.
		indexSaleClue = (IndexSaleClue) object;
		getData(0, pageNum);
	}


	@Override
	public void onResume() {
		super.onResume();
	}

}
