/*
 * Draws a row of evenly spaced circles joined by lines, then the progress number to their right.
 * setProgress stores the count and redraws, and onDraw colours green each node whose index is
 * below progress.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A line of task nodes; nodes up to the progress count are green, the rest grey, and the count
 * is written after the last node.
 */
public class NodeProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int nodeCount = 5;
    private int progress;

    public NodeProgressView(Context context) {
        this(context, null);
    }

    public NodeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // At least five nodes; a progress of 7 gives seven nodes, all green.
        nodeCount = Math.max(5, progress);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = String.valueOf(progress);
        // Room kept for the number: its width plus one text size of margin.
        float textWidth = paint.measureText(text) + paint.getTextSize();
        float radius = getHeight() / 6f;
        // Span between the first and last centres. Example: width 300, height 30 and text room 30
        // give radius 5 and a span of 260; with five nodes the step is 65.
        float usable = getWidth() - textWidth - 2 * radius;
        float step = nodeCount <= 1 ? 0 : usable / (nodeCount - 1);
        float cy = getHeight() / 2f;
        for (int i = 0; i < nodeCount; i++) {
            float cx = radius + i * step;
            int color = i < progress ? Color.rgb(0x06, 0xc1, 0x5a) : Color.rgb(0xd7, 0xd7, 0xd7);
            paint.setColor(color);
            if (i > 0) {
                // Each joining line takes the colour of the node it leads into.
                canvas.drawLine(cx - step, cy, cx, cy, paint);
            }
            canvas.drawCircle(cx, cy, radius, paint);
        }
        paint.setColor(Color.rgb(0x30, 0x31, 0x33));
        // Offsetting by half of descent plus ascent centres the text vertically on cy.
        canvas.drawText(text, getWidth() - textWidth + paint.getTextSize() / 2, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
