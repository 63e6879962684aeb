// Stand-in for the Aliyun speech SDK (com.alibaba.idst): not the maker's code, written from the app's callers.
package com.alibaba.idst.util;

public class NlsClient {

    public SpeechRecognizer createRecognizerRequest(SpeechRecognizerCallback callback) {
        return new SpeechRecognizer(callback);
    }

    public void release() {
    }
}
