package com.elmerio.xichelapp.view.refresh.base;

import android.view.View;

public interface BaseRefreshHeader {

    /**
     * Numeric order matters: headers start a refresh only from a state below STATE_REFRESHING (2).
     */
    int STATE_NORMAL = 0;
    int STATE_REFRESHING = 2;
    int STATE_COMPLETE = 3;

    /**
     * Values 1 and 3 each carry two names, so either name of a pair hits the same switch case.
     */
    int STATE_RELEASE = 1;
    int STATE_REFRESH_RELEASE = 1;
    int STATE_REFRESH_COMPLETE = 3;

    View getView();

    int getMeasureHeight();

    void reSet();

    int getVisibleHeight();

    /**
     * 手指滑动
     *
     * @param delta
     */
    void onMove(int delta);

    /**
     * 松手后
     * 是否可以刷新
     *
     * @return true网络请求
     */
    boolean releaseAction();

    /**
     * 设置刷新状态
     *
     * @param state
     */
    void setState(int state);

    /**
     * 刷新完成
     */
    void refreshComplete();

    /**
     * {@link #STATE_NORMAL} or {@link #STATE_REFRESHING} or {@link #STATE_COMPLETE}
     *
     * @return
     */
    int getState();


}
