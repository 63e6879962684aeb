/*
 * Wraps one lazily created iFlytek SpeechSynthesizer held in a static field and shared by every
 * call. The first speek creates it and speaks from the init callback; later calls speak at once.
 * Each utterance clears old parameters, applies cloud synthesis with a fixed voice, speed, pitch
 * and volume, and sets the audio stream and a PCM output path. It then relays every synthesizer
 * event to the optional callback. stop, pause and resume act on that shared instance.
 */
package com.elmerio.xichelapp.utils;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.elmerio.xichelapp.callback.TTSSpeekCallBack;

/**
 * 科大讯飞
 */

public class TTSXFUtils {
    private static SpeechSynthesizer mTts;



    public static void speek(Context context, String text) {
        speek(context, text, null);
    }

    public static void speek(final Context context, final String text, final TTSSpeekCallBack callBack) {

        // mTts is assigned as soon as createSynthesizer returns, so calls arriving before onInit
        // fires take the else branch.
        if (null == mTts) {
            mTts = SpeechSynthesizer.createSynthesizer(context, new InitListener() {
                @Override
                public void onInit(int i) {
                    LogUtil.d("tts", "code = " + i);
                    // A non-zero init code is passed to the callback's onEvent in all three int
                    // slots, and the text is not spoken.
                    if (i != 0) {
                        if (null != callBack) {
                            callBack.onEvent(i, i, i, null);
                        }
                    } else {
                        speek(text, callBack);
                    }
                }
            });
        } else {
            speek(text, callBack);
        }

    }

    private static void speek(String text, final TTSSpeekCallBack callBack) {
        // Defaults: type 0 selects the cloud engine, speed 50, pitch 50, volume 100, voice
        // xiaoyan.
        speek(text, 0, 50, 50, 100, "xiaoyan", callBack);
    }

    private static void speek(String text, int type, int speed, int pitch, int vol, String voice, final TTSSpeekCallBack callBack) {
        // Setting params to null clears parameters left by the previous utterance before the new
        // set is applied.
        mTts.setParameter("params", null);

        if (type == 0) { // 云端合成
            mTts.setParameter("engine_type", "cloud");
            mTts.setParameter("tts_data_notify", "1");

            // 设置发音人
            mTts.setParameter("voice_name", voice);
            // 设置合成语速
            mTts.setParameter("speed", speed + "");
            // 设置合成音调
            mTts.setParameter("pitch", pitch + "");
            // 设置合成音量
            mTts.setParameter("volume", vol + "");

        } else { // 本地合成
            // Local synthesis ignores the voice, speed, pitch and volume arguments.
            mTts.setParameter("engine_type", "local");
            mTts.setParameter("voice_name", "");
        }

        //设置播放器音频流类型
        mTts.setParameter("stream_type", "3");
        // 设置播放合成音频打断音乐播放

        mTts.setParameter("request_audio_focus", "true");
        // 设置音频保存格式和路径
        mTts.setParameter("audio_format", "pcm");
        // The same file path is used for every utterance.
        mTts.setParameter("tts_audio_path", FileUtil.getMimiDir() + "msc/tts.pcm");

        int code = mTts.startSpeaking(text, new SynthesizerListener() {
            @Override
            public void onSpeakBegin() {
                if (null != callBack) {
                    callBack.onSpeakBegin();
                }
            }

            @Override
            public void onBufferProgress(int i, int i1, int i2, String s) {

                if (null != callBack) {
                    callBack.onBufferProgress(i, i1, i2, s);
                }
            }

            @Override
            public void onSpeakPaused() {
                if (null != callBack) {
                    callBack.onSpeakPaused();
                }
            }

            @Override
            public void onSpeakResumed() {

                if (null != callBack) {
                    callBack.onSpeakResumed();
                }
            }

            @Override
            public void onSpeakProgress(int i, int i1, int i2) {

                if (null != callBack) {
                    callBack.onSpeakProgress(i, i1, i2);
                }
            }

            @Override
            public void onCompleted(SpeechError speechError) {

                if (null != callBack) {
                    callBack.onCompleted(speechError);
                }
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {

                if (null != callBack) {
                    callBack.onEvent(i, i1, i2, bundle);
                }
            }
        });
        // A non-zero start code is reported as onEvent with all zeros, so the callback cannot tell
        // which error occurred.
        if (code != 0 && null != callBack) {
            callBack.onEvent(0, 0, 0, null);
        }
    }


    /**
     * stop, pause and resume need a prior speek; before one, mTts is null and these calls throw
     * NullPointerException.
     */
    public static void stop() {
        mTts.stopSpeaking();
    }

    public static void pause() {
        mTts.pauseSpeaking();
    }

    public static void resume() {
        mTts.resumeSpeaking();
    }

}
