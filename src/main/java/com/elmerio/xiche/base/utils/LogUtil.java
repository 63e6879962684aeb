package com.elmerio.xiche.base.utils;

import android.util.Log;

/**
 * Debug logging for the modules; silent unless DEBUG is on.
 */
public class LogUtil {
    public static boolean DEBUG = false;
    private static final String TAG = "xiche";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (DEBUG) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
