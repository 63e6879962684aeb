/*
 * Measures the soft keyboard by watching an invisible popup window instead of the activity's own
 * layout. Create the provider, set an observer, and call start once the content view has a window
 * token. Each global layout of the popup reads its visible frame and turns it into a height. Only
 * changes from the last reported height reach the observer, and close stops reporting.
 */
package com.elmerio.xichelapp.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Measures the soft keyboard's height with an invisible full-height popup window that the keyboard
 * resizes, and tells the observer whenever it changes (0 when the keyboard is hidden).
 */
public class KeyboardHeightProvider extends PopupWindow {

    /**
     * orientation is the activity's Configuration.orientation value at the moment the height
     * changed.
     */
    public interface KeyboardHeightObserver {
        void onKeyboardHeightChanged(int height, int orientation);
    }

    private final Activity activity;
    private final View popupView;
    private final View parentView;
    private KeyboardHeightObserver observer;
    /**
     * Starts at -1, which no real height can equal because heights are clamped to 0, so the first
     * layout always reports, even a hidden keyboard's 0.
     */
    private int lastHeight = -1;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;
        popupView = new View(activity);
        setContentView(popupView);
        // ADJUST_RESIZE lets the keyboard shrink the popup's window, so the bottom of its visible
        // frame moves up by the keyboard's height.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        parentView = activity.findViewById(android.R.id.content);
        // A width of 0 and a transparent background keep the popup unseen. The height must be full
        // so that its bottom edge tracks the keyboard.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        // Each relayout of the popup, including the resize when the keyboard opens or closes,
        // triggers a new measurement.
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                handleOnGlobalLayout();
            }
        });
    }

    /** Shows the measuring popup; call once the activity's views are attached. */
    public void start() {
        // Before the content view is attached it has no window token, and the call does nothing.
        // Calling again later is harmless because isShowing prevents a second show.
        if (!isShowing() && parentView != null && parentView.getWindowToken() != null) {
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void close() {
        // The observer is cleared before dismiss, so the final layout passes report nothing.
        observer = null;
        dismiss();
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    private void handleOnGlobalLayout() {
        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // For example, with heightPixels 2000 and a frame bottom of 1200 the height is 800. With
        // the keyboard hidden the bottom is near 2000 and the height is 0, and max keeps a frame
        // taller than heightPixels from going negative.
        int keyboardHeight = Math.max(0, screenHeight - rect.bottom);
        // lastHeight is updated even with no observer, so an observer set later hears nothing
        // until the height changes again.
        if (keyboardHeight != lastHeight) {
            lastHeight = keyboardHeight;
            if (observer != null) {
                int orientation = activity.getResources().getConfiguration().orientation;
                observer.onKeyboardHeightChanged(keyboardHeight, orientation);
            }
        }
    }
}
