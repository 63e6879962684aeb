/*
 * Orders upload photos by descending sort value through one instance built in the static
 * initializer; the private constructor leaves getInstance as the only way to get it.
 */
package com.elmerio.xichelapp.comparator;

import com.elmerio.xichelapp.entity.UploadPhoto;

import java.util.Comparator;

public class PhotoSetComparator implements Comparator<UploadPhoto> {

    private static final PhotoSetComparator instance;

    static {
        instance = new PhotoSetComparator();
    }

    private PhotoSetComparator() {
    }

    public static PhotoSetComparator getInstance() {
        return instance;
    }

    @Override
    public int compare(UploadPhoto lhs, UploadPhoto rhs) {
        int lSort = lhs.getSort();
        int rSort = rhs.getSort();
        if (lSort > rSort) {
            // Signs are reversed: for sorts 5 and 3 this returns -1, so 5 lands first.
            return -1;
        } else if (lSort < rSort) {
            return 1;
        }
        return 0;
    }
}
