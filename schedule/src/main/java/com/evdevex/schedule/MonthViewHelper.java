/*
 * Static helpers for taps on the month grid. getCalendarIndex maps a touch point to the index of a
 * visible date. isDateFallWithinRange checks a date against the schedule's optional min and max
 * display dates, comparing by day only.
 */
package com.evdevex.schedule;

import java.util.Calendar;

/**
 * Geometry and range checks for taps on the month grid.
 */
class MonthViewHelper {

    /**
     * Index in the visible dates (row * 7 + column) of the cell under (x, y), in MonthLayout's
     * coordinates, or -1 outside the cells. Rows share the height left under the two headers. With
     * week numbers, the first half column holds them and the seven cells share the rest.
     */
    static int getCalendarIndex(float x, float y, SfSchedule sfSchedule, int rowCount) {
        // Example: scheduleHeight 820 with headers 40 + 60 and rowCount 6 gives cells (820 - 100)
        // / 6 = 120 high.
        float cellHeight = (float) ((sfSchedule.scheduleHeight - ((int) sfSchedule.viewHeaderHeight + sfSchedule.headerHeight)) / rowCount);
        // Example: scheduleWidth 686 with week numbers shown gives a week-number column 686 / 7 /
        // 2 = 49 wide, and cells (686 - 49) / 7 = 91 wide.
        float weekNumberWidth = sfSchedule.monthViewSettings.isShowWeekNumber() ? (int) (sfSchedule.scheduleWidth / 7.0 / 2.0) : 0;
        float cellWidth = (float) ((sfSchedule.scheduleWidth - weekNumberWidth) / 7);
        // Taps on the week-number column, right of the schedule, or below the last row fall
        // outside the cells and give -1.
        if (x < weekNumberWidth || x >= sfSchedule.scheduleWidth || y < 0 || y >= cellHeight * rowCount)
            return -1;
        int row = (int) (y / cellHeight);
        int column = (int) ((x - weekNumberWidth) / cellWidth);
        // With the sizes above, a tap at x 250, y 130 is row 130 / 120 = 1 and column (250 - 49) /
        // 91 = 2, so index 9.
        return row * 7 + column;
    }

    /**
     * Whether the day of the date lies within the min and max display dates, each bound counting
     * only when it is set.
     */
    static boolean isDateFallWithinRange(Calendar date, SfSchedule sfSchedule) {
        // Comparing yyyyMMdd numbers means a min date of a day at 18:00 still admits that same day
        // at 09:00.
        long day = dayNumber(date);
        if (sfSchedule.isMinDateEnable && sfSchedule.minDisplayDate != null && day < dayNumber(sfSchedule.minDisplayDate))
            return false;
        // A bound that is disabled or null lets every date through on its side.
        return !(sfSchedule.isMaxDateEnable && sfSchedule.maxDisplayDate != null && day > dayNumber(sfSchedule.maxDisplayDate));
    }

    /**
     * The date as yyyyMMdd, so days compare as numbers whatever the time of day.
     */
    private static long dayNumber(Calendar date) {
        return date.get(Calendar.YEAR) * 10000L + (date.get(Calendar.MONTH) + 1) * 100 + date.get(Calendar.DAY_OF_MONTH);
    }
}
