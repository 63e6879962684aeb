/*
 * Edit text that draws a grey X near its right padding and clears itself when that spot is tapped.
 * markShown is the single condition for both drawing and tapping: mark enabled, view enabled and
 * focused, and text not empty. The text watcher and hasClearDrawable call invalidate so the mark
 * is redrawn or dropped as that condition changes.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text with a clear mark at its right end. The mark shows while the field has focus and
 * text, and a tap on it empties the field. hasClearDrawable(false) turns the mark off.
 */
public class ClearEditText extends AppCompatEditText {

    private boolean clearEnabled = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.GRAY);
        // Stroke width is 2 dp, e.g. 4 px at density 2.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Redraws on every edit so the mark appears with the first character and goes when
                // the field is emptied.
                invalidate();
            }
        });
    }

    public void hasClearDrawable(boolean has) {
        clearEnabled = has;
        invalidate();
    }

    private int markSize() {
        // 16 dp: the drawn cross is half of it, and the tap area is all of it.
        return (int) (16 * getResources().getDisplayMetrics().density);
    }

    private boolean markShown() {
        return clearEnabled && isEnabled() && isFocused() && getText() != null && getText().length() > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!markShown()) {
            return;
        }
        int size = markSize();
        // getScrollX is added because an edit text's canvas is shifted by its horizontal scroll;
        // without it the mark would slide away with long text. At density 2, size is 32, so the
        // cross is 16 px square, its right end 8 px inside the right padding, centred vertically.
        float right = getScrollX() + getWidth() - getPaddingRight() - size / 4f;
        float left = right - size / 2f;
        float top = getHeight() / 2f - size / 4f;
        float bottom = top + size / 2f;
        canvas.drawLine(left, top, right, bottom, paint);
        canvas.drawLine(left, bottom, right, top, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is tested. The hit area is the last markSize pixels before the right
        // padding in view coordinates, e.g. x > width - paddingRight - 32 at density 2, which is
        // wider than the drawn cross.
        if (event.getAction() == MotionEvent.ACTION_UP && markShown()
                && event.getX() > getWidth() - getPaddingRight() - markSize()) {
            setText("");
            // Returning true keeps this up event from reaching the edit text's own touch handling.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
