/*
 * Self-drawn on/off switch. CompoundButton supplies the checked state and the toggle on tap, while
 * onMeasure and onDraw take the place of the button drawable and background that the constructor
 * removes.
 */
package com.elmerio.xichelapp.view.switchbtn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch: a rounded track, green when checked and grey when not, with a white thumb on
 * the matching side. A tap toggles it through CompoundButton, so the OnCheckedChangeListener runs.
 */
public class SwitchButton extends CompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setBackground(null);
        setButtonDrawable(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // 48 x 28 dp is the size asked for when the parent leaves the choice open; an exact spec
        // wins, and an at-most spec caps it.
        int w = resolveSize((int) (48 * density), widthMeasureSpec);
        int h = resolveSize((int) (28 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // The inset is a tenth of the height. At 56 px tall, pad is 5.6, the track is 44.8 high,
        // the corner radius is 22.4 and the thumb radius is 16.8.
        float pad = h / 10f;
        rect.set(pad, pad, w - pad, h - pad);
        float radius = rect.height() / 2f;
        paint.setColor(isChecked() ? Color.rgb(0x06, 0xc1, 0x5a) : Color.rgb(0xd7, 0xd7, 0xd7));
        if (!isEnabled()) {
            // Only the track fades when disabled; setColor(WHITE) below also resets alpha, so the
            // thumb stays opaque.
            paint.setAlpha(120);
        }
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float cx = isChecked() ? rect.right - radius : rect.left + radius;
        canvas.drawCircle(cx, rect.centerY(), radius - pad, paint);
    }
}
