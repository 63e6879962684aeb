/*
 * Holds the settings of one chart axis and draws nothing itself. An axis is configured by chaining
 * setters that each return the same Axis, for example new
 * Axis(values).setName(name).setHasLines(true). The only value changed on the way in is a null
 * tick list.
 */
package com.elmerio.xichelapp.view.hellocharts.model;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * An axis of a chart: its ticks, name, colours, text size (sp) and whether grid lines are drawn
 * across the chart at its ticks.
 */
public class Axis {

    /**
     * Never null: the constructor and setValues both replace null with an empty list. A non-null
     * list is stored as given, not copied, so later changes the caller makes to it show on the
     * axis.
     */
    private List<AxisValue> values = new ArrayList<>();
    private String name;
    /**
     * Grid lines are off by default, while the separation line is on.
     */
    private boolean hasLines;
    private boolean hasSeparationLine = true;
    /**
     * Tilted labels and inside placement both default to false.
     */
    private boolean hasTiltedLabels;
    private boolean inside;
    /**
     * Defaults: light grey lines, grey text, text size 12 and no typeface (null).
     */
    private int lineColor = Color.LTGRAY;
    private int textColor = Color.GRAY;
    private int textSize = 12;
    private Typeface typeface;

    /**
     * Keeps the empty tick list the field starts with.
     */
    public Axis() {
    }

    public Axis(List<AxisValue> values) {
        setValues(values);
    }

    public List<AxisValue> getValues() {
        return values;
    }

    /**
     * Returns this so calls can be chained.
     */
    public Axis setValues(List<AxisValue> values) {
        this.values = values == null ? new ArrayList<AxisValue>() : values;
        return this;
    }

    public String getName() {
        return name;
    }

    public Axis setName(String name) {
        this.name = name;
        return this;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public Axis setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public boolean hasSeparationLine() {
        return hasSeparationLine;
    }

    public Axis setHasSeparationLine(boolean hasSeparationLine) {
        this.hasSeparationLine = hasSeparationLine;
        return this;
    }

    public boolean hasTiltedLabels() {
        return hasTiltedLabels;
    }

    public Axis setHasTiltedLabels(boolean hasTiltedLabels) {
        this.hasTiltedLabels = hasTiltedLabels;
        return this;
    }

    public boolean isInside() {
        return inside;
    }

    public Axis setInside(boolean inside) {
        this.inside = inside;
        return this;
    }

    public int getLineColor() {
        return lineColor;
    }

    public Axis setLineColor(int lineColor) {
        this.lineColor = lineColor;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public Axis setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public int getTextSize() {
        return textSize;
    }

    public Axis setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public Axis setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }
}
