/*
 * Fluent builder for GradientDrawable. A static factory fixes the shape, each setter records one
 * value and returns the same builder, and build() makes a new drawable from the stored values
 * every time it is called. One configured builder can therefore hand out several identical,
 * independent drawables.
 */
package com.elmerio.xichelapp.view.drawables;

import android.graphics.drawable.GradientDrawable;

/**
 * Builds a GradientDrawable step by step: shape, fill, stroke, corner radius (px) and alpha.
 */
public class MimiDrawableBuilder {

    private final int shape;
    /**
     * Defaults: transparent fill and stroke, zero stroke width and corner radius, and full opacity
     * (255).
     */
    private int backgroundColor = 0x00000000;
    private int strokeColor = 0x00000000;
    private int strokeWidth;
    private float corner;
    private int alpha = 255;

    private MimiDrawableBuilder(int shape) {
        this.shape = shape;
    }

    public static MimiDrawableBuilder ofRectangle() {
        return new MimiDrawableBuilder(GradientDrawable.RECTANGLE);
    }

    public static MimiDrawableBuilder ofOval() {
        return new MimiDrawableBuilder(GradientDrawable.OVAL);
    }

    public MimiDrawableBuilder setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public MimiDrawableBuilder setStrokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MimiDrawableBuilder setStrokeWidth(int width) {
        this.strokeWidth = width;
        return this;
    }

    public MimiDrawableBuilder setCorner(float corner) {
        this.corner = corner;
        return this;
    }

    public MimiDrawableBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public GradientDrawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(backgroundColor);
        // A width of zero or less adds no stroke, so a stroke colour set without a positive width
        // has no effect.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        // GradientDrawable uses the corner radius only for rectangles; on an oval it is stored but
        // changes nothing.
        drawable.setCornerRadius(corner);
        drawable.setAlpha(alpha);
        return drawable;
    }
}
