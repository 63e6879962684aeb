package com.elmerio.xichelapp.utils;

/**
 * Pull-down refresh and load-more of a list.
 */
public interface RefreshLoadListener {
    void downRefresh();

    void upLoadMore();
}
