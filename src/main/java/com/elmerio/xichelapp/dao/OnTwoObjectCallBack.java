/*
 * Receives two result objects on success, or an error string on failure.
 */
package com.elmerio.xichelapp.dao;

public interface OnTwoObjectCallBack {
    void onSuccess(Object obj1, Object obj2);

    void onFailed(String err);
}
