/*
 * GridView whose measured height can be capped by a value set through setViewHeight.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MaxHeighGridView extends GridView {


    private int viewHeight;

    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public MaxHeighGridView(Context context) {
        super(context);
    }

    public MaxHeighGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MaxHeighGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //在onMeasure方法中设置控件的大小模式（由mode表示）、大小（由size）
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // viewHeight starts at 0, so the cap applies unless it is set negative; AT_MOST with 0
        // limits the height to 0, and with 300 lets the grid take up to 300 pixels.
        if (viewHeight > -1) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
