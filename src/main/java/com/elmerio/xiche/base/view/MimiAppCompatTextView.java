/*
 * Adds nothing to AppCompatTextView. Each of the three constructors only forwards its arguments to
 * the matching parent constructor, so the view behaves exactly like its parent.
 */
package com.elmerio.xiche.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view of the newer car screens.
 */
public class MimiAppCompatTextView extends AppCompatTextView {

    public MimiAppCompatTextView(Context context) {
        super(context);
    }

    public MimiAppCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MimiAppCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
