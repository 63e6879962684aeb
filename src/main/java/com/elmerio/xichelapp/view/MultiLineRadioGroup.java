package com.elmerio.xichelapp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Radio group laid out over several rows; it works as MultiRadioGroup.
 */
public class MultiLineRadioGroup extends MultiRadioGroup {

    public MultiLineRadioGroup(Context context) {
        super(context);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
