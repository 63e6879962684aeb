package com.elmerio.xichelapp.adapter3;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elmerio.xichelapp.adapter.GroupBuyPageAdapter;

import java.util.List;

/**
 * Pages over a list of fragments with a title for each, the same adapter as GroupBuyPageAdapter
 * under the name the newer screens use. The list is kept by reference, so callers change it and
 * call notifyDataSetChanged.
 */
public class FragmentPagerAdapter extends GroupBuyPageAdapter {

    public FragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> list, String[] titleArray) {
        super(fragmentManager, list, titleArray);
    }
}
