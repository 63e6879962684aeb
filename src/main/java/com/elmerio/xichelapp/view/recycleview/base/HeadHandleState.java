package com.elmerio.xichelapp.view.recycleview.base;

import android.view.View;

/**
 * The pull header of PullRefreshRecycleView. States: 0 pulling, 1 release to refresh,
 * 2 refreshing, 3 done.
 */
public interface HeadHandleState {

    void setState(int state);

    int getState();

    /**
     * Called when the finger lifts; returns true when the release starts a refresh.
     */
    boolean releaseAction();

    void onMove(int offset);

    void refreshComplete();

    int getVisibleHeight();

    void reSet();

    View getView();
}
