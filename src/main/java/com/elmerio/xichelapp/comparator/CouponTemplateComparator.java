/*
 * Orders coupon templates by ascending position value, comparing the positions directly.
 */
package com.elmerio.xichelapp.comparator;

import com.elmerio.xichelapp.entity.CouponTemplate;

import java.util.Comparator;

public class CouponTemplateComparator implements Comparator<CouponTemplate> {

    /**
     * Builds a new comparator on every call; it holds no state, so any instance sorts the same
     * way.
     */
    public static CouponTemplateComparator get() {
        return new CouponTemplateComparator();
    }

    @Override
    public int compare(CouponTemplate lhs, CouponTemplate rhs) {
        int lhsPosition = lhs.getPosition();
        int rhsPosition = rhs.getPosition();
        if (lhsPosition > rhsPosition) {
            return 1;
        } else if (lhsPosition < rhsPosition){
            return -1;
        }
        return 0;
    }
}
