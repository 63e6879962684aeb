/*
 * A VideoView that drops the base class's own sizing and always takes the width and height its
 * parent's measure specs carry, so the view fills the space it is given.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getSize ignores the spec mode, so an AT_MOST or UNSPECIFIED spec also yields its raw
        // number, which for UNSPECIFIED can be 0.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);//获取设置的宽大小
        int height = View.MeasureSpec.getSize(heightMeasureSpec);//获取设置的高大小
        setMeasuredDimension(width,height);
    }
}
