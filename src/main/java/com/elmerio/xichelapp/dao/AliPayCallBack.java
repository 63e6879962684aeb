/*
 * Receives the outcome of a payment: a result object on success, or an error message on failure.
 */
package com.elmerio.xichelapp.dao;

public interface AliPayCallBack {
    void onAliPaySuccess(Object obj);

    void onAliPayFailed(String err);
}
