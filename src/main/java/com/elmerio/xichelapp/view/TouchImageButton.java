/*
 * Button that drops to 60% opacity while pressed, set from the pressed state whenever its drawable
 * state changes.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button that fades while it is pressed.
 */
public class TouchImageButton extends AppCompatButton {

    public TouchImageButton(Context context) {
        super(context);
    }

    public TouchImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The alpha covers text and background together, and returns to 1 on release.
        setAlpha(isPressed() ? 0.6f : 1f);
    }
}
