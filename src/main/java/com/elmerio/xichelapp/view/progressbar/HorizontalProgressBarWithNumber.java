/*
 * Draws a determinate horizontal bar as a reached line, the progress number, then an unreached
 * line, all on one vertical centre. Its height comes from the text and stroke, and its width from
 * the parent.
 */
package com.elmerio.xichelapp.view.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal bar with the progress as a number at the end of the filled part.
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {

    protected final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        float density = getResources().getDisplayMetrics().density;
        reachedPaint.setColor(Color.rgb(0x06, 0xc1, 0x5a));
        reachedPaint.setStrokeWidth(4 * density);
        unreachedPaint.setColor(Color.rgb(0xe5, 0xe5, 0xe5));
        unreachedPaint.setStrokeWidth(4 * density);
        textPaint.setColor(Color.rgb(0x06, 0xc1, 0x5a));
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for the text or the 4dp line, whichever is larger, plus vertical padding;
        // the width takes whatever size the parent offers.
        int height = (int) (Math.max(textPaint.descent() - textPaint.ascent(), reachedPaint.getStrokeWidth()) + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        String text = String.valueOf(getProgress());
        float textWidth = textPaint.measureText(text);
        // The number's width is taken off the line length so the text always fits at the far end,
        // even at full progress.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth;
        // Clamped to 0..1, and 0 when max is not positive. Example: 300px wide, no padding, text
        // "50" 20px wide, max 100: the lines share 280px, reached ends at 140, the text spans
        // 140..160, unreached runs 160..300.
        float ratio = getMax() <= 0 ? 0 : Math.min(1f, getProgress() / (float) getMax());
        float reached = width * ratio;
        float cy = getHeight() / 2f;
        float left = getPaddingLeft();
        canvas.drawLine(left, cy, left + reached, cy, reachedPaint);
        // Subtracting half of descent plus ascent puts the text's vertical middle on the line.
        canvas.drawText(text, left + reached, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        canvas.drawLine(left + reached + textWidth, cy, left + width + textWidth, cy, unreachedPaint);
    }
}
