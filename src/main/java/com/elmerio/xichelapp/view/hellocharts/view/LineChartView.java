/*
 * Draws a line chart whose data range comes from the extremes of all points in all lines, with y
 * always including zero. Each line's points are mapped through toX and toY into one shared path.
 * That path is stroked, then extended and filled, then the points and labels are drawn over it.
 * Lines are drawn in list order, so later lines paint over earlier ones.
 */
package com.elmerio.xichelapp.view.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.elmerio.xichelapp.view.hellocharts.model.AbstractChartData;
import com.elmerio.xichelapp.view.hellocharts.model.Line;
import com.elmerio.xichelapp.view.hellocharts.model.LineChartData;
import com.elmerio.xichelapp.view.hellocharts.model.PointValue;
import com.elmerio.xichelapp.view.hellocharts.model.ValueShape;
import com.elmerio.xichelapp.view.hellocharts.model.Viewport;

/**
 * Line chart: each line joins its points in order (straight or smoothed), optionally filled down
 * to the x axis, with its points marked.
 */
public class LineChartView extends AbstractChartView {

    private LineChartData data = new LineChartData();
    private final Path path = new Path();

    public LineChartView(Context context) {
        super(context);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChartData getLineChartData() {
        return data;
    }

    public void setLineChartData(LineChartData data) {
        this.data = data == null ? new LineChartData() : data;
        onDataChanged();
    }

    @Override
    protected AbstractChartData getChartData() {
        return data;
    }

    @Override
    protected Viewport calculateDataViewport() {
        // left and right start at opposite extremes so the first point sets both; top and bottom
        // start at 0 so the zero line the fill closes against is always in range.
        float left = Float.MAX_VALUE, right = -Float.MAX_VALUE, top = 0, bottom = 0;
        for (Line line : data.getLines()) {
            for (PointValue p : line.getValues()) {
                left = Math.min(left, p.getX());
                right = Math.max(right, p.getX());
                top = Math.max(top, p.getY());
                bottom = Math.min(bottom, p.getY());
            }
        }
        // With no points left is still above right, so a 0..1 x range is used instead.
        if (left > right) {
            left = 0;
            right = 1;
        }
        return new Viewport(left, top, right, bottom);
    }

    @Override
    protected void animateValues(float scale, boolean finish) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawAxes(canvas);
        for (Line line : data.getLines()) {
            if (line.getValues().isEmpty()) {
                continue;
            }
            // One path object is reused across lines, so it must be reset before each line.
            path.reset();
            float prevX = 0, prevY = 0;
            for (int i = 0; i < line.getValues().size(); i++) {
                PointValue p = line.getValues().get(i);
                float x = toX(p.getX()), y = toY(p.getY());
                if (i == 0) {
                    path.moveTo(x, y);
                } else if (line.isCubic()) {
                    // Both control points share the x midpoint, the first at the previous y and
                    // the second at the current y. This gives an S-shaped step that is level at
                    // each point. Example: from (0,100) to (100,50) the controls are (50,100) and
                    // (50,50).
                    float mid = (prevX + x) / 2;
                    path.cubicTo(mid, prevY, mid, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }
            if (line.hasLines()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(line.getStrokeWidth() * density);
                paint.setColor(line.getColor());
                canvas.drawPath(path, paint);
            }
            // The fill extends the already stroked path, so the stroke must be drawn first. The
            // path runs from the last point down to the zero line, back under the first point and
            // closed; alpha 64 makes it translucent, and 255 is restored for the drawing that
            // follows.
            if (line.isFilled()) {
                PointValue first = line.getValues().get(0);
                path.lineTo(prevX, toY(0));
                path.lineTo(toX(first.getX()), toY(0));
                path.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(line.getColor());
                paint.setAlpha(64);
                canvas.drawPath(path, paint);
                paint.setAlpha(255);
            }
            // Resets the style, since the stroke pass may have left the paint in STROKE mode.
            paint.setStyle(Paint.Style.FILL);
            if (line.hasPoints()) {
                paint.setColor(line.getPointColor());
                float r = line.getPointRadius() * density;
                for (PointValue p : line.getValues()) {
                    float x = toX(p.getX()), y = toY(p.getY());
                    // Only SQUARE gets a square; every other shape is drawn as a circle of the
                    // same radius.
                    if (line.getShape() == ValueShape.SQUARE) {
                        canvas.drawRect(x - r, y - r, x + r, y + r, paint);
                    } else {
                        canvas.drawCircle(x, y, r, paint);
                    }
                }
            }
            // Labels limited to a selected point never show here, because this view keeps no
            // selection.
            if (line.hasLabels() && !line.hasLabelsOnlyForSelected()) {
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setTextSize(data.getValueLabelTextSize() * scaledDensity);
                textPaint.setColor(line.getColor());
                for (PointValue p : line.getValues()) {
                    String label = p.getLabel() != null ? p.getLabel() : String.valueOf(p.getY());
                    // A label defaults to the point's y value and sits 6dp above the point.
                    canvas.drawText(label, toX(p.getX()), toY(p.getY()) - 6 * density, textPaint);
                }
            }
        }
    }
}
