// Stand-in for the Aliyun speech SDK (com.alibaba.idst): not the maker's code, written from the app's callers.
// There is no recognition service here: start() reports onTaskFailed (on the main looper) and returns
// a negative code, and sendAudio refuses the audio, so the caller's capture loop stops.
package com.alibaba.idst.util;

import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer {
    /** The code reported when recognition is asked for: the service is not available. */
    public static final int ERROR_NOT_AVAILABLE = -1;

    private final SpeechRecognizerCallback callback;

    SpeechRecognizer(SpeechRecognizerCallback callback) {
        this.callback = callback;
    }

    public void setToken(String token) {
    }

    public void setAppkey(String appkey) {
    }

    public void enableInverseTextNormalization(boolean enable) {
    }

    public void enablePunctuationPrediction(boolean enable) {
    }

    public void enableIntermediateResult(boolean enable) {
    }

    public void enableVoiceDetection(boolean enable) {
    }

    public void setMaxStartSilence(int ms) {
    }

    public void setMaxEndSilence(int ms) {
    }

    public int start() {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> callback.onTaskFailed("speech recognition not available", ERROR_NOT_AVAILABLE));
        }
        return ERROR_NOT_AVAILABLE;
    }

    public int sendAudio(byte[] data, int length) {
        return ERROR_NOT_AVAILABLE;
    }

    public int stop() {
        return 0;
    }
}
