/*
 * Builds and shows a small popup of text actions beside an anchor view. Items are collected with
 * addPopuItem, and placement and listener are set beforehand. Each show call builds a fresh row or
 * column of TextViews inside a new PopupWindow, and the window field keeps only the latest one,
 * which dismiss closes. A tap on an item first closes that window, then reports the item's index
 * and action id to the listener, if one is set.
 */
package com.elmerio.xichelapp.view.popujar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Small popup of actions next to a view: the items sit in a row (orientation 0) or a column (1),
 * below the anchor by default, or above it with setIsTop(true). A tap on an item closes the popup
 * and tells the listener the item's position and action id.
 */
public class PopuJar {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final Context context;
    /**
     * Only VERTICAL (1) gives a column; 0 or any other value gives a row.
     */
    private final int orientation;
    private final List<PopuItem> items = new ArrayList<>();
    /**
     * False by default, so the popup drops below the anchor; setIsBottom and setIsTop both write
     * this one flag.
     */
    private boolean top;
    private PopupWindow window;
    private OnPopuItemClickListener listener;

    public PopuJar(Context context, int orientation) {
        this.context = context;
        this.orientation = orientation;
    }

    public void addPopuItem(PopuItem item) {
        items.add(item);
    }

    public void setIsBottom(boolean bottom) {
        this.top = !bottom;
    }

    public void setIsTop(boolean top) {
        this.top = top;
    }

    public void setOnPopuItemClickListener(OnPopuItemClickListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }

    /**
     * The views are built here from the list as it stands, so items added after a show appear only
     * on the next call.
     */
    public void show(View anchor) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation == VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.argb(0xee, 0x30, 0x31, 0x33));
        bg.setCornerRadius(6 * context.getResources().getDisplayMetrics().density);
        layout.setBackground(bg);
        // 12dp in pixels; items get this on the sides and half of it above and below, e.g. 24px
        // and 12px at density 2.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final PopuItem item = items.get(i);
            TextView tv = new TextView(context);
            tv.setText(item.getTitle());
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setPadding(padding, padding / 2, padding, padding / 2);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(PopuJar.this, position, item.getActionId());
                    }
                }
            });
            layout.addView(tv);
        }
        // A focusable window sized to its content; with outside touch on and a background drawable
        // set, a tap outside closes it.
        window = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        if (top) {
            // The layout has not been measured before showing, so it is measured here to learn the
            // popup height.
            layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // showAsDropDown puts the popup under the anchor's bottom edge; moving it up by the
            // anchor height plus the popup height places it just above the anchor, e.g. anchor
            // 48px and popup 40px give -88.
            window.showAsDropDown(anchor, 0, -anchor.getHeight() - layout.getMeasuredHeight());
        } else {
            window.showAsDropDown(anchor);
        }
    }

    public interface OnPopuItemClickListener {
        void onItemClick(PopuJar source, int pos, int actionId);
    }
}
