/*
 * Listener for speech synthesis playback: begin, pause and resume, buffering and speaking progress
 * as percent with text positions, completion with an iFlytek SpeechError, and raw SDK events with
 * a Bundle.
 */
package com.elmerio.xichelapp.callback;

import android.os.Bundle;

import com.iflytek.cloud.SpeechError;

public interface TTSSpeekCallBack {

    void onSpeakBegin();

    void onSpeakPaused();

    void onSpeakResumed();

    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    void onSpeakProgress(int percent, int beginPos, int endPos);

    void onCompleted(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);

}
