/*
 * Draws a pie or ring sized to the largest square inside the padding, and maps taps back to
 * slices. onDraw stores the circle bounds in oval, and onTouchEvent reads them, so taps match the
 * last drawn frame. Both passes derive each slice's share of 360 degrees from total(), which
 * counts negative values as zero. No axes or value viewport take part in drawing.
 */
package com.elmerio.xichelapp.view.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.elmerio.xichelapp.view.hellocharts.listener.PieChartOnValueSelectListener;
import com.elmerio.xichelapp.view.hellocharts.model.AbstractChartData;
import com.elmerio.xichelapp.view.hellocharts.model.PieChartData;
import com.elmerio.xichelapp.view.hellocharts.model.SliceValue;
import com.elmerio.xichelapp.view.hellocharts.model.Viewport;

/**
 * Pie chart: slices share the circle clockwise from the top in proportion to their values; with a
 * centre circle it is a ring holding one or two lines of text. A tap on a slice tells the listener.
 */
public class PieChartView extends AbstractChartView {

    private PieChartData data = new PieChartData();
    private PieChartOnValueSelectListener listener;
    private final RectF oval = new RectF();

    public PieChartView(Context context) {
        super(context);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChartData getPieChartData() {
        return data;
    }

    public void setPieChartData(PieChartData data) {
        this.data = data == null ? new PieChartData() : data;
        onDataChanged();
    }

    public void setOnValueTouchListener(PieChartOnValueSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected AbstractChartData getChartData() {
        // Returns no chart data, so there are no axes to draw; onDraw never calls drawAxes.
        return null;
    }

    @Override
    protected Viewport calculateDataViewport() {
        // A fixed unit range, since slices are laid out in pixels and not through toX or toY.
        return new Viewport(0, 1, 1, 0);
    }

    @Override
    protected void animateValues(float scale, boolean finish) {
        for (SliceValue value : data.getValues()) {
            if (finish) {
                value.finish();
            } else {
                value.update(scale);
            }
        }
    }

    private float total() {
        float total = 0;
        for (SliceValue value : data.getValues()) {
            // Negative values count as zero, so values 3, -1 and 1 give a total of 4.
            total += Math.max(0, value.getValue());
        }
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle fits the shorter side inside the padding and is centred in that area.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = size / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float total = total();
        // Canvas angles start at 3 o'clock and grow clockwise, so -90 is the top.
        float angle = -90;
        paint.setStyle(Paint.Style.FILL);
        for (SliceValue value : data.getValues()) {
            // Example: values 1 and 3 give sweeps of 90 and 270 degrees; a zero total draws every
            // slice with no sweep.
            float sweep = total <= 0 ? 0 : Math.max(0, value.getValue()) / total * 360f;
            paint.setColor(value.getColor());
            // Half the spacing is trimmed from each side of a slice, capped at half its sweep so
            // the drawn sweep never goes negative; a lone slice gets no gap. Example: sweep 90,
            // spacing 4 draws from angle + 2 over 86 degrees.
            float spacing = data.getValues().size() > 1 ? Math.min(sweep / 2, data.getSlicesSpacing() / 2f) : 0;
            canvas.drawArc(oval, angle + spacing, sweep - 2 * spacing, true, paint);
            if (data.hasLabels() && !data.hasLabelsOnlyForSelected() && sweep > 0) {
                double mid = Math.toRadians(angle + sweep / 2);
                // Labels sit on the slice's middle ray, outside the circle at 1.1 radius or inside
                // at 0.75 radius.
                float r = data.hasLabelsOutside() ? radius * 1.1f : radius * 0.75f;
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setTextSize(data.getValueLabelTextSize() * scaledDensity);
                textPaint.setColor(data.getValueLabelTextColor());
                String label = value.getLabel() != null ? value.getLabel() : String.valueOf(value.getValue());
                canvas.drawText(label, cx + (float) Math.cos(mid) * r, cy + (float) Math.sin(mid) * r, textPaint);
            }
            // The start angle advances by the full sweep, so the gaps come out of the slices and
            // not out of the circle.
            angle += sweep;
        }
        if (data.hasCenterCircle()) {
            paint.setColor(data.getCenterCircleColor());
            // Painted over the slices, the centre circle turns the pie into a ring; the scale is a
            // fraction of the outer radius.
            canvas.drawCircle(cx, cy, radius * data.getCenterCircleScale(), paint);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        String text1 = data.getCenterText1();
        String text2 = data.getCenterText2();
        if (text1 != null) {
            textPaint.setTypeface(null);
            textPaint.setTextSize(data.getCenterText1FontSize() * scaledDensity);
            textPaint.setColor(data.getCenterText1Color());
            // A single line is centred by dropping its baseline a third of its size; with two
            // lines, the first sits just above centre and the second starts one text height below
            // it.
            float y = text2 == null ? cy + textPaint.getTextSize() / 3 : cy - textPaint.getTextSize() / 4;
            canvas.drawText(text1, cx, y, textPaint);
        }
        if (text2 != null) {
            textPaint.setTypeface(data.getCenterText2Typeface());
            textPaint.setTextSize(data.getCenterText2FontSize() * scaledDensity);
            textPaint.setColor(data.getCenterText2Color());
            float y = text1 == null ? cy + textPaint.getTextSize() / 3 : cy + textPaint.getTextSize();
            canvas.drawText(text2, cx, y, textPaint);
            textPaint.setTypeface(null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        // Uses the oval of the last onDraw; before the first draw it has zero size, so no tap
        // hits.
        float dx = event.getX() - oval.centerX();
        float dy = event.getY() - oval.centerY();
        float total = total();
        if (total > 0 && Math.hypot(dx, dy) <= oval.width() / 2) {
            // Converts the tap to degrees clockwise from the top: straight above gives -90 + 90 =
            // 0, right gives 90, below gives 180, and left gives 270.
            float touch = (float) Math.toDegrees(Math.atan2(dy, dx)) + 90;
            if (touch < 0) {
                touch += 360;
            }
            float angle = 0;
            for (int i = 0; i < data.getValues().size(); i++) {
                SliceValue value = data.getValues().get(i);
                float sweep = Math.max(0, value.getValue()) / total * 360f;
                // Starting at 0 here matches -90 in onDraw; slice gaps are not excluded, so a tap
                // in a gap selects the slice on its clockwise side.
                if (touch >= angle && touch < angle + sweep) {
                    if (listener != null) {
                        listener.onValueSelected(i, value);
                    }
                    return true;
                }
                angle += sweep;
            }
        }
        // Taps outside the circle, or on an empty pie, report a deselection.
        if (listener != null) {
            listener.onValueDeselected();
        }
        return true;
    }
}
