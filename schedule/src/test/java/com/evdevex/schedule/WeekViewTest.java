/*
 * Drives the week and work-week schedule views through the shared test helpers: each test builds a
 * schedule around a Wednesday, shows it, then reads header dates, appointment columns, swipe
 * results and tap reports back from the laid-out views. Each test builds its own schedule, so no
 * state carries from one test to the next.
 */
package com.evdevex.schedule;

import static com.evdevex.schedule.DayPanels.*;
import static com.evdevex.schedule.ScheduleHost.frame;
import static com.evdevex.schedule.ScheduleHost.show;
import static java.util.Calendar.DECEMBER;
import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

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
 * The week and work-week views as an app uses them: columns, appointments, swiping and tapping.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class WeekViewTest {

    @Test
    public void weekViewShowsSevenDaysWithEachAppointmentInItsDayColumn() {
        // Wednesday 9 falls in the Sunday-to-Saturday week of 6 to 12, so every appointment here
        // lands inside the shown week.
        SfSchedule s = show(schedule(ScheduleView.WeekView, at(DECEMBER, 9, 0, 0),
                appointment(at(DECEMBER, 7, 10, 0), at(DECEMBER, 7, 11, 0), "Monday"),
                appointment(at(DECEMBER, 12, 10, 0), at(DECEMBER, 12, 12, 0), "First"),
                appointment(at(DECEMBER, 12, 11, 0), at(DECEMBER, 12, 13, 0), "Second"),
                appointment(at(DECEMBER, 8, 22, 0), at(DECEMBER, 10, 10, 0), "Trip")));

        assertEquals(Arrays.asList("Sun 06", "Mon 07", "Tue 08", "Wed 09", "Thu 10", "Fri 11", "Sat 12"), headerDates(panel(s)));
        // Monday the 7th is one day after Sunday the 6th, so it takes column 1 of 7.
        assertEquals(1, column(s, appointmentView(s, "Monday"), 7));
        View first = appointmentView(s, "First"), second = appointmentView(s, "Second");
        // First and Second overlap from 11 to 12, so the test expects each to take half a column,
        // placed side by side.
        float half = columnWidth(s, 7) / 2;
        assertEquals(6, column(s, first, 7));
        assertEquals(6, column(s, second, 7));
        assertEquals(half, first.getWidth(), 1);
        assertEquals(half, Math.abs(first.getX() - second.getX()), 1);

        // Trip runs from the 8th at 22:00 to the 10th at 10:00, so it splits at each midnight into
        // three pieces, in columns 2, 3 and 4.
        assertEquals(Arrays.asList("2: 22-24", "3: 0-24", "4: 0-10"), pieces(s, "Trip", 7));

        // With Monday first the week starts on the 7th, which moves Monday from column 1 to column
        // 0.
        s.setFirstDayOfWeek(Calendar.MONDAY);
        assertEquals("Mon 07", headerDates(panel(s)).get(0));
        assertEquals(0, column(s, appointmentView(s, "Monday"), 7));
    }

    @Test
    public void workWeekShowsOnlyTheWorkingDays() {
        SfSchedule s = show(schedule(ScheduleView.WorkWeekView, at(DECEMBER, 9, 0, 0),
                appointment(at(DECEMBER, 9, 10, 0), at(DECEMBER, 9, 11, 0), "Wednesday"),
                appointment(at(DECEMBER, 12, 10, 0), at(DECEMBER, 12, 11, 0), "Saturday")));

        // With no non-working days set, Saturday and Sunday are dropped, leaving Monday to Friday,
        // and Wednesday sits at column 2.
        assertEquals(Arrays.asList("Mon 07", "Tue 08", "Wed 09", "Thu 10", "Fri 11"), headerDates(panel(s)));
        assertEquals(Arrays.asList("Wednesday"), subjects(s));
        assertEquals(2, column(s, appointmentView(s, "Wednesday"), 5));
        // Dropping Friday and Saturday instead gives Sunday to Thursday, which moves Wednesday one
        // column right, to 3.
        s.setNonWorkingDays(new ArrayList<>(Arrays.asList(Calendar.FRIDAY, Calendar.SATURDAY)));
        assertEquals(Arrays.asList("Sun 06", "Mon 07", "Tue 08", "Wed 09", "Thu 10"), headerDates(panel(s)));
        assertEquals(3, column(s, appointmentView(s, "Wednesday"), 5));

        // With only Sunday dropped the view has six columns, so the Saturday appointment appears
        // in the last one, column 5.
        s.setNonWorkingDays(new ArrayList<>(Arrays.asList(Calendar.SUNDAY)));
        assertEquals(Arrays.asList("Mon 07", "Tue 08", "Wed 09", "Thu 10", "Fri 11", "Sat 12"), headerDates(panel(s)));
        assertEquals(5, column(s, appointmentView(s, "Saturday"), 6));
    }

    @Test
    public void swipingShowsTheNextOrPreviousWeekOnARecycledPanel() {
        SfSchedule s = show(schedule(ScheduleView.WeekView, at(DECEMBER, 9, 0, 0),
                appointment(at(DECEMBER, 16, 10, 0), at(DECEMBER, 16, 11, 0), "Next week")));
        List<Integer> shown = new ArrayList<>();
        // The listener records the day of month of the first shown date, which is the Sunday that
        // starts each week.
        s.setVisibleDatesChangedListener((sender, dates) -> shown.add(dates.get(0).get(Calendar.DAY_OF_MONTH)));
        assertTrue(subjects(s).isEmpty());
        // A refresh restyles every panel; each keeps its own week.
        s.refreshSchedule();
        frame(s);

        drag(s, 300, 100);
        // The list reads 6 and then 13, the Sunday of the week before and after the drag, and the
        // panel is expected back at x 0.
        assertEquals(Arrays.asList(6, 13), shown);
        assertEquals(0, panel(s).getX(), 0);
        assertEquals("Sun 13", headerDates(panel(s)).get(0));
        // Wednesday the 16th is column 3 of the week of 13 to 19.
        assertEquals(3, column(s, appointmentView(s, "Next week"), 7));
        // The panel after the current one in the three-panel ring is expected to hold the week
        // after, starting Sunday 20.
        assertEquals("Sun 20", headerDates((ParentDayLayout) s.swipePanel.getChildAt((s.viewIndex + 1) % 3)).get(0));

        drag(s, 100, 300);
        assertEquals(Arrays.asList(6, 13, 6), shown);
        assertEquals("Sun 06", headerDates(panel(s)).get(0));
        assertTrue(subjects(s).isEmpty());

        // A drag of only 50 leaves the week unchanged, and once navigation is disabled a full drag
        // adds nothing to the list.
        drag(s, 300, 250);
        s.setEnableNavigation(false);
        drag(s, 300, 100);
        assertEquals(Arrays.asList(6, 13, 6), shown);
        assertEquals(0, panel(s).getX(), 0);
        assertEquals("Sun 06", headerDates(panel(s)).get(0));
    }

    @Test
    public void tappingATimeSlotSelectsItAndReportsItsDateAndTime() {
        SfSchedule s = show(schedule(ScheduleView.WeekView, at(DECEMBER, 9, 0, 0)));
        List<Calendar> tapped = new ArrayList<>();
        s.setScheduleTappedListener((sender, calendar, apps, selected) -> tapped.add(calendar));
        s.getSelectionStyle().setBackgroundColor(Color.CYAN);

        // Column 3 at hour 14 is Sunday the 6th plus three days, so the tap reports the 9th at
        // 14:00.
        tapSlot(s, 3, 7, 14);
        assertEquals(at(DECEMBER, 9, 14, 0).getTime(), tapped.get(0).getTime());
        TimeSlotLayout slots = panel(s).dayViewLayout.timeSlotLayout;
        DayView row = (DayView) slots.getChildAt(14);
        // The test expects the selection as the first child of the row's second child, one column
        // wide and one row tall.
        View selection = ((ViewGroup) row.getChildAt(1)).getChildAt(0);
        assertTrue(selection instanceof SelectionLayout);
        assertEquals(3, column(s, selection, 7));
        assertEquals(columnWidth(s, 7), selection.getLayoutParams().width, 1);
        assertEquals(row.getHeight(), selection.getLayoutParams().height);
        assertEquals(Color.CYAN, ((GradientDrawable) selection.getBackground()).getColor().getDefaultColor());

        View mine = new View(s.getContext());
        s.setSelectionView(mine);
        tapSlot(s, 5, 7, 10);
        assertEquals(at(DECEMBER, 11, 10, 0).getTime(), tapped.get(1).getTime());
        // After the next tap the old row at hour 14 is down to one child, so the earlier selection
        // is gone, and the custom view now sits in the row for hour 10, column 5.
        assertEquals(1, row.getChildCount());
        assertSame(mine, ((ViewGroup) ((DayView) slots.getChildAt(10)).getChildAt(1)).getChildAt(0));
        assertEquals(5, column(s, mine, 7));
    }
}
