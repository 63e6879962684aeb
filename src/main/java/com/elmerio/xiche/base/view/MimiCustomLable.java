package com.elmerio.xiche.base.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The label row of a car: labels flow left to right and wrap, as in MimilableView.
 */
public class MimiCustomLable extends MimilableView {

    public MimiCustomLable(Context context) {
        this(context, null);
    }

    public MimiCustomLable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MimiCustomLable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
