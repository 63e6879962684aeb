/*
 * Holds the day TextView and five display flags. Each setter re-runs refresh, which recolours the
 * text and background from all the flags together. Until a TextView is set, setters store their
 * values but draw nothing. Days outside the shown month become fully transparent whatever their
 * other flags are.
 */
package com.elmerio.xichelapp.view.dateselector;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One day of the calendar: its day number, drawn by whether it can be picked, is selected, or
 * is the first, middle or last day of a selected range.
 */
public class CalendarCellView extends FrameLayout {

    public enum RangeState {
        NONE, FIRST, MIDDLE, LAST
    }

    private TextView dayOfMonthTextView;
    private boolean selectable;
    private boolean currentMonth;
    private boolean today;
    private boolean selectedState;
    /**
     * Stays NONE unless the picker sets it, which it does only for range selections of two or more
     * days, so a lone selected day draws as NONE.
     */
    private RangeState rangeState = RangeState.NONE;

    public CalendarCellView(Context context) {
        this(context, null);
    }

    public CalendarCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getDayOfMonthTextView() {
        return dayOfMonthTextView;
    }

    /**
     * Does not redraw by itself. Set the TextView before the flags; otherwise the stored flags
     * only show on the next setter call.
     */
    public void setDayOfMonthTextView(TextView textView) {
        this.dayOfMonthTextView = textView;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        refresh();
    }

    public void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
        refresh();
    }

    public void setToday(boolean today) {
        this.today = today;
        refresh();
    }

    public boolean isSelectedState() {
        return selectedState;
    }

    public void setSelectedState(boolean selected) {
        this.selectedState = selected;
        refresh();
    }

    public RangeState getRangeState() {
        return rangeState;
    }

    public void setRangeState(RangeState rangeState) {
        this.rangeState = rangeState;
        refresh();
    }

    /**
     * Priority order: an out-of-month day hides everything. Otherwise a selected NONE, FIRST or
     * LAST day gets a green background with white text, and a selected MIDDLE day gets a pale
     * background with green text. Anything else is transparent, with grey text if unselectable,
     * green if today, or dark text. So an unselectable today shows grey, and selection overrides
     * today.
     */
    private void refresh() {
        if (dayOfMonthTextView == null) {
            return;
        }
        int green = Color.rgb(0x06, 0xc1, 0x5a);
        if (!currentMonth) {
            dayOfMonthTextView.setTextColor(Color.TRANSPARENT);
            setBackgroundColor(Color.TRANSPARENT);
            return;
        }
        if (selectedState && (rangeState == RangeState.NONE || rangeState == RangeState.FIRST || rangeState == RangeState.LAST)) {
            setBackgroundColor(green);
            dayOfMonthTextView.setTextColor(Color.WHITE);
        } else if (selectedState && rangeState == RangeState.MIDDLE) {
            setBackgroundColor(Color.rgb(0xd8, 0xf5, 0xe4));
            dayOfMonthTextView.setTextColor(green);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
            dayOfMonthTextView.setTextColor(!selectable ? Color.LTGRAY : today ? green : Color.rgb(0x30, 0x31, 0x33));
        }
    }
}
