/*
 * Receives any number of result objects on success, or an error string on failure.
 */
package com.elmerio.xichelapp.dao;

public interface OnMultiObjectCallBack {
    void onSuccess(Object... obj);

    void onFailed(String err);
}
