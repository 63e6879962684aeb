/*
 * Wraps Android's TextToSpeech behind the InitConfig. init starts the engine, whose asynchronous
 * callback sets ready and applies the language, speed and a progress listener. speak queues texts
 * once ready, and release shuts the engine down. Speed and volume come from the config's params
 * map, and engine progress events are forwarded to the config's SpeechSynthesizerListener under
 * ids of the form mimi_N.
 */
package com.elmerio.xichelapp.utils.ttsbaidu;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;

import java.util.Locale;

/**
 * Speaks texts for the app. The online speech service's SDK is not part of this build, so the
 * device's own text-to-speech engine does the speaking, with the configured volume and speed, and
 * its progress is reported to the config's listener.
 */
public class MySyntherizer {
    protected final Context context;
    protected final InitConfig config;
    protected final Handler mainHandler;
    private TextToSpeech tts;
    /**
     * Set by the engine's init callback and by release, and read by speak; until the callback
     * reports success, speak returns -1.
     */
    private volatile boolean ready;
    private int utterance;

    public MySyntherizer(Context context, InitConfig config, Handler mainHandler) {
        this.context = context.getApplicationContext();
        this.config = config;
        this.mainHandler = mainHandler;
        init();
    }

    protected void init() {
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // A failed init leaves ready false, so every speak call is refused.
                ready = status == TextToSpeech.SUCCESS;
                if (ready) {
                    tts.setLanguage(Locale.CHINA);
                    // spd_speed is scaled so that 5 is normal speed: 5 gives 1.0, 8 gives 1.6.
                    tts.setSpeechRate(param("spd_speed", 5) / 5f);
                    tts.setOnUtteranceProgressListener(new ProgressListener());
                }
            }
        });
    }

    private int param(String key, int defaultValue) {
        try {
            // A missing key (parseInt(null)), non-numeric text or a null params map all fall back
            // to defaultValue.
            return Integer.parseInt(config.getParams().get(key));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** Queues a text; returns 0 when it was handed to the engine, -1 otherwise. */
    public int speak(String text) {
        if (!ready || text == null || text.isEmpty()) {
            return -1;
        }
        Bundle params = new Bundle();
        // spd_volume 9 is full volume: 9 gives 1.0, 3 gives about 0.33, and anything above 9 is
        // capped at 1.0.
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, Math.min(1f, param("spd_volume", 9) / 9f));
        // Each call gets a fresh id (mimi_1, mimi_2, ...), and the listener sees these ids in its
        // start, finish and error callbacks.
        String id = "mimi_" + (++utterance);
        // QUEUE_ADD plays the text after anything already queued instead of cutting it off.
        return tts.speak(text, TextToSpeech.QUEUE_ADD, params, id) == TextToSpeech.SUCCESS ? 0 : -1;
    }

    public void release() {
        if (tts != null) {
            tts.shutdown();
        }
        // Cleared so that speak refuses texts after release.
        ready = false;
    }

    private class ProgressListener extends UtteranceProgressListener {
        private SpeechSynthesizerListener listener() {
            return config.getListener();
        }

        @Override
        public void onStart(String utteranceId) {
            if (listener() != null) {
                listener().onSpeechStart(utteranceId);
            }
        }

        @Override
        public void onDone(String utteranceId) {
            if (listener() != null) {
                listener().onSpeechFinish(utteranceId);
            }
        }

        @Override
        public void onError(String utteranceId) {
            if (listener() != null) {
                // The engine's callback carries only the id, so a new SpeechError is passed with
                // it.
                listener().onError(utteranceId, new SpeechError());
            }
        }
    }
}
