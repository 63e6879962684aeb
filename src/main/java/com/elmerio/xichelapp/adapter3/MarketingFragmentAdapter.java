/*
 * Serves a ViewPager from a fragment list and a title array held side by side. refresh replaces
 * both and notifies the pager.
 */
package com.elmerio.xichelapp.adapter3;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MarketingFragmentAdapter extends FragmentPagerAdapter{
    private String[] titles;
    private List<Fragment> fragmentList;

    public MarketingFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList,String[] titles) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titles = titles;
    }

    public void refresh(String[] newsTitles ,List<Fragment> fragmentList){
        this.titles = newsTitles;
        this.fragmentList = fragmentList;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null title array, or one shorter than the fragment list, gives an empty title instead
        // of an index error.
        if (titles == null || position >= titles.length){
            return "";
        }
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list counts as zero pages.
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
