/*
 * Drives the list from two lists: months, holding the first day of each month in the range, and
 * selected, holding day-start Calendars in ascending order. init fills months and clears the
 * selection; FluentInitializer then sets the mode and any preselection. Taps go through
 * onDayTapped, which updates selected, refreshes the adapter and tells the listener. MonthAdapter
 * rebuilds each month grid from those lists on every getView, then lets the DayViewAdapter and
 * decorators shape each cell. Days are matched by their millisecond value, so every stored day
 * first passes through dayOf.
 */
package com.elmerio.xichelapp.view.dateselector;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Scrolling list of months from init's min date up to (not including) its max date, one grid of
 * days per month. Days are picked by tapping: SINGLE keeps one day, MULTIPLE toggles days, RANGE
 * takes a first day, then a later day completes the range (every day between is selected), and a
 * further tap, or a day before the first, starts a new range. getSelectedDates gives the days in
 * order, each at the start of its day.
 */
public class CalendarPickerView extends ListView {

    public enum SelectionMode {
        SINGLE, MULTIPLE, RANGE
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }

    /**
     * One entry per list row, each set to the first day of its month at midnight.
     */
    private final List<Calendar> months = new ArrayList<>();
    /**
     * Ascending in every mode, which the FIRST/MIDDLE/LAST states and getSelectedDates depend on.
     */
    private final List<Calendar> selected = new ArrayList<>();
    private final MonthAdapter adapter = new MonthAdapter();
    private Calendar minCal;
    private Calendar maxCal;
    private SelectionMode selectionMode = SelectionMode.SINGLE;
    private OnDateSelectedListener listener;
    private DayViewAdapter dayViewAdapter = new DefaultDayViewAdapter();
    /**
     * Defaults to an empty list so the adapter loop needs no null check; setDecorators maps null
     * back to it.
     */
    private List<CalendarCellDecorator> decorators = Collections.emptyList();
    /**
     * Month titles show the year and then the unpadded month with Chinese markers, fixed to
     * Locale.CHINA whatever the device locale is.
     */
    private final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年M月", Locale.CHINA);

