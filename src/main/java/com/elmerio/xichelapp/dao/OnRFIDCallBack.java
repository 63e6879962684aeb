/*
 * Receives a result object on success, or an integer code with an error message on failure.
 */
package com.elmerio.xichelapp.dao;

public interface OnRFIDCallBack {
    void onSuccess(Object object);

    void onFailed(int code, String errorMessage);
}
