/*
 * List container that combines pull-to-refresh with loading more items when the end is reached. It
 * inflates a SwipeRefreshLayout, a RecyclerView and an empty-list tip. The caller's adapter is
 * wrapped in MeRefreshListAdapter, which is kept informed of the footer and no-more-data flags.
 * With a RefreshLoadListener set, pulling or startRefresh calls downRefresh and reaching the end
 * calls upLoadMore, and the caller reports back through stopRefresh. setLayoutManager and
 * setAdapter must be called before scrolling or refreshing, since the scroll and refresh handlers
 * use both.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.MeRefreshListAdapter;
import com.elmerio.xichelapp.utils.RefreshLoadListener;

/**
 * 下拉刷新，上拉加载更多
 */

public class MeRecyclerView extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refreshLayout;
    private AppCompatTextView listTip;
    private RecyclerView refreshList;
    /**
     * isNoData marks that the last page was reached; isShowFooter marks a load-more in progress
     * and blocks further triggers until it is cleared.
     */
    private boolean isNoData, isShowFooter;
    private MeRefreshListAdapter meRefreshListAdapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Last completely visible adapter position, updated on each scroll; it keeps its old value
     * unless the layout manager is a LinearLayoutManager.
     */
    private int lastVisibleItem;
    private Context mContext;
    private RefreshLoadListener loadListener;

    public MeRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public MeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;

        //将自定义布局文件补充到该LinearLayout布局内
        LayoutInflater.from(context).inflate(R.layout.include_recycleview_refresh_more, this, true);

        refreshLayout = findViewById(R.id.refresh);
        listTip = findViewById(R.id.no_data);
        refreshList = findViewById(R.id.recyclerView);

        refreshLayout.setOnRefreshListener(this);

        refreshList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // itemCount is the last position, so loading needs more than 11 items, an idle
                // scroll and that last item fully visible; with 21 items it fires once position 20
                // is completely shown.
                int itemCount = layoutManager.getItemCount() - 1;
                if (itemCount > 10 && (newState == RecyclerView.SCROLL_STATE_IDLE) && lastVisibleItem == itemCount) {
                    // 最后一条可见且等于总条目
                    if (!isNoData && !isShowFooter && loadListener != null) {
                        // The footer flag is set before the callback, so repeated idle events at
                        // the end do not request the same page again.
                        setFooter();
                        loadListener.upLoadMore();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = MeRecyclerView.this.layoutManager;
                if (layoutManager instanceof LinearLayoutManager) {
                    lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                }

            }
        });

    }

    @Override
    public void onRefresh() {
        //刷新
        if (loadListener != null) {
            // Flags are reset only when a listener exists, so a refresh without one leaves the
            // footer and end-of-data state as they were.
            isNoData = false;
            isShowFooter = false;
            meRefreshListAdapter.setNoData(isNoData);
            meRefreshListAdapter.setShowFooter(isShowFooter);
            loadListener.downRefresh();
        }
    }

    private void setFooter() {
        isShowFooter = true;
        meRefreshListAdapter.setShowFooter(isShowFooter);
    }

    /**
     * pager 1 means a refresh finished and stops the spinner. For later pages the footer is
     * cleared only when more data remains, so on the last page it stays set and, together with
     * isNoData, keeps load-more off.
     */
    public void stopRefresh(int pager, boolean noData) {
        isNoData = noData;
        meRefreshListAdapter.setNoData(isNoData);
        showData(meRefreshListAdapter.getItemCount() > 0);
        if (pager == 1) { // 结束刷新
            refreshLayout.setRefreshing(false);
        } else { // 结束加载更多
            if (!noData) { // 判断是否是最后一页
                isShowFooter = false;
                meRefreshListAdapter.setShowFooter(isShowFooter);
            }
        }
    }

    private void showData(boolean show) {
        refreshList.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility((View) refreshList, View.VISIBLE);
        // The list is always shown; the tip appears only when the wrapped adapter reports no
        // items.
        int showTip = show ? View.GONE : View.VISIBLE;
        listTip.setVisibility(showTip);
        VdsAgent.onSetViewVisibility((View) listTip, showTip);

    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        refreshList.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // The wrapper starts from the current flags, and calling this again replaces the previous
        // wrapper.
        meRefreshListAdapter = new MeRefreshListAdapter(adapter, mContext, isShowFooter, isNoData);
        refreshList.setAdapter(meRefreshListAdapter);
    }

    public void notifyDataSetChanged() {
        meRefreshListAdapter.notifyDataSetChanged();
    }

    public void startRefresh() {
        // Setting refreshing in code does not notify the refresh listener, so onRefresh is called
        // directly.
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    public void setLoadListener(RefreshLoadListener loadListener) {
        this.loadListener = loadListener;
    }
}
