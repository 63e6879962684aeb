/*
 * Line chart data: a list of lines on top of the shared axes and label styling. setLines turns
 * null into an empty list and keeps a given list by reference.
 */
package com.elmerio.xichelapp.view.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of a line chart: its lines.
 */
public class LineChartData extends AbstractChartData {

    private List<Line> lines = new ArrayList<>();

    public LineChartData() {
    }

    public LineChartData(List<Line> lines) {
        setLines(lines);
    }

    public List<Line> getLines() {
        return lines;
    }

    public LineChartData setLines(List<Line> lines) {
        this.lines = lines == null ? new ArrayList<Line>() : lines;
        return this;
    }
}
