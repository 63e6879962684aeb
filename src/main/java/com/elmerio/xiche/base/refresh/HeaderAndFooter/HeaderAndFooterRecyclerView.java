package com.elmerio.xiche.base.refresh.HeaderAndFooter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView with header and footer views around the rows of its adapter. Header and footer
 * views added before setAdapter, or to an earlier adapter, are kept and shown once it is set.
 * getAdapter returns the wrapping adapter, getRealAdapter the one passed in.
 */
public class HeaderAndFooterRecyclerView extends RecyclerView {

    protected HeaderAndFooterAdapter mAdapter;
    private View loadingView;

    public HeaderAndFooterRecyclerView(Context context) {
        super(context);
    }

    public HeaderAndFooterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderAndFooterRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private final java.util.List<View> pendingHeaders = new java.util.ArrayList<>();
    private final java.util.List<View> pendingFooters = new java.util.ArrayList<>();

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            pendingHeaders.addAll(mAdapter.headers);
            pendingFooters.addAll(mAdapter.footers);
        }
        if (adapter == null) {
            mAdapter = null;
            super.setAdapter(null);
            return;
        }
        mAdapter = adapter instanceof HeaderAndFooterAdapter ? (HeaderAndFooterAdapter) adapter : new HeaderAndFooterAdapter(adapter);
        for (View view : pendingHeaders) {
            mAdapter.addHeaderView(view);
        }
        for (View view : pendingFooters) {
            mAdapter.addFooterView(view);
        }
        pendingHeaders.clear();
        pendingFooters.clear();
        super.setAdapter(mAdapter);
    }

    public Adapter getRealAdapter() {
        return mAdapter == null ? null : mAdapter.getRealAdapter();
    }

    public void addHeaderView(View view) {
        if (mAdapter == null) {
            pendingHeaders.add(view);
        } else {
            mAdapter.addHeaderView(view);
        }
    }

    public void removeHeaderView(View view) {
        pendingHeaders.remove(view);
        if (mAdapter != null) {
            mAdapter.removeHeaderView(view);
        }
    }

    public void addFooterView(View view) {
        if (mAdapter == null) {
            pendingFooters.add(view);
        } else {
            mAdapter.addFooterView(view);
        }
    }

    public void removeFooterView(View view) {
        pendingFooters.remove(view);
        if (mAdapter != null) {
            mAdapter.removeFooterView(view);
        }
    }

    public int getHeadersCount() {
        return mAdapter == null ? pendingHeaders.size() : mAdapter.getHeadersCount();
    }

    /**
     * A footer shown while more rows load; null removes it.
     */
    public void setLoadingView(View view) {
        setLoadingViewGone();
        if (loadingView != null) {
            removeFooterView(loadingView);
        }
        loadingView = view;
        if (view != null) {
            addFooterView(view);
        }
    }

    public void setLoadingViewVisible() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void setLoadingViewGone() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
