// Stand-in for the Aliyun speech SDK (com.alibaba.idst): not the maker's code, written from the app's callers.
// There is no recognition service here: start() opens a session, sendAudio takes the audio, and stop() ends
// the session with nothing recognised, reported once to onRecognizedCompleted (on the main looper) as the
// callers parse it (payload.result, empty).
package com.alibaba.idst.util;

import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer {
    private final SpeechRecognizerCallback callback;
    private boolean started;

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

    public synchronized int start() {
        started = true;
        return 0;
    }

    public int sendAudio(byte[] data, int length) {
        return 0;
    }

    public synchronized int stop() {
        if (started && callback != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> callback.onRecognizedCompleted("{\"payload\":{\"result\":\"\"}}", 0));
        }
        started = false;
        return 0;
    }
}
