// Stand-in for the Aliyun speech SDK (com.alibaba.idst): not the maker's code, written from the app's callers.
package com.alibaba.idst.util;

public interface SpeechRecognizerCallback {
    void onRecognizedStarted(String result, int code);

    void onTaskFailed(String error, int code);

    void onRecognizedCompleted(String result, int code);

    void onChannelClosed(String response, int code);

    void onRecognizedResultChanged(String result, int code);
}
