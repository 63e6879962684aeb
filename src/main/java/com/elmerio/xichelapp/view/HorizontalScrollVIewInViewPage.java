/*
 * A LinearLayout subclass that only forwards its three constructors and adds no behavior, so it
 * lays out its children exactly as a plain LinearLayout does.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HorizontalScrollVIewInViewPage extends LinearLayout {

    public HorizontalScrollVIewInViewPage(Context context) {
        super(context);
    }

    public HorizontalScrollVIewInViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollVIewInViewPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
