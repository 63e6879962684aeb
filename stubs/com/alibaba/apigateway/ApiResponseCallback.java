// Stand-in for the Aliyun API gateway SDK (com.alibaba.apigateway): not the maker's code, written from the app's callers.
package com.alibaba.apigateway;

public interface ApiResponseCallback {
    /** Any answer from the server, whatever its status. */
    void onSuccess(ApiResponse response);

    /** No answer: the request could not be sent or read. */
    void onException(ApiInvokeException error);
}
