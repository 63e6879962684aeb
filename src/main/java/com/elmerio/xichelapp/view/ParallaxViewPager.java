/*
 * Installs a page transformer on creation that shifts each page against the swipe by half its
 * travel.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the first-run guide: while swiping, a page's content moves at half the page's speed.
 */
public class ParallaxViewPager extends ViewPager {

    public ParallaxViewPager(Context context) {
        this(context, null);
    }

    public ParallaxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // At position 0.5, a page 400 px wide is moved back 100 px; pages outside the -1
                // to 1 range are reset to no offset.
                if (position > -1 && position < 1) {
                    page.setTranslationX(-position * page.getWidth() / 2f);
                } else {
                    page.setTranslationX(0);
                }
            }
        });
    }
}
