/*
 * Holds one mutable x/y point of a line and an optional label that stays null until set; set and
 * setLabel return the same instance, so calls can be chained.
 */
package com.elmerio.xichelapp.view.hellocharts.model;

/**
 * A point of a line.
 */
public class PointValue {

    private float x;
    private float y;
    private String label;

    public PointValue(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public PointValue set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public PointValue setLabel(String label) {
        this.label = label;
        return this;
    }
}
