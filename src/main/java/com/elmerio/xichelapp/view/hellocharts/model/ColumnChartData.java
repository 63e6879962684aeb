package com.elmerio.xichelapp.view.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of a column chart: the columns, how much of its slot a column fills (0..1) and whether
 * labels sit above the bars.
 */
public class ColumnChartData extends AbstractChartData {

    private List<Column> columns = new ArrayList<>();
    private float fillRatio = 0.75f;
    private boolean labelTop;

    public ColumnChartData() {
    }

    public ColumnChartData(List<Column> columns) {
        setColumns(columns);
    }

    public List<Column> getColumns() {
        return columns;
    }

    public ColumnChartData setColumns(List<Column> columns) {
        this.columns = columns == null ? new ArrayList<Column>() : columns;
        return this;
    }

    public float getFillRatio() {
        return fillRatio;
    }

    public ColumnChartData setFillRatio(float fillRatio) {
        this.fillRatio = Math.max(0f, Math.min(1f, fillRatio));
        return this;
    }

    public boolean isLabelTop() {
        return labelTop;
    }

    public ColumnChartData setLabelTop(boolean labelTop) {
        this.labelTop = labelTop;
        return this;
    }
}
