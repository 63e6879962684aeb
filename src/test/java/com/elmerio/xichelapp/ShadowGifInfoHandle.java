package com.elmerio.xichelapp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The GIF library's decoder handle on this host, where its native library can't load (robolectric.properties runs the
 * library instrumented, so its native calls answer 0 and draw nothing): a decoded GIF is one pixel wide and high, so a
 * GifDrawable can make its frame buffer (a Bitmap needs a size above 0) and a GifImageView with a src inflates.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    @Implementation
    protected static int getWidth(long gifFileInPtr) {
        return 1;
    }

    @Implementation
    protected static int getHeight(long gifFileInPtr) {
        return 1;
    }
}
