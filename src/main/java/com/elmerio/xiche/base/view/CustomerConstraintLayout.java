/*
 * Adds nothing to ConstraintLayout. Its three constructors pass straight to the matching parent
 * constructors, so it behaves exactly like a ConstraintLayout wherever it is used.
 */
package com.elmerio.xiche.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Constraint layout of the customer panels of the car list.
 */
public class CustomerConstraintLayout extends ConstraintLayout {

    public CustomerConstraintLayout(Context context) {
        super(context);
    }

    public CustomerConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
