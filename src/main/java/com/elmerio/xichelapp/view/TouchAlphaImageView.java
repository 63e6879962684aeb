/*
 * Lowers its own alpha to 0.6 while pressed and restores 1 when released, by checking the pressed
 * state each time the drawable state changes.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that fades while it is pressed.
 */
public class TouchAlphaImageView extends AppCompatImageView {

    public TouchAlphaImageView(Context context) {
        super(context);
    }

    public TouchAlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchAlphaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The alpha applies to the whole view, image and background alike.
        setAlpha(isPressed() ? 0.6f : 1f);
    }
}
