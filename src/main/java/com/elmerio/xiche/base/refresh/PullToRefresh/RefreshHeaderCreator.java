/*
 * Defines what a pull header supplies: its view, reactions to pull height and previous state, and
 * refresh start and stop hooks. A false return from either pull callback stops the list resizing
 * for that move.
 */
package com.elmerio.xiche.base.refresh.PullToRefresh;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
* Description: 刷新创建器
*/
public abstract class RefreshHeaderCreator {
    /**
     * 开始拉动
     */
    public abstract boolean onStartPull(float scrollHeight, int state);

    /**
     * 释放刷新
     */
    public abstract boolean onReleaseToRefresh(float currentY, int state);

    /**
     * 正在刷新
     */
    public abstract void onStartRefreshing();

    protected View mRefreshView;

    public abstract View getRefreshView(Context context,RecyclerView recyclerView);

    public abstract void onStopRefresh();
}
