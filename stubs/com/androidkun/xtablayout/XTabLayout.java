// Stand-in for XTabLayout (com.androidkun.xtablayout): not the maker's code, written from the app's callers.
// A tab strip that hands the work on to the material TabLayout it holds; XTabLayout.Tab wraps a
// TabLayout.Tab. setxTabDisplayNum(n) makes n tabs share the width, scrolling when there are more.
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends FrameLayout {
    private final TabLayout tabs;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int displayNum;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inner TabLayout is built without the AttributeSet, so xTab styling attributes set in
        // layout XML are ignored in this stub, unlike XTabLayout, which reads them when it is
        // inflated.
        tabs = new TabLayout(context);
        tabs.setTabMode(TabLayout.MODE_FIXED);
        tabs.setTabGravity(TabLayout.GRAVITY_FILL);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                    l.onTabSelected(wrap(tab));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                    l.onTabUnselected(wrap(tab));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                    l.onTabReselected(wrap(tab));
                }
            }
        });
    }

    /** Replaces the listener(s) with this one (null: none). */
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.clear();
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public Tab newTab() {
        return wrap(tabs.newTab());
    }

    public void addTab(Tab tab) {
        tabs.addTab(tab.tab);
        layoutTabs();
    }

    public void addTab(Tab tab, boolean setSelected) {
        tabs.addTab(tab.tab, setSelected);
        layoutTabs();
    }

    public Tab getTabAt(int index) {
        TabLayout.Tab tab = tabs.getTabAt(index);
        return tab == null ? null : wrap(tab);
    }

    public int getTabCount() {
        return tabs.getTabCount();
    }

    public int getSelectedTabPosition() {
        return tabs.getSelectedTabPosition();
    }

    public void removeAllTabs() {
        tabs.removeAllTabs();
    }

    public void setupWithViewPager(ViewPager viewPager) {
        tabs.setupWithViewPager(viewPager);
        layoutTabs();
    }

    /** How many tabs fill the width at once; more tabs scroll. */
    public void setxTabDisplayNum(int num) {
        displayNum = num;
        layoutTabs();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(this::layoutTabs);
    }

    private void layoutTabs() {
        int count = tabs.getTabCount();
        boolean scroll = displayNum > 0 && count > displayNum;
        int mode = scroll ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED;
        if (tabs.getTabMode() != mode) {
            tabs.setTabMode(mode);
        }
        int width = getWidth();
        if (!scroll || width <= 0 || !(tabs.getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        int tabWidth = width / displayNum;
        for (int i = 0; i < strip.getChildCount(); i++) {
            View v = strip.getChildAt(i);
            v.setMinimumWidth(tabWidth);
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp != null && lp.width != tabWidth) {
                lp.width = tabWidth;
                v.setLayoutParams(lp);
            }
        }
    }

    private Tab wrap(TabLayout.Tab tab) {
        Object tag = tab.getTag();
        if (tag instanceof Tab) {
            return (Tab) tag;
        }
        Tab wrapper = new Tab(tab);
        tab.setTag(wrapper);
        return wrapper;
    }

    public static class Tab {
        final TabLayout.Tab tab;

        Tab(TabLayout.Tab tab) {
            this.tab = tab;
        }

        public Tab setText(CharSequence text) {
            tab.setText(text);
            return this;
        }

        public CharSequence getText() {
            return tab.getText();
        }

        public Tab setCustomView(View view) {
            tab.setCustomView(view);
            return this;
        }

        public View getCustomView() {
            return tab.getCustomView();
        }

        public int getPosition() {
            return tab.getPosition();
        }

        public boolean isSelected() {
            return tab.isSelected();
        }

        public void select() {
            tab.select();
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
