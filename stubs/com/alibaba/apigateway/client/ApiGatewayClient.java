// Stand-in for the Aliyun API gateway SDK (com.alibaba.apigateway): not the maker's code, written from the app's callers.
package com.alibaba.apigateway.client;

import android.content.Context;

import com.alibaba.apigateway.service.RpcService;

public class ApiGatewayClient {
    private static final RpcService SERVICE = new RpcService();

    public static void init(Context context, boolean debug) {
    }

    public static RpcService getRpcService() {
        return SERVICE;
    }
}
