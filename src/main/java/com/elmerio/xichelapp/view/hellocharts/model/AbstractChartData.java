/*
 * Base of the chart data classes. Subclasses add their own series (columns, lines or slices) and
 * share the two axes and the value-label styling held here. Every field is a plain mutable value
 * behind a getter and setter, and no setter checks or limits what it is given.
 */
package com.elmerio.xichelapp.view.hellocharts.model;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * What every chart's data holds: the axes and the look of the value labels.
 */
public abstract class AbstractChartData {

    /**
     * Both axes start null and stay null until set; either setter also accepts null.
     */
    protected Axis axisXBottom;
    protected Axis axisYLeft;
    protected int valueLabelTextColor = Color.WHITE;
    /**
     * Label text size in sp, as the setter's parameter name says; the default is 12.
     */
    protected int valueLabelTextSize = 12;
    /**
     * Stays null until a typeface is set.
     */
    protected Typeface valueLabelTypeface;
    /**
     * Both background flags default to true; the background colour defaults to dark grey.
     */
    protected boolean valueLabelBackgroundEnabled = true;
    protected boolean valueLabelBackgroundAuto = true;
    protected int valueLabelBackgroundColor = Color.DKGRAY;

    public Axis getAxisXBottom() {
        return axisXBottom;
    }

    public void setAxisXBottom(Axis axisX) {
        this.axisXBottom = axisX;
    }

    public Axis getAxisYLeft() {
        return axisYLeft;
    }

    public void setAxisYLeft(Axis axisY) {
        this.axisYLeft = axisY;
    }

    public int getValueLabelTextColor() {
        return valueLabelTextColor;
    }

    /**
     * The setter is spelled setValueLabelsTextColor, with "Labels", while its getter is
     * getValueLabelTextColor; callers must use these exact names.
     */
    public void setValueLabelsTextColor(int color) {
        this.valueLabelTextColor = color;
    }

    public int getValueLabelTextSize() {
        return valueLabelTextSize;
    }

    public void setValueLabelTextSize(int sp) {
        this.valueLabelTextSize = sp;
    }

    public Typeface getValueLabelTypeface() {
        return valueLabelTypeface;
    }

    public void setValueLabelTypeface(Typeface typeface) {
        this.valueLabelTypeface = typeface;
    }

    public boolean isValueLabelBackgroundEnabled() {
        return valueLabelBackgroundEnabled;
    }

    public void setValueLabelBackgroundEnabled(boolean enabled) {
        this.valueLabelBackgroundEnabled = enabled;
    }

    public boolean isValueLabelBackgroundAuto() {
        return valueLabelBackgroundAuto;
    }

    public void setValueLabelBackgroundAuto(boolean auto) {
        this.valueLabelBackgroundAuto = auto;
    }

    public int getValueLabelBackgroundColor() {
        return valueLabelBackgroundColor;
    }

    public void setValueLabelBackgroundColor(int color) {
        this.valueLabelBackgroundColor = color;
    }
}
