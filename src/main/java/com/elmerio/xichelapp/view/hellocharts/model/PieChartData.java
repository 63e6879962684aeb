/*
 * Pie chart settings beyond the shared axis and label styling: the slices, label flags, an
 * optional centre circle with its colour and scale, the spacing between slices, and two centre
 * texts with their own colours and sizes. Every setter returns the same object for chaining and
 * stores its value as given; the only change made on the way in is turning a null slice list into
 * an empty one.
 */
package com.elmerio.xichelapp.view.hellocharts.model;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of a pie chart: the slices, an optional centre circle (a ring chart) with two lines of
 * text, the spacing between slices and whether values are written on them.
 */
public class PieChartData extends AbstractChartData {

    /**
     * Never null; a non-null list is stored by reference, so the caller's later changes to it show
     * in the chart.
     */
    private List<SliceValue> values = new ArrayList<>();
    private boolean hasLabels;
    private boolean hasLabelsOnlyForSelected;
    /**
     * Labels, labels for the selected slice only, and labels outside the slices all default to
     * off, each stored independently.
     */
    private boolean hasLabelsOutside;
    private boolean hasCenterCircle;
    /**
     * The centre circle is off and transparent by default; turning it on without setting a colour
     * leaves it transparent.
     */
    private int centerCircleColor = Color.TRANSPARENT;
    /**
     * Defaults to 0.6. Unlike ColumnChartData.setFillRatio, its setter does not clamp the value to
     * 0..1.
     */
    private float centerCircleScale = 0.6f;
    /**
     * Default spacing 2; the setter accepts any int, including zero or a negative value.
     */
    private int slicesSpacing = 2;
    private String centerText1;
    private int centerText1Color = Color.BLACK;
    /**
     * Centre texts default to black, with sizes 42 for the first text and 16 for the second.
     */
    private int centerText1FontSize = 42;
    private String centerText2;
    private int centerText2Color = Color.BLACK;
    private int centerText2FontSize = 16;
    /**
     * Only the second centre text has a typeface field, null until set; the first text has none.
     */
    private Typeface centerText2Typeface;

    public PieChartData() {
    }

    public PieChartData(List<SliceValue> values) {
        setValues(values);
    }

    public List<SliceValue> getValues() {
        return values;
    }

    public PieChartData setValues(List<SliceValue> values) {
        // Returns this for chaining, like every other setter here.
        this.values = values == null ? new ArrayList<SliceValue>() : values;
        return this;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    public PieChartData setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public boolean hasLabelsOnlyForSelected() {
        return hasLabelsOnlyForSelected;
    }

    public PieChartData setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
        return this;
    }

    public boolean hasLabelsOutside() {
        return hasLabelsOutside;
    }

    public PieChartData setHasLabelsOutside(boolean hasLabelsOutside) {
        this.hasLabelsOutside = hasLabelsOutside;
        return this;
    }

    public boolean hasCenterCircle() {
        return hasCenterCircle;
    }

    public PieChartData setHasCenterCircle(boolean hasCenterCircle) {
        // Only switches the circle on; its colour and scale are kept in their own fields.
        this.hasCenterCircle = hasCenterCircle;
        return this;
    }

    public int getCenterCircleColor() {
        return centerCircleColor;
    }

    public PieChartData setCenterCircleColor(int centerCircleColor) {
        this.centerCircleColor = centerCircleColor;
        return this;
    }

    public float getCenterCircleScale() {
        return centerCircleScale;
    }

    /**
     * Stores any float as given, with no clamping.
     */
    public PieChartData setCenterCircleScale(float centerCircleScale) {
        this.centerCircleScale = centerCircleScale;
        return this;
    }

    public int getSlicesSpacing() {
        return slicesSpacing;
    }

    public PieChartData setSlicesSpacing(int slicesSpacing) {
        this.slicesSpacing = slicesSpacing;
        return this;
    }

    public String getCenterText1() {
        return centerText1;
    }

    /**
     * Both centre texts start null and accept null.
     */
    public PieChartData setCenterText1(String centerText1) {
        this.centerText1 = centerText1;
        return this;
    }

    public int getCenterText1Color() {
        return centerText1Color;
    }

    public PieChartData setCenterText1Color(int centerText1Color) {
        this.centerText1Color = centerText1Color;
        return this;
    }

    public int getCenterText1FontSize() {
        return centerText1FontSize;
    }

    public PieChartData setCenterText1FontSize(int centerText1FontSize) {
        this.centerText1FontSize = centerText1FontSize;
        return this;
    }

    public String getCenterText2() {
        return centerText2;
    }

    public PieChartData setCenterText2(String centerText2) {
        this.centerText2 = centerText2;
        return this;
    }

    public int getCenterText2Color() {
        return centerText2Color;
    }

    public PieChartData setCenterText2Color(int centerText2Color) {
        this.centerText2Color = centerText2Color;
        return this;
    }

    public int getCenterText2FontSize() {
        return centerText2FontSize;
    }

    public PieChartData setCenterText2FontSize(int centerText2FontSize) {
        this.centerText2FontSize = centerText2FontSize;
        return this;
    }

    public Typeface getCenterText2Typeface() {
        return centerText2Typeface;
    }

    public PieChartData setCenterText2Typeface(Typeface typeface) {
        this.centerText2Typeface = typeface;
        return this;
    }
}
