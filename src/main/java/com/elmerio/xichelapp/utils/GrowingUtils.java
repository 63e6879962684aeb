package com.elmerio.xichelapp.utils;

import com.growingio.android.sdk.collection.GrowingIO;

/**
 * Reports the app's named click and page events to the analytics service.
 */
public class GrowingUtils {
    private static GrowingUtils instance;

    public static synchronized GrowingUtils getIntance() {
        if (instance == null) {
            instance = new GrowingUtils();
        }
        return instance;
    }

    public void track(String eventId) {
        try {
            GrowingIO.getInstance().track(eventId);
        } catch (Exception ignored) {
        }
    }
}
