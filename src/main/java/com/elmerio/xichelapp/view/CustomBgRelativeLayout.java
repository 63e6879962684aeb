/*
 * Draws its own background for a RelativeLayout. The constructor reads XML attributes once into
 * colour, alpha, stroke, shape and corner fields, then sets one GradientDrawable as the
 * background. Most setters change a field, call setDrawableParam to push every field onto that
 * same drawable again, and then invalidate. Per-corner radii pass through radiusArr, which
 * initCornerRadii must refill before setDrawableParam reads it.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.utils.Utils;

public class CustomBgRelativeLayout extends RelativeLayout {
    private int backgroundColor;
    private int strokeColor;
    private float strokeWidth;
    private int shape;
    private int leftTopCorner;
    private int rightTopCorner;
    private int leftBottomCorner;
    private int rightBottomCorner;
    private boolean hasCorner;
    private float corner;
    private float strokeAlpha;
    private int backgroundAlpha;
    /**
     * The one background instance; setters change it in place rather than replacing the view's
     * background.
     */
    private GradientDrawable mDrawable;
    /**
     * Eight radii in the order GradientDrawable.setCornerRadii expects: an x,y pair each for
     * top-left, top-right, bottom-right, then bottom-left.
     */
    private float[] radiusArr = new float[8];
    private boolean supportTouchEffect;

    public CustomBgRelativeLayout(Context context) {
        this(context, null);
    }

    public CustomBgRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The numeric indexes below are positions in the R.styleable.CustomBgRelativeLayout array,
        // so they must be kept in step if the attributes declared there change.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomBgRelativeLayout);
        hasCorner = typedArray.getBoolean(3, false);
        supportTouchEffect = typedArray.getBoolean(12, false);
        int defaultColor = R.color.white;
        shape = typedArray.getInteger(8, GradientDrawable.RECTANGLE);
        // Colours are read as resource ids and resolved afterwards, so the attribute must
        // reference a colour resource; white fill and a transparent stroke are the fallbacks.
        int defaultBgColor = typedArray.getResourceId(1, defaultColor);
        int defaultStrokeColor = typedArray.getResourceId(10, R.color.transparent);
        backgroundColor = getResources().getColor(defaultBgColor);
        strokeColor = getResources().getColor(defaultStrokeColor);
        // Range 0 to 255; applied to the whole drawable, stroke included, in setDrawableParam.
        backgroundAlpha = typedArray.getInteger(0, 255);

        // Corner sizes, stroke width and the uniform corner are read as plain integers and
        // converted with Utils.dip2px before use.
        int topLeftTemp = typedArray.getInteger(5, 0);
        int topRightTemp = typedArray.getInteger(7, 0);
        int bottomLeftTemp = typedArray.getInteger(4, 0);
        int bottomRightTemp = typedArray.getInteger(6, 0);

        leftTopCorner = Utils.dip2px(context, topLeftTemp);
        leftBottomCorner = Utils.dip2px(context, bottomLeftTemp);
        rightTopCorner = Utils.dip2px(context, topRightTemp);
        rightBottomCorner = Utils.dip2px(context, bottomRightTemp);
        // Must run after the four corner fields are set, because radiusArr is filled by copying
        // them.
        initCornerRadii();
        float widthTemp = typedArray.getInteger(11, 0);
        int corner = typedArray.getInteger(2, 0);
        strokeAlpha = typedArray.getInteger(9, 255);
        strokeWidth = Utils.dip2px(context, widthTemp);
        this.corner = Utils.dip2px(context, corner);
        typedArray.recycle();

        // Created after every field is final, so the first setDrawableParam sees complete values;
        // the null check there covers any call that arrives before this point.
        mDrawable = new GradientDrawable();
        setBackground(mDrawable);
        setDrawableParam();
    }

    /**
     * Reapplies every field, so a setter only has to change its own field first. With hasCorner
     * false the radius is 0; with it true a positive corner wins, so corner 12 rounds all four
     * corners by 12 whatever radiusArr holds, and only corner 0 or less falls back to radiusArr.
     */
    private void setDrawableParam() {
        if (mDrawable != null) {
            mDrawable.setColor(backgroundColor);
            mDrawable.setAlpha(backgroundAlpha);
            // The width is truncated to int, so a converted width of 1.5 draws as 1.
            mDrawable.setStroke((int) strokeWidth, strokeColor);
            mDrawable.setShape(shape);
            if (hasCorner) {
                if (corner > 0) {
                    mDrawable.setCornerRadius(corner);
                } else {
                    mDrawable.setCornerRadii(radiusArr);
                }
            } else {
                mDrawable.setCornerRadius(0);
            }
        }
    }

    /**
     * Copies each corner into its x and y slots; left-top 8, right-top 8 and the rest 0 give
     * {8,8,8,8,0,0,0,0}, rounding only the top edge.
     */
    private void initCornerRadii() {
        radiusArr[0] = leftTopCorner;
        radiusArr[1] = leftTopCorner;
        radiusArr[2] = rightTopCorner;
        radiusArr[3] = rightTopCorner;
        radiusArr[4] = rightBottomCorner;
        radiusArr[5] = rightBottomCorner;
        radiusArr[6] = leftBottomCorner;
        radiusArr[7] = leftBottomCorner;
    }

    public void setCorner(int corner) {
        this.corner = corner;
        invalidate();
    }

    /**
     * Arguments run left-top, right-top, left-bottom, right-bottom and are used as given, without
     * the Utils.dip2px step the constructor applies; they show only while hasCorner is true and
     * corner is not positive.
     */
    public void setCorners(int leftTop, int rightTop, int leftBottom, int rightBottom) {
        leftTopCorner = leftTop;
        leftBottomCorner = leftBottom;
        rightTopCorner = rightTop;
        rightBottomCorner = rightBottom;
        initCornerRadii();
        setDrawableParam();
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = Utils.dip2px(getContext(), strokeWidth);
        setDrawableParam();
        invalidate();
    }

    public void setStrokeColorRes(int strokeColorRes) {
        this.strokeColor = getResources().getColor(strokeColorRes);
        setDrawableParam();
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        setDrawableParam();
        invalidate();
    }

    public void setBackgroundColorRes(int backgroundColorRes) {
        this.backgroundColor = getResources().getColor(backgroundColorRes);
        setDrawableParam();
        invalidate();
    }

    /**
     * Overrides the View method so a plain colour recolours mDrawable instead of replacing the
     * background, which keeps the stroke, shape and corners.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        setDrawableParam();
        invalidate();
    }

    public void setShape(int shape) {
        this.shape = shape;
        setDrawableParam();
        invalidate();
    }

    public void setHashCorner(boolean hasCorner) {
        this.hasCorner = hasCorner;
        setDrawableParam();
        invalidate();
    }

    private void supportTouchEffect(MotionEvent event) {
        if (!supportTouchEffect) return;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDrawable.setColorFilter(new PorterDuffColorFilter(0x11000000, PorterDuff.Mode.SRC_ATOP));
        } else {
            mDrawable.setColorFilter(null);
        }
    }
}
