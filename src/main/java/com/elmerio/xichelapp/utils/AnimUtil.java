package com.elmerio.xichelapp.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.elmerio.xichelapp.R;

/**
 * Screen transitions (forward slides in from the right, back slides out to the right, a sheet
 * comes up from the bottom) and small view animations.
 */
public class AnimUtil {

    /** Forward: the new screen slides in from the right, this one out to the left. */
    public static void leftOut(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        ((Activity) context).overridePendingTransition(R.anim.util_slide_in_right, R.anim.util_slide_out_left);
    }

    /** Back: the screen below slides in from the left, this one out to the right. */
    public static void rightOut(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        ((Activity) context).overridePendingTransition(R.anim.util_slide_in_left, R.anim.util_slide_out_right);
    }

    /** A screen shown as a sheet comes up from the bottom. */
    public static void viewShow(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        ((Activity) context).overridePendingTransition(R.anim.util_slide_in_bottom, 0);
    }

    /** The sheet goes back down. */
    public static void viewHide(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        ((Activity) context).overridePendingTransition(0, R.anim.util_slide_out_bottom);
    }

    public static void alpha(View view, long duration, float from, float to) {
        view.setAlpha(from);
        view.animate().alpha(to).setDuration(duration).start();
    }

    public static void showViewAlpha(Context context, final View view) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(300).setListener(null).start();
    }

    public static void hideViewAlpha(Context context, final View view) {
        view.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }).start();
    }

    public static void rotate(View view, float toDegrees, long duration) {
        view.animate().rotation(toDegrees).setDuration(duration).start();
    }
}
