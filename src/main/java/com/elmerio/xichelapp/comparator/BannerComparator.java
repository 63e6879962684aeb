/*
 * Orders banners for sorting so a lower priority value comes first, deciding by two direct
 * comparisons of the priorities rather than by subtracting them.
 */
package com.elmerio.xichelapp.comparator;

import com.elmerio.xichelapp.entity.Banner;

import java.util.Comparator;

/**
 * Ascending by priority; equal priorities return 0.
 */
public class BannerComparator implements Comparator<Banner> {

    @Override
    public int compare(Banner lhs, Banner rhs) {
        if (lhs.getPriority() > rhs.getPriority()) {
            return 1;
        }
        if (lhs.getPriority() < rhs.getPriority()) {
            return -1;
        }
        return 0;
    }
}
