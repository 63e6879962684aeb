package com.elmerio.xiche.base.refresh.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh list of the car file screen; the same list as PullToRefreshHoveringRecycleView.
 */
public class PullToRefreshRecyclerView extends PullToRefreshHoveringRecycleView {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
