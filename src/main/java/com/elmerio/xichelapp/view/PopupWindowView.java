package com.elmerio.xichelapp.view;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Drop-down popup of the report filters: focusable, with a transparent background, so a tap
 * outside it closes it.
 */
public class PopupWindowView extends PopupWindow {

    public PopupWindowView(View contentView, int width, int height) {
        super(contentView, width, height, true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public PopupWindowView(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
