/*
 * Adds nothing to AppCompatImageView. Each of the three constructors only forwards its arguments
 * to the matching parent constructor, so the view behaves exactly like its parent.
 */
package com.elmerio.xiche.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view of the newer car screens.
 */
public class MimiAppCompatImageView extends AppCompatImageView {

    public MimiAppCompatImageView(Context context) {
        super(context);
    }

    public MimiAppCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MimiAppCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
