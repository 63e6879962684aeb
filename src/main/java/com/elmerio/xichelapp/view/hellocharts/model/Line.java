/*
 * Settings of one line-chart series: its points, line and point colours, stroke width, point
 * radius, a set of boolean drawing flags and the point shape. Each setter returns the same Line
 * for chaining. Apart from a null point list, values are stored as given.
 */
package com.elmerio.xichelapp.view.hellocharts.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * A line of a line chart: its points and how it is drawn.
 */
public class Line {

    /**
     * Never null: setValues replaces null with an empty list. A non-null list is stored by
     * reference, not copied.
     */
    private List<PointValue> values = new ArrayList<>();
    /**
     * Line and point colours share the same default green.
     */
    private int color = Color.rgb(0x06, 0xc1, 0x5a);
    private int pointColor = Color.rgb(0x06, 0xc1, 0x5a);
    /**
     * Default stroke width 2 and point radius 4; the setters accept any int without range checks.
     */
    private int strokeWidth = 2;
    private int pointRadius = 4;
    /**
     * Filled, cubic and both label flags default to false; lines and points default to true.
     */
    private boolean filled;
    private boolean cubic;
    private boolean hasLabels;
    private boolean hasLabelsOnlyForSelected;
    private boolean hasLines = true;
    private boolean hasPoints = true;
    /**
     * CIRCLE by default; setShape stores whatever it is given, null included.
     */
    private ValueShape shape = ValueShape.CIRCLE;

    public Line() {
    }

    public Line(List<PointValue> values) {
        setValues(values);
    }

    public List<PointValue> getValues() {
        return values;
    }

    public Line setValues(List<PointValue> values) {
        this.values = values == null ? new ArrayList<PointValue>() : values;
        return this;
    }

    public int getColor() {
        return color;
    }

    /**
     * Also overwrites pointColor. To get a different point colour, call setPointColor after
     * setColor: setPointColor(RED).setColor(BLUE) leaves both colours blue.
     */
    public Line setColor(int color) {
        this.color = color;
        this.pointColor = color;
        return this;
    }

    public int getPointColor() {
        return pointColor;
    }

    public Line setPointColor(int pointColor) {
        this.pointColor = pointColor;
        return this;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public Line setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public int getPointRadius() {
        return pointRadius;
    }

    public Line setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
        return this;
    }

    public boolean isFilled() {
        return filled;
    }

    public Line setFilled(boolean filled) {
        this.filled = filled;
        return this;
    }

    public boolean isCubic() {
        return cubic;
    }

    public Line setCubic(boolean cubic) {
        this.cubic = cubic;
        return this;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    public Line setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public boolean hasLabelsOnlyForSelected() {
        return hasLabelsOnlyForSelected;
    }

    public Line setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
        return this;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public Line setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public boolean hasPoints() {
        return hasPoints;
    }

    public Line setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
        return this;
    }

    public ValueShape getShape() {
        return shape;
    }

    public Line setShape(ValueShape shape) {
        this.shape = shape;
        return this;
    }
}