    public CalendarPickerView(Context context) {
        this(context, null);
    }

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setAdapter(adapter);
    }

    public void setCustomDayView(DayViewAdapter dayViewAdapter) {
        this.dayViewAdapter = dayViewAdapter;
        adapter.notifyDataSetChanged();
    }

    public void setDecorators(List<CalendarCellDecorator> decorators) {
        this.decorators = decorators == null ? Collections.<CalendarCellDecorator>emptyList() : decorators;
        adapter.notifyDataSetChanged();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the time fields in the default time zone, so two Dates on the same day give equal
     * millis.
     */
    private static Calendar dayOf(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * Example: with min on the 15th of one month and max on the 2nd of the month after next, the
     * loop starts at the 1st of min's month and adds three months, because the 1st of max's month
     * is still before max. If max is not after that first month start, no rows are added. The mode
     * is kept while the selection is reset.
     */
    public FluentInitializer init(Date minDate, Date maxDate) {
        minCal = dayOf(minDate);
        maxCal = dayOf(maxDate);
        months.clear();
        selected.clear();
        Calendar month = (Calendar) minCal.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        while (month.before(maxCal)) {
            months.add((Calendar) month.clone());
            month.add(Calendar.MONTH, 1);
        }
        adapter.notifyDataSetChanged();
        return new FluentInitializer();
    }

    public class FluentInitializer {
        /**
         * withSelectedDates reads the mode, so call this first. Changing the mode alone neither
         * redraws nor trims an existing selection.
         */
        public FluentInitializer inMode(SelectionMode mode) {
            selectionMode = mode;
            return this;
        }

        /**
         * Dates outside [min, max) are dropped. In RANGE mode, two or more dates become the full
         * span from the earliest to the latest: the 3rd, 9th and 5th give the 3rd through the 9th,
         * seven days. Other modes, SINGLE included, keep every remaining date, including repeats
         * of the same day.
         */
        public FluentInitializer withSelectedDates(Collection<Date> dates) {
            selected.clear();
            if (dates != null) {
                List<Calendar> days = new ArrayList<>();
                for (Date date : dates) {
                    Calendar day = dayOf(date);
                    if (selectable(day)) {
                        days.add(day);
                    }
                }
                Collections.sort(days);
                if (selectionMode == SelectionMode.RANGE && days.size() >= 2) {
                    fillRange(days.get(0), days.get(days.size() - 1));
                } else {
                    selected.addAll(days);
                }
            }
            adapter.notifyDataSetChanged();
            if (!selected.isEmpty()) {
                // Jumps the list to the month of the earliest selected day.
                scrollToMonth(selected.get(0));
            }
            return this;
        }
    }

    /**
     * Matches on year and month only; a day without a month row leaves the position unchanged.
     */
    private void scrollToMonth(Calendar day) {
        for (int i = 0; i < months.size(); i++) {
            Calendar m = months.get(i);
            if (m.get(Calendar.YEAR) == day.get(Calendar.YEAR) && m.get(Calendar.MONTH) == day.get(Calendar.MONTH)) {
                setSelection(i);
                return;
            }
        }
    }

    /**
     * Inclusive of both ends, stepping one calendar day at a time and replacing the whole
     * selection. A start after the end leaves the selection empty.
     */
    private void fillRange(Calendar start, Calendar end) {
        selected.clear();
        Calendar day = (Calendar) start.clone();
        while (!day.after(end)) {
            selected.add((Calendar) day.clone());
            day.add(Calendar.DATE, 1);
        }
    }

    private boolean selectable(Calendar day) {
        // Half-open range: the min day can be picked but the max day cannot. Before init nothing
        // can be picked.
        return minCal != null && !day.before(minCal) && day.before(maxCal);
    }

    /**
     * Exact millisecond match, which works because every stored and tapped day is a day start.
     */
    private int indexOf(Calendar day) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getTimeInMillis() == day.getTimeInMillis()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds a new list on each call, so changing it does not affect the picker.
     */
    public List<Date> getSelectedDates() {
        List<Date> dates = new ArrayList<>();
        for (Calendar cal : selected) {
            dates.add(cal.getTime());
        }
        return dates;
    }

    /**
     * SINGLE always replaces the selection. In MULTIPLE, tapping a selected day removes it and
     * sends onDateUnselected; any other day is inserted and the list re-sorted. In RANGE, with the
     * 5th selected, tapping the 8th selects the 5th to the 8th; tapping the 5th again changes
     * nothing, though the listener still gets onDateSelected. Tapping the 2nd, or any day once a
     * range is complete, restarts with that day alone.
     */
    private void onDayTapped(Calendar day) {
        if (!selectable(day)) {
            return;
        }
        boolean unselected = false;
        switch (selectionMode) {
            case SINGLE:
                selected.clear();
                selected.add(day);
                break;
            case MULTIPLE:
                int index = indexOf(day);
                if (index >= 0) {
                    selected.remove(index);
                    unselected = true;
                } else {
                    selected.add(day);
                    Collections.sort(selected);
                }
                break;
            case RANGE:
                // after is strictly later, so the same day falls through to the next check.
                if (selected.size() == 1 && day.after(selected.get(0))) {
                    fillRange(selected.get(0), day);
                } else if (selected.size() == 1 && day.getTimeInMillis() == selected.get(0).getTimeInMillis()) {
                    break;
                } else {
                    selected.clear();
                    selected.add(day);
                }
                break;
            default:
                break;
        }
        adapter.notifyDataSetChanged();
        if (listener != null) {
            if (unselected) {
                listener.onDateUnselected(day.getTime());
            } else {
                listener.onDateSelected(day.getTime());
            }
        }
    }

    private class MonthAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * convertView is ignored and a new grid is built on each call, so notifyDataSetChanged
         * redraws everything from the current state.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout monthView = new LinearLayout(context);
            monthView.setOrientation(LinearLayout.VERTICAL);
            Calendar month = months.get(position);
            TextView title = new TextView(context);
            title.setText(monthFormat.format(month.getTime()));
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTextColor(Color.rgb(0x30, 0x31, 0x33));
            title.setPadding(0, (int) (12 * density), 0, (int) (8 * density));
            monthView.addView(title);
            Calendar day = (Calendar) month.clone();
            // Counts the leading days from the previous month so that rows start on Sunday. A
            // month starting on Wednesday gives 3, and the grid begins three days earlier.
            int firstWeekday = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            day.add(Calendar.DATE, -firstWeekday);
            Calendar today = dayOf(new Date());
            int cellHeight = (int) (44 * density);
            // Adds rows of seven days. It stops when a row holds no day of the month, or after a
            // row whose following day is already in another month. A 30-day month starting on
            // Saturday needs six rows.
            while (true) {
                LinearLayout week = new LinearLayout(context);
                week.setOrientation(LinearLayout.HORIZONTAL);
                boolean anyInMonth = false;
                for (int d = 0; d < 7; d++) {
                    // A separate copy for each cell, captured by its click listener, because day
                    // keeps advancing.
                    final Calendar cellDay = (Calendar) day.clone();
                    // Neighbouring-month days get setCurrentMonth(false), which makes them
                    // invisible, and no click listener.
                    boolean inMonth = cellDay.get(Calendar.MONTH) == month.get(Calendar.MONTH);
                    anyInMonth |= inMonth;
                    CalendarCellView cell = new CalendarCellView(context);
                    // The day number is written only if the DayViewAdapter has set the cell's
                    // TextView; without one the cell's refresh draws nothing.
                    dayViewAdapter.makeCellView(cell);
                    if (cell.getDayOfMonthTextView() != null) {
                        cell.getDayOfMonthTextView().setText(String.valueOf(cellDay.get(Calendar.DAY_OF_MONTH)));
                    }
                    int index = indexOf(cellDay);
                    cell.setCurrentMonth(inMonth);
                    cell.setSelectable(inMonth && selectable(cellDay));
                    cell.setToday(cellDay.getTimeInMillis() == today.getTimeInMillis());
                    cell.setSelectedState(index >= 0);
                    // Range states are applied only for RANGE selections of two or more days.
                    // Because selected is ascending, index 0 is FIRST, the last index is LAST, and
                    // the rest are MIDDLE.
                    if (index >= 0 && selectionMode == SelectionMode.RANGE && selected.size() > 1) {
                        cell.setRangeState(index == 0 ? CalendarCellView.RangeState.FIRST
                                : index == selected.size() - 1 ? CalendarCellView.RangeState.LAST : CalendarCellView.RangeState.MIDDLE);
                    }
                    // Decorators run after all flags are set, so their changes are the last ones
                    // applied to the cell.
                    for (CalendarCellDecorator decorator : decorators) {
                        decorator.decorate(cell, cellDay.getTime());
                    }
                    if (inMonth) {
                        cell.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onDayTapped(cellDay);
                            }
                        });
                    }
                    // Width 0 with weight 1 splits each row into seven equal columns, with a fixed
                    // height of 44dp.
                    week.addView(cell, new LinearLayout.LayoutParams(0, cellHeight, 1f));
                    day.add(Calendar.DATE, 1);
                }
                if (!anyInMonth) {
                    break;
                }
                monthView.addView(week);
                if (day.get(Calendar.MONTH) != month.get(Calendar.MONTH)) {
                    break;
                }
            }
            return monthView;
        }
    }
}
