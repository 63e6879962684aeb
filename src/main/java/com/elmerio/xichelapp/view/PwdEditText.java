/*
 * Draws six outlined boxes across the field, with a dot in each box up to the text length, in
 * place of the usual text drawing. The constructor limits input to six numeric password characters
 * and hides the cursor and background. A text watcher redraws on every change and passes the text
 * to the OnBackData listener once it reaches six characters.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Password field of six boxes: each typed digit shows as a dot in its box. When the sixth digit
 * is entered, the whole password goes to the OnBackData listener.
 */
public class PwdEditText extends AppCompatEditText {

    public static final int PWD_LENGTH = 6;

    private OnBackData onBackData;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PwdEditText(Context context) {
        this(context, null);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Replaces any filters from the layout, so no more than six characters can be entered.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
        setCursorVisible(false);
        setBackground(null);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.rgb(0xd7, 0xd7, 0xd7));
        dotPaint.setColor(Color.rgb(0x30, 0x31, 0x33));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                // Fires each time the length becomes six, so deleting a digit and typing another
                // fires again.
                if (s.length() == PWD_LENGTH && onBackData != null) {
                    onBackData.onDataBack(s.toString());
                }
            }
        });
    }

    public void setBackData(OnBackData onBackData) {
        this.onBackData = onBackData;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int min = (int) (44 * getResources().getDisplayMetrics().density);
        // Raises the height to at least 44 dp unless the parent gave an exact height.
        if (getMeasuredHeight() < min && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), min);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the typed characters never appear; only the boxes and
        // dots do.
        float width = getWidth() / (float) PWD_LENGTH;
        float height = getHeight();
        int length = getText() == null ? 0 : getText().length();
        for (int i = 0; i < PWD_LENGTH; i++) {
            canvas.drawRect(i * width, 0, (i + 1) * width, height, borderPaint);
            if (i < length) {
                // Example: a 600 by 120 px field gives boxes 100 px wide and dots of radius 12.5
                // px, centred in each box.
                canvas.drawCircle(i * width + width / 2, height / 2, Math.min(width, height) / 8, dotPaint);
            }
        }
    }

    public interface OnBackData {
        void onDataBack(String data);
    }
}
