package com.elmerio.xichelapp.view.hellocharts.model;

/**
 * A slice of a pie: its value (the slices share the circle by value) and colour.
 */
public class SliceValue extends AnimatedValue<SliceValue> {

    public SliceValue(float value, int color) {
        super(value, color);
    }
}
