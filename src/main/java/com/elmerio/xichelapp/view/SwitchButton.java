package com.elmerio.xichelapp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The switch of the newer screens. It looks and behaves as the switchbtn one.
 */
public class SwitchButton extends com.elmerio.xichelapp.view.switchbtn.SwitchButton {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The track drawn behind the switch. */
    public void setBackDrawableRes(int resId) {
        setBackgroundResource(resId);
    }
}
