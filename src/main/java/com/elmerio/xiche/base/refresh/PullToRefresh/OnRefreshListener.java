/*
 * Callback that receives notice when a release starts a refresh.
 */
package com.elmerio.xiche.base.refresh.PullToRefresh;

public interface OnRefreshListener {
    void onStartRefreshing();
}
