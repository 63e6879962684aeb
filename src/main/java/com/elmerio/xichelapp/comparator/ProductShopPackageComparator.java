/*
 * Ranks shop packages in three steps: the free flag, then the expiry time, then type 2 as a
 * tie-breaker. Each step returns as soon as it tells the pair apart.
 */
package com.elmerio.xichelapp.comparator;

import com.elmerio.xichelapp.entity.ProductShopPackage;

import java.util.Comparator;

public class ProductShopPackageComparator implements Comparator<ProductShopPackage> {

    @Override
    public int compare(ProductShopPackage lhs, ProductShopPackage rhs) {
        // Two free packages compare equal without any look at expiry or type.
        if (lhs.getIs_free() == 1) {
            if (rhs.getIs_free() == 1) {
                return 0;
            } else {
                return -1;
            }
        }
        if (rhs.getIs_free() == 1) {
            return 1;
        }

        // Descending by expiry seconds, with type 2 first on a tie. A missing expiry sorts after
        // dated packages; any other exception makes the pair equal.
        if (lhs.getExpires_time() == null || rhs.getExpires_time() == null) {
            if (lhs.getExpires_time() == null) {
                return rhs.getExpires_time() == null ? 0 : 1;
            }
            return -1;
        }
        try {
            // left greater than right
            if (lhs.getExpires_time().getSec() > rhs.getExpires_time().getSec()) {
                // Example: expiry seconds 2000 against 1000 return -1, so the package that expires
                // later comes first.
                return -1;
            } else if (lhs.getExpires_time().getSec() < rhs.getExpires_time().getSec()) {
                return 1;
            } else {
                // expired time equal
                if (lhs.getType() == 2) {
                    if (rhs.getType() == 2) {
                        return 0;
                    } else {
                        return -1;
                    }
                } else {
                    if (rhs.getType() == 2) {
                        return 1;
                    }
                }
            }
        } catch (Exception e) {
            return 0;
        }
        // Reached when the expiries match and neither package has type 2, so the pair compares
        // equal.
        return 0;
    }
}
