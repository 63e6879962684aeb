// Stand-in for the Aliyun API gateway SDK (com.alibaba.apigateway): not the maker's code, written from the app's callers.
package com.alibaba.apigateway;

public class ApiInvokeException extends Exception {
    public ApiInvokeException() {
    }

    public ApiInvokeException(Throwable cause) {
        super(cause);
    }
}
