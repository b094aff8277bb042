/*
 * Carries one month cell's date, appointments, flags and bounds to OnMonthCellLoadedListener and
 * takes back a style and an optional view. The flag setters are package-private, so only code in
 * this package marks a date as today, outside the month or blacked out; the listener can read them
 * but only replace the style and the view.
 */
package com.evdevex.schedule;

import android.graphics.RectF;
import android.view.View;

import java.util.Calendar;

/**
 * Passed to OnMonthCellLoadedListener for each month cell: the date, what kind of date it is and
 * its appointments. The listener may change the style or give a view for the cell.
 */
public class MonthCellLoadedArgs {
    Calendar calendar;
    ScheduleAppointmentCollection appointments;
    CellStyle cellStyle;
    /**
     * Null unless the listener sets one.
     */
    View view;
    RectF bounds;
    /**
     * Each flag defaults to false until set by code in this package.
     */
    boolean isToday, isPreviousMonthDate, isNextMonthDate, isBlackoutDate;

    public Calendar getCalendar() {
        return calendar;
    }

    /**
     * The appointments of the day, or null when it has none.
     */
    public ScheduleAppointmentCollection getAppointments() {
        return appointments;
    }

    public CellStyle getCellStyle() {
        return cellStyle;
    }

    public void setCellStyle(CellStyle cellStyle) {
        this.cellStyle = cellStyle;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public boolean isToday() {
        return isToday;
    }

    /**
     * Package-private, so the listener cannot change what kind of date the cell is.
     */
    void setIsToday(boolean isToday) {
        this.isToday = isToday;
    }

    public boolean isPreviousMonthDate() {
        return isPreviousMonthDate;
    }

    void setIsPreviousMonthDate(boolean isPreviousMonthDate) {
        this.isPreviousMonthDate = isPreviousMonthDate;
    }

    public boolean isNextMonthDate() {
        return isNextMonthDate;
    }

    void setIsNextMonthDate(boolean isNextMonthDate) {
        this.isNextMonthDate = isNextMonthDate;
    }

    public boolean isBlackoutDate() {
        return isBlackoutDate;
    }

    void setIsBlackoutDate(boolean isBlackoutDate) {
        this.isBlackoutDate = isBlackoutDate;
    }
}
