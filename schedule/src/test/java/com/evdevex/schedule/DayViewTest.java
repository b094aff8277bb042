/*
 * Robolectric tests of the day and week views as an app drives them. Each test builds a schedule,
 * changes settings or registers listeners, shows it, then checks the header, time slots, scroll
 * position, appointment views and listener calls. Settings changed after show are checked either
 * at once or after frame(s) or refreshSchedule(), and panels and slot layouts are fetched again
 * after such a change rather than kept.
 */
package com.evdevex.schedule;

import static com.evdevex.schedule.DayPanels.*;
import static com.evdevex.schedule.ScheduleHost.frame;
import static com.evdevex.schedule.ScheduleHost.show;
import static java.util.Calendar.DECEMBER;
import static java.util.Calendar.MARCH;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdevex.schedule.enums.ScheduleView;
import com.evdevex.schedule.enums.ViewLayoutOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The day view as an app uses it: what it shows, navigation, appointment events and settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class DayViewTest {

    @Test
    public void dayViewShowsTheDateItsTimeSlotsAndAppointments() {
        // A 30-minute interval gives 24 × 60 / 30 = 48 slots. Slot 19 starts at 19 × 30 min =
        // 09:30, and slot 18 at 09:00.
        SfSchedule s = schedule(ScheduleView.DayView, at(DECEMBER, 9, 0, 0),
                appointment(at(DECEMBER, 9, 9, 30), at(DECEMBER, 9, 11, 0), "Review"),
                allDay(appointment(at(DECEMBER, 9, 8, 0), at(DECEMBER, 9, 20, 0), "Holiday")));
        s.setTimeInterval(30);
        show(s);

        assertEquals("December 2026", s.headerText.getText().toString());
        ParentDayLayout panel = panel(s);
        assertEquals(Arrays.asList("Wed 09"), headerDates(panel));
        TimeSlotLayout slots = panel.dayViewLayout.timeSlotLayout;
        assertEquals(48, slots.getChildCount());
        assertEquals("12:00 AM", ((DayView) slots.getChildAt(0)).timeText.getText().toString());
        assertEquals("09:30 AM", ((DayView) slots.getChildAt(19)).timeText.getText().toString());
        assertEquals(66, slots.getChildAt(19).getHeight());
        // Scrolled so that 9:00, the first work hour, is at the top.
        assertEquals(slots.getChildAt(18).getTop(), panel.customScrollViewer.getScrollY());

        float hour = hourHeight(s);
        View review = appointmentView(s, "Review");
        // Review, 09:30 to 11:00, is placed by hours times the hour height: its top is at 9.5
        // hours and its height is 1.5 hours. It starts at the right edge of the time-label panel.
        assertEquals(9.5 * hour, review.getY(), 1);
        assertEquals(1.5 * hour, review.getHeight(), 1);
        assertEquals(leftPanel(s), review.getX(), 1);
        // Only Review is a timed view. The all-day Holiday is the renderer at child 1 of the
        // all-day row.
        assertEquals(Arrays.asList("Review"), subjects(s));
        FrameLayout allDayRow = (FrameLayout) panel.getChildAt(1);
        assertEquals(2, allDayRow.getChildCount());
        assertEquals("Holiday", ((AppointmentRenderer) allDayRow.getChildAt(1)).subjectText.getText().toString());
    }

    @Test
    public void viewChangeAndNavigationShowNewDatesAndTellTheListeners() {
        SfSchedule s = show(schedule(ScheduleView.DayView, at(DECEMBER, 9, 0, 0)));
        List<String> events = new ArrayList<>();
        // Both listeners append to one list, so the order of its entries is the order of the
        // calls.
        s.setScheduleViewChangedListener((sender, type) -> events.add(type.toString()));
        s.setVisibleDatesChangedListener((sender, dates) -> events.add(dates.size() + " from " + dates.get(0).get(Calendar.DAY_OF_MONTH)));

        s.setScheduleView(ScheduleView.WeekView);
        // Changing the view reports the new visible dates, 7 from Sunday 6 December, before the
        // view change itself.
        assertEquals(Arrays.asList("7 from 6", "WeekView"), events);
        assertEquals(7, headerDates(panel(s)).size());
        s.forward();
        assertEquals("Sun 13", headerDates(panel(s)).get(0));
        s.backward();
        // Back in the day view the date is the 9th again, not the week's first day. So forward
        // gives the 10th, and two backward steps give the 8th.
        s.setScheduleView(ScheduleView.DayView);
        s.forward();
        assertEquals(Arrays.asList("Thu 10"), headerDates(panel(s)));
        s.backward();
        s.backward();
        assertEquals(Arrays.asList("7 from 6", "WeekView", "7 from 13", "7 from 6", "1 from 9", "DayView", "1 from 10", "1 from 9", "1 from 8"), events);

        s.setMoveToDate(at(MARCH, 3, 0, 0));
        assertEquals("March 2026", s.headerText.getText().toString());
        assertEquals(Arrays.asList("Tue 03"), headerDates(panel(s)));
        // The bounds are set after moving to 3 March. Two backward steps stop at the 2nd, and
        // three forward steps stop at the 4th.
        s.setMinDisplayDate(at(MARCH, 2, 0, 0));
        s.setMaxDisplayDate(at(MARCH, 4, 0, 0));
        s.backward();
        s.backward();
        assertEquals(Arrays.asList("Mon 02"), headerDates(panel(s)));
        s.forward();
        s.forward();
        s.forward();
        assertEquals(Arrays.asList("Wed 04"), headerDates(panel(s)));
    }

    @Test
    public void appointmentLoadedListenerSeesEachAppointmentAndMaySetItsStyleOrView() {
        SfSchedule s = schedule(ScheduleView.DayView, at(DECEMBER, 9, 0, 0),
                appointment(at(DECEMBER, 9, 9, 0), at(DECEMBER, 9, 10, 0), "Styled"),
                appointment(at(DECEMBER, 9, 11, 0), at(DECEMBER, 9, 12, 0), "Custom"),
                appointment(at(DECEMBER, 9, 13, 0), at(DECEMBER, 9, 14, 0), "Plain"));
        List<AppointmentLoadedArgs> loaded = new ArrayList<>();
        // The listener runs for each appointment as the view is built. It keeps every args object
        // so bounds can be read later, and changes only Styled and Custom.
        s.setOnAppointmentLoadedListener(args -> {
            loaded.add(args);
            if (args.getAppointment().getSubject().equals("Styled")) {
                AppointmentStyle style = new AppointmentStyle();
                style.setTextColor(Color.RED);
                style.setBorderCornerRadius(8);
                args.setAppointmentStyle(style);
            } else if (args.getAppointment().getSubject().equals("Custom")) {
                TextView view = new TextView(s.getContext());
                view.setText("mine");
                args.setView(view);
            }
        });
        show(s);

        float hour = hourHeight(s);
        AppointmentLoadedArgs plain = null;
        for (AppointmentLoadedArgs args : loaded)
            if (args.getAppointment().getSubject().equals("Plain"))
                plain = args;
        // Plain, 13:00 to 14:00, spans 13 to 14 hour heights and is one day column wide.
        assertEquals(13 * hour, plain.getBounds().top, 1);
        assertEquals(14 * hour, plain.getBounds().bottom, 1);
        assertEquals(plain.getBounds().left + columnWidth(s, 1), plain.getBounds().right, 1);
        // With no style from the listener, Plain reports white text.
        assertEquals(Color.WHITE, plain.getAppointmentStyle().getTextColor());
        // The renderer is child 0 of each appointment view. Styled's renderer carries the
        // listener's red text and corner radius 8.
        AppointmentRenderer styled = (AppointmentRenderer) ((ViewGroup) appointmentView(s, "Styled")).getChildAt(0);
        assertEquals(Color.RED, styled.subjectText.getCurrentTextColor());
        assertEquals(8, styled.border.getCornerRadius(), 0);
        // Under the default layout, the app's view stands alone in its appointment view, so it is
        // found by its own text rather than by the subject.
        ViewGroup custom = (ViewGroup) appointmentViews(s).get(indexOfText(s, "mine"));
        assertEquals(1, custom.getChildCount());

        // Under Overlay, after refreshSchedule the renderer stays at child 0 and the app's view
        // lies over it at child 1.
        s.setAppointmentViewLayout(ViewLayoutOptions.Overlay);
        s.refreshSchedule();
        ViewGroup overlaid = (ViewGroup) appointmentView(s, "Custom");
        assertEquals(2, overlaid.getChildCount());
        assertEquals("mine", ((TextView) overlaid.getChildAt(1)).getText().toString());

        // Clearing the listener first means the schedule-wide yellow style reaches every
        // appointment, with no custom view left.
        s.setOnAppointmentLoadedListener(null);
        AppointmentStyle all = new AppointmentStyle();
        all.setTextColor(Color.YELLOW);
        s.setAppointmentStyle(all);
        for (View view : appointmentViews(s))
            assertEquals(Color.YELLOW, ((AppointmentRenderer) ((ViewGroup) view).getChildAt(0)).subjectText.getCurrentTextColor());
    }

    /**
     * Returns the index in appointmentViews of the first view whose first child is not a renderer
     * and shows the text, or -1 when none does.
     */
    private static int indexOfText(SfSchedule s, String text) {
        List<View> views = appointmentViews(s);
        for (int i = 0; i < views.size(); i++) {
            View first = ((ViewGroup) views.get(i)).getChildAt(0);
            if (!(first instanceof AppointmentRenderer) && ((TextView) first).getText().toString().equals(text))
                return i;
        }
        return -1;
    }

    @Test
    public void headerAndViewHeaderTakeTheirStylesAndHeights() {
        SfSchedule s = schedule(ScheduleView.DayView, at(DECEMBER, 9, 0, 0));
        HeaderStyle headerStyle = new HeaderStyle();
        headerStyle.setBackgroundColor(Color.BLUE);
        headerStyle.setTextColor(Color.WHITE);
        s.setHeaderStyle(headerStyle);
        s.setHeaderHeight(90);
        ViewHeaderStyle viewHeaderStyle = new ViewHeaderStyle(s);
        viewHeaderStyle.setBackgroundColor(Color.LTGRAY);
        viewHeaderStyle.setDateTextColor(Color.RED);
        s.setViewHeaderStyle(viewHeaderStyle);
        s.setViewHeaderHeight(120);
        show(s);

        // Heights set as 90 and 120 are laid out as getDensityBasedValue of those numbers, cast to
        // int.
        assertEquals((int) s.getDensityBasedValue(90), s.scheduleHeader.getHeight());
        assertEquals(Color.BLUE, ((ColorDrawable) s.scheduleHeader.getBackground()).getColor());
        assertEquals(Color.WHITE, s.headerText.getCurrentTextColor());
        DayViewHeader dayHeader = panel(s).dayViewHeader;
        assertEquals((int) s.getDensityBasedValue(120), dayHeader.getHeight());
        assertEquals(Color.LTGRAY, ((ColorDrawable) dayHeader.getBackground()).getColor());
        assertEquals(Color.RED, ((TextView) ((ViewGroup) dayHeader.getChildAt(1)).getChildAt(1)).getCurrentTextColor());
    }

    @Test
    public void timeSlotSettingsRebuildAndRecolourTheSlots() {
        SfSchedule s = show(schedule(ScheduleView.DayView, at(DECEMBER, 9, 0, 0)));
        // A 15-minute interval gives 24 × 4 = 96 slots, each with the density-based height of 60.
        s.setTimeInterval(15);
        s.setTimeIntervalHeight(60);
        TimeSlotLayout slots = panel(s).dayViewLayout.timeSlotLayout;
        assertEquals(96, slots.getChildCount());
        assertEquals((int) s.getDensityBasedValue(60), slots.getChildAt(0).getLayoutParams().height);

        DayViewSettings settings = s.getDayViewSettings();
        // Label format, colour and work hours are checked after the frame below. The slot layout
        // is fetched again after that frame.
        settings.getDayLabelSettings().setTimeLabelFormat("HH:mm");
        settings.getDayLabelSettings().setTimeLabelColor(Color.RED);
        settings.setWorkStartHour(8);
        settings.setWorkEndHour(17);
        frame(s);
        slots = panel(s).dayViewLayout.timeSlotLayout;
        // Slot 33 starts at 33 × 15 min = 08:15.
        TextView label = ((DayView) slots.getChildAt(33)).timeText;
        assertEquals("08:15", label.getText().toString());
        assertEquals(Color.RED, label.getCurrentTextColor());
        // Work hours 8 to 17 cover slot 32 (08:00) to slot 67 (16:45). Slot 31 (07:45) and slot 68
        // (17:00) keep the non-working colour.
        assertEquals(TimeSlotLayout.NON_WORKING_HOURS_COLOR, ((ColorDrawable) slots.getChildAt(31).getBackground()).getColor());
        assertEquals(TimeSlotLayout.WORKING_HOURS_COLOR, ((ColorDrawable) slots.getChildAt(32).getBackground()).getColor());
        assertEquals(TimeSlotLayout.WORKING_HOURS_COLOR, ((ColorDrawable) slots.getChildAt(67).getBackground()).getColor());
        assertEquals(TimeSlotLayout.NON_WORKING_HOURS_COLOR, ((ColorDrawable) slots.getChildAt(68).getBackground()).getColor());
        // The view scrolls so that 08:00, 8 hours of 4 slots each, is at the top.
        assertEquals(8 * 4 * slots.getChildAt(0).getHeight(), panel(s).customScrollViewer.getScrollY());
    }

    @Test
    public void nonAccessibleBlocksCoverTheirHoursAndRedrawWhenTheCollectionChanges() {
        SfSchedule s = schedule(ScheduleView.WeekView, at(DECEMBER, 9, 0, 0));
        NonAccessibleBlock lunch = new NonAccessibleBlock();
        lunch.setStartHour(12);
        lunch.setEndHour(13);
        lunch.setColor(Color.GRAY);
        lunch.setText("Lunch");
        // A block added before show appears once for each day of the week view.
        s.getWeekViewSettings().getNonAccessibleBlocks().add(lunch);
        show(s);
        s.refreshSchedule();
        frame(s);

        ViewGroup blocks = panel(s).dayViewLayout.nonAccessibleBlockLayout;
        // There are seven blocks, one per day. Child 3 is Wednesday 9 December in column 3, one
        // hour tall and 12 hour heights down.
        assertEquals(7, blocks.getChildCount());
        TextView wednesday = (TextView) blocks.getChildAt(3);
        assertEquals("Lunch", wednesday.getText().toString());
        assertEquals(Color.GRAY, ((ColorDrawable) wednesday.getBackground()).getColor());
        assertEquals(12 * hourHeight(s), wednesday.getY(), 1);
        assertEquals(hourHeight(s), wednesday.getHeight(), 1);
        assertEquals(3, column(s, wednesday, 7));
        Calendar[] tapped = new Calendar[1];
        s.setScheduleTappedListener((sender, calendar, apps, selected) -> tapped[0] = calendar);
        // Tapping Wednesday at 12:00 lands on the block, and the tapped listener is never called.
        tapSlot(s, 3, 7, 12);
        assertNull(tapped[0]);

        NonAccessibleBlock meeting = new NonAccessibleBlock();
        meeting.setStartHour(15);
        meeting.setEndHour(16);
        // Adding to the same collection after show is enough: the layout now has two blocks for
        // each of the seven days.
        s.getWeekViewSettings().getNonAccessibleBlocks().add(meeting);
        assertEquals(14, panel(s).dayViewLayout.nonAccessibleBlockLayout.getChildCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void verticalLinesTakeTheirColourAndStroke() {
        SfSchedule s = show(schedule(ScheduleView.DayView, at(DECEMBER, 9, 0, 0)));
        s.getDayViewSettings().setVerticalLineColor(Color.BLUE);
        s.getDayViewSettings().setVerticalLineStrokeWidth(6);
        frame(s);
        View row = panel(s).dayViewLayout.timeSlotLayout.getChildAt(3);
        Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(bitmap));
        // The line starts at the edge of the time-label panel. With stroke width 6, the pixel 2
        // past that edge is blue and the pixel 5 past it is not.
        int lineX = (int) leftPanel(s);
        assertEquals(Color.BLUE, bitmap.getPixel(lineX + 2, row.getHeight() / 2));
        assertNotEquals(Color.BLUE, bitmap.getPixel(lineX + 5, row.getHeight() / 2));
    }
}
