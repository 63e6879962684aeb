/*
 * Draws a column chart and hit-tests taps against the same bar geometry. Column index c is its x
 * value, so the computed range spans half a slot beyond the first and last column. barRect is the
 * one place bar bounds are computed; onDraw and onTouchEvent both call it, so drawing and tapping
 * agree. A tap stores the selected column and bar, which onDraw reads to decide label visibility.
 */
package com.elmerio.xichelapp.view.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.elmerio.xichelapp.view.hellocharts.listener.ColumnChartOnValueSelectListener;
import com.elmerio.xichelapp.view.hellocharts.model.AbstractChartData;
import com.elmerio.xichelapp.view.hellocharts.model.Column;
import com.elmerio.xichelapp.view.hellocharts.model.ColumnChartData;
import com.elmerio.xichelapp.view.hellocharts.model.SubcolumnValue;
import com.elmerio.xichelapp.view.hellocharts.model.Viewport;

/**
 * Column chart: column i stands at x = i, its bars side by side from 0 to their values. A tap on
 * a bar selects it (its label shows when the column has labels only for the selected bar) and
 * tells the listener.
 */
public class ColumnChartView extends AbstractChartView {

    private ColumnChartData data = new ColumnChartData();
    private ColumnChartOnValueSelectListener listener;
    /**
     * -1 means no selection; a bar counts as selected only when both indices match.
     */
    private int selectedColumn = -1;
    private int selectedSubcolumn = -1;
    private final RectF rect = new RectF();

    public ColumnChartView(Context context) {
        super(context);
    }

    public ColumnChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnChartData getColumnChartData() {
        return data;
    }

    public void setColumnChartData(ColumnChartData data) {
        this.data = data == null ? new ColumnChartData() : data;
        // New data clears the selection so stale indices cannot point into the new columns.
        selectedColumn = -1;
        onDataChanged();
    }

    public void setOnValueTouchListener(ColumnChartOnValueSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected AbstractChartData getChartData() {
        return data;
    }

    @Override
    protected Viewport calculateDataViewport() {
        // Both limits start at 0, so the zero baseline of the bars is always inside the range;
        // values 3 and -2 give top 3, bottom -2.
        float top = 0, bottom = 0;
        for (Column column : data.getColumns()) {
            for (SubcolumnValue value : column.getValues()) {
                top = Math.max(top, value.getValue());
                bottom = Math.min(bottom, value.getValue());
            }
        }
        int count = data.getColumns().size();
        // Half a slot of margin on each side. Example: 4 columns give x from -0.5 to 3.5; no
        // columns still give -0.5 to 0.5.
        return new Viewport(-0.5f, top, Math.max(0, count - 1) + 0.5f, bottom);
    }

    @Override
    protected void animateValues(float scale, boolean finish) {
        for (Column column : data.getColumns()) {
            for (SubcolumnValue value : column.getValues()) {
                if (finish) {
                    value.finish();
                } else {
                    value.update(scale);
                }
            }
        }
    }

    /**
     * Writes the bar's pixel bounds into the shared rect and returns false when the bar has no
     * width. Example: slot 100px and fill ratio 0.75 give 75px per column; with 3 bars each is
     * 25px, and bar s starts at toX(c) - 37.5 + s * 25.
     */
    private boolean barRect(int columnIndex, int subIndex, int subCount, float value) {
        float slot = Math.abs(toX(1) - toX(0));
        float width = slot * data.getFillRatio();
        float barWidth = subCount == 0 ? 0 : width / subCount;
        float start = toX(columnIndex) - width / 2 + subIndex * barWidth;
        float y0 = toY(0), y1 = toY(value);
        // min/max lets negative values grow downward from the zero line.
        rect.set(start, Math.min(y0, y1), start + barWidth, Math.max(y0, y1));
        return barWidth > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawAxes(canvas);
        // Set once before the loop because drawAxes left the text paint in axis style.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(data.getValueLabelTextSize() * scaledDensity);
        textPaint.setTypeface(data.getValueLabelTypeface());
        for (int c = 0; c < data.getColumns().size(); c++) {
            Column column = data.getColumns().get(c);
            int subCount = column.getValues().size();
            for (int s = 0; s < subCount; s++) {
                SubcolumnValue value = column.getValues().get(s);
                if (!barRect(c, s, subCount, value.getValue())) {
                    continue;
                }
                paint.setColor(value.getColor());
                canvas.drawRect(rect, paint);
                boolean selected = c == selectedColumn && s == selectedSubcolumn;
                // Labels show when the column has labels, and only for the selected bar if the
                // column asks for that.
                if (column.hasLabels() && (!column.hasLabelsOnlyForSelected() || selected)) {
                    String label = value.getLabel() != null ? value.getLabel() : String.valueOf(value.getValue());
                    textPaint.setColor(data.getValueLabelTextColor());
                    // Drawn 4dp above the rect top, which for a negative bar is the zero line.
                    canvas.drawText(label, rect.centerX(), rect.top - 4 * density, textPaint);
                }
            }
        }
        textPaint.setTypeface(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Consuming ACTION_DOWN is what makes the view receive the matching ACTION_UP.
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        for (int c = 0; c < data.getColumns().size(); c++) {
            Column column = data.getColumns().get(c);
            int subCount = column.getValues().size();
            for (int s = 0; s < subCount; s++) {
                SubcolumnValue value = column.getValues().get(s);
                // Only x is tested, so a tap anywhere in the bar's horizontal band selects it;
                // bounds come from the content area of the last draw.
                if (barRect(c, s, subCount, value.getValue()) && event.getX() >= rect.left && event.getX() <= rect.right) {
                    selectedColumn = c;
                    selectedSubcolumn = s;
                    invalidate();
                    if (listener != null) {
                        listener.onValueSelected(c, s, value);
                    }
                    return true;
                }
            }
        }
        // A tap that misses all bars clears the selection and reports a deselection.
        selectedColumn = -1;
        invalidate();
        if (listener != null) {
            listener.onValueDeselected();
        }
        return true;
    }
}
