/*
 * Supplies fragments and tab titles to a pager from a list and a parallel title array, both
 * indexed by page position.
 */
package com.elmerio.xichelapp.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class GroupBuyPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private String[] titleArray;


    public GroupBuyPageAdapter(FragmentManager fragmentManager,
                          List<Fragment> list,String[] titleArray) {
        super(fragmentManager);
        this.fragmentList = list;
        this.titleArray = titleArray;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title array needs at least as many entries as the fragment list, since the page
        // count comes from the list.
        return titleArray == null ? "" : titleArray[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList == null ? null : fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

}
