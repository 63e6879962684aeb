package com.elmerio.xiche.base.refresh.AutoLoad;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.elmerio.xiche.base.refresh.PullToLoad.OnLoadListener;
import com.elmerio.xiche.base.refresh.PullToRefresh.PullToRefreshHoveringRecycleView;

/**
 * Pull-to-refresh list that asks its OnLoadListener for the next page when it is scrolled to its
 * last row. One load runs at a time: completeLoad ends it; setNoMore(true) stops further loads
 * until setNoMore(false).
 */
public class AutoLoadRecyclerView extends PullToRefreshHoveringRecycleView {

    private OnLoadListener onLoadListener;
    private boolean loading;
    private boolean noMore;
    private int loadingPage;

    public AutoLoadRecyclerView(Context context) {
        super(context);
        init();
    }

    public AutoLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoLoadRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && isAtEnd()) {
                    startLoading();
                }
            }
        });
    }

    private boolean isAtEnd() {
        RecyclerView.LayoutManager manager = getLayoutManager();
        Adapter adapter = getAdapter();
        if (manager == null || adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        int last = -1;
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
        }
        return last >= adapter.getItemCount() - 1;
    }

    private void startLoading() {
        if (loading || noMore || onLoadListener == null) {
            return;
        }
        loading = true;
        loadingPage++;
        setLoadingViewVisible();
        onLoadListener.onStartLoading(loadingPage);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * Ends the running load; loadedCount is the number of rows it brought.
     */
    public void completeLoad(int loadedCount) {
        if (loading && loadedCount <= 0 && loadingPage > 0) {
            loadingPage--;
        }
        loading = false;
        setLoadingViewGone();
        if (getRealAdapter() != null) {
            getRealAdapter().notifyDataSetChanged();
        }
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        if (!noMore) {
            loading = false;
        }
    }

    @Override
    public void completeRefresh() {
        loading = false;
        loadingPage = 0;
        super.completeRefresh();
    }
}
