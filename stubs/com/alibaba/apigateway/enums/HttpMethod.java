// Stand-in for the Aliyun API gateway SDK (com.alibaba.apigateway): not the maker's code, written from the app's callers.
package com.alibaba.apigateway.enums;

public enum HttpMethod {
    GET,
    POST
}
