package com.elmerio.xichelapp.view.dateselector;

/**
 * A day view adapter interface so that users can provide their own custom day view for
 * display.
 */
public interface DayViewAdapter {
  /** Called each time a day cell is created. */
  public void makeCellView(CalendarCellView parent);
}
