/*
 * Draws a character counter into the edit box's bottom right corner after the normal text is
 * drawn. setMaxLength stores the limit shown in the counter and puts a length filter in place of
 * any filters set before, then redraws.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Multi-line text box that shows "count/max" in its bottom right corner; setMaxLength limits
 * the text.
 */
public class CountEditText extends AppCompatEditText {

    private final Paint countPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxLength = 0;

    public CountEditText(Context context) {
        this(context, null);
    }

    public CountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        countPaint.setColor(Color.GRAY);
        countPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        countPaint.setTextAlign(Paint.Align.RIGHT);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int length = getText() == null ? 0 : getText().length();
        // With a limit of 200 and 12 characters this shows "12/200"; with no limit set (0) it
        // shows just "12".
        String count = maxLength > 0 ? length + "/" + maxLength : String.valueOf(length);
        // Adding the scroll offsets keeps the counter in the visible corner when the text scrolls.
        canvas.drawText(count, getScrollX() + getWidth() - getPaddingRight(), getScrollY() + getHeight() - countPaint.descent() - 2, countPaint);
    }
}
