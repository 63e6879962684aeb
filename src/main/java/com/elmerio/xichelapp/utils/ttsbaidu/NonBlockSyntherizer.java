package com.elmerio.xichelapp.utils.ttsbaidu;

import android.content.Context;
import android.os.Handler;

/**
 * The synthesizer that never blocks its caller: the engine is started, and texts are spoken, in
 * the background (the text-to-speech engine queues them on its own thread).
 */
public class NonBlockSyntherizer extends MySyntherizer {

    public NonBlockSyntherizer(Context context, InitConfig config, Handler mainHandler) {
        super(context, config, mainHandler);
    }
}
