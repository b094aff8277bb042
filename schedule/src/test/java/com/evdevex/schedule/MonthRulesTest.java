/*
 * Robolectric tests of the month view's helpers and its inline list. They cover the 42 grid dates
 * for a month and first day of week, the cell a touch point falls in, the day-based display range
 * check, and where the inline list goes among the grid's row children. Helper tests set the
 * schedule's size and settings fields directly, while the inline tests drive a whole schedule
 * through the MonthViewTest builders and taps.
 */
package com.evdevex.schedule;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import static com.evdevex.schedule.MonthViewTest.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules under the month view: where the grid starts, which cell a touch falls in, the display
 * range, and where the inline list opens and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MonthRulesTest {

    /**
     * Returns day/month, with the month counted from 1, of the first of the 42 cells in the grid
     * of the month that holds the given 15th.
     */
    private static String first(int year, int month, int firstDayOfWeek) {
        ArrayList<Calendar> dates = DateTimeHelper.getMonthViewDates(day(year, month, 15), firstDayOfWeek);
        assertEquals(42, dates.size());
        Calendar start = dates.get(0);
        return start.get(Calendar.DAY_OF_MONTH) + "/" + (start.get(Calendar.MONTH) + 1);
    }

    @Test
    public void gridStartsOnTheLastFirstDayOfWeekOnOrBeforeTheFirst() {
        // 1 December 2026 is a Tuesday, so a Sunday grid starts on 29 November. 1 March is a
        // Sunday and 1 August a Saturday, so those grids start on the 1st itself. A Monday grid
        // for March goes back to 23 February.
        assertEquals("29/11", first(2026, Calendar.DECEMBER, Calendar.SUNDAY));
        assertEquals("1/3", first(2026, Calendar.MARCH, Calendar.SUNDAY));
        assertEquals("23/2", first(2026, Calendar.MARCH, Calendar.MONDAY));
        assertEquals("1/8", first(2026, Calendar.AUGUST, Calendar.SATURDAY));
        SfSchedule s = new SfSchedule(ScheduleHost.activity());
        s.setFirstDayOfWeek(Calendar.MONDAY);
        // sfSchedule is a static field, so it is cleared in finally whatever the assertions do,
        // and no other test sees this schedule.
        DateTimeHelper.sfSchedule = s;
        try {
            assertEquals("27/7", first(2026, Calendar.AUGUST, Calendar.MONDAY));
            // The 42 cells from 27 July end on 27 July + 41 days = 6 September.
            Calendar last = DateTimeHelper.getMonthViewDates(day(2026, Calendar.AUGUST, 1), Calendar.MONDAY).get(41);
            assertEquals("6/9", last.get(Calendar.DAY_OF_MONTH) + "/" + (last.get(Calendar.MONTH) + 1));
        } finally {
            DateTimeHelper.sfSchedule = null;
        }
    }

    @Test
    public void touchPointMapsToTheCellUnderItOrToNone() {
        SfSchedule s = new SfSchedule(ScheduleHost.activity());
        s.scheduleWidth = 700;
        s.scheduleHeight = 1000;
        s.headerHeight = 100;
        s.viewHeaderHeight = 60;
        // Rows of (1000 - 160) / 6 = 140 and columns of 100.
        assertEquals(0, MonthViewHelper.getCalendarIndex(0, 0, s, 6));
        // (350, 150) is column 3 of row 1, so the index is 1 × 7 + 3 = 10. y is measured from the
        // top of the grid, not from the top of the schedule.
        assertEquals(10, MonthViewHelper.getCalendarIndex(350, 150, s, 6));
        assertEquals(14, MonthViewHelper.getCalendarIndex(10, 280, s, 6));
        assertEquals(41, MonthViewHelper.getCalendarIndex(699, 839, s, 6));
        // x = 700 and y = 840 are just past the last column and the last row, and a negative x is
        // outside as well. All three give -1.
        assertEquals(-1, MonthViewHelper.getCalendarIndex(700, 10, s, 6));
        assertEquals(-1, MonthViewHelper.getCalendarIndex(10, 840, s, 6));
        assertEquals(-1, MonthViewHelper.getCalendarIndex(-1, 10, s, 6));
        // The week numbers take the first 50 px and the cells share the other 650.
        s.monthViewSettings.showWeekNumber = true;
        assertEquals(-1, MonthViewHelper.getCalendarIndex(40, 10, s, 6));
        // The cells are then 650 / 7 ≈ 92.9 px wide. x = 140 is 90 px into column 0, and x = 660
        // gives 610 / 92.9 ≈ 6.6, which is column 6.
        assertEquals(0, MonthViewHelper.getCalendarIndex(140, 10, s, 6));
        assertEquals(6, MonthViewHelper.getCalendarIndex(660, 10, s, 6));
    }

    @Test
    public void rangeCheckComparesDaysAgainstTheBoundsThatAreSet() {
        SfSchedule s = new SfSchedule(ScheduleHost.activity());
        // With no bounds set, every day is in range.
        assertTrue(MonthViewHelper.isDateFallWithinRange(day(1990, Calendar.JANUARY, 1), s));
        s.setMinDisplayDate(new GregorianCalendar(2026, Calendar.DECEMBER, 5, 18, 0));
        s.setMaxDisplayDate(new GregorianCalendar(2026, Calendar.DECEMBER, 20, 0, 0));
        // Days are compared, not instants: 09:00 on the 5th passes a minimum of 18:00 that day,
        // and 23:59 on the 20th passes a maximum of midnight.
        assertTrue(MonthViewHelper.isDateFallWithinRange(new GregorianCalendar(2026, Calendar.DECEMBER, 5, 9, 0), s));
        assertTrue(MonthViewHelper.isDateFallWithinRange(new GregorianCalendar(2026, Calendar.DECEMBER, 20, 23, 59), s));
        assertFalse(MonthViewHelper.isDateFallWithinRange(new GregorianCalendar(2026, Calendar.DECEMBER, 4, 23, 0), s));
        assertFalse(MonthViewHelper.isDateFallWithinRange(day(2026, Calendar.DECEMBER, 21), s));
        // The year counts as well, so 10 December 2025 is out of range.
        assertFalse(MonthViewHelper.isDateFallWithinRange(day(2025, Calendar.DECEMBER, 10), s));
        // Clearing the maximum removes the upper bound.
        s.setMaxDisplayDate(null);
        assertTrue(MonthViewHelper.isDateFallWithinRange(day(2030, Calendar.JANUARY, 1), s));
    }

    /**
     * Returns the grid child index of the single InlineLayout, or -1 if there is none. The
     * assertion fails if two are present.
     */
    private static int inlineAt(MonthLayout grid) {
        int at = -1;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof InlineLayout) {
                assertEquals(-1, at);
                at = i;
            }
        }
        return at;
    }

    /** Taps a column at a row of the screen, counted from the top of the grid. */
    private static void tapAt(SfSchedule s, int column, int screenRow) {
        // Same arithmetic as tapCell, but the row counts on the screen, so the tap still hits a
        // row after rows above it are hidden.
        double cellHeight = (s.scheduleHeight - (s.viewHeaderHeight + s.headerHeight)) / 6;
        ScheduleHost.tap(MonthViewTest.draw(s), (float) ((column + 0.5) * s.scheduleWidth / 7),
                (float) (s.headerHeight + s.viewHeaderHeight + (screenRow + 0.5) * cellHeight));
    }

    @Test
    public void inlineListMovesToTheTappedRowAndUnderALastRowHidesTheTopRows() {
        SfSchedule s = MonthViewTest.december();
        s.getMonthViewSettings().setShowAppointmentsInline(true);
        MonthViewTest.show(s);
        MonthLayout grid = MonthViewTest.panel(s).monthLayout;
        MonthViewTest.tapCell(s, 11);
        // The list is inserted after the tapped row's view: row 1 gives grid child 2, and row 0
        // gives child 1.
        assertEquals(2, inlineAt(grid));
        MonthViewTest.tapCell(s, 4);
        assertEquals(1, inlineAt(grid));

        s.refreshSchedule();
        // The grid is fetched again after refreshSchedule before it is searched.
        grid = MonthViewTest.panel(s).monthLayout;
        // 5 January, last row: the list opens under it and the first two rows make room.
        MonthViewTest.tapCell(s, 37);
        assertEquals(6, inlineAt(grid));
        assertEquals(View.GONE, grid.getChildAt(0).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(1).getVisibility());
        // It now shows on the fourth row of the screen; a tap there closes the list.
        tapAt(s, 2, 3);
        assertEquals(-1, inlineAt(grid));
        assertEquals(View.VISIBLE, grid.getChildAt(0).getVisibility());
    }

    @Test
    public void secondTapOnADayClosesItsListWhicheverDayWasOpenBefore() {
        SfSchedule s = MonthViewTest.july();
        s.getMonthViewSettings().setShowAppointmentsInline(true);
        MonthViewTest.show(s);
        MonthLayout grid = MonthViewTest.panel(s).monthLayout;
        // 4 Jul, then 9 Jul (cell 12) on the same row: each opens its list; 9 Jul again closes it.
        MonthViewTest.tapCell(s, 7);
        MonthViewTest.tapCell(s, 12);
        // The second cell's tap reopens the list under the same row rather than closing it,
        // because a different day was open.
        assertEquals(2, inlineAt(grid));
        MonthViewTest.tapCell(s, 12);
        assertEquals(-1, inlineAt(grid));
    }
}
