/*
 * Tappable button that draws a normal drawable, or while loading either a loading drawable or, if
 * none was given, a child ProgressBar. Drawables come from styled attributes or
 * setBackgroundEffect, with a built-in icon as fallback. Their bounds are recomputed whenever the
 * view's size changes. Taps reach the listener through a GestureDetector and are ignored while
 * loading; startLoading and finishLoading switch the state and redraw.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;

/**
 * 开始扫面
 */

public class LoadingButtonView extends FrameLayout {

    private Drawable mNormalBackground, mLoadingBackground;
    /**
     * Field initializers run after the FrameLayout constructor, so getContext already returns the
     * context here.
     */
    private ProgressBar mBar = new ProgressBar(getContext());
    private int mWidth;
    private int mHeight;
    private boolean mIsLoading;
    private float mPadding;
    private GestureDetector mDetector;

    public interface OnTabEventListener {
        void onSingleTab();
    }

    private OnTabEventListener mListener;

    public void setOnTabEventListener(OnTabEventListener mListener) {
        this.mListener = mListener;
    }

    public LoadingButtonView(Context context) {
        this(context, null);
    }

    public LoadingButtonView(Context context, AttributeSet atts) {
        super(context, atts);
        // The bar is added hidden; it becomes visible only while loading without a loading
        // drawable.
        mBar.setVisibility(INVISIBLE);
        VdsAgent.onSetViewVisibility((View) mBar, INVISIBLE);
        addView(mBar);
        mDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector receive the rest of the gesture, which
                // it needs to confirm a single tap.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null && !mIsLoading) {
                    mListener.onSingleTab();
                }
                return true;
            }
        });
        TypedArray ta = context.obtainStyledAttributes(atts, R.styleable.LoadingButtonView);
        // Styleable indices: 0 is the normal drawable, 1 the loading drawable, and 2 the padding
        // dimension, defaulting to 0.
        mPadding = ta.getDimension(2, 0);
        mNormalBackground = ta.getDrawable(0);
        mLoadingBackground = ta.getDrawable(1);
        ta.recycle();

        if (mNormalBackground == null) {
            mNormalBackground = getResources().getDrawable(R.drawable.ico_picscan);
        }
        // The size is still 0 here, so these bounds hold only until onSizeChanged recomputes them.
        setBackgroundBounds(mNormalBackground);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        setBackgroundBounds(mNormalBackground);
        setBackgroundBounds(mLoadingBackground);
    }

    public void setBackgroundEffect(Drawable n, Drawable l) {
        mNormalBackground = n;
        mLoadingBackground = l;
        if (n == null) {
            mNormalBackground = getResources().getDrawable(R.drawable.ico_picscan);
        }
        setBackgroundBounds(mNormalBackground);
        if (mLoadingBackground != null) {
            setBackgroundBounds(mLoadingBackground);
        }
        this.invalidate();
    }

    private void setBackgroundBounds(Drawable dr) {
        if (dr == null)
            return;

        // Clamps the intrinsic size to the view size, then shrinks it by mPadding on the right and
        // bottom only; a 120x60 drawable in a 100x80 view with padding 10 gets bounds 0,0,90,50.
        int w = dr.getIntrinsicWidth();
        int h = dr.getIntrinsicHeight();
        w = w > mWidth ? mWidth : w;
        h = h > mHeight ? mHeight : h;

        dr.setBounds(0, 0, (int) (w - mPadding), (int) (h - mPadding));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children, the progress bar included, draw first, so the drawable is painted over them.
        super.dispatchDraw(canvas);
        if (mIsLoading) {
            drawLoading(canvas);
        } else {
            mNormalBackground.draw(canvas);
        }
    }

    private void drawLoading(Canvas canvas) {
        if (mLoadingBackground != null) {
            mLoadingBackground.draw(canvas);
        } else {
            // Visibility is switched from within the draw pass; finishLoading is what hides the
            // bar again.
            mBar.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility((View) mBar, VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }

    public void startLoading() {
        mIsLoading = true;
        invalidate();
    }

    public void finishLoading() {
        mIsLoading = false;
        mBar.setVisibility(INVISIBLE);
        VdsAgent.onSetViewVisibility((View) mBar, INVISIBLE);
        invalidate();
    }

    public boolean isLoading() {
        return mIsLoading;
    }
}
