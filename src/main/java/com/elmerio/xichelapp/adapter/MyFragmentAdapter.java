/*
 * Keeps an ordered list of fragments for a ViewPager through FragmentPagerAdapter. addTab appends
 * a page and tells the pager, getItem returns the fragment at that index, and titles line up with
 * pages by index. destroyItem passes page removal on to the base class only while autoDestroyItem
 * is true.
 */
package com.elmerio.xichelapp.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages over fragments added one by one with addTab, with optional tab titles paired by index.
 */
public class MyFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Page order is the order of addTab calls; nothing removes entries.
     */
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private String[] titles;
    private boolean autoDestroyItem = true;

    public MyFragmentAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    public void addTab(Fragment fragment) {
        fragments.add(fragment);
        notifyDataSetChanged();
    }

    /**
     * With false, pages that leave the pager keep their fragment's view.
     */
    public void setAutoDestroyItem(boolean autoDestroyItem) {
        this.autoDestroyItem = autoDestroyItem;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null array, or a position past its end, gives an empty title; with 3 titles and 4
        // tabs, page 3 has no title.
        return titles == null || position >= titles.length ? "" : titles[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // When this is false, the base class is not asked to detach the fragment.
        if (autoDestroyItem) {
            super.destroyItem(container, position, object);
        }
    }
}
