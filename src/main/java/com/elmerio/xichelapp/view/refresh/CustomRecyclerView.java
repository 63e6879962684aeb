package com.elmerio.xichelapp.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.view.recycleview.PullRefreshRecycleView;

/**
 * Pull-to-refresh and load-more list of the newer screens: a PullRefreshRecycleView with a
 * vertical LinearLayoutManager by default, an empty view that shows while the adapter has no
 * items, and a count of its custom header rows.
 */
public class CustomRecyclerView extends PullRefreshRecycleView {

    private View emptyView;
    private int headerSize;
    private boolean supportHeaderWhenNull;
    private RecyclerView.Adapter<?> innerAdapter;

    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public CustomRecyclerView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(emptyObserver);
        }
        innerAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        checkEmpty();
    }

    @Override
    public void addHeadView(View view) {
        headerSize++;
        super.addHeadView(view);
    }

    /**
     * Number of custom header rows added by addHeadView (the pull header is not counted).
     */
    public int getHeaderSize() {
        return headerSize;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkEmpty();
    }

    /**
     * With true, the list stays shown (its header rows too) while the adapter is empty, and the
     * empty view shows beside it.
     */
    public void setSupportHeaderWhenNull(boolean supportHeaderWhenNull) {
        this.supportHeaderWhenNull = supportHeaderWhenNull;
        checkEmpty();
    }

    public void setSimpleLoadDataListener(SimpleLoadDataListener listener) {
        setLoadListener(listener);
    }

    private void checkEmpty() {
        if (emptyView == null || innerAdapter == null) {
            return;
        }
        boolean empty = innerAdapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (!supportHeaderWhenNull) {
            setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }

    public interface OnLoadDataListener extends PullRefreshRecycleView.OnLoadDataListener {
    }

    /**
     * A load listener that overrides only the events it needs.
     */
    public interface SimpleLoadDataListener extends OnLoadDataListener {
        @Override
        default void onRefresh() {
        }

        @Override
        default void onLoadMore() {
        }
    }
}
