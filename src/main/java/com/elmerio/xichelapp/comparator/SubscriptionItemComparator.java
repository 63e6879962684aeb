/*
 * Orders product items by ascending price, treating a null item as price 0 so that it sorts with
 * zero-priced items instead of throwing.
 */
package com.elmerio.xichelapp.comparator;

import com.elmerio.xichelapp.entity.Product_item;

import java.util.Comparator;

public class SubscriptionItemComparator implements Comparator<Product_item> {

    @Override
    public int compare(Product_item lhs, Product_item rhs) {
        float lhsPrice = lhs != null ? lhs.getPrice() : 0f;
        float rhsPrice = rhs != null ? rhs.getPrice() : 0f;
        if (lhsPrice > rhsPrice) {
            return 1;
        }
        if (lhsPrice < rhsPrice) {
            return -1;
        }
        return 0;
    }
}
