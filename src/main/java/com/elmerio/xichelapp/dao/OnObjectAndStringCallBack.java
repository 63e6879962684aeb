/*
 * Receives a result object with two strings on success, or an error string on failure.
 */
package com.elmerio.xichelapp.dao;

public interface OnObjectAndStringCallBack {
    void onSuccess(Object obj, String data1, String data2);

    void onFailed(String err);
}
