package com.elmerio.xichelapp.view.pickerview.util;

import android.content.Context;

/**
 * Screen size helpers of the pickers and dialogs.
 */
public class ScreenUtils {

    /**
     * The screen width in pixels.
     */
    public static int widthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The screen height in pixels.
     */
    public static int heightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
