/*
 * Feeds every touch to a GestureDetector built from the listener given to setListener, and claims
 * the touch. The detector's callbacks then decide what taps and double taps do. Passing null drops
 * the detector, and the layout handles touches as usual.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Layer over a video that hands its taps and double taps to a TouchDetectorListener.
 */
public class TouchEventView extends FrameLayout {

    private GestureDetector gestureDetector;

    public TouchEventView(Context context) {
        super(context);
    }

    public TouchEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(TouchDetectorListener listener) {
        gestureDetector = listener == null ? null : new GestureDetector(getContext(), listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
            // Returning true keeps the following move and up events coming to this view, which the
            // detector needs in order to recognise taps.
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Gesture callbacks; override the ones needed.
     */
    public static class TouchDetectorListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Reports every down as handled. Subclasses override the tap callbacks they need.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }
}
