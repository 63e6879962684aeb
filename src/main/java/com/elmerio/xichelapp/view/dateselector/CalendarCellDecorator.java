package com.elmerio.xichelapp.view.dateselector;

import java.util.Date;

/** Decorates a calendar cell view for the given date. */
public interface CalendarCellDecorator {
  /**
   * Gets each cell together with its date. The range selector installs an empty list, so no cells
   * are decorated there.
   */
  void decorate(CalendarCellView cellView, Date date);
}
