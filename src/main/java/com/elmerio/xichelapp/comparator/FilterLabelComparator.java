/*
 * Orders filter labels so that those with is_allow_move 0 come ahead of movable ones, then orders
 * movable labels by ascending sort value.
 */
package com.elmerio.xichelapp.comparator;

import com.elmerio.xichelapp.entity.FilterLabel;

import java.util.Comparator;

public class FilterLabelComparator implements Comparator<FilterLabel> {

    @Override
    public int compare(FilterLabel lhs, FilterLabel rhs) {
        int lSort = lhs.getSort();
        int rSort = rhs.getSort();
        int lAllow = lhs.getIs_allow_move();
        int rAllow = rhs.getIs_allow_move();

        // If either label has is_allow_move 0, non-movable labels go first before sort is looked at.
        if (lAllow == 0 || rAllow == 0) {
            // Example: lAllow 0 and rAllow 1 give 0 - 1 = -1, so lhs goes first; two fixed labels
            // give 0 whatever their sort values.
            return (lAllow == 0 ? 0 : 1) - (rAllow == 0 ? 0 : 1);
        }

        if (lSort < rSort) {
            return -1;
        }

        if (lSort > rSort) {
            return 1;
        }
        return 0;
    }
}
