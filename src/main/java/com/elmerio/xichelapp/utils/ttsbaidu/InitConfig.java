/*
 * Holder handed to the synthesizer classes and AutoCheck. The constructor sets all six final
 * fields, and the getters only read them.
 */
package com.elmerio.xichelapp.utils.ttsbaidu;

import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.util.Map;

/**
 * What the speech synthesizer is set up with: the service account, the mode, the voice
 * parameters and the listener of its events.
 */
public class InitConfig {
    private final String appId;
    private final String appKey;
    private final String secretKey;
    private final TtsMode ttsMode;
    private final Map<String, String> params;
    private final SpeechSynthesizerListener listener;

    public InitConfig(String appId, String appKey, String secretKey, TtsMode ttsMode,
                      Map<String, String> params, SpeechSynthesizerListener listener) {
        this.appId = appId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.ttsMode = ttsMode;
        // The caller's map is stored as given, not copied, so later changes to it show through
        // getParams. MySyntherizer reads its spd_speed and spd_volume numbers from it.
        this.params = params;
        this.listener = listener;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public TtsMode getTtsMode() {
        return ttsMode;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public SpeechSynthesizerListener getListener() {
        return listener;
    }
}
