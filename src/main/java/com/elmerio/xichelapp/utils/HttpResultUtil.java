/*
 * Keeps one lazily created instance that forwards POST and GET requests, with their parameter maps
 * and callback, to HttpUtils.
 */
package com.elmerio.xichelapp.utils;

import android.content.Context;

import com.elmerio.xichelapp.callback.HttpRequestCallBack;

import java.util.HashMap;

public class HttpResultUtil {
    private static  HttpResultUtil httpResultUtil;

    /**
     * Creates the instance on the first call and otherwise returns the stored one.
     */
    public static HttpResultUtil getIntance() {
        if (null == httpResultUtil) {
            synchronized (HttpResultUtil.class) {
                httpResultUtil = new HttpResultUtil();
            }
        }
        return httpResultUtil;
    }
    /*
    *网络访问工具
    *@param context
    *@param url
    *@param stringParams 字符串参数
    *@param objectParams 对象参数
    */
    public void requestPost(Context context, String url, HashMap<String,String> stringParams,
                            HashMap<String,Object> objectParams, HttpRequestCallBack callBack){
        // Arguments pass through unchanged, and any result reaches the caller only through
        // callBack.
        HttpUtils.post(context,url,stringParams,objectParams,callBack);
    }
    public void requestGet(Context context, String url, HashMap<String,String> stringParams,
                           HttpRequestCallBack callBack){
        HttpUtils.get(context,url,stringParams,callBack);
    }
}
