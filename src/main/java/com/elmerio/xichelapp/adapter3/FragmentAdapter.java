/*
 * Supplies fragments from a list to a pager through FragmentStatePagerAdapter. addTab appends a
 * page and asks the pager to re-read the count. A null list at construction is replaced by an
 * empty ArrayList, so later calls to addTab still work.
 */
package com.elmerio.xichelapp.adapter3;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        if (null == fragments) {
            this.fragments = new ArrayList<Fragment>();
        } else {
            this.fragments = fragments;
        }
    }


    @Override
    public int getCount() {
        return null == fragments ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Appends to the same list passed to the constructor, so the caller's list grows as well.
     */
    public void addTab(Fragment frag) {
        fragments.add(frag);
        notifyDataSetChanged();
    }
}
