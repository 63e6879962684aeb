/*
 * ViewPager whose touch paging stays off until setScroll(true) is called. While isScroll is false,
 * the pager never intercepts touches, so its children receive them. Any touch that reaches the
 * pager itself is consumed without moving pages.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    private boolean isScroll = false;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 拦截事件子控件操作在onInterceptTouchEvent中
     * @param ev
     * @return true：走本身的onTouchEvent方法
     *         false：走子控件的onTouchEvent方法
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isScroll){
            return super.onInterceptTouchEvent(ev);
        }else {
            // Returning false leaves the gesture with the child views.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isScroll){
            return super.onTouchEvent(ev);
        }else {
            // Returning true consumes the event, so ViewPager's drag handling never runs.
            return true;
        }
    }

    public void setScroll(boolean scroll) {
        this.isScroll = scroll;
    }
}
