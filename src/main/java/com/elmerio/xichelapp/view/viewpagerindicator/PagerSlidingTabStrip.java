/*
 * Adds an underline to TabPageIndicator's tabs. After the children are drawn, a bar 2 dp high is
 * painted along the bottom under the tab of the pager's current item, and each tab selection
 * invalidates so the bar moves.
 */
package com.elmerio.xichelapp.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Tabs of the bound ViewPager with a green bar under the current tab.
 */
public class PagerSlidingTabStrip extends TabPageIndicator {

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorPaint.setColor(Color.rgb(0x06, 0xc1, 0x5a));
        setWillNotDraw(false);
    }

    @Override
    protected void selectTab(int position) {
        super.selectTab(position);
        // Without a redraw, the bar would stay under the old tab until something else invalidated
        // the view.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (viewPager == null) {
            return;
        }
        // The tab is looked up by the pager's current item; when no tab exists at that index,
        // nothing is drawn.
        View tab = tabsLayout.getChildAt(viewPager.getCurrentItem());
        if (tab == null) {
            return;
        }
        float height = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
    }
}
