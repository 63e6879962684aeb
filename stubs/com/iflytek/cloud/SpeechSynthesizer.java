// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): not the maker's code, written from the app's callers.
// There is no speech engine here: creating a synthesizer reports a non-zero init code to the
// InitListener (on the main looper), and startSpeaking returns that code without speaking.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SpeechSynthesizer {
    /** The code reported when speech is asked for: the engine is not available. */
    public static final int ERROR_ENGINE_NOT_AVAILABLE = 21001;

    private final HashMap<String, String> params = new HashMap<>();

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInit(ERROR_ENGINE_NOT_AVAILABLE));
        }
        return synthesizer;
    }

    /** "params" with null clears every parameter. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        return ERROR_ENGINE_NOT_AVAILABLE;
    }

    public void stopSpeaking() {
    }

    public void pauseSpeaking() {
    }

    public void resumeSpeaking() {
    }
}
