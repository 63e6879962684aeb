/*
 * Radio button whose compound drawables all share one square size read from custom attributes. The
 * constructor reads up to four drawables and a size from the MyRadioButton styleable. It then
 * passes the drawables to the overridden setCompoundDrawablesWithIntrinsicBounds, which sizes them
 * to mDrawableSize instead of their own dimensions. A click listener always sets the button to
 * checked.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;

/**
 *  自定义一个控件加载RadioGroup中
 */

public class MyRadioButton extends AppCompatRadioButton {

    /**
     * Side length in pixels for every compound drawable. It stays 0 when the size attribute is
     * absent, which gives the drawables empty bounds.
     */
    private int mDrawableSize;

    public MyRadioButton(Context context) {
        this(context, null);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyRadioButton);

        Drawable left = null;
        Drawable top = null;
        Drawable right = null;
        Drawable bottom = null;

        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = typedArray.getIndex(i);
            // The cases are positions in the R.styleable.MyRadioButton array, so which attribute
            // each branch reads depends on that array's order. Unset attributes never appear in
            // the loop, so their drawable stays null.
            switch (index){
                case 0:
                    right = typedArray.getDrawable(index);
                    break;
                case 1:
                    left = typedArray.getDrawable(index);
                    break;
                case 2:
                    bottom = typedArray.getDrawable(index);
                    break;
                case 3:
                    // 50 px is used only when this attribute is present but does not resolve to a
                    // usable dimension.
                    mDrawableSize = typedArray.getDimensionPixelSize(index, 50);
                    break;
                case 4:
                    top = typedArray.getDrawable(index);
                    break;
            }
        }

        typedArray.recycle();
        // This call comes after the loop, so mDrawableSize is already known when the bounds are
        // set.
        setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);

        //控件的点击事件
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Always sets checked, so tapping a checked button never unchecks it. A listener
                // set later by a caller replaces this one.
                setChecked(true);
            }
        });
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // The bounds ignore each drawable's intrinsic size and form a square of mDrawableSize.
        if (left != null){
            left.setBounds(0, 0, mDrawableSize, mDrawableSize);
        }
        if (right != null){
            right.setBounds(0, 0, mDrawableSize, mDrawableSize);
        }
        if (top != null){
            top.setBounds(0, 0, mDrawableSize, mDrawableSize);
        }
        if (bottom != null){
            bottom.setBounds(0, 0, mDrawableSize, mDrawableSize);
        }
        setCompoundDrawables(left, top, right, bottom); //设置图片
    }
}
