/*
 * Speaks text with the Baidu TTS SDK through one shared synthesizer that is created lazily. The
 * first call builds an online-mode configuration with the voice settings from getParams and a
 * listener that only logs errors. It then creates the synthesizer and runs an AutoCheck, and the
 * handler for that check speaks the first text once the check reports back. Any later call finds
 * the static field already set and speaks at once.
 */
package com.elmerio.xichelapp.utils.ttsbaidu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.elmerio.xichelapp.callback.TTSSpeekCallBack;
import com.elmerio.xichelapp.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class TTSBaiDuUtils {
    /**
     * Shared by every call and never reset here, so all later calls reuse it along with the
     * Context passed on the first call.
     */
    protected static MySyntherizer synthesizer;

    /**
     * A new map is built on each call, and it becomes part of the InitConfig passed to the
     * synthesizer.
     */
    protected static Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put(SpeechSynthesizer.PARAM_SPEAKER, "0");
        params.put(SpeechSynthesizer.PARAM_VOLUME, "9");
        params.put(SpeechSynthesizer.PARAM_SPEED, "5");
        params.put(SpeechSynthesizer.PARAM_PITCH, "5");
        params.put(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
        return params;
    }

    public static void speek(Context context, String content, TTSSpeekCallBack callBack) {
        // The field is assigned before the check's handler runs, so a second call made in between
        // takes the else branch and speaks without waiting for the check.
        if (synthesizer == null) {
            InitConfig initConfig = new InitConfig("YOUR_APP_ID", "YOUR_API_KEY", "YOUR_SECRET_KEY", TtsMode.ONLINE, getParams(), new SpeechSynthesizerListener() {
                @Override
                public void onSynthesizeStart(String utteranceId) {

                }

                @Override
                public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress) {

                }

                @Override
                public void onSynthesizeFinish(String utteranceId) {

                }

                @Override
                public void onSpeechStart(String utteranceId) {

                }

                @Override
                public void onSpeechProgressChanged(String utteranceId, int progress) {

                }

                @Override
                public void onSpeechFinish(String utteranceId) {

                }

                @Override
                public void onError(String utteranceId, SpeechError error) {
                    // Only errors produce output; the synthesis and playback callbacks above are
                    // empty, so progress and finish events have no effect here.
                    LogUtil.d("tts:onError" + utteranceId);
                }
            });
            synthesizer = new NonBlockSyntherizer(context, initConfig, null);
            // A Handler built with no Looper binds to the looper of the calling thread, so the
            // first call must come from a thread that has one, such as the main thread.
            AutoCheck.getInstance(context).check(initConfig, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Only a message whose what equals 100 leads to speech; any other message is
                    // ignored, and the first text is then never spoken.
                    if (msg.what == 100) {
                        AutoCheck autoCheck = (AutoCheck) msg.obj;
                        synchronized (autoCheck) {
                            String message = autoCheck.obtainDebugMessage();
                            LogUtil.d("tts:" + message);
                            speek(content, callBack);
                        }
                    }
                }
            });
        } else {
            speek(content, callBack);
        }
    }

    private static void speek(String content, TTSSpeekCallBack callBack) {
        synthesizer.speak(content);
    }
}
