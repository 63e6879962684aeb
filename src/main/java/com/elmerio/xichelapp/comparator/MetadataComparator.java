package com.elmerio.xichelapp.comparator;

import com.elmerio.xichelapp.entity.Metadata;

import java.util.Comparator;

public class MetadataComparator implements Comparator<Metadata> {

    /**
     * Ascending by sort; equal sort values return 0.
     */
    @Override
    public int compare(Metadata lhs, Metadata rhs) {
        // left larger than right
        if (lhs.getSort() > rhs.getSort()) {
            return 1;
        }
        if (lhs.getSort() < rhs.getSort()) {
            return -1;
        }
        return 0;
    }
}
