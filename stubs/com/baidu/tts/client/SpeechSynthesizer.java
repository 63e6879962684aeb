// Stand-in for the Baidu TTS SDK (com.baidu.tts): not the maker's code, written from the app's callers.
// Only the parameter names the app sets are here; there is no speech engine in this build.
package com.baidu.tts.client;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "spd_speaker";
    public static final String PARAM_VOLUME = "spd_volume";
    public static final String PARAM_SPEED = "spd_speed";
    public static final String PARAM_PITCH = "spd_pitch";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "MIX_MODE_DEFAULT";

    private SpeechSynthesizer() {
    }
}
