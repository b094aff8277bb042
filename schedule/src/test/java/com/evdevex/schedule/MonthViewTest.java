/*
 * Robolectric tests of the month view, plus static builders and view walkers that MonthRulesTest
 * also uses. day, appointment, daily, december and july build fixtures; panel and cell find the
 * shown grid among the three panels in swipePanel; tapCell and swipe send touches through the
 * whole schedule after a frame. Each test builds its own schedule, shows it, taps, swipes or
 * changes settings, then reads dates, colours, marks, selections and listener calls back from the
 * grid. Navigation and setters refill or rebuild panels, so tests fetch the grid and its cells
 * again rather than holding them, except where reuse of the same object is the point.
 */
package com.evdevex.schedule;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevex.schedule.enums.MonthNavigationDirections;
import com.evdevex.schedule.enums.ScheduleView;
import com.evdevex.schedule.enums.ViewLayoutOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The month view as an app uses it: December 2026 (Sunday first: 29 Nov to 9 Jan, so the 1st is
 * cell 2 and the 10th cell 11) with two appointments on the 10th and one on 15 January.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MonthViewTest {

    /**
     * Returns midnight of the date, with the month zero-based as in Calendar.
     */
    static Calendar day(int year, int month, int date) {
        return new GregorianCalendar(year, month, date);
    }

    static ScheduleAppointment appointment(String subject, int color, Calendar start, int hours) {
        ScheduleAppointment appointment = new ScheduleAppointment();
        appointment.setSubject(subject);
        appointment.setColor(color);
        appointment.setStartTime(start);
        // The start is cloned, so adding hours to the end leaves the start object unchanged.
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.HOUR_OF_DAY, hours);
        appointment.setEndTime(end);
        return appointment;
    }

    static SfSchedule december() {
        SfSchedule s = new SfSchedule(ScheduleHost.activity());
        s.setScheduleView(ScheduleView.MonthView);
        s.setMoveToDate(day(2026, Calendar.DECEMBER, 10));
        ScheduleAppointmentCollection apps = new ScheduleAppointmentCollection();
        apps.add(appointment("Standup", Color.RED, new GregorianCalendar(2026, Calendar.DECEMBER, 10, 9, 0), 1));
        apps.add(appointment("Review", Color.BLUE, new GregorianCalendar(2026, Calendar.DECEMBER, 10, 14, 0), 2));
        // JANUARY + 12 is month 12, which a lenient GregorianCalendar rolls into the next year: 15
        // January 2027, 08:00.
        apps.add(appointment("Trip", Color.GREEN, new GregorianCalendar(2026, Calendar.JANUARY + 12, 15, 8, 0), 3));
        s.setAppointments(apps);
        return s;
    }

    /**
     * July 2027 from 09:00 (Sunday first: 27 Jun to 7 Aug, so 4 Jul is cell 7, 9 Jul cell 12 and
     * 14 Jul cell 17): three appointments on the 4th; on the 14th "Late" 23:30 - 23:50, "Early"
     * 00:10 - 00:50 and an occurrence of "Swim", daily from the 12th.
     */
    static SfSchedule july() {
        SfSchedule s = new SfSchedule(ScheduleHost.activity());
        s.setScheduleView(ScheduleView.MonthView);
        s.setMoveToDate(new GregorianCalendar(2027, Calendar.JULY, 1, 9, 0));
        ScheduleAppointmentCollection apps = new ScheduleAppointmentCollection();
        // Three one-hour appointments at 10, 11 and 12 on 4 July take indexes 0 to 2, so Late and
        // Early below are at indexes 3 and 4.
        for (int hour = 10; hour < 13; hour++)
            apps.add(appointment("Fourth", Color.BLUE, new GregorianCalendar(2027, Calendar.JULY, 4, hour, 0), 1));
        // Built with zero hours; the stored end time is then moved on by 20 minutes here and by 40
        // minutes for Early.
        apps.add(appointment("Late", Color.RED, new GregorianCalendar(2027, Calendar.JULY, 14, 23, 30), 0));
        apps.get(3).getEndTime().add(Calendar.MINUTE, 20);
        apps.add(appointment("Early", Color.RED, new GregorianCalendar(2027, Calendar.JULY, 14, 0, 10), 0));
        apps.get(4).getEndTime().add(Calendar.MINUTE, 40);
        // The count starts with a semicolon, so the rule reads FREQ=DAILY;INTERVAL=1;COUNT=5,
        // which covers 12 to 16 July.
        apps.add(daily("Swim", new GregorianCalendar(2027, Calendar.JULY, 12, 7, 0), ";COUNT=5"));
        s.setAppointments(apps);
        return s;
    }

    /** A green one-hour appointment repeated daily; count ends the rule, or is empty for no end. */
    static ScheduleAppointment daily(String subject, Calendar start, String count) {
        ScheduleAppointment appointment = appointment(subject, Color.GREEN, start, 1);
        appointment.setIsRecursive(true);
        // An empty count leaves the rule open-ended.
        appointment.setRecurrenceRule("FREQ=DAILY;INTERVAL=1" + count);
        return appointment;
    }

    static SfSchedule show(SfSchedule s) {
        return ScheduleHost.show(s);
    }

    /** After a rebuild, SfSchedule's first draw asks for the layout that sizes the new panels. */
    static SfSchedule draw(SfSchedule s) {
        ScheduleHost.frame(s);
        return s;
    }

    static MonthRenderer panel(SfSchedule s) {
        // swipePanel holds three month panels, and its index picks the one on screen.
        return (MonthRenderer) s.swipePanel.getChildAt(s.swipePanel.index);
    }

    static MonthCell cell(SfSchedule s, int index) {
        // Cells are numbered row by row: index 11 is row 1, column 4.
        return panel(s).monthLayout.monthRowLayouts.get(index / 7).monthCells.get(index % 7);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Returns the first appointment-mark layout among the cell's children, or null when the cell
     * has none.
     */
    static MonthAppointmentLayout marks(MonthCell cell) {
        for (int i = 0; i < cell.getChildCount(); i++)
            if (cell.getChildAt(i) instanceof MonthAppointmentLayout)
                return (MonthAppointmentLayout) cell.getChildAt(i);
        return null;
    }

    /** How many of the 42 cells of the shown grid mark the appointment. */
    static int cellsMarking(SfSchedule s, String subject) {
        int count = 0;
        for (int i = 0; i < 42; i++)
            if (marks(cell(s, i)) != null && texts(marks(cell(s, i))).contains(subject))
                count++;
        return count;
    }

    static int markColor(View mark) {
        // Returns the fill colour of the mark's rounded background, which is the appointment's
        // colour in these tests.
        return ((GradientDrawable) mark.getBackground()).getColor().getDefaultColor();
    }

    /**
     * Returns null when the cell holds no selection layout, as for an unselected or refused cell.
     */
    static MonthSelectionLayout selection(MonthCell cell) {
        for (int i = 0; i < cell.getChildCount(); i++)
            if (cell.getChildAt(i) instanceof MonthSelectionLayout)
                return (MonthSelectionLayout) cell.getChildAt(i);
        return null;
    }

    /** Taps the middle of a cell of the shown grid, through the whole schedule. */
    static void tapCell(SfSchedule s, int index) {
        // The rows share the height below the header and the view header equally. Cell 11 is
        // tapped 4.5 sevenths across and 1.5 rows below the headers.
        double cellHeight = (s.scheduleHeight - (s.viewHeaderHeight + s.headerHeight)) / 6;
        float x = (float) ((index % 7 + 0.5) * s.scheduleWidth / 7);
        float y = (float) (s.headerHeight + s.viewHeaderHeight + (index / 7 + 0.5) * cellHeight);
        ScheduleHost.tap(draw(s), x, y);
    }

    /** A finger drag from the middle of the schedule. */
    static void swipe(SfSchedule s, float dx, float dy) {
        // The schedule is drawn first, so its sizes and panels are set before the drag starts from
        // its centre.
        draw(s);
        float x = s.getWidth() / 2f, y = s.getHeight() / 2f;
        ScheduleHost.drag(s, x, y, x + dx, y + dy);
    }

    /**
     * Collects InlineAppointmentView instances depth-first in child order, without looking inside
     * one once it is found.
     */
    static List<InlineAppointmentView> inlineLines(View view) {
        List<InlineAppointmentView> lines = new ArrayList<>();
        if (view instanceof InlineAppointmentView)
            lines.add((InlineAppointmentView) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                lines.addAll(inlineLines(((ViewGroup) view).getChildAt(i)));
        return lines;
    }

    /**
     * Collects the text of every TextView depth-first in child order.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView)
            texts.add(text(view));
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    @Test
    public void monthGridShowsDatesAppointmentsWeekNumbersAndBlackoutDates() {
        SfSchedule s = show(december());
        assertEquals("December 2026", s.headerText.getText().toString());
        LinearLayout dayNames = panel(s).monthHeaderLayout.tableRow;
        assertEquals("Sun", text(dayNames.getChildAt(0)));
        assertEquals("Sat", text(dayNames.getChildAt(6)));
        assertEquals(6, panel(s).monthLayout.monthRowLayouts.size());
        // Dates outside December get the grey other-month colour, and December's own dates are
        // black.
        assertEquals("29", text(cell(s, 0)._dateText));
        assertEquals(0xFFA2A2A2, cell(s, 0)._dateText.getCurrentTextColor());
        assertEquals("1", text(cell(s, 2)._dateText));
        assertEquals(Color.BLACK, cell(s, 2)._dateText.getCurrentTextColor());
        assertEquals("9", text(cell(s, 41)._dateText));
        assertEquals(0xFFA2A2A2, cell(s, 41)._dateText.getCurrentTextColor());

        // The 10th shows its two appointments as marks in collection order, each filled with its
        // colour. The 11th has none and gets no mark layout at all.
        MonthAppointmentLayout tenth = marks(cell(s, 11));
        assertEquals(2, tenth.getChildCount());
        assertEquals(Color.RED, markColor(tenth.getChildAt(0)));
        assertEquals("Standup", text(tenth.getChildAt(0)));
        assertEquals(Color.BLUE, markColor(tenth.getChildAt(1)));
        assertNull(marks(cell(s, 12)));

        MonthViewSettings settings = s.getMonthViewSettings();
        ArrayList<Calendar> blackout = new ArrayList<>();
        // The 13:00 on the blackout date does not matter: the 15th (cell 16) is covered and the
        // 16th is not. Both setters apply without a refresh.
        blackout.add(new GregorianCalendar(2026, Calendar.DECEMBER, 15, 13, 0));
        settings.setBlackoutDates(blackout);
        settings.setShowWeekNumber(true);
        assertEquals(1, cell(s, 16).blackOutDatesLayout.getChildCount());
        assertEquals(0, cell(s, 17).blackOutDatesLayout.getChildCount());
        // Rows 29 Nov - 5 Dec to 3 - 9 Jan: weeks 49 to 52, then 1 and 2 of 2027.
        String[] weeks = {"49", "50", "51", "52", "1", "2"};
        for (int row = 0; row < 6; row++)
            assertEquals(weeks[row], text(panel(s).monthLayout.monthRowLayouts.get(row).WeekNumber_LinearLayout.getChildAt(0)));

        // Today's cell is found by day of year, which is unique because 42 days cannot hold the
        // same day of year twice.
        s.setMoveToDate(Calendar.getInstance());
        Calendar today = Calendar.getInstance();
        int index = 0;
        while (s.getVisibleDates().get(index).get(Calendar.DAY_OF_YEAR) != today.get(Calendar.DAY_OF_YEAR))
            index++;
        assertEquals(Color.RED, cell(s, index)._dateText.getCurrentTextColor());
    }

    @Test
    public void mondayFirstGridStartsOnTheMondayBeforeTheFirst() {
        // With Monday first, 1 March 2026 (a Sunday) falls in the last column of the first row, so
        // the grid starts on 23 February. August's grid starts on 27 July, and cell 35 is 27 July
        // + 35 days = 31 August.
        SfSchedule s = new SfSchedule(ScheduleHost.activity());
        s.setScheduleView(ScheduleView.MonthView);
        s.setFirstDayOfWeek(Calendar.MONDAY);
        s.setMoveToDate(day(2026, Calendar.MARCH, 10));
        show(s);
        assertEquals("Mon", text(panel(s).monthHeaderLayout.tableRow.getChildAt(0)));
        assertEquals("23", text(cell(s, 0)._dateText));
        assertEquals("1", text(cell(s, 6)._dateText));
        s.setMoveToDate(day(2026, Calendar.AUGUST, 10));
        assertEquals("27", text(cell(s, 0)._dateText));
        assertEquals("31", text(cell(s, 35)._dateText));
    }

    @Test
    public void mondayFirstWeekNumbersCountEachRowsOwnWeek() {
        SfSchedule s = new SfSchedule(ScheduleHost.activity());
        s.setScheduleView(ScheduleView.MonthView);
        s.setFirstDayOfWeek(Calendar.MONDAY);
        s.setMoveToDate(new GregorianCalendar(2027, Calendar.MARCH, 1, 9, 0));
        s.getMonthViewSettings().setShowWeekNumber(true);
        show(s);
        // Mon 1 - Sun 7 Feb 2027 is week 6; January's first row, Mon 28 Dec - Sun 3 Jan, week 1.
        // February's panel was built with the grid, January's is the one refilled by the swipe.
        swipe(s, 200, 0);
        // The rows are consecutive weeks, 6 to 11.
        for (int row = 0; row < 6; row++)
            assertEquals(String.valueOf(6 + row), text(panel(s).monthLayout.monthRowLayouts.get(row).WeekNumber_LinearLayout.getChildAt(0)));
        swipe(s, 200, 0);
        assertEquals("1", text(panel(s).monthLayout.monthRowLayouts.get(0).WeekNumber_LinearLayout.getChildAt(0)));
    }

    @Test
    public void navigationMovesByMonthWithinMinAndMax() {
        SfSchedule s = show(december());
        // forward and backward move one month each: to January, back twice to November, then
        // forward to December.
        s.forward();
        assertEquals("January 2027", s.headerText.getText().toString());
        s.backward();
        s.backward();
        assertEquals("November 2026", s.headerText.getText().toString());
        s.forward();
        s.refreshSchedule();

        // A leftward drag shows the next month, and a rightward drag the previous one.
        swipe(s, -200, 0);
        assertEquals("January 2027", s.headerText.getText().toString());
        // Jan 2027 starts on Sun 27 Dec, so the 15th is cell 19.
        assertEquals(Color.GREEN, markColor(marks(cell(s, 19)).getChildAt(0)));
        swipe(s, 200, 0);
        assertEquals("December 2026", s.headerText.getText().toString());
        assertEquals(2, marks(cell(s, 11)).getChildCount());

        // With vertical swiping, the next panel waits one schedule height below, and an upward
        // drag brings it in.
        s.getMonthViewSettings().setSwipeDirection(MonthNavigationDirections.Vertical);
        assertEquals((float) s.scheduleHeight, s.swipePanel.getChildAt(1).getY(), 0.5f);
        swipe(s, 0, -300);
        assertEquals("January 2027", s.headerText.getText().toString());
        swipe(s, 0, 300);
        assertEquals("December 2026", s.headerText.getText().toString());

        s.getMonthViewSettings().setSwipeDirection(MonthNavigationDirections.Horizontal);
        // With both bounds inside December, no step or swipe leaves that month.
        s.setMaxDisplayDate(day(2026, Calendar.DECEMBER, 20));
        s.setMinDisplayDate(day(2026, Calendar.DECEMBER, 5));
        s.forward();
        assertEquals("December 2026", s.headerText.getText().toString());
        swipe(s, -200, 0);
        assertEquals("December 2026", s.headerText.getText().toString());
        swipe(s, 200, 0);
        assertEquals("December 2026", s.headerText.getText().toString());
    }

    @Test
    public void tapSelectsTheCellAndReportsTheDayUnlessBlackedOutOrOutOfRange() {
        SfSchedule s = december();
        final List<Object[]> taps = new ArrayList<>();
        s.setScheduleTappedListener(new SfSchedule.scheduleTappedListener() {
            @Override
            public void onScheduleTapped(Object sender, Calendar calendar, ScheduleAppointmentCollection appointments, ScheduleAppointment selected) {
                taps.add(new Object[]{calendar, appointments, selected});
            }
        });
        ArrayList<Calendar> blackout = new ArrayList<>();
        blackout.add(day(2026, Calendar.DECEMBER, 15));
        s.getMonthViewSettings().setBlackoutDates(blackout);
        show(s);

        // Cell 11 is the 10th. The listener gets that date, its two appointments, and Standup as
        // the selected one.
        tapCell(s, 11);
        assertEquals(1, taps.size());
        assertEquals(10, ((Calendar) taps.get(0)[0]).get(Calendar.DAY_OF_MONTH));
        assertEquals(2, ((ScheduleAppointmentCollection) taps.get(0)[1]).size());
        assertEquals("Standup", ((ScheduleAppointment) taps.get(0)[2]).getSubject());
        GradientDrawable border = (GradientDrawable) selection(cell(s, 11)).getBackground();
        // The default selection border is filled with the selection style's background colour.
        assertEquals(s.getSelectionStyle().getBackgroundColor(), border.getColor().getDefaultColor());

        // Cell 16 is the blacked-out 15th: there is no listener call and no selection.
        tapCell(s, 16);
        assertEquals(1, taps.size());
        assertNull(selection(cell(s, 16)));

        View mine = new View(s.getContext());
        // With a selection view set, the next tap moves the selection to cell 12 and places that
        // view in it. The 11th has no appointments, so none is selected.
        s.setSelectionView(mine);
        tapCell(s, 12);
        assertNull(selection(cell(s, 11)));
        assertSame(mine, selection(cell(s, 12)).getChildAt(0));
        assertNull(taps.get(1)[2]);

        // With the minimum at 5 December, cell 3 (the 2nd) is out of range, and the tap is
        // ignored.
        s.setMinDisplayDate(day(2026, Calendar.DECEMBER, 5));
        tapCell(s, 3);
        assertEquals(2, taps.size());
        assertNull(selection(cell(s, 3)));
    }

    @Test
    public void tapReportsTheWholeDayOfTheCellWithOccurrences() {
        SfSchedule s = july();
        final List<String> taps = new ArrayList<>();
        s.setScheduleTappedListener(new SfSchedule.scheduleTappedListener() {
            @Override
            public void onScheduleTapped(Object sender, Calendar calendar, ScheduleAppointmentCollection appointments, ScheduleAppointment selected) {
                taps.add(appointments.size() + " " + (selected == null ? "-" : selected.getSubject()));
            }
        });
        // Night runs from 22:00 on the 13th to 01:00 on the 14th. It is added before show and so
        // also marks the 14th.
        s.getAppointments().add(appointment("Night", Color.RED, new GregorianCalendar(2027, Calendar.JULY, 13, 22, 0), 3));
        show(s);
        // The 14th's marks follow the collection's order, not start times: Late before Early, then
        // the Swim occurrence and Night.
        assertEquals("[Late, Early, Swim, Night]", texts(marks(cell(s, 17))).toString());
        tapCell(s, 17);
        // March 2027 starts on Sun 28 Feb, so 4 Mar is cell 4.
        s.setMoveToDate(new GregorianCalendar(2027, Calendar.MARCH, 1, 9, 0));
        // An appointment added to the collection after show appears once setAppointments is given
        // the same collection again.
        s.getAppointments().add(daily("Standup", new GregorianCalendar(2027, Calendar.MARCH, 1, 9, 0), ""));
        s.setAppointments(s.getAppointments());
        assertEquals("[Standup]", texts(marks(cell(s, 4))).toString());
        tapCell(s, 4);
        // The first tap reports the 14th's four appointments with Late selected. 4 March gets one
        // occurrence of the open-ended Standup.
        assertEquals("[4 Late, 1 Standup]", taps.toString());
    }

    @Test
    public void aRuleWithoutAnEndMarksEveryMonthSwipedOrMovedTo() {
        SfSchedule s = new SfSchedule(ScheduleHost.activity());
        s.setScheduleView(ScheduleView.MonthView);
        s.setMoveToDate(new GregorianCalendar(2027, Calendar.OCTOBER, 20, 9, 0));
        ScheduleAppointmentCollection apps = new ScheduleAppointmentCollection();
        apps.add(daily("Daily", new GregorianCalendar(2027, Calendar.OCTOBER, 1, 9, 0), ""));
        apps.add(appointment("Talk", Color.RED, new GregorianCalendar(2027, Calendar.NOVEMBER, 10, 14, 0), 1));
        s.setAppointments(apps);
        final List<Integer> taps = new ArrayList<>();
        s.setScheduleTappedListener(new SfSchedule.scheduleTappedListener() {
            @Override
            public void onScheduleTapped(Object sender, Calendar calendar, ScheduleAppointmentCollection appointments, ScheduleAppointment selected) {
                taps.add(appointments.size());
            }
        });
        show(s);
        // November runs from 31 Oct (the 10th is cell 10), December from 28 Nov, January 2028 from
        // 26 Dec (the 11th is cell 16) and February from 30 Jan.
        swipe(s, -200, 0);
        // All 42 of November's cells, from 31 October on, fall after the rule's 1 October start.
        assertEquals(42, cellsMarking(s, "Daily"));
        // Cell 10 is 10 November, which holds the daily occurrence and then Talk.
        assertEquals("[Daily, Talk]", texts(marks(cell(s, 10))).toString());
        swipe(s, -200, 0);
        assertEquals(42, cellsMarking(s, "Daily"));
        swipe(s, -200, 0);
        // Cell 16 is 11 January 2028, where only the daily occurrence falls.
        tapCell(s, 16);
        assertEquals("[1]", taps.toString());
        // forward() from January also fills February's grid with occurrences.
        s.forward();
        assertEquals("February 2028", s.headerText.getText().toString());
        assertEquals(42, cellsMarking(s, "Daily"));
    }

    @Test
    public void inlineListOpensUnderTheRowAndClosesOnSecondTap() {
        SfSchedule s = december();
        s.getMonthViewSettings().setShowAppointmentsInline(true);
        s.setMonthInlineLoadedListener(new SfSchedule.monthInlineLoadedListener() {
            @Override
            public void onMonthInlineLoaded(MonthInlineLoadedArgs args) {
                // Setting the inline style's text colour here turns every subject line magenta.
                args.getMonthInlineViewStyle().setTextColor(Color.MAGENTA);
            }
        });
        s.setMonthInlineAppointmentLoadedListener(new SfSchedule.monthInlineAppointmentLoadedListener() {
            @Override
            public void onMonthInlineAppointmentLoaded(MonthInlineAppointmentLoadedArgs args) {
                if (args.getAppointment().getSubject().equals("Review")) {
                    TextView line = new TextView(ScheduleHost.activity());
                    line.setText("my line");
                    args.setView(line);
                }
            }
        });
        ScheduleAppointment allDay = appointment("Holiday", Color.CYAN, new GregorianCalendar(2026, Calendar.DECEMBER, 10, 1, 0), 1);
        allDay.setIsAllDay(true);
        // An all-day appointment on the 10th is added, and the collection is passed in again so
        // the grid includes it.
        s.getAppointments().add(allDay);
        s.setAppointments(s.getAppointments());
        show(s);
        MonthLayout grid = panel(s).monthLayout;

        tapCell(s, 11);
        // The list opens under row 1 as grid child 2, and the schedule keeps it as inlineLayout.
        View inline = grid.getChildAt(2);
        assertTrue(inline instanceof InlineLayout);
        assertSame(inline, s.inlineLayout);
        List<InlineAppointmentView> lines = inlineLines(inline);
        // There are three lines for the 10th, in collection order: Standup, Review and Holiday.
        assertEquals(3, lines.size());
        List<String> first = texts(lines.get(0));
        assertEquals("\u25CF", first.get(0));
        assertEquals("Standup", first.get(1));
        assertEquals("09 : 00 AM - 10 : 00 AM", first.get(2));
        // Each line's first child holds a row whose first TextView is the bullet, in the
        // appointment's colour, and whose second is the subject, in the inline style's colour.
        TextView bullet = (TextView) ((ViewGroup) ((ViewGroup) lines.get(0).getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals(Color.RED, bullet.getCurrentTextColor());
        TextView subject = (TextView) ((ViewGroup) ((ViewGroup) lines.get(0).getChildAt(0)).getChildAt(0)).getChildAt(1);
        assertEquals(Color.MAGENTA, subject.getCurrentTextColor());
        // Review's line holds only the listener's TextView.
        assertEquals("[my line]", texts(lines.get(1)).toString());
        // The all-day line shows All Day where a timed line shows its time range.
        assertEquals("All Day", texts(lines.get(2)).get(2));

        tapCell(s, 11);
        for (int i = 0; i < grid.getChildCount(); i++)
            assertFalse(grid.getChildAt(i) instanceof InlineLayout);

        final TextView own = new TextView(s.getContext());
        final List<Integer> inlineDates = new ArrayList<>();
        s.getMonthViewSettings().setOnInlineTappedListener(new MonthViewSettings.OnInlineTappedListener() {
            @Override
            public void onInlineTapped(InlineItem item) {
                // The listener records each tapped date and supplies its own view in place of the
                // list.
                inlineDates.add(item.getCalendar().get(Calendar.DAY_OF_MONTH));
                item.setInlineView(own);
            }
        });
        grid = panel(s).monthLayout;
        // Cell 18 is 17 December on row 2, so the app's view becomes grid child 3.
        tapCell(s, 18);
        assertSame(own, grid.getChildAt(3));
        // The app's view moves under the next row tapped, and a second tap on that cell closes it.
        tapCell(s, 4);
        assertSame(own, grid.getChildAt(1));
        // Six rows plus the moved view make seven children, and closing it leaves six.
        assertEquals(7, grid.getChildCount());
        tapCell(s, 4);
        assertEquals(6, grid.getChildCount());
        // The listener ran on every tap, including the one that closed the list: 17, then 3 twice.
        assertEquals("[17, 3, 3]", inlineDates.toString());
    }

    @Test
    public void anInlineListUnderTheLastRowGoesWhenItsPanelTakesAnotherMonth() {
        SfSchedule s = december();
        s.getMonthViewSettings().setShowAppointmentsInline(true);
        final List<String> taps = new ArrayList<>();
        s.setScheduleTappedListener((sender, calendar, apps, selected) ->
                taps.add(calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1)));
        show(s);
        MonthLayout grid = panel(s).monthLayout;
        // Cell 39 is 7 January, on the last row, and its list adds a seventh child.
        tapCell(s, 39);
        assertEquals(7, grid.getChildCount());
        // The third swipe shows this panel again, refilled for March 2027: 28 Feb to 10 Apr.
        for (int i = 0; i < 3; i++)
            swipe(s, -200, 0);
        assertSame(grid, panel(s).monthLayout);
        // Refilling the panel for March drops the list and shows the rows it had hidden. Cell 15
        // is then 15 March.
        assertEquals(6, grid.getChildCount());
        assertEquals(View.VISIBLE, grid.getChildAt(0).getVisibility());
        tapCell(s, 15);
        assertEquals("[7/1, 15/3]", taps.toString());
    }

    @Test
    public void theCellsOfTheMinimumAndMaximumDatesAreMarkedDisabled() {
        SfSchedule s = new SfSchedule(ScheduleHost.activity());
        s.setScheduleView(ScheduleView.MonthView);
        s.setMinDisplayDate(day(2026, Calendar.DECEMBER, 5));
        s.setMaxDisplayDate(new GregorianCalendar(2026, Calendar.DECEMBER, 20, 23, 0));
        s.setMoveToDate(new GregorianCalendar(2026, Calendar.DECEMBER, 10, 9, 0));
        show(s);
        // The grid's dates carry 09:00: 5 Dec (cell 6) after the minimum, 20 Dec (cell 21) before the maximum.
        assertEquals(1, cell(s, 6).blackOutDatesLayout.getChildCount());
        assertEquals(1, cell(s, 21).blackOutDatesLayout.getChildCount());
        // The boundary days get the overlay even though isDateFallWithinRange counts days, so it
        // treats both as in range. The 6th, inside the bounds, gets none.
        assertEquals(0, cell(s, 7).blackOutDatesLayout.getChildCount());
    }

    @Test
    public void datesAcrossTheYearEndTakeThePreviousOrNextMonthStyle() {
        SfSchedule s = december();
        MonthCellStyle style = new MonthCellStyle();
        style.setPreviousMonthTextColor(Color.GRAY);
        style.setNextMonthTextColor(Color.GREEN);
        s.setMonthCellStyle(style);
        show(s);
        // Cell 41, 9 January, takes the next-month colour although the year changes.
        assertEquals(Color.GREEN, cell(s, 41)._dateText.getCurrentTextColor());
        // 27 Dec starts January's grid, built beside December's and refilled when moved to.
        MonthRenderer january = (MonthRenderer) s.swipePanel.getChildAt((s.swipePanel.index + 1) % 3);
        assertEquals(Color.GRAY, january.monthLayout.monthRowLayouts.get(0).monthCells.get(0)._dateText.getCurrentTextColor());
        // After moving to January, the 27 December cell keeps the previous-month colour.
        s.setMoveToDate(day(2027, Calendar.JANUARY, 10));
        assertEquals(Color.GRAY, cell(s, 0)._dateText.getCurrentTextColor());
    }

    @Test
    public void inlineLoadedEventCarriesTheTappedDateAndItsAppointments() {
        SfSchedule s = july();
        s.getMonthViewSettings().setShowAppointmentsInline(true);
        final List<String> seen = new ArrayList<>();
        s.setMonthInlineLoadedListener(new SfSchedule.monthInlineLoadedListener() {
            @Override
            public void onMonthInlineLoaded(MonthInlineLoadedArgs args) {
                seen.add(args.getCalendar().get(Calendar.DAY_OF_MONTH) + "/" + (args.getCalendar().get(Calendar.MONTH) + 1)
                        + " " + args.getAppointments().size());
            }
        });
        show(s);
        tapCell(s, 7);
        // One tap on 4 July calls the inline-loaded listener three times here, each time with the
        // 4th and its three appointments.
        assertEquals("[4/7 3, 4/7 3, 4/7 3]", seen.toString());
    }

    @Test
    public void monthCellLoadedListenerSeesEachCellAndRestylesOrReplacesIt() {
        SfSchedule s = december();
        final Map<String, String> seen = new HashMap<>();
        s.setOnMonthCellLoadedListener(new SfSchedule.OnMonthCellLoadedListener() {
            @Override
            public void OnMonthCellLoaded(MonthCellLoadedArgs args) {
                Calendar date = args.getCalendar();
                // Keys are the zero-based month, a slash and the day. Values hold the today,
                // previous, next and blackout flags and the appointment count, which is 0 when the
                // list is null.
                seen.put(date.get(Calendar.MONTH) + "/" + date.get(Calendar.DAY_OF_MONTH),
                        args.isToday() + " " + args.isPreviousMonthDate() + " " + args.isNextMonthDate() + " "
                                + args.isBlackoutDate() + " " + (args.getAppointments() == null ? 0 : args.getAppointments().size()));
                if (date.get(Calendar.MONTH) == Calendar.DECEMBER && date.get(Calendar.DAY_OF_MONTH) == 24) {
                    args.getCellStyle().setBackgroundColor(Color.YELLOW);
                    args.getCellStyle().setTextColor(Color.MAGENTA);
                }
                if (date.get(Calendar.MONTH) == Calendar.DECEMBER && date.get(Calendar.DAY_OF_MONTH) == 23) {
                    TextView view = new TextView(ScheduleHost.activity());
                    view.setText("party");
                    args.setView(view);
                }
            }
        });
        show(s);
        // The setter rebuilds the three panels and refreshes the shown one last.
        seen.clear();
        ArrayList<Calendar> blackout = new ArrayList<>();
        blackout.add(day(2026, Calendar.DECEMBER, 15));
        // Dates such as 30 November appear in more than one panel. Because the shown December
        // panel is refreshed last, its entries are the ones left in the map.
        s.getMonthViewSettings().setBlackoutDates(blackout);

        // 30 November is a previous-month date here, the 10th has two appointments, the 15th is
        // blacked out, and 2 January is a next-month date.
        assertEquals("false true false false 0", seen.get("10/30"));
        assertEquals("false false false false 2", seen.get("11/10"));
        assertEquals("false false false true 0", seen.get("11/15"));
        assertEquals("false false true false 0", seen.get("0/2"));
        // Cell 25 is 24 December, restyled by the listener.
        assertEquals(Color.MAGENTA, cell(s, 25)._dateText.getCurrentTextColor());
        assertEquals(Color.YELLOW, ((ColorDrawable) cell(s, 25)._dateText.getBackground()).getColor());
        // 23 Dec is cell 24: row 3, column 3.
        FrameLayout holder = (FrameLayout) ((ViewGroup) panel(s).monthLayout.monthRowLayouts.get(3).getChildAt(0)).getChildAt(3);
        // By default the app's view replaces the cell, so the holder has only that child.
        assertEquals(1, holder.getChildCount());
        assertEquals("party", text(holder.getChildAt(0)));

        s.setMonthCellViewLayout(ViewLayoutOptions.Overlay);
        s.refreshSchedule();
        holder = (FrameLayout) ((ViewGroup) panel(s).monthLayout.monthRowLayouts.get(3).getChildAt(0)).getChildAt(3);
        // Under Overlay the MonthCell stays first and the app's view is laid over it.
        assertTrue(holder.getChildAt(0) instanceof MonthCell);
        assertEquals("party", text(holder.getChildAt(1)));

        MonthCellStyle style = new MonthCellStyle();
        style.setTextColor(Color.BLUE);
        style.setPreviousMonthTextColor(Color.GRAY);
        // A new cell style applies at once: cell 2 (1 December) turns blue and cell 0 (29
        // November) grey.
        s.setMonthCellStyle(style);
        assertEquals(Color.BLUE, cell(s, 2)._dateText.getCurrentTextColor());
        assertEquals(Color.GRAY, cell(s, 0)._dateText.getCurrentTextColor());
    }
}
