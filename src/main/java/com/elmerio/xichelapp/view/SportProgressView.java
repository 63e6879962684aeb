/*
 * Draws a grey arc track and, over it, a green arc whose sweep follows the stored percentage. It
 * then writes the rounded percentage at the arc centre and the target line below it. setMax and
 * setProgress only store a value and redraw.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Half-ring gauge of a task: setProgress takes a percentage (over 100 shows full), setMax the
 * task's target, written under the gauge.
 */
public class SportProgressView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max;
    private float progress;

    public SportProgressView(Context context) {
        this(context, null);
    }

    public SportProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 8 dp wide. The oval is inset by it so the thick line stays inside the
        // view.
        ringPaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.rgb(0x30, 0x31, 0x33));
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(float percent) {
        this.progress = percent;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no constraint the view asks for 160 dp by 120 dp, a 4:3 box.
        int size = (int) (160 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size * 3 / 4, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        // Takes the largest width whose 4:3 height fits. A 480x300 view gives min(480, 400) = 400.
        float size = Math.min(getWidth(), getHeight() * 4 / 3f);
        float left = (getWidth() - size) / 2 + stroke;
        oval.set(left, stroke, left + size - 2 * stroke, size - stroke);
        ringPaint.setColor(Color.rgb(0xe5, 0xe5, 0xe5));
        // Angles run clockwise from three o'clock, so starting at 150 and sweeping 240 ends at 30:
        // an arc open at the bottom.
        canvas.drawArc(oval, 150, 240, false, ringPaint);
        ringPaint.setColor(Color.rgb(0x06, 0xc1, 0x5a));
        // The percent is clamped to 0..100 before scaling. So 50 sweeps 120 degrees, and 130
        // sweeps the full 240 while the text still shows 130%.
        canvas.drawArc(oval, 150, 240 * Math.max(0, Math.min(100f, progress)) / 100f, false, ringPaint);
        canvas.drawText(Math.round(progress) + "%", getWidth() / 2f, oval.centerY(), textPaint);
        // The second line sits 1.4 text heights below the first.
        canvas.drawText("目标 " + max, getWidth() / 2f, oval.centerY() + textPaint.getTextSize() * 1.4f, textPaint);
    }
}
