/*
 * Draws its own indeterminate animation: a segment a third of the view's width slides from off the
 * left edge to past the right every 1.5 seconds. It is redrawn about every 16 ms while the view
 * and its window are visible. Its height is the stroke width unless the parent fixes it.
 */
package com.elmerio.xichelapp.view.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Indeterminate bar of the loading dialogs: a green segment that keeps running along a line.
 */
public class SmoothProgressBar extends ProgressBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float strokeWidth;
    /**
     * Animation clock; the phase is counted from construction time.
     */
    private long start = System.currentTimeMillis();

    public SmoothProgressBar(Context context) {
        this(context, null);
    }

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(true);
        strokeWidth = 4 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.rgb(0x06, 0xc1, 0x5a));
    }

    public void setSmoothProgressDrawableStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        // The height is measured from the stroke width, so a new width needs a new layout as well
        // as a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize((int) strokeWidth, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float width = getWidth();
        float segment = width / 3;
        float phase = ((System.currentTimeMillis() - start) % 1500) / 1500f;
        // Example: width 300 gives a 100px segment; at 750 ms the phase is 0.5 and left = -100 +
        // 0.5 × 400 = 100, so 100..200 is drawn. The ends are clamped to the view.
        float left = -segment + phase * (width + segment);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawLine(Math.max(0, left), getHeight() / 2f, Math.min(width, left + segment), getHeight() / 2f, paint);
        if (getVisibility() == VISIBLE && getWindowVisibility() == VISIBLE) {
            // Only rescheduled while shown, so the loop stops once the view or its window is
            // hidden.
            postInvalidateDelayed(16);
        }
    }
}
