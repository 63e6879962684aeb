/*
 * Orders categories by ascending priority through a single shared instance. The comparison mode is
 * a static field that getInstance overwrites on each call, and only PRIORITY_COMPARE selects a
 * real comparison.
 */
package com.elmerio.xichelapp.comparator;

import com.elmerio.xichelapp.entity.Categorie;

import java.util.Comparator;

public class CategoryComparator implements Comparator<Categorie> {

    public static final int PRIORITY_COMPARE = 1;
    private static final CategoryComparator sInstance;

    static {
        sInstance = new CategoryComparator();
    }
    /**
     * Initialized after the static block, so this default mode holds until the first getInstance
     * call.
     */
    private static int compareType = PRIORITY_COMPARE;

    private CategoryComparator() {
    }

    public static CategoryComparator getInstance(int types) {
        compareType = types;
        return sInstance;
    }

    @Override
    public int compare(Categorie lhs, Categorie rhs) {
        if (compareType == PRIORITY_COMPARE) {
            return comparePriority(lhs, rhs);
        }
        // Any mode other than PRIORITY_COMPARE reaches here and makes all categories equal.
        return 0;
    }

    /**
     * Ascending priority; equal priorities return 0.
     */
    private int comparePriority(Categorie lhs, Categorie rhs) {
        if (lhs.getPriority() > rhs.getPriority()) {
            return 1;
        }
        if (lhs.getPriority() < rhs.getPriority()) {
            return -1;
        }
        return 0;
    }
}
