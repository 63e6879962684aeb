/*
 * Sets the view to 60% opacity while pressed and back to full opacity otherwise, recomputed on
 * every drawable state change.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Icon text view that fades while it is pressed.
 */
public class TouchAlphaAwsomeTextView extends AwsomeTextView {

    public TouchAlphaAwsomeTextView(Context context) {
        super(context);
    }

    public TouchAlphaAwsomeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchAlphaAwsomeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        // The super call keeps the parent's state handling; the alpha change then follows the
        // pressed state.
        super.drawableStateChanged();
        setAlpha(isPressed() ? 0.6f : 1f);
    }
}
