/*
 * Clips the image to a rounded rectangle that covers the whole view, by drawing the usual image
 * content through a path clip that is rebuilt on every draw.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view with rounded corners (8dp).
 */
public class RoundAngleImageView extends AppCompatImageView {

    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundAngleImageView(Context context) {
        super(context);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Converts 8 dp to pixels. At density 3 the radius is 24 px.
        float radius = 8 * getResources().getDisplayMetrics().density;
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The save/restore pair confines the clip to this draw, so anything drawn after this view
        // is not clipped.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
