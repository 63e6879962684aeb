/*
 * TextView that draws its text struck through or underlined, chosen by an integer attribute read
 * once when the view is built.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.elmerio.xichelapp.R;

/**
 * 显示文字带有横线的textView
 */

public class LineTextView extends androidx.appcompat.widget.AppCompatTextView {


    private int type;

    public LineTextView(Context context) {
        super(context);
        init(null, 0);
    }

    public LineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public LineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {

        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.LineTextView, defStyle, 0);

        // Attribute index 0 of the styleable, defaulting to 0, so a view without it is struck
        // through; 1 underlines, and any other value leaves the paint's flags unchanged.
        type = a.getInt(0,0);
        a.recycle();

        if (type==0){
            getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }else if (type == 1){
            getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }

        // setFlags replaces all paint flags, anti-aliasing included, so anti-aliasing is turned
        // back on here.
        getPaint().setAntiAlias(true);

    }
}
