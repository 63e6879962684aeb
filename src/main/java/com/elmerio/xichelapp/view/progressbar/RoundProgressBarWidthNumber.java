/*
 * Draws a circular progress indicator: a full pale ring, then a coloured arc over it for the
 * percentage, with the percentage as text in the middle. It asks for a 60dp square unless the
 * parent sets the size.
 */
package com.elmerio.xichelapp.view.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Round progress: a ring filled clockwise from the top, with the percentage in its middle.
 */
public class RoundProgressBarWidthNumber extends ProgressBar {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RoundProgressBarWidthNumber(Context context) {
        this(context, null);
    }

    public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.rgb(0x06, 0xc1, 0x5a));
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (60 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        // The ring uses the smaller side, measured from the top-left corner, so a non-square view
        // leaves the rest empty.
        float size = Math.min(getWidth(), getHeight());
        // Inset by the stroke width so the thick ring stays inside the view.
        oval.set(stroke, stroke, size - stroke, size - stroke);
        ringPaint.setColor(Color.rgb(0xe5, 0xe5, 0xe5));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // Integer percent, capped at 100 and 0 when max is not positive; e.g. progress 33 of 200
        // gives 3300 / 200 = 16.
        int percent = getMax() <= 0 ? 0 : Math.min(100, getProgress() * 100 / getMax());
        ringPaint.setColor(Color.rgb(0x06, 0xc1, 0x5a));
        // Start angle -90 is the top; each percent is 3.6 degrees, so 16 sweeps 57.6 degrees
        // clockwise.
        canvas.drawArc(oval, -90, percent * 3.6f, false, ringPaint);
        canvas.drawText(percent + "%", size / 2, size / 2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
