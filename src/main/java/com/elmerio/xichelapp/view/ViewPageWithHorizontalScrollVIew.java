package com.elmerio.xichelapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager whose pages may hold horizontal scroll views: such a view scrolls first, and the pager
 * turns once it has reached its end.
 */
public class ViewPageWithHorizontalScrollVIew extends ViewPager {

    public ViewPageWithHorizontalScrollVIew(Context context) {
        super(context);
    }

    public ViewPageWithHorizontalScrollVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof HorizontalScrollView && v.canScrollHorizontally(-dx)) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
