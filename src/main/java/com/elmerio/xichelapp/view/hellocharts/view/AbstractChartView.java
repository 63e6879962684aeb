/*
 * Holds the state shared by the chart views: a maximum and a current viewport in value units, and
 * the pixel content area between axes and padding. Subclasses supply the data, its range and the
 * animation step, and call drawAxes at the start of onDraw. drawAxes fixes the content area before
 * toX and toY map values into it, so every mapping depends on the last drawAxes call. Data changes
 * and the last animation frame both go through onDataChanged, which recomputes the viewports and
 * redraws.
 */
package com.elmerio.xichelapp.view.hellocharts.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elmerio.xichelapp.view.hellocharts.model.AbstractChartData;
import com.elmerio.xichelapp.view.hellocharts.model.Axis;
import com.elmerio.xichelapp.view.hellocharts.model.AxisValue;
import com.elmerio.xichelapp.view.hellocharts.model.Viewport;

/**
 * Base of the chart views: the value range shown (the maximum viewport, computed from the data
 * unless set), mapping of values to pixels, the axes with their ticks and grid lines, and the
 * data animation that moves values to their targets.
 */
public abstract class AbstractChartView extends View {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The full data range; currentViewport is the part actually mapped to pixels by toX and toY.
     */
    protected Viewport maxViewport = new Viewport();
    protected Viewport currentViewport = new Viewport();
    protected boolean viewportCalculationEnabled = true;
    protected boolean zoomEnabled = true;
    protected float density;
    protected float scaledDensity;
    /**
     * Written only by drawAxes, so they stay zero until the first draw and then hold the last
     * drawn area; touch handling in subclasses reads them too.
     */
    private float contentLeft, contentTop, contentRight, contentBottom;

    public AbstractChartView(Context context) {
        this(context, null);
    }

