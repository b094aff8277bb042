/*
 * Lists the four views: day, week, work week and month.
 */
package com.evdevex.schedule.enums;

/**
 * The kind of view the schedule shows.
 */
public enum ScheduleView {
    DayView,
    WeekView,
    WorkWeekView,
    MonthView;
}
