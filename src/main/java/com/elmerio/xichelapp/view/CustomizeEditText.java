/*
 * Text field that replaces its typeface with a font loaded from the app's assets, applied by every
 * constructor through one shared init step.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.graphics.Typeface;
import androidx.appcompat.widget.AppCompatEditText;
import android.util.AttributeSet;

public class CustomizeEditText extends AppCompatEditText {

    public CustomizeEditText(Context context) {
        super(context);
        initView(context);
    }

    public CustomizeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomizeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Loads the asset font anew for each instance; createFromAsset throws if the file is missing,
     * so construction would fail.
     */
    private void initView(Context context) {
        Typeface font = Typeface.createFromAsset(context.getAssets(), "advertisement_font.ttf");
        setTypeface(font);
    }
}
