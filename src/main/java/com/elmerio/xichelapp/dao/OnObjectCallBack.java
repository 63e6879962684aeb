/*
 * Receives one result object on success, or an error string on failure.
 */
package com.elmerio.xichelapp.dao;

public interface OnObjectCallBack {
    void onSuccess(Object obj);

    void onFailed(String err);
}