    public AbstractChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // density scales dp values such as padding and stroke widths; scaledDensity scales sp text
        // sizes.
        density = getResources().getDisplayMetrics().density;
        scaledDensity = getResources().getDisplayMetrics().scaledDensity;
    }

    protected abstract AbstractChartData getChartData();

    /**
     * The range of the data: x and y extents, y from at least 0.
     */
    protected abstract Viewport calculateDataViewport();

    /**
     * Moves the animated values by scale (0 to 1), or ends the animation when finish.
     */
    protected abstract void animateValues(float scale, boolean finish);

    protected void onDataChanged() {
        // When calculation is off, viewports set by the caller survive data changes; when on, both
        // are replaced and any zoom or pan of the current viewport is lost.
        if (viewportCalculationEnabled) {
            maxViewport = calculateDataViewport();
            currentViewport = new Viewport(maxViewport);
        }
        invalidate();
    }

    public Viewport getMaximumViewport() {
        return maxViewport;
    }

    public void setMaximumViewport(Viewport viewport) {
        // Copies the fields, so later edits to the caller's object do not move the chart; a null
        // argument gives an all-zero viewport.
        maxViewport = new Viewport(viewport);
        invalidate();
    }

    public Viewport getCurrentViewport() {
        return currentViewport;
    }

    public void setCurrentViewport(Viewport viewport) {
        currentViewport = new Viewport(viewport);
        invalidate();
    }

    public void setCurrentViewportWithAnimation(Viewport viewport) {
        setCurrentViewport(viewport);
    }

    public void setViewportCalculationEnabled(boolean enabled) {
        this.viewportCalculationEnabled = enabled;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void startDataAnimation() {
        startDataAnimation(500);
    }

    public void startDataAnimation(long duration) {
        // A zero or negative duration jumps straight to the final values and the recomputed range
        // without posting any frames.
        if (duration <= 0) {
            animateValues(1f, true);
            onDataChanged();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                // Only the last frame finishes the values and recomputes the viewport so the range
                // fits the final values; earlier frames redraw within the old range.
                animateValues(scale, scale >= 1f);
                if (scale >= 1f) {
                    onDataChanged();
                } else {
                    invalidate();
                }
            }
        });
        animator.start();
    }

    protected float left() {
        return contentLeft;
    }

    protected float right() {
        return contentRight;
    }

    protected float top() {
        return contentTop;
    }

    protected float bottom() {
        return contentBottom;
    }

    protected float toX(float value) {
        Viewport v = currentViewport;
        // A zero-width viewport would divide by zero, so 1 is used. Example: viewport -0.5..2.5
        // (width 3), content 0..300 px, value 1 gives 0 + 1.5 / 3 * 300 = 150.
        float w = v.width() == 0 ? 1 : v.width();
        return contentLeft + (value - v.left) / w * (contentRight - contentLeft);
    }

    protected float toY(float value) {
        Viewport v = currentViewport;
        float h = v.height() == 0 ? 1 : v.height();
        // Pixel y grows downward, so the bottom value maps to contentBottom and larger values move
        // up. Example: viewport 0..100, content 10..210, value 50 gives 210 - 0.5 * 200 = 110.
        return contentBottom - (value - v.bottom) / h * (contentBottom - contentTop);
    }

    /**
     * Works out the content area left after the axes, then draws the axes and grid lines.
     */
    protected void drawAxes(Canvas canvas) {
        AbstractChartData data = getChartData();
        Axis axisX = data == null ? null : data.getAxisXBottom();
        Axis axisY = data == null ? null : data.getAxisYLeft();
        // A 4dp margin on each side, tripled at the top to leave room for the y axis name drawn
        // there.
        float pad = 4 * density;
        contentLeft = getPaddingLeft() + pad;
        contentRight = getWidth() - getPaddingRight() - pad;
        contentTop = getPaddingTop() + pad * 3;
        contentBottom = getHeight() - getPaddingBottom() - pad;
        if (axisY != null) {
            textPaint.setTextSize(axisY.getTextSize() * scaledDensity);
            float widest = 0;
            // The widest y label decides how far the content area must move right so labels fit to
            // its left.
            for (AxisValue value : axisY.getValues()) {
                widest = Math.max(widest, textPaint.measureText(value.getLabel() == null ? "" : value.getLabel()));
            }
            // An inside axis draws over the content and does not shrink it.
            if (!axisY.isInside()) {
                contentLeft += widest + pad;
            }
        }
        if (axisX != null) {
            textPaint.setTextSize(axisX.getTextSize() * scaledDensity);
            if (!axisX.isInside()) {
                // One line of x label text plus a margin is reserved below the content.
                contentBottom -= textPaint.getTextSize() + pad;
            }
        }
        // Drawing starts only after both axes have adjusted the bounds, since toY and toX read
        // them; the text size is set again because the x pass changed it.
        if (axisY != null) {
            textPaint.setTextSize(axisY.getTextSize() * scaledDensity);
            textPaint.setColor(axisY.getTextColor());
            textPaint.setTypeface(axisY.getTypeface());
            textPaint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(axisY.getLineColor());
            // Grid lines stay at least 1px wide on low-density screens.
            paint.setStrokeWidth(Math.max(1, density / 2));
            for (AxisValue value : axisY.getValues()) {
                float y = toY(value.getValue());
                // Ticks outside the content area are skipped; the 1px slack keeps ticks on the
                // edges that float rounding would push just outside.
                if (y < contentTop - 1 || y > contentBottom + 1) {
                    continue;
                }
                if (axisY.hasLines()) {
                    canvas.drawLine(contentLeft, y, contentRight, y, paint);
                }
                // Labels end one margin left of the content; adding a third of the text size moves
                // the baseline down so the text sits roughly centred on its grid line.
                canvas.drawText(value.getLabel() == null ? "" : value.getLabel(), contentLeft - pad, y + textPaint.getTextSize() / 3, textPaint);
            }
            if (axisY.getName() != null && !axisY.getName().isEmpty()) {
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(axisY.getName(), getPaddingLeft(), getPaddingTop() + textPaint.getTextSize(), textPaint);
            }
        }
        if (axisX != null) {
            textPaint.setTextSize(axisX.getTextSize() * scaledDensity);
            textPaint.setColor(axisX.getTextColor());
            textPaint.setTypeface(axisX.getTypeface());
            textPaint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(axisX.getLineColor());
            if (axisX.hasSeparationLine()) {
                canvas.drawLine(contentLeft, contentBottom, contentRight, contentBottom, paint);
            }
            for (AxisValue value : axisX.getValues()) {
                float x = toX(value.getValue());
                if (axisX.hasLines()) {
                    canvas.drawLine(x, contentTop, x, contentBottom, paint);
                }
                // The baseline sits one margin plus 0.9 of the text height below the content
                // bottom, so the glyphs hang under the axis line.
                float y = contentBottom + pad + textPaint.getTextSize() * 0.9f;
                if (axisX.hasTiltedLabels()) {
                    canvas.save();
                    // Rotating around the label's own anchor tilts each label 30 degrees
                    // counterclockwise without moving its position; save and restore undo the
                    // rotation for the next label.
                    canvas.rotate(-30, x, y);
                    canvas.drawText(value.getLabel() == null ? "" : value.getLabel(), x, y, textPaint);
                    canvas.restore();
                } else {
                    canvas.drawText(value.getLabel() == null ? "" : value.getLabel(), x, y, textPaint);
                }
            }
        }
        // Resets the typeface so text drawn afterwards by the subclass does not inherit an axis
        // typeface.
        textPaint.setTypeface(null);
    }
}
