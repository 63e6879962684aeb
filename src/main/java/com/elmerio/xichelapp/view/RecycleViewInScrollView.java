/*
 * Lets a RecyclerView lay out all its items inside a scrolling parent by measuring its height with
 * a very large AT_MOST limit instead of the height the parent offers.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 解决RecycleView 嵌套ScrollView 只能加载一行的问题
 */

public class RecycleViewInScrollView extends RecyclerView {

    public RecycleViewInScrollView(Context context) {
        super(context);
    }

    public RecycleViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleViewInScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Shifting by 2 keeps the size within the 30 bits MeasureSpec uses for size, since the top
        // two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
