/*
 * Sorts car models by one of three keys (price, exhaust or year), each ascending with zero or
 * missing values pushed to the end. One shared instance is handed out. The key it uses is a static
 * field that every call to getInstance overwrites, so the mode in force is whichever type was
 * passed last.
 */
package com.elmerio.xichelapp.comparator;

import com.elmerio.xichelapp.entity.CarModel;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.Comparator;

public class CarModelComparator implements Comparator<CarModel> {

    /**
     * Read on every compare call; null, its initial value, makes every pair compare equal.
     */
    private static CarModelComparatorType comparatorType;

    private static final class Holder {
        static CarModelComparator instance = new CarModelComparator();
    }

    /**
     * Sets the shared mode before returning, so sort with the result before another caller picks a
     * different type.
     */
    public static CarModelComparator getInstance(CarModelComparatorType type) {
        comparatorType = type;
        return Holder.instance;
    }

    public enum CarModelComparatorType {
        EMISSION,
        PRICE,
        YEAR
    }

    @Override
    public int compare(CarModel lhs, CarModel rhs) {
        if (comparatorType == CarModelComparatorType.PRICE) {
            return comparePrice(lhs, rhs);
        } else if (comparatorType == CarModelComparatorType.EMISSION) {
            return compareEmission(lhs, rhs);
        } else if (comparatorType == CarModelComparatorType.YEAR) {
            return compareYear(lhs, rhs);
        }
        return 0;
    }

    private int comparePrice(CarModel lhs, CarModel rhs) {
        String lhsPrice = lhs.getPurchase_price();
        String rhsPrice = rhs.getPurchase_price();
        float l;
        float r;
        if (StringUtils.isBlank(lhsPrice)) {
            l = 0F;
        } else {
            // A non-numeric price makes Float.parseFloat throw NumberFormatException, which this
            // method does not catch.
            l = Float.parseFloat(lhsPrice);
        }
        if (StringUtils.isBlank(rhsPrice)) {
            r = 0F;
        } else {
            r = Float.parseFloat(rhsPrice);
        }
        // Ascending, with a zero value placed after every non-zero value.
        if (l == r) {
            return 0;
        } else if (l == 0F || (r != 0F && l > r)) {
            return 1;
        } else if (r == 0F || l < r) {
            return -1;
        }
        return 0;
    }

    private int compareEmission(CarModel lhs, CarModel rhs) {
        float l = lhs.getVehicle_exhaust();
        float r = rhs.getVehicle_exhaust();
        // Same rule as price: a zero exhaust sorts last.
        if (l == r) {
            return 0;
        } else if (l == 0F || (r != 0F && l > r)) {
            return 1;
        } else if (r == 0F || l < r) {
            return -1;
        }
        return 0;
    }

    private int compareYear(CarModel lhs, CarModel rhs) {
        int l = lhs.getVehicle_year();
        int r = rhs.getVehicle_year();
        // Same rule as price: a zero year sorts last.
        if (l == r) {
            return 0;
        } else if (l == 0 || (r != 0 && l > r)) {
            return 1;
        } else if (r == 0 || l < r) {
            return -1;
        }
        return 0;
    }
}
