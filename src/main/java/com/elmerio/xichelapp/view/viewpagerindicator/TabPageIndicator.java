/*
 * Scrollable tab row bound to a ViewPager. setViewPager registers it as a page-change listener and
 * calls notifyDataSetChanged, which builds one TextView per adapter page and selects the current
 * one. A tab tap moves the pager, and the pager's onPageSelected calls selectTab to recolour the
 * tabs and scroll the row. Every callback is passed on to the optional listener, and selectTab is
 * protected so subclasses can add to it.
 */
package com.elmerio.xichelapp.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one per page of the bound ViewPager, titled by the adapter's page titles. A tap
 * on a tab turns to its page; the current tab is selected (green text). Page changes reach the
 * listener given to setOnPageChangeListener.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * The scroll view's only child; tabs are added to it and removed from it by
     * notifyDataSetChanged.
     */
    protected final LinearLayout tabsLayout;
    protected ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // With fillViewport, the row is stretched to the visible width when the tabs would be
        // narrower, and the tabs' equal weights share that width.
        setFillViewport(true);
        tabsLayout = new LinearLayout(context);
        tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void notifyDataSetChanged() {
        // Old tabs are dropped first, so with no pager or adapter the row is left empty; call this
        // again whenever the adapter's pages change.
        tabsLayout.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each click listener keeps its own final copy of the index.
            final int index = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null page title shows as an empty tab.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            tabsLayout.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        selectTab(viewPager.getCurrentItem());
    }

    protected void selectTab(int position) {
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabsLayout.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            // Every tab is recoloured, so the previous selection is cleared without being tracked.
            tab.setTextColor(selected ? Color.rgb(0x06, 0xc1, 0x5a) : Color.rgb(0x33, 0x33, 0x33));
        }
        View tab = tabsLayout.getChildAt(position);
        if (tab != null) {
            // Scrolls so the tab is centred. In a 400 px view, a tab at 600 that is 100 px wide
            // gives 600 - 150 = 450, which puts the tab at 150..250 on screen.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The tabs update before the listener hears of the change.
        selectTab(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
