/*
 * Converts units by display density: px2sp rounds up, and dp2px rounds to the nearest pixel for
 * non-negative input.
 */
package com.elmerio.xichelapp.view.hellocharts.util;

/**
 * Unit helpers of the charts.
 */
public class ChartUtils {

    public static int px2sp(float scaledDensity, int px) {
        return (int) Math.ceil(px / scaledDensity);
    }

    public static int dp2px(float density, int dp) {
        return (int) (dp * density + 0.5f);
    }
}
