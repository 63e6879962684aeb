package com.elmerio.xichelapp.view.hellocharts.model;

/**
 * The value range a chart shows: left/right on the x axis, bottom/top on the y axis.
 */
public class Viewport {

    public float left;
    public float top;
    public float right;
    public float bottom;

    public Viewport() {
    }

    public Viewport(float left, float top, float right, float bottom) {
        set(left, top, right, bottom);
    }

    public Viewport(Viewport other) {
        if (other != null) {
            set(other.left, other.top, other.right, other.bottom);
        }
    }

    public void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float width() {
        return right - left;
    }

    public float height() {
        return top - bottom;
    }
}
