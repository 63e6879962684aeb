/*
 * Instead of the usual bar, draws a translucent green rectangle that rises from the bottom edge in
 * proportion to progress over max.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Progress that fills from the bottom up, as a translucent cover over an uploading picture.
 */
public class VerticalProgressBar extends ProgressBar {

    private final Paint paint = new Paint();

    public VerticalProgressBar(Context context) {
        this(context, null);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        // The horizontal style makes the bar determinate, so progress and max are used rather than
        // an endless spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        paint.setColor(Color.argb(0x88, 0x06, 0xc1, 0x5a));
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Progress 30 of max 100 on a 200 px view gives ratio 0.3 and a cover from y 140 to 200. A
        // max of 0 or less gives a rectangle of zero height.
        float ratio = getMax() <= 0 ? 0 : Math.min(1f, getProgress() / (float) getMax());
        float top = getHeight() * (1 - ratio);
        canvas.drawRect(0, top, getWidth(), getHeight(), paint);
    }
}
