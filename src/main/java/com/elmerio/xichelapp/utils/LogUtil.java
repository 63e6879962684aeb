/*
 * Wraps android.util.Log so that debug, info and verbose lines are written only while
 * MimiApplication.DEBUG is set. The one-argument forms use the "mimi" tag.
 */
package com.elmerio.xichelapp.utils;

import android.util.Log;

import com.elmerio.xichelapp.application.MimiApplication;

/**
 * Debug logging; silent unless MimiApplication.DEBUG is on.
 */
public class LogUtil {
    private static final String TAG = "mimi";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (MimiApplication.DEBUG) {
            // String.valueOf turns a null message into the text "null" before it is logged.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (MimiApplication.DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (MimiApplication.DEBUG) {
            Log.v(tag, String.valueOf(msg));
        }
    }
}
