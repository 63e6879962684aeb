/*
 * Sizes a ViewPager to its tallest child and can switch off touch paging. onMeasure measures each
 * child with the pager's width spec and an unbounded height, then hands the largest result to
 * ViewPager as an exact height. canScroll is checked on every touch and makes both touch handlers
 * return false when off.
 */
package com.elmerio.xichelapp.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.viewpager.widget.ViewPager

class FixedHeightViewPager : ViewPager {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    var canScroll = true//是否允许滚动

    /**
     * 重写该放法，使得根据ViewPager的子View显示自身高度
     * @param widthMeasureSpec Int
     * @param heightMeasureSpec Int
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: children measuring 120px and 300px give an exact height of 300px; with no
        // children the height is 0.
        var maxHeight = 0
        val count = childCount
        for (i in 0..count) {
            //遍历ViewPager中的每个View
            val child = getChildAt(i)
            //指定一个测量模式
            child?.measure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            //获取View的测量高度measuredHeight，并不是最终显示在屏幕上的高度height，如果要获取在屏幕上显示的高度就要在layout布局调用后，这样是完全不能实现效果的
            val h: Int = child?.measuredHeight ?: 0
            if (h > maxHeight) maxHeight = h
        }

        //获取宽度，高度设为VIewPager子View的最大高度
        val heightMeasureSpecMax = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, heightMeasureSpecMax)
    }


    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // Returning false without calling super skips ViewPager's drag handling, so swipes neither
        // page nor get intercepted from children.
        return if (canScroll) super.onTouchEvent(ev) else false
    }


    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (canScroll) super.onInterceptTouchEvent(ev) else false
    }
}
