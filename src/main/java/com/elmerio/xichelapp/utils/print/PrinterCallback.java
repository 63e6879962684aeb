/*
 * Receives a result string and also returns a result string on request.
 */
package com.elmerio.xichelapp.utils.print;

public interface PrinterCallback {

    void onReturnString(String result);

    String getResult();
}
