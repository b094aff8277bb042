/*
 * Carries a date, its appointments and an inline view style; each instance starts with a fresh
 * MonthInlineViewStyle, which setMonthInlineViewStyle can replace.
 */
package com.evdevex.schedule;

import java.util.Calendar;

public class MonthInlineLoadedArgs {

    Calendar calendar;

    ScheduleAppointmentCollection appointments;

    MonthInlineViewStyle monthInlineViewStyle;

    public MonthInlineLoadedArgs(){
        monthInlineViewStyle = new MonthInlineViewStyle();
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public ScheduleAppointmentCollection getAppointments() {
        return appointments;
    }

    public MonthInlineViewStyle getMonthInlineViewStyle() {
        return monthInlineViewStyle;
    }

    public void setMonthInlineViewStyle(MonthInlineViewStyle monthInlineViewStyle) {
        this.monthInlineViewStyle = monthInlineViewStyle;
    }
}
