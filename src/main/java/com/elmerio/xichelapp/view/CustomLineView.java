/*
 * Draws one line through the middle of the view, horizontally or vertically, either solid across
 * the full length or as repeated segments. init reads the attributes once into mPaint and the
 * fields. onDraw works out all coordinates from the current width and height each time it runs.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntDef;

import com.elmerio.xichelapp.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @function  画水平或者竖直的虚线
 */
public class CustomLineView extends View {
    private Paint mPaint;
    /**
     * In dashed mode this is the gap between segments; mSolidWidth is the length of each drawn
     * segment.
     */
    private float mDashWidth = 10;
    private float mSolidWidth;
    private int mOrientation = 1;
    private boolean hasDash;

    @IntDef({HORIZONTAL, VERTICAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrientationMode {
    }

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public CustomLineView(Context context) {
        this(context, null);
    }

    public CustomLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (null == attrs) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomLineView);
        // Defaults to VERTICAL when unset; the gap, stroke width and segment length fall back to
        // 5, 5 and 10 pixels as returned by getDimension.
        mOrientation = typedArray.getInteger(5, VERTICAL);
        int lineColor = typedArray.getColor(3, getResources().getColor(R.color.col_gray));
        hasDash = typedArray.getBoolean(2, false);
        mDashWidth = typedArray.getDimension(1, 5);
        float lineWidth = typedArray.getDimension(4, 5);
        mSolidWidth = typedArray.getDimension(6, 10);
        int alpha = typedArray.getInt(0, 0);
        typedArray.recycle();
        mPaint = new Paint();
        mPaint.setColor(lineColor);
        mPaint.setStrokeWidth(lineWidth);
        mPaint.setAntiAlias(true);
        // Alpha is a percentage: values 1 to 100 are scaled to 0..255, so 50 becomes round(127.5)
        // = 128; 0 or anything outside the range keeps the colour's own alpha.
        if (alpha > 0 && alpha <= 100) {
            alpha = Math.round(alpha * 2.55f);
            mPaint.setAlpha(alpha);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float startX = 0, startY = 0, stopX = 0, stopY = 0;
        if (hasDash) {
            int length = mOrientation == VERTICAL ? getHeight() : getWidth();
            // Only whole periods are drawn: a 100 px length with a gap of 5 and a segment of 10
            // gives a period of 15 and times 6, drawing 0–10, 15–25 up to 75–85 and leaving 90–100
            // blank.
            int times = (int) (length / (mDashWidth + mSolidWidth));
            for (int i = 0; i < times; i++) {
                if (mOrientation == VERTICAL) {
                    // Integer division puts the line on a whole pixel, so a width of 5 draws at x
                    // 2.
                    canvas.drawLine(getWidth() / 2, i * (mDashWidth + mSolidWidth),
                            getWidth() / 2, (i + 1) * (mDashWidth + mSolidWidth) - mDashWidth, mPaint);
                } else {
                    canvas.drawLine(i * (mDashWidth + mSolidWidth), getHeight() / 2,
                            (i + 1) * (mDashWidth + mSolidWidth) - mDashWidth, getHeight() / 2, mPaint);
                }
            }
        } else {
            if (mOrientation == VERTICAL) {
                startX = getWidth() / 2;
                stopX = startX;
                stopY = getHeight();
            } else {
                stopX = getWidth();
                startY = getHeight() / 2;
                stopY = startY;
            }
            canvas.drawLine(startX, startY, stopX, stopY, mPaint);
        }
    }
}
