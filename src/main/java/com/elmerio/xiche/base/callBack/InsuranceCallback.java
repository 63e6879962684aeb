package com.elmerio.xiche.base.callBack;

/**
 * Asks the host screen to open the insurance quote: type 1 a new quote, type 2 the quote with
 * the given price request id.
 */
public interface InsuranceCallback {
    void callBack(int type, String priceRequestId);
}
