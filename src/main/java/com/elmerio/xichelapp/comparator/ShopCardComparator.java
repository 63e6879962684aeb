/*
 * Gives shop cards a two-key order for sorting, where the second key is read only when the
 * priorities match.
 */
package com.elmerio.xichelapp.comparator;

import com.elmerio.xichelapp.entity.Shop_card;

import java.util.Comparator;

public class ShopCardComparator implements Comparator<Shop_card> {

    @Override
    public int compare(Shop_card lhs, Shop_card rhs) {
        // Ascending by priority, then by expires_in_unit value; ties on both return 0.
        if (lhs.getPriority() > rhs.getPriority()) {
            return 1;
        } else if (lhs.getPriority() < rhs.getPriority()) {
            return -1;
        } else {
            // Both cards need a non-null expires_in_unit here or getValue throws
            // NullPointerException; cards with different priorities never reach this check.
            if (lhs.getExpires_in_unit().getValue() > rhs.getExpires_in_unit().getValue()) {
                return 1;
            } else if (lhs.getExpires_in_unit().getValue() < rhs.getExpires_in_unit().getValue()) {
                return -1;
            }
            return 0;
        }
    }
}
