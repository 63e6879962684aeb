/*
 * Groups sizes under AspectRatio keys in a TreeMap, each key holding a TreeSet ordered by area.
 * add looks for an existing ratio that matches the size and only creates a new key, built from the
 * size's own width and height, when none does.
 */
package com.elmerio.xichelapp.view.cameraview;

import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Sizes grouped by their aspect ratio.
 */
class SizeMap {

    private final Map<AspectRatio, SortedSet<Size>> ratios = new TreeMap<>();

    /**
     * Adds the size under its ratio; false when it was there already.
     */
    public boolean add(Size size) {
        // Linear scan in key order where the first matching ratio wins, so a size opens a new
        // group only when no existing ratio matches it.
        for (AspectRatio ratio : ratios.keySet()) {
            if (ratio.matches(size)) {
                // The TreeSet compares with Size.compareTo, so a size with the same area as one
                // already in the group counts as present and false comes back.
                return ratios.get(ratio).add(size);
            }
        }
        SortedSet<Size> sizes = new TreeSet<>();
        sizes.add(size);
        ratios.put(AspectRatio.of(size.getWidth(), size.getHeight()), sizes);
        return true;
    }

    public void remove(AspectRatio ratio) {
        ratios.remove(ratio);
    }

    public Set<AspectRatio> ratios() {
        // Live key view: removing a key through it also removes that group from the map.
        return ratios.keySet();
    }

    public SortedSet<Size> sizes(AspectRatio ratio) {
        // Returns the live set itself, or null for a ratio that has no group.
        return ratios.get(ratio);
    }

    public void clear() {
        ratios.clear();
    }

    public boolean isEmpty() {
        return ratios.isEmpty();
    }
}
