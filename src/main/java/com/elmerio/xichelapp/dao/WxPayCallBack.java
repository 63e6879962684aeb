/*
 * Receives a result object on success, or only an integer status on failure.
 */
package com.elmerio.xichelapp.dao;

public interface WxPayCallBack {
    void onSuccess(Object object);

    void onFailed(int status);
}
