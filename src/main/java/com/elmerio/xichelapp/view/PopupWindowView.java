package com.elmerio.xichelapp.view;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Drop-down popup of the report filters: focusable, with a transparent background, so a tap
 * outside it closes it. As a drop-down it opens under its anchor, sized to the room left below it.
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

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // taller than the room below, the framework would move it up over its anchor
        Rect frame = new Rect();
        anchor.getWindowVisibleDisplayFrame(frame);
        int[] place = new int[2];
        anchor.getLocationOnScreen(place);
        setHeight(frame.bottom - place[1] - anchor.getHeight() - yoff);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
