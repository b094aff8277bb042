/*
 * Lists the two swipe directions for moving between months.
 */
package com.evdevex.schedule.enums;

/**
 * The swipe direction that moves the month view to the next or previous month.
 */
public enum MonthNavigationDirections {
    Horizontal,
    Vertical;
}
