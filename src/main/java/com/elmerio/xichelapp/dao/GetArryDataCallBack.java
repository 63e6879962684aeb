/*
 * Receives a paged result with its total count, current page and size, or an error string.
 */
package com.elmerio.xichelapp.dao;

public interface GetArryDataCallBack {
    void onSuccess(Object obj, int totalCount, int curPage, int size);

    void onFailed(String err);
}
