/*
 * Adds nothing to ConstraintLayout. Each of the three constructors only forwards its arguments to
 * the matching parent constructor, so the layout behaves exactly like its parent.
 */
package com.elmerio.xiche.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Constraint layout of the newer car screens (tab items, panels).
 */
public class MimiConstraintLayout extends ConstraintLayout {

    public MimiConstraintLayout(Context context) {
        super(context);
    }

    public MimiConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MimiConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
