/*
 * Puts type 1 services ahead of type 2 services; a null service counts as type 0, and every pair
 * other than a 1 and a 2 compares equal.
 */
package com.elmerio.xichelapp.comparator;

import com.elmerio.xichelapp.entity.ShopService;

import java.util.Comparator;

public class ShopServiceComparator implements Comparator<ShopService> {

    @Override
    public int compare(ShopService lhs, ShopService rhs) {

        int lhsType = lhs != null ? lhs.getType() : 0;
        int rhsType = rhs != null ? rhs.getType() : 0;

        if (lhsType == 1 && rhsType == 2) {
            return -1;
        } else if (lhsType == 2 && rhsType == 1) {
            return 1;
        }
        return 0;
    }
}
