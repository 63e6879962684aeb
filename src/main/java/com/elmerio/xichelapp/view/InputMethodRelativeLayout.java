package com.elmerio.xichelapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout that tells its listener when the soft keyboard shows or hides, judged by the
 * height change of the layout: a shrink of more than a quarter of the old height means shown.
 */
public class InputMethodRelativeLayout extends RelativeLayout {

    private OnSizeChangedListenner onSizeChangedListenner;

    public InputMethodRelativeLayout(Context context) {
        super(context);
    }

    public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputMethodRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSizeChangedListenner(OnSizeChangedListenner listener) {
        this.onSizeChangedListenner = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onSizeChangedListenner == null || oldw == 0 || oldh == 0 || w != oldw) {
            return;
        }
        if (oldh - h > oldh / 4) {
            onSizeChangedListenner.onSizeChange(true, w, h);
        } else if (h - oldh > h / 4) {
            onSizeChangedListenner.onSizeChange(false, w, h);
        }
    }

    public interface OnSizeChangedListenner {
        void onSizeChange(boolean shown, int w, int h);
    }
}
