package com.elmerio.xiche.base.callBack;

/**
 * Result of a module request: the data on success, or the server's error code and message.
 */
public interface DataCallBack {
    void onSuccess(Object obj);

    void onFailure(int error_code, String error_message);
}
