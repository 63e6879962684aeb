/*
 * Lists the shop's promotion records 10 at a time in a pull-to-refresh list that allows both
 * pull-down and pull-up. LOAD_FROM holds the offset of the next request: pull-down, the empty view
 * and the error view all set it to 0, and pull-up sets it to the adapter's row count.
 * requestData's result replaces mList at offset 0 or appends to it, then binds it and stops the
 * indicators. A failed first page swaps the list for an error layout inflated from a ViewStub. A
 * failed later page only shows a toast.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.PromotionRecordAdapter;
import com.elmerio.xichelapp.entity.ShopPromotion;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.Collection;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_promotion_record)
public class PromotionRecordActivity extends BaseLoadActivity {
    @ViewInject(R.id.vs_error_stub)
    ViewStub vs_error_stub;

    @ViewInject(R.id.lv_promotion_list) PullToRefreshListView mListView;
    @ViewInject(R.id.include_empty_layout) View include_empty_layout;
    private PromotionRecordAdapter mAdapter;
    private List<ShopPromotion> mList;
    private Context mContext;
    private View mErrorLayout;

    /**
     * Offset of the next request; it stays at 0 until a pull-up sets it.
     */
    private int LOAD_FROM;
    private static final int LOAD_COUNT = 10;
    /**
     * Only the first request shows the loading overlay; later refreshes rely on the list's own
     * pull indicators.
     */
    private boolean mFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        initView();
        requestData();
    }

    private void initView() {

        initTitle("营销记录");

        mListView.setEmptyView(include_empty_layout);
        // BOTH enables pull-down (refresh from 0) and pull-up (next page).
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

        View btn_retry = findViewById(R.id.tv_load_fail_button);
        // The retry button found by this id is hidden; reloading is done by tapping the empty view
        // instead.
        btn_retry.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(btn_retry, View.GONE);

        include_empty_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                LOAD_FROM = 0;
                requestData();
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                LOAD_FROM = 0;
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With 20 rows listed, the next request asks for offset 20, count 10.
                LOAD_FROM = mAdapter.getCount();
                requestData();
            }
        });
    }

    private void bindingData() {
        hideErrorLayout();

        if (mAdapter == null) {
            mAdapter = new PromotionRecordAdapter(mContext, mList, R.layout.item_promotion_record);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.refresh(mList);
        }
    }

    private void requestData() {
        if (mFirstLoad) {
            loading();
            mFirstLoad = false;
        }

        DPUtil.getPromotions(this, LOAD_FROM, LOAD_COUNT, new DPUtil.GetArryDataCallBack() {
            @Override
            public void onSuccess(Object data, int offset, int pagecount, int totalcount) {
                // The offset returned with the data decides between replacing the list and
                // appending the page to it.
                if (offset == 0) {
                    mList = (List) data;
                } else {
                    mList.addAll((Collection) data);
                }
                bindingData();
                // The indicators are stopped on success and, below, on failure too.
                loadingComplete();
            }

            @Override
            public void onFailed(String message) {
                loadingComplete();
                // Only a failed first page (LOAD_FROM 0) replaces the list with the error layout;
                // a failed later page keeps the rows and shows a toast.
                if (LOAD_FROM == 0) {
                    showErrorLayout();
                } else {
                    showToast("加载失败");
                }
            }
        });
    }

    private void showErrorLayout() {
        // The stub is inflated once. Later calls reuse mErrorLayout, and its click handler reloads
        // from offset 0.
        if (mErrorLayout == null) {
            ViewStub stub = vs_error_stub;
            mErrorLayout = stub.inflate();

            mErrorLayout.findViewById(R.id.ll_err_click_area).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    LOAD_FROM = 0;
                    requestData();
                }
            });
        }
        mErrorLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mErrorLayout, View.VISIBLE);
        if (mListView != null) {
            mListView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mListView, View.GONE);
        }
    }

    private void hideErrorLayout() {
        // Shows the list again; bindingData calls this before every bind so a successful retry
        // replaces the error view.
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mErrorLayout, View.GONE);
        }
        if (mListView != null) {
            mListView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mListView, View.VISIBLE);
        }
    }

    private void loadingComplete() {
        loadSuccess();
        // Ends the pull-to-refresh indicator in either direction, after the overlay from the first
        // load is cleared.
        mListView.onRefreshComplete();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    private void showToast(String text) {
        // Blank messages are skipped.
        if (StringUtils.isBlank(text)) return;
        ToastUtil.showShort(mContext, text);
    }
}
