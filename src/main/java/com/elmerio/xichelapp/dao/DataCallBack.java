/*
 * Receives a result object on success, or an integer status plus a string on failure.
 */
package com.elmerio.xichelapp.dao;

public interface DataCallBack
{
    void onSuccess(Object obj);

    void onFailure(int status, String obj);
}
