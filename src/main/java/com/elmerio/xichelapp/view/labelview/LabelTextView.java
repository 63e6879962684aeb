/*
 * Draws a text view as usual, then, when enabled, paints a filled right triangle in the top right
 * corner with its text turned 45 degrees along the diagonal. The label paint colour, text colour
 * and text can be changed at any time. Each setter triggers a redraw.
 */
package com.elmerio.xichelapp.view.labelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view with a corner label: a coloured triangle in its top right corner holding a short
 * text ("已选", "必选", a company tag). setLabelEnable shows or hides the label.
 */
public class LabelTextView extends AppCompatTextView {

    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean labelEnable;
    private String labelText = "";

    public LabelTextView(Context context) {
        this(context, null);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setColor(Color.rgb(0x06, 0xc1, 0x5a));
        labelTextPaint.setColor(Color.WHITE);
        // A fixed 10sp label text size.
        labelTextPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        labelTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLabelEnable(boolean enable) {
        labelEnable = enable;
        invalidate();
    }

    public void setLabelText(String text) {
        // Null becomes empty, so onDraw can call isEmpty without a null check.
        labelText = text == null ? "" : text;
        invalidate();
    }

    public void setLabelBackgroundColor(int color) {
        labelPaint.setColor(color);
        invalidate();
    }

    public void setLabelTextColor(int color) {
        labelTextPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!labelEnable) {
            return;
        }
        // The triangle's legs are 60% of the shorter side; a 100x50 view gets legs of 30px.
        float size = Math.min(getWidth(), getHeight()) * 0.6f;
        float w = getWidth();
        path.reset();
        // Corners at (w - size, 0), (w, 0) and (w, size) form the triangle against the top and
        // right edges.
        path.moveTo(w - size, 0);
        path.lineTo(w, 0);
        path.lineTo(w, size);
        path.close();
        canvas.drawPath(path, labelPaint);
        if (!labelText.isEmpty()) {
            canvas.save();
            // Rotating around the centre of the triangle's bounding square lays the text along the
            // diagonal; the baseline is raised by an eighth of the size to keep the text inside
            // the triangle.
            canvas.rotate(45, w - size / 2, size / 2);
            canvas.drawText(labelText, w - size / 2, size / 2 - size / 8, labelTextPaint);
            canvas.restore();
        }
    }
}
