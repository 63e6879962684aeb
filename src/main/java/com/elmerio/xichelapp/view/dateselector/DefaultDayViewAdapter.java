/*
 * Builds the inside of a calendar day cell: one centred TextView that fills the cell and is
 * registered as the cell's day-of-month text.
 */
package com.elmerio.xichelapp.view.dateselector;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The plain day cell: the day number centred in the cell.
 */
public class DefaultDayViewAdapter implements DayViewAdapter {

    @Override
    public void makeCellView(CalendarCellView parent) {
        TextView textView = new TextView(parent.getContext());
        textView.setGravity(Gravity.CENTER);
        // The text copies the cell's drawable state (pressed, selected and so on), so state-based
        // colours set on the text follow the cell.
        textView.setDuplicateParentStateEnabled(true);
        parent.addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        parent.setDayOfMonthTextView(textView);
    }
}
