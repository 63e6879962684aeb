/*
 * Fades to 60% opacity while pressed, and lets a left icon be set from a drawable resource id.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

/**
 * Drawable text view that fades while it is pressed. setSrc puts an icon left of the text, and 0
 * removes it.
 */
public class TouchAlphaDrawableTextView extends DrawableTextView {

    public TouchAlphaDrawableTextView(Context context) {
        super(context);
    }

    public TouchAlphaDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchAlphaDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSrc(int resId) {
        // An id of 0 means no icon, so the left drawable is cleared.
        Drawable drawable = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
        if (drawable != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to its intrinsic size here.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Recomputed on each state change, so releasing the press restores full opacity.
        setAlpha(isPressed() ? 0.6f : 1f);
    }
}
