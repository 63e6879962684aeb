/*
 * Paints a FrameLayout's background with a GradientDrawable configured from XML attributes: fill
 * color and alpha, stroke width and color, shape, and either one corner radius or four separate
 * ones. The constructor converts the dp attributes to pixels, installs the drawable and fills it
 * once through setDrawableParam. Each public setter then changes one field, reruns
 * setDrawableParam and invalidates so the next draw uses it.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.utils.Utils;

public class CustomBgFrameLayout extends FrameLayout {
    private GradientDrawable mDrawable;
    private boolean hasCorner;
    private int shape;
    private int backgroundColor,strokeColor,backgroundAlpha,leftTopCorner,rightTopCorner,leftBottomCorner,rightBottomCorner;
    private float strokeWidth,corner;
    /**
     * Eight radii in GradientDrawable order: x and y for top-left, top-right, bottom-right, then
     * bottom-left, with each corner using one value for both.
     */
    private float[]radiusArr=new float[8];
    private float strokeAlpha;
    public CustomBgFrameLayout(Context context) {
        this(context, null);
    }

    public CustomBgFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomBgFrameLayout);
        hasCorner=ta.getBoolean(R.styleable.CustomBgFrameLayout_hasCorner,false);
        shape=ta.getInteger(R.styleable.CustomBgFrameLayout_shape,0);

        int bcLevelId = ta.getResourceId(R.styleable.CustomBgFrameLayout_backgroundColor, R.color.white);
        int scLevelId = ta.getResourceId(R.styleable.CustomBgFrameLayout_strokeColor, R.color.transparent);

        backgroundColor=getResources().getColor(bcLevelId);
        strokeColor=getResources().getColor(scLevelId);
        backgroundAlpha=ta.getInteger(R.styleable.CustomBgFrameLayout_backgroundAlpha,255);
        int ltc=ta.getInteger(R.styleable.CustomBgFrameLayout_leftTopCorner,0);
        int rtc=ta.getInteger(R.styleable.CustomBgFrameLayout_rightTopCorner,0);
        int lbc=ta.getInteger(R.styleable.CustomBgFrameLayout_leftBottomCorner,0);
        int rbc=ta.getInteger(R.styleable.CustomBgFrameLayout_rightBottomCorner,0);

        // Corner attributes arrive in dp and are kept in pixels. initCornerRadii runs only after
        // all four are converted, so the array never holds raw dp values.
        leftTopCorner=Utils.dip2px(context,ltc);
        leftBottomCorner=Utils.dip2px(context,lbc);
        rightTopCorner=Utils.dip2px(context,rtc);
        rightBottomCorner=Utils.dip2px(context,rbc);
        initCornerRadii();
        // The stroke width is read as a whole dp number and converted to pixels below.
        float sw=ta.getInteger(R.styleable.CustomBgFrameLayout_strokeWidth,0);
        int cnr=ta.getInteger(R.styleable.CustomBgFrameLayout_corner,0);
        strokeAlpha=ta.getInteger(R.styleable.CustomBgFrameLayout_strokeAlpha,255);
        strokeWidth= Utils.dip2px(context,sw);
        corner=Utils.dip2px(context,cnr);
        ta.recycle();
        mDrawable=new GradientDrawable();
        setBackground(mDrawable);
        // Fills the drawable with the attribute values, since a fresh GradientDrawable has none of
        // them.
        setDrawableParam();
    }
    /**
     * Copies every field into mDrawable. With hasCorner set, a positive corner overrides the
     * separate radii: corner 12 rounds every corner by 12 px, while corner 0 uses radiusArr.
     * Without hasCorner, a radius of 0 squares all corners. The null check skips calls made before
     * mDrawable exists.
     */
    private void setDrawableParam(){
        if (mDrawable!=null){
            mDrawable.setColor(backgroundColor);
            // Drawable alpha runs from 0 to 255 and applies to the whole drawable, stroke
            // included; the default 255 is fully opaque.
            mDrawable.setAlpha(backgroundAlpha);
            mDrawable.setStroke((int)strokeWidth,strokeColor);
            mDrawable.setShape(shape);
            if (hasCorner){
                if (corner>0){
                    mDrawable.setCornerRadius(corner);
                }else {
                    mDrawable.setCornerRadii(radiusArr);
                }
            }else{
                mDrawable.setCornerRadius(0);
            }

        }
    }
    private void initCornerRadii(){
        radiusArr[0]=leftTopCorner;
        radiusArr[1]=leftTopCorner;
        radiusArr[2]=rightTopCorner;
        radiusArr[3]=rightTopCorner;
        radiusArr[4]=rightBottomCorner;
        radiusArr[5]=rightBottomCorner;
        radiusArr[6]=leftBottomCorner;
        radiusArr[7]=leftBottomCorner;
    }
    /**
     * The corner is stored in pixels exactly as passed, with no dp conversion. It only shows while
     * hasCorner is true, and 0 or less falls back to radiusArr.
     */
    public void setCorner(int corner){
        this.corner=corner;
        setDrawableParam();
        invalidate();
    }
    /**
     * Pixel values, not converted from dp. The array is rebuilt before setDrawableParam reads it.
     */
    public void setCorners(int leftTopCorner,int rightTopCorner,int leftBottomCorner,int rightBottomCorner){
        this.leftTopCorner=leftTopCorner;
        this.leftBottomCorner=leftBottomCorner;
        this.rightTopCorner=rightTopCorner;
        this.rightBottomCorner=rightBottomCorner;
        initCornerRadii();
        setDrawableParam();
        invalidate();
    }
    /**
     * Takes dp and converts to pixels, unlike the corner setters.
     */
    public void setStrokeWidth(int strokeWidth){
        this.strokeWidth=Utils.dip2px(getContext(),strokeWidth);
        setDrawableParam();
        invalidate();
    }
    public void setStrokeColorRes(int colorId){
        strokeColor=getResources().getColor(colorId);
        setDrawableParam();
        invalidate();
    }
    public void setStrokeColor(int strokeColor){
        this.strokeColor=strokeColor;
        setDrawableParam();
        invalidate();
    }
    public void setBackgroundColorRes(int colorId){
        backgroundColor=getResources().getColor(colorId);
        setDrawableParam();
        invalidate();
    }
    public void setBackgroundAlpha(int alpha){
        this.backgroundAlpha=alpha;
        setDrawableParam();
        invalidate();
    }
    /**
     * Overridden so the color becomes the fill of mDrawable and keeps the stroke and corners; the
     * superclass method is not called.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor=backgroundColor;
        setDrawableParam();
        invalidate();
    }
    public void setShape(int shape){
        this.shape=shape;
        setDrawableParam();
        invalidate();
    }
    /**
     * When false, corner and radiusArr are both ignored and the corners are square.
     */
    public void setHashCorner(boolean hasCorner){
        this.hasCorner=hasCorner;
        setDrawableParam();
        invalidate();
    }
}
