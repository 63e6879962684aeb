// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): not the maker's code, written from the app's callers.
package com.iflytek.cloud;

public interface InitListener {
    /** code 0: ready; any other code: the engine could not start. */
    void onInit(int code);
}
