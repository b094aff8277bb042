/*
 * Robolectric tests, on a 411 × 891 dp screen, that build day, week and work-week schedules around
 * Wednesday 9 December with the statically imported helpers, show them and read header dates,
 * appointment views and tapped dates back from the shown panel. Each test builds a fresh schedule,
 * so no state passes between tests. Column positions count from the first visible date.
 */
package com.evdevex.schedule;

import static com.evdevex.schedule.DayPanels.*;
import static com.evdevex.schedule.ScheduleHost.frame;
import static com.evdevex.schedule.ScheduleHost.show;
import static java.util.Calendar.DECEMBER;
import static org.junit.Assert.*;

import android.view.View;

import com.evdevex.schedule.enums.ScheduleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The rules the day-type views rest on: day columns, shared columns, split appointments, the
 * all-day row and the display date range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class DayViewRulesTest {

    @Test
    public void anAppointmentStandsUnderItsDateForEveryFirstDayOfWeek() {
        // Both week-type views must put the appointment under the header column that reads Wed 09,
        // whichever weekday starts the week.
        for (ScheduleView view : new ScheduleView[]{ScheduleView.WeekView, ScheduleView.WorkWeekView}) {
            SfSchedule s = show(schedule(view, at(DECEMBER, 9, 0, 0),
                    appointment(at(DECEMBER, 9, 10, 0), at(DECEMBER, 9, 11, 0), "Wednesday")));
            // Calendar.SUNDAY to Calendar.SATURDAY are 1 to 7, so this runs through all seven
            // first days.
            for (int firstDay = Calendar.SUNDAY; firstDay <= Calendar.SATURDAY; firstDay++) {
                s.setFirstDayOfWeek(firstDay);
                // Each pass moves to 9 December again, so the header read next is the week holding
                // that date under the new first day.
                s.setMoveToDate(at(DECEMBER, 9, 0, 0));
                List<String> dates = headerDates(panel(s));
                // Only the full week has a fixed offset. With Friday (6) first, (4 - 6 + 7) % 7 =
                // 5, so Wed 09 comes after Fri, Sat, Sun, Mon and Tue.
                if (view == ScheduleView.WeekView)
                    assertEquals(view + " " + firstDay, (Calendar.WEDNESDAY - firstDay + 7) % 7, dates.indexOf("Wed 09"));
                // In both views the appointment's column, found from its position over the number
                // of shown dates, must match the header index.
                assertEquals(view + " " + firstDay, dates.indexOf("Wed 09"), column(s, appointmentView(s, "Wednesday"), dates.size()));
            }
        }
    }

    @Test
    public void onlyOverlappingAppointmentsShareTheirColumn() {
        // The pairs differ in one way each: 9-10 and 10-11 only touch at 10:00, 12-14 and 13-15
        // overlap for an hour, and 16-17 and 16-18 start together.
        SfSchedule s = show(schedule(ScheduleView.DayView, at(DECEMBER, 9, 0, 0),
                appointment(at(DECEMBER, 9, 9, 0), at(DECEMBER, 9, 10, 0), "Touching 1"),
                appointment(at(DECEMBER, 9, 10, 0), at(DECEMBER, 9, 11, 0), "Touching 2"),
                appointment(at(DECEMBER, 9, 12, 0), at(DECEMBER, 9, 14, 0), "Overlap 1"),
                appointment(at(DECEMBER, 9, 13, 0), at(DECEMBER, 9, 15, 0), "Overlap 2"),
                appointment(at(DECEMBER, 9, 16, 0), at(DECEMBER, 9, 17, 0), "Same start 1"),
                appointment(at(DECEMBER, 9, 16, 0), at(DECEMBER, 9, 18, 0), "Same start 2")));
        // This is the width of the column when one date is shown. Widths are compared within 1 px.
        float column = columnWidth(s, 1);
        // Appointments that only touch do not overlap, so each keeps the whole column.
        for (String subject : new String[]{"Touching 1", "Touching 2"})
            assertEquals(subject, column, appointmentView(s, subject).getWidth(), 1);
        for (String pair : new String[]{"Overlap", "Same start"}) {
            View first = appointmentView(s, pair + " 1"), second = appointmentView(s, pair + " 2");
            assertEquals(pair, column / 2, first.getWidth(), 1);
            assertEquals(pair, column / 2, second.getWidth(), 1);
            // The halves sit side by side. Their left edges differ by half a column, whichever one
            // is placed first.
            assertEquals(pair, column / 2, Math.abs(first.getX() - second.getX()), 1);
        }
    }

    @Test
    public void appointmentsAcrossMidnightAreSplitAtTheDayEdges() {
        // The appointment runs from 22:00 on the 9th to 02:00 on the 10th. The view of the 9th
        // shows only the piece up to midnight.
        SfSchedule s = show(schedule(ScheduleView.DayView, at(DECEMBER, 9, 0, 0),
                appointment(at(DECEMBER, 9, 22, 0), at(DECEMBER, 10, 2, 0), "Night")));
        float hour = hourHeight(s);
        View night = appointmentView(s, "Night");
        assertEquals(22 * hour, night.getY(), 1);
        // The tolerance of hour / 30 is two minutes' worth of height.
        assertEquals(2 * hour, night.getHeight(), hour / 30);

        // In the week of 6 to 12 December, the all-day Conference from Wednesday 08:00 to Friday
        // 20:00 fills all-day columns 3, 4 and 5. None of it appears among the timed views.
        s = show(schedule(ScheduleView.WeekView, at(DECEMBER, 9, 0, 0),
                allDay(appointment(at(DECEMBER, 9, 8, 0), at(DECEMBER, 11, 20, 0), "Conference"))));
        assertEquals(Arrays.asList(3, 4, 5), allDayColumns(s, 7));
        assertTrue(subjects(s).isEmpty());
    }

    @Test
    public void appointmentsThatBeginBeforeTheVisibleDatesShowTheirPartOfThem() {
        // The day view is shown from 09:00 on the 9th. The Night shift, begun at 22:00 the day
        // before, appears from hour 0 to 6 in column 0, and the Holiday still gets its all-day
        // column.
        SfSchedule s = show(schedule(ScheduleView.DayView, at(DECEMBER, 9, 9, 0),
                appointment(at(DECEMBER, 8, 22, 0), at(DECEMBER, 9, 6, 0), "Night shift"),
                allDay(appointment(at(DECEMBER, 9, 0, 0), at(DECEMBER, 9, 23, 59), "Holiday"))));
        assertEquals(Arrays.asList("0: 0-6"), pieces(s, "Night shift", 1));
        assertEquals(Arrays.asList(0), allDayColumns(s, 1));

        s = show(schedule(ScheduleView.WeekView, at(DECEMBER, 9, 9, 0),
                appointment(at(DECEMBER, 4, 8, 0), at(DECEMBER, 7, 18, 0), "Trip"),
                allDay(appointment(at(DECEMBER, 6, 0, 0), at(DECEMBER, 6, 23, 59), "Holiday"))));
        // Trip runs from the 4th to the 7th. In the week of 6 to 12 December, only Sunday (a whole
        // day) and Monday up to 18:00 show.
        assertEquals(Arrays.asList("0: 0-24", "1: 0-18"), pieces(s, "Trip", 7));
        assertEquals(Arrays.asList(0), allDayColumns(s, 7));
    }

    @Test
    public void weekPiecesRunFromMidnightToMidnightWhateverTheTimeOfTheVisibleDates() {
        // 7 December is a Monday. With Wednesday first, its week is 2 to 8 December, so the 4th is
        // column 2 and the 7th column 5.
        SfSchedule s = schedule(ScheduleView.WeekView, at(DECEMBER, 7, 10, 0),
                appointment(at(DECEMBER, 4, 20, 0), at(DECEMBER, 6, 9, 0), "Trip"),
                appointment(at(DECEMBER, 7, 21, 0), at(DECEMBER, 8, 2, 0), "Gig"));
        s.setFirstDayOfWeek(Calendar.WEDNESDAY);
        s.setMoveToDate(at(DECEMBER, 7, 10, 0));
        show(s);
        // The visible dates carry 10:00 from the move date, yet pieces still split at midnight:
        // 20:00 on the 4th to 09:00 on the 6th gives three pieces.
        assertEquals(Arrays.asList("2: 20-24", "3: 0-24", "4: 0-9"), pieces(s, "Trip", 7));
        assertEquals(Arrays.asList("5: 21-24", "6: 0-2"), pieces(s, "Gig", 7));
        // None of these pieces overlap, so each takes the full column width.
        for (View view : appointmentViews(s))
            assertEquals(columnWidth(s, 7), view.getWidth(), 1);
    }

    @Test
    public void theAllDayRowFollowsTheCurrentViewsSettingAndTapsFindTheSlotsEitherWay() {
        SfSchedule s = schedule(ScheduleView.DayView, at(DECEMBER, 9, 0, 0),
                allDay(appointment(at(DECEMBER, 9, 8, 0), at(DECEMBER, 9, 20, 0), "Holiday")));
        // The all-day row is switched off only in the week view's settings, while the day view is
        // current.
        s.getWeekViewSettings().setShowAllDay(false);
        show(s);
        List<Calendar> tapped = new ArrayList<>();
        s.setScheduleTappedListener((sender, calendar, apps, selected) -> tapped.add(calendar));
        // The day view keeps its all-day row, so its panel has three children.
        assertEquals(3, panel(s).getChildCount());
        // Column 0 of 1 at hour 10 is reported as 9 December 10:00.
        tapSlot(s, 0, 1, 10);

        s.setScheduleView(ScheduleView.WeekView);
        frame(s);
        ParentDayLayout panel = panel(s);
        // Under the week view's setting, the all-day row is gone and the scroll viewer becomes the
        // second child.
        assertEquals(2, panel.getChildCount());
        assertSame(panel.customScrollViewer, panel.getChildAt(1));
        assertTrue(subjects(s).isEmpty());
        // Column 4 of the week from 6 December is the 10th, so this tap reports 10 December 15:00.
        tapSlot(s, 4, 7, 15);
        assertEquals(Arrays.asList(at(DECEMBER, 9, 10, 0).getTime(), at(DECEMBER, 10, 15, 0).getTime()),
                Arrays.asList(tapped.get(0).getTime(), tapped.get(1).getTime()));
    }

    @Test
    public void theDisplayedDatesStayWithinTheMinimumAndMaximum() {
        // The schedule starts on 20 December, which lies beyond the maximum set next, yet it is
        // first shown on Thu 10.
        SfSchedule s = schedule(ScheduleView.DayView, at(DECEMBER, 20, 0, 0));
        s.setMinDisplayDate(at(DECEMBER, 9, 0, 0));
        s.setMaxDisplayDate(at(DECEMBER, 10, 0, 0));
        show(s);
        assertEquals(Arrays.asList("Thu 10"), headerDates(panel(s)));
        s.forward();
        frame(s);
        // This drag would move forward, so at the maximum the date stays. The opposite drag moves
        // back to Wed 09, and a second such drag and backward() both stop at the minimum.
        drag(s, 300, 100);
        assertEquals(Arrays.asList("Thu 10"), headerDates(panel(s)));
        drag(s, 100, 300);
        assertEquals(Arrays.asList("Wed 09"), headerDates(panel(s)));
        drag(s, 100, 300);
        s.backward();
        assertEquals(Arrays.asList("Wed 09"), headerDates(panel(s)));
    }
}
