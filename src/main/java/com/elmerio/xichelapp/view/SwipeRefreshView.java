/*
 * Adds load-more to a pull-to-refresh layout. After layout it finds its ListView child and
 * installs a scroll listener that calls loadMore when the list's last row is fully shown. The
 * loading flag is the shared gate: loadMore sets it before notifying the listener. The owner must
 * call setLoading(false) once the rows have arrived, or no further load-more fires.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh layout around a ListView that also asks for more rows: when the list is
 * scrolled to its last row, OnLoadMoreListener.onLoadMore runs once until setLoading(false).
 */
public class SwipeRefreshView extends SwipeRefreshLayout {

    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading;
    private ListView listView;

    public SwipeRefreshView(Context context) {
        super(context);
    }

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The search runs only until a list is found, so later layouts do not reinstall the
        // listener. The listener installed replaces any scroll listener set on the list before.
        if (listView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof ListView) {
                    listView = (ListView) child;
                    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            // Three conditions must hold: every counted row is reached, the last
                            // visible child's bottom is within the list, and the first row has
                            // scrolled off. A list short enough to fit on screen never triggers
                            // load-more.
                            if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                                    && view.getChildCount() > 0 && view.getChildAt(view.getChildCount() - 1).getBottom() <= view.getHeight()
                                    && firstVisibleItem > 0) {
                                loadMore();
                            }
                        }
                    });
                }
            }
        }
    }

    private void loadMore() {
        // Skipped while a load or a pull-refresh is running, or when no listener is set.
        if (loading || isRefreshing() || onLoadMoreListener == null) {
            return;
        }
        setLoading(true);
        onLoadMoreListener.onLoadMore();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
