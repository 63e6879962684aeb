package com.elmerio.xiche.base.callBack;

/**
 * Results that the quote page's JavaScript hands back to the screen that shows it.
 */
public interface WebViewCallBack {
    void callResult(int type, String value);

    void callResultIdentify(int value);
}
