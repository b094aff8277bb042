/*
 * Helpers that build a day-type schedule for the tests and read back what its panels show, for a
 * caller that lays it out with ScheduleHost.show. Readers start from the panel at viewIndex and
 * turn view positions into day columns and hours with the schedule's width, time interval and slot
 * height. The same geometry turns a column and hour into the screen point that tapSlot taps, and
 * drag sweeps a finger across the panel strip.
 */
package com.evdevex.schedule;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevex.schedule.enums.ScheduleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Builds a schedule of the day-type views on a phone-sized screen and reads what its panels show.
 */
final class DayPanels {
    private DayPanels() {
    }

    /**
     * Locale.US fixes the language of labels and day names; the schedule is returned without being
     * laid out.
     */
    static SfSchedule schedule(ScheduleView view, Calendar date, ScheduleAppointment... appointments) {
        SfSchedule schedule = new SfSchedule(ScheduleHost.activity());
        schedule.setLocale(Locale.US);
        schedule.setScheduleView(view);
        schedule.setMoveToDate(date);
        ScheduleAppointmentCollection collection = new ScheduleAppointmentCollection();
        collection.addAll(Arrays.asList(appointments));
        schedule.setAppointments(collection);
        return schedule;
    }

    /** A time in December 2026 (month 11) or another month of 2026. */
    static Calendar at(int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2026, month, day, hour, minute, 0);
        return calendar;
    }

    /**
     * The appointment is neither all-day nor recurring and always has the same colour.
     */
    static ScheduleAppointment appointment(Calendar start, Calendar end, String subject) {
        ScheduleAppointment appointment = new ScheduleAppointment();
        appointment.setStartTime(start);
        appointment.setEndTime(end);
        appointment.setSubject(subject);
        appointment.setColor(0xFF3F51B5);
        return appointment;
    }

    /**
     * Changes the given appointment and returns the same object.
     */
    static ScheduleAppointment allDay(ScheduleAppointment appointment) {
        appointment.setIsAllDay(true);
        return appointment;
    }

    /** The panel in view. */
    static ParentDayLayout panel(SfSchedule schedule) {
        return (ParentDayLayout) schedule.swipePanel.getChildAt(schedule.viewIndex);
    }

    /** Day name and date over each day column, e.g. "Wed 09". */
    static List<String> headerDates(ParentDayLayout panel) {
        List<String> dates = new ArrayList<>();
        // Starts at child 1, skipping the first child of the header; each column's first two
        // TextViews hold the day name and date.
        for (int i = 1; i < panel.dayViewHeader.getChildCount(); i++) {
            ViewGroup column = (ViewGroup) panel.dayViewHeader.getChildAt(i);
            dates.add(((TextView) column.getChildAt(0)).getText() + " " + ((TextView) column.getChildAt(1)).getText());
        }
        return dates;
    }

    /** The appointment views among the time slots of the panel in view. */
    static List<View> appointmentViews(SfSchedule schedule) {
        List<View> views = new ArrayList<>();
        DayAppointmentLayout layout = panel(schedule).dayViewLayout.dayAppointmentLayout;
        for (int i = 0; i < layout.getChildCount(); i++)
            views.add(layout.getChildAt(i));
        return views;
    }

    static View appointmentView(SfSchedule schedule, String subject) {
        for (View view : appointmentViews(schedule))
            if (subject.equals(subject(view)))
                return view;
        // Null when no view in the panel shows that subject.
        return null;
    }

    static List<String> subjects(SfSchedule schedule) {
        List<String> subjects = new ArrayList<>();
        for (View view : appointmentViews(schedule))
            subjects.add(subject(view));
        return subjects;
    }

    static String subject(View container) {
        // Expects the AppointmentRenderer to be the first child of the container.
        return ((AppointmentRenderer) ((ViewGroup) container).getChildAt(0)).subjectText.getText().toString();
    }

    /** "column: start hour-end hour" of each piece of the appointment among the time slots, sorted. */
    static List<String> pieces(SfSchedule schedule, String subject, int columns) {
        float hour = hourHeight(schedule);
        List<String> pieces = new ArrayList<>();
        for (View view : appointmentViews(schedule))
            if (subject.equals(subject(view)))
                pieces.add(column(schedule, view, columns) + ": " + Math.round(view.getY() / hour) + "-" + Math.round((view.getY() + view.getHeight()) / hour));
        pieces.sort(null);
        return pieces;
    }

    /** The day column of each appointment in the all-day row of the panel in view. */
    static List<Integer> allDayColumns(SfSchedule schedule, int columns) {
        // Child 1 of the panel is the all-day row; its first child is skipped.
        ViewGroup allDayRow = (ViewGroup) panel(schedule).getChildAt(1);
        List<Integer> result = new ArrayList<>();
        for (int i = 1; i < allDayRow.getChildCount(); i++)
            result.add(column(schedule, allDayRow.getChildAt(i), columns));
        return result;
    }

    static float hourHeight(SfSchedule schedule) {
        // Slots per hour times the slot height: a 30-minute interval at 50 pixels gives 100 pixels
        // an hour.
        return (float) (60 / schedule.getTimeInterval() * schedule.getTimeIntervalHeight());
    }

    static float leftPanel(SfSchedule schedule) {
        // The time-label column takes a tenth of the width plus 2: 1080 pixels gives 110.
        return schedule.scheduleWidth / 10 + 2;
    }

    static float columnWidth(SfSchedule schedule, int columns) {
        // With 1080 pixels and 7 columns, (1080 - 110) / 7 is about 138.57 pixels.
        return (schedule.scheduleWidth - leftPanel(schedule)) / columns;
    }

    /** The day column a view starts in. */
    static int column(SfSchedule schedule, View view, int columns) {
        // The added pixel keeps a view that starts just left of a boundary in its column: x =
        // 386.6 gives (386.6 - 110 + 1) / 138.57 = 2.003, column 2.
        return (int) ((view.getX() - leftPanel(schedule) + 1) / columnWidth(schedule, columns));
    }

    /** Taps the middle of the time slot of the given hour in the given column, through the whole schedule. */
    static void tapSlot(SfSchedule schedule, int column, int columns, double hour) {
        CustomScrollViewer scroller = panel(schedule).customScrollViewer;
        // x is the middle of the column, from the left edge of the time-label column.
        float x = leftPanel(schedule) + (column + 0.5f) * columnWidth(schedule, columns);
        // Panel offsets less the scroll turn the hour into schedule coordinates, and half a slot
        // lands in the first slot of the hour: tops 200 and 60, scroll 300, hour 10 at 100 pixels
        // and 50-pixel slots give 985.
        float y = schedule.swipePanel.getTop() + scroller.getTop() - scroller.getScrollY()
                + (float) (hour * hourHeight(schedule)) + (float) schedule.getTimeIntervalHeight() / 2;
        ScheduleHost.tap(schedule, x, y);
    }

    /** A horizontal finger drag over the panel strip. */
    static void drag(SfSchedule schedule, float fromX, float toX) {
        // y is the vertical middle of the panel strip in its own coordinates, since the drag goes
        // to swipePanel.
        float y = schedule.swipePanel.getHeight() / 2f;
        ScheduleHost.drag(schedule.swipePanel, fromX, y, toX, y);
    }
}
