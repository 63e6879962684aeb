/*
 * Attaching to an activity creates an instance that holds the activity's content child and that
 * child's layout params, and it listens to every global layout of that child. On each layout it
 * measures the visible window height. Only when that height differs from the last one seen does it
 * set the child's height and request a new layout.
 */
package com.elmerio.xichelapp.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * In a full-screen window the soft keyboard would cover the content (Android issue 5497): this
 * resizes the content to the part of the window the keyboard leaves visible.
 */
public class AndroidBug5497Workaround {
    private final View childOfContent;
    private final FrameLayout.LayoutParams layoutParams;
    private int usableHeightPrevious;

    /**
     * The returned instance is not stored; the layout listener it registers keeps it alive as long
     * as the view tree does.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        layoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        if (usableHeightNow != usableHeightPrevious) {
            int fullHeight = childOfContent.getRootView().getHeight();
            int keyboardHeight = fullHeight - usableHeightNow;
            // More than a quarter of the root missing counts as the keyboard. With a 2000 px root
            // and 1200 visible, 800 > 500, so the child gets 1200 px. A 100 px gap for a status
            // bar keeps MATCH_PARENT.
            if (keyboardHeight > fullHeight / 4) {
                layoutParams.height = fullHeight - keyboardHeight;
            } else {
                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
