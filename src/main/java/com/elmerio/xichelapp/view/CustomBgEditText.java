/*
 * Draws an EditText's background as a GradientDrawable built from XML attributes: fill color and
 * alpha, stroke width and color, shape, and either one corner radius or four separate ones. The
 * constructor reads the attributes, converts the dp sizes to pixels, installs the drawable, and
 * then calls setSelected. setSelected picks the text and stroke colors for the current state and
 * copies every field into the drawable through setDrawableParam. Each public setter changes one
 * field, reruns setDrawableParam and invalidates, so the next draw uses the new value.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.utils.Utils;

public class CustomBgEditText extends AppCompatEditText {
    private GradientDrawable mDrawable;
    private boolean hasCorner;
    private int shape;
    /**
     * normalStrokeColor holds the stroke color for the unselected state, while strokeColor is
     * whichever of it or strokeSelectedColor setSelected last chose.
     */
    private int backgroundColor,strokeColor,backgroundAlpha,leftTopCorner,rightTopCorner,leftBottomCorner,rightBottomCorner,normalStrokeColor;
    private int strokeSelectedColor,selectedTextColor,normalTextColor;
    private float strokeWidth,corner;
    /**
     * Eight radii in GradientDrawable order: x and y for top-left, top-right, bottom-right, then
     * bottom-left, with each corner using one value for both.
     */
    private float[]radiusArr=new float[8];
    /**
     * This is the view's own selection flag; isSelected reads it back instead of the View state.
     */
    private boolean selected;
    public CustomBgEditText(Context context) {
        this(context, null);
    }

    public CustomBgEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomBgEditText);
        hasCorner=ta.getBoolean(R.styleable.CustomBgEditText_hasCorner,false);
        shape=ta.getInteger(R.styleable.CustomBgEditText_shape,0);

        int bcLevelId = ta.getResourceId(R.styleable.CustomBgEditText_backgroundColor, R.color.white);
        int scLevelId = ta.getResourceId(R.styleable.CustomBgEditText_strokeColor, R.color.transparent);

        backgroundColor=getResources().getColor(bcLevelId);
        strokeColor=getResources().getColor(scLevelId);
        backgroundAlpha=ta.getInteger(R.styleable.CustomBgEditText_backgroundAlpha,255);
        int ltc=ta.getInteger(R.styleable.CustomBgEditText_leftTopCorner,0);
        int rtc=ta.getInteger(R.styleable.CustomBgEditText_rightTopCorner,0);
        int lbc=ta.getInteger(R.styleable.CustomBgEditText_leftBottomCorner,0);
        int rbc=ta.getInteger(R.styleable.CustomBgEditText_rightBottomCorner,0);

        // Corner attributes are given in dp and stored in pixels. initCornerRadii must run after
        // these lines so that radiusArr holds the converted values.
        leftTopCorner=Utils.dip2px(context,ltc);
        leftBottomCorner=Utils.dip2px(context,lbc);
        rightTopCorner=Utils.dip2px(context,rtc);
        rightBottomCorner=Utils.dip2px(context,rbc);
        initCornerRadii();

        // The stroke width attribute is read as a whole dp number and converted to pixels further
        // down.
        float sw=ta.getInteger(R.styleable.CustomBgEditText_strokeWidth,0);
        int cnr=ta.getInteger(R.styleable.CustomBgEditText_corner,0);

        int sstcLevelId = ta.getResourceId(R.styleable.CustomBgEditText_strokeSelectedColor, R.color.transparent);
        strokeSelectedColor=getResources().getColor(sstcLevelId);
        int setcLevelId = ta.getResourceId(R.styleable.CustomBgEditText_selectedTextColor, R.color.black);
        int ntcLevelId = ta.getResourceId(R.styleable.CustomBgEditText_normalTextColor, R.color.black);
        selectedTextColor=getResources().getColor(setcLevelId);
        normalTextColor=getResources().getColor(ntcLevelId);
        selected=ta.getBoolean(R.styleable.CustomBgEditText_selected,false);
        strokeWidth= Utils.dip2px(context,sw);
        corner=Utils.dip2px(context,cnr);
        ta.recycle();
        // Captures the XML stroke color as the unselected color before setSelected overwrites
        // strokeColor. setSelected(false) restores this value, so a color passed to setStrokeColor
        // lasts only until the next setSelected call.
        normalStrokeColor=strokeColor;
        mDrawable=new GradientDrawable();
        setBackground(mDrawable);
        // Applies the text and stroke colors for the initial state and fills the drawable, which
        // is created without any of the attribute values.
        setSelected(selected);
    }
    /**
     * Copies every field into mDrawable. With hasCorner set, a positive corner wins over the four
     * separate radii: corner 8 rounds all corners by 8 px, while corner 0 falls back to radiusArr.
     * Without hasCorner, a single radius of 0 gives square corners. The null check skips the work
     * while mDrawable has not been created yet.
     */
    private void setDrawableParam(){
        if (mDrawable!=null){
            mDrawable.setColor(backgroundColor);
            mDrawable.setAlpha(backgroundAlpha);
            mDrawable.setStroke((int)strokeWidth,strokeColor);
            // Shape 0, the attribute default, is GradientDrawable.RECTANGLE.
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
     * The value is stored as given, with no dp conversion. It only shows while hasCorner is true,
     * and a value of 0 or less hands control back to the per-corner radii.
     */
    public void setCorner(int corner){
        this.corner=corner;
        setDrawableParam();
        invalidate();
    }
    /**
     * Values are stored as pixels, without dp conversion, and radiusArr is rebuilt before the
     * drawable reads it. They show only when hasCorner is true and corner is not positive.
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
     * Unlike the corner setters, this setter takes the width in dp and converts it to pixels.
     */
    public void setStrokeWidth(int strokeWidth){
        this.strokeWidth=Utils.dip2px(getContext(),strokeWidth);
        setDrawableParam();
        invalidate();
    }
    public void setStrokeColorRes(int colorId){
        strokeColor=getResources().getColor(colorId);
        setStrokeColor(strokeColor);
    }
    /**
     * This replaces only the current stroke color; setSelected later resets it to
     * normalStrokeColor or strokeSelectedColor.
     */
    public void setStrokeColor(int strokeColor){
        this.strokeColor=strokeColor;
        setDrawableParam();
        invalidate();
    }
    public void setBackgroundColorRes(int colorId){
        backgroundColor=getResources().getColor(colorId);
        setBackgroundColor(backgroundColor);
    }
    /**
     * Overridden so the color becomes the fill of mDrawable, which keeps the stroke and corners;
     * the superclass method is not called.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor=backgroundColor;
        setDrawableParam();
        invalidate();
    }

    public void setNormalTextColorRes(int colorId){
        normalTextColor=getResources().getColor(colorId);
        setNormalTextColor(normalTextColor);
    }
    /**
     * Only stores the color; the text shows it the next time setSelected(false) runs.
     */
    public void setNormalTextColor(int color){
        this.normalTextColor=color;
        setDrawableParam();
        invalidate();
    }
    public void setShape(int shape){
        this.shape=shape;
        setDrawableParam();
        invalidate();
    }
    /**
     * Controls whether corner or radiusArr is applied at all; when false, every corner is square.
     */
    public void setHashCorner(boolean hasCorner){
        this.hasCorner=hasCorner;
        setDrawableParam();
        invalidate();
    }

    /**
     * Does not call super.setSelected, so the View's own selected state is left alone and
     * isSelected reports this field. Passing true switches the text to selectedTextColor and the
     * stroke to strokeSelectedColor; passing false restores normalTextColor and normalStrokeColor.
     */
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (selected){
            setTextColor(selectedTextColor);
            strokeColor=strokeSelectedColor;
        }else{
            setTextColor(normalTextColor);
            strokeColor=normalStrokeColor;
        }
        setDrawableParam();
        invalidate();
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

}
