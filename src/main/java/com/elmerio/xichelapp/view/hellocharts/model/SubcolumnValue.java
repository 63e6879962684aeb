package com.elmerio.xichelapp.view.hellocharts.model;

/**
 * One bar of a column: its value and colour.
 */
public class SubcolumnValue extends AnimatedValue<SubcolumnValue> {

    public SubcolumnValue(float value, int color) {
        super(value, color);
    }
}
