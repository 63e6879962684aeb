/*
 * Bridges a WebView's JavaScript to native code: the two annotated methods pass a result code, and
 * in one case a real-name string, to the WebViewCallBack given at construction.
 */
package com.elmerio.xiche.quoteprice.utils;

import android.webkit.JavascriptInterface;

import com.elmerio.xiche.base.callBack.WebViewCallBack;

/*
 * Js调用Andoid方法
 */

public class AndroidtoJs {
    private WebViewCallBack webViewCallBack;

    public AndroidtoJs(WebViewCallBack webViewCallBack) {
        this.webViewCallBack = webViewCallBack;
    }

    @JavascriptInterface
    public void jsAndroid(int resultCode, String realName) {
        webViewCallBack.callResult(resultCode, realName);
    }
    @JavascriptInterface
    public void jsAndroidIdentify(int resultCode) {
        webViewCallBack.callResultIdentify(resultCode);
    }
}
