/*
 * While pressed, the whole text view drops to 60% opacity. The drawable-state callback sets this
 * on each press and release.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that fades while it is pressed.
 */
public class TouchAlphaTextView extends AppCompatTextView {

    public TouchAlphaTextView(Context context) {
        super(context);
    }

    public TouchAlphaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchAlphaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Pressed maps to 0.6 and not pressed to 1; no other state changes the alpha.
        setAlpha(isPressed() ? 0.6f : 1f);
    }
}
