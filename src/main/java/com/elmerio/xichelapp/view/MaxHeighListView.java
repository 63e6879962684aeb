/*
 * Caps the list's height by swapping the parent's height spec for an AT_MOST spec of the stored
 * height; setListViewHeight requests a new layout so a new cap applies at once.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List view no taller than the height given by setListViewHeight (in pixels; 0 means no limit).
 */
public class MaxHeighListView extends ListView {

    private int listViewHeight;

    public MaxHeighListView(Context context) {
        super(context);
    }

    public MaxHeighListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeighListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListViewHeight(int listViewHeight) {
        this.listViewHeight = listViewHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive cap replaces any parent spec, EXACTLY included; zero or less keeps the
        // parent's spec untouched.
        if (listViewHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(listViewHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
