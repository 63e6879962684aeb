/*
 * Relative layout that fades itself to 60% opacity while pressed, via the drawable-state callback.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Container that fades while it is pressed.
 */
public class TouchRelativeLayout extends RelativeLayout {

    public TouchRelativeLayout(Context context) {
        super(context);
    }

    public TouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Alpha applies to the whole subtree, so every child fades with the layout; it returns to
        // 1 on release.
        setAlpha(isPressed() ? 0.6f : 1f);
    }
}
