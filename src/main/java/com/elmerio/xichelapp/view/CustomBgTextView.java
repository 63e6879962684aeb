/*
 * A TextView with the same self-drawn GradientDrawable background as the layout variant, plus a
 * selected state that switches both text and stroke colour. The constructor reads colours, corners
 * and stroke from XML and saves the unselected stroke colour in normalStrokeColor. It ends by
 * calling setSelected, which picks the colours for the current state and then pushes all fields
 * onto the drawable through setDrawableParam. Later setters change one field and reapply; text
 * colour pairs stored later reach the view only on the next setSelected call.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.utils.Utils;

public class CustomBgTextView extends AppCompatTextView {
    private int backgroundColor;
    private int strokeColor;
    private float strokeWidth;
    private int shape;
    private int leftTopCorner;
    private int rightTopCorner;
    private int leftBottomCorner;
    private int rightBottomCorner;
    private int backgroundAlpha;
    private int strokeSelectedColor;
    private int normalStrokeColor;
    private int normalTextColor;
    private int selectedTextColor;
    private boolean hasCorner;
    /**
     * The view's own selection state, returned by isSelected in place of the View flag.
     */
    private boolean selected;
    private float corner;
    private GradientDrawable mDrawable;
    /**
     * Same layout as setCornerRadii expects: x,y pairs for top-left, top-right, bottom-right,
     * bottom-left.
     */
    private final float[] radiusArr = new float[8];

    public CustomBgTextView(Context context) {
        this(context, null);
    }

    public CustomBgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The indexes are positions in the R.styleable.CustomBgTextView array and must follow any
        // change to the attributes declared there.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomBgTextView);
        hasCorner = typedArray.getBoolean(3, false);
        int defaultColor = R.color.white;
        shape = typedArray.getInteger(11, GradientDrawable.RECTANGLE);
        int defaultBgColor = typedArray.getResourceId(1, defaultColor);
        int defaultStrokeColor = typedArray.getResourceId(13, R.color.transparent);
        backgroundColor = getResources().getColor(defaultBgColor);
        strokeColor = getResources().getColor(defaultStrokeColor);
        backgroundAlpha = typedArray.getInteger(0, 255);

        int topLeftTemp = typedArray.getInteger(5, 0);
        int topRightTemp = typedArray.getInteger(8, 0);
        int bottomLeftTemp = typedArray.getInteger(4, 0);
        int bottomRightTemp = typedArray.getInteger(7, 0);

        leftTopCorner = Utils.dip2px(context, topLeftTemp);
        leftBottomCorner = Utils.dip2px(context, bottomLeftTemp);
        rightTopCorner = Utils.dip2px(context, topRightTemp);
        rightBottomCorner = Utils.dip2px(context, bottomRightTemp);
        initCornerRadii();

        float widthTemp = typedArray.getInteger(15, 0);
        int corner = typedArray.getInteger(2, 0);
        int defaultSelectedStrokeColor = typedArray.getResourceId(14, R.color.transparent);
        strokeSelectedColor = getResources().getColor(defaultSelectedStrokeColor);
        int defaultSelectedTextColor = typedArray.getResourceId(10, R.color.black);
        int defaultNormalTextColor = typedArray.getResourceId(6, R.color.black);
        selectedTextColor = getResources().getColor(defaultSelectedTextColor);
        normalTextColor = getResources().getColor(defaultNormalTextColor);
        // The initial state from XML, applied by the setSelected call at the end of the
        // constructor.
        selected = typedArray.getBoolean(9, false);

        strokeWidth = Utils.dip2px(context, widthTemp);
        this.corner = Utils.dip2px(context, corner);
        typedArray.recycle();

        // Captured after strokeColor is resolved so setSelected(false) can restore it; a later
        // setStrokeColor does not update this copy, so deselecting brings this colour back.
        normalStrokeColor = strokeColor;
        mDrawable = new GradientDrawable();
        setBackground(mDrawable);
        // Makes the first setDrawableParam call, so the drawable gets its colours, stroke and
        // corners here rather than when it is created.
        setSelected(selected);
    }

    /**
     * Rebuilds mDrawable from the fields. A positive corner overrides radiusArr, and hasCorner
     * false forces square corners. The null check covers any call that arrives before the
     * constructor creates the drawable.
     */
    private void setDrawableParam() {
        if (mDrawable != null) {
            mDrawable.setColor(backgroundColor);
            mDrawable.setAlpha(backgroundAlpha);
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
     * Corners 0, 0, 6, 6 (left-top, right-top, left-bottom, right-bottom) give {0,0,0,0,6,6,6,6},
     * rounding only the bottom edge.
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
     * Values are used as given, without the Utils.dip2px step the constructor applies, and take
     * effect only while hasCorner is true and corner is not positive.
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

    /**
     * Resolves the resource id, then reuses setStrokeColor to apply it.
     */
    public void setStrokeColorRes(int strokeColorRes) {
        this.strokeColor = getResources().getColor(strokeColorRes);
        setStrokeColor(strokeColor);
    }

    /**
     * The colour lasts only until the next setSelected call, which overwrites strokeColor with
     * strokeSelectedColor or normalStrokeColor.
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        setDrawableParam();
        invalidate();
    }

    public void setBackgroundColorRes(int backgroundColorRes) {
        this.backgroundColor = getResources().getColor(backgroundColorRes);
        setBackgroundColor(backgroundColor);
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        setDrawableParam();
        invalidate();
    }

    /**
     * Takes an alpha from 0 to 255 and a colour resource id; setBackgroundColor2 does the same
     * with an already resolved colour.
     */
    public void setBackgroundColor(int backgroundAlpha, int backgroundColorRes) {
        this.backgroundAlpha = backgroundAlpha;
        setBackgroundColorRes(backgroundColorRes);
    }

    public void setBackgroundColor2(int backgroundAlpha, int backgroundColor) {
        this.backgroundAlpha = backgroundAlpha;
        setBackgroundColor(backgroundColor);
    }

    public void setNormalTextColorRes(int normalTextColorRes) {
        this.normalTextColor = getResources().getColor(normalTextColorRes);
        setNormalTextColor(normalTextColor);
    }

    /**
     * Applies at once whatever the selection state, and is also the colour setSelected(false) will
     * use.
     */
    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
        setTextColor(normalTextColor);
        invalidate();
    }

    /**
     * Only stores the two colours; the text changes when setSelected next runs.
     */
    public void setTextColorRes(int normalTextColorRes, int selectedTextColorRes) {
        this.normalTextColor = getResources().getColor(normalTextColorRes);
        this.selectedTextColor = getResources().getColor(selectedTextColorRes);
    }

    /**
     * Overloads TextView.setTextColor(int) by arity, so the one-argument form still sets the text
     * directly while this one only stores the pair.
     */
    public void setTextColor(int normalTextColor, int selectedTextColor) {
        this.normalTextColor = normalTextColor;
        this.selectedTextColor = selectedTextColor;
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

    /**
     * The stroke colour change becomes visible only because setDrawableParam runs after the swap.
     */
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (selected) {
            setTextColor(selectedTextColor);
            strokeColor = strokeSelectedColor;
        } else {
            setTextColor(normalTextColor);
            strokeColor = normalStrokeColor;
        }
        setDrawableParam();
        invalidate();
    }

    @Override
    public boolean isSelected() {
        return selected;
    }
}
