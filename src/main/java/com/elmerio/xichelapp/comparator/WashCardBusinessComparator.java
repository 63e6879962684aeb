/*
 * Moves businesses with either of two specific names ahead of all others and leaves every other
 * pair equal, matching names exactly with equals.
 */
package com.elmerio.xichelapp.comparator;

import com.elmerio.xichelapp.entity.Business;

import java.util.Comparator;

public class WashCardBusinessComparator implements Comparator<Business> {
    @Override
    public int compare(Business lhs, Business rhs) {
        // Names 洗小车 or 洗大车 go first; two such names compare equal.
        if (lhs.getName().equals("洗小车") || lhs.getName().equals("洗大车")) {
            return (rhs.getName().equals("洗小车") || rhs.getName().equals("洗大车")) ? 0 : -1;
        } else {
            if (rhs.getName().equals("洗小车") || rhs.getName().equals("洗大车")) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
