/*
 * Receives progress as a total and a current count, plus a result object or an error string.
 */
package com.elmerio.xichelapp.dao;

public interface OnProgerssCallBack {
    void onLoading(long count, long current);

    void onSuccess(Object obj);

    void onFailed(String err);
}
