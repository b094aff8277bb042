/*
 * Builds a week-view schedule starting on Monday with four appointments in the current week,
 * attaches tap and visible-dates listeners that print what they receive, and makes the schedule
 * the whole screen. The appointment helper turns a weekday and a start and end time into a
 * ScheduleAppointment dated in the current week. FORMAT and the schedule field are package-private
 * because the launcher reads them after the activity is set up.
 */
package com.evdevex.schedule.example;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.evdevex.schedule.ScheduleAppointment;
import com.evdevex.schedule.ScheduleAppointmentCollection;
import com.evdevex.schedule.SfSchedule;
import com.evdevex.schedule.enums.ScheduleView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * An app's screen with a week schedule: a recurring stand-up, an all-day offsite and two
 * meetings that overlap, with the tap and visible-dates listeners printing what they receive.
 */
public class ScheduleExampleActivity extends Activity {
    /**
     * English locale keeps day and month names the same whatever the host's locale, for example
     * "Mon 03 Jun 2024 09:00".
     */
    static final SimpleDateFormat FORMAT = new SimpleDateFormat("EEE dd MMM yyyy HH:mm", Locale.ENGLISH);

    /**
     * Set in onCreate; null before it.
     */
    SfSchedule schedule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Schedule example");
        schedule = new SfSchedule(this);
        // The view type and first day of the week are set before the appointments and listeners,
        // and setContentView comes last, once the schedule is fully configured.
        schedule.setScheduleView(ScheduleView.WeekView);
        schedule.setFirstDayOfWeek(Calendar.MONDAY);

        ScheduleAppointmentCollection appointments = new ScheduleAppointmentCollection();
        ScheduleAppointment standUp = appointment("Stand-up", Calendar.MONDAY, 9, 0, 9, 30, Color.rgb(0x1E, 0x88, 0xE5));
        standUp.setIsRecursive(true);
        // An iCalendar recurrence rule: daily, five occurrences, so starting on Monday it covers
        // Monday to Friday.
        standUp.setRecurrenceRule("FREQ=DAILY;INTERVAL=1;COUNT=5");
        appointments.add(standUp);
        // The 0:00 to 23:59 times matter less than the all-day flag set next, which marks the
        // whole Thursday.
        ScheduleAppointment offsite = appointment("Offsite", Calendar.THURSDAY, 0, 0, 23, 59, Color.rgb(0x43, 0xA0, 0x47));
        offsite.setIsAllDay(true);
        appointments.add(offsite);
        appointments.add(appointment("Design review", Calendar.WEDNESDAY, 13, 0, 15, 0, Color.rgb(0xE5, 0x39, 0x35)));
        // Overlaps the design review from 14:00 to 15:00 on Wednesday, so the two share that hour.
        appointments.add(appointment("Client call", Calendar.WEDNESDAY, 14, 0, 16, 0, Color.rgb(0x8E, 0x24, 0xAA)));
        schedule.setAppointments(appointments);

        schedule.setScheduleTappedListener(new SfSchedule.scheduleTappedListener() {
            @Override
            public void onScheduleTapped(Object sender, Calendar calendar, ScheduleAppointmentCollection tapped, ScheduleAppointment selectedAppointment) {
                // selectedAppointment is null when the tap landed on free time, so only the date
                // and time are printed then.
                System.out.println("Tapped: " + FORMAT.format(calendar.getTime())
                        + (selectedAppointment != null ? " on " + selectedAppointment.getSubject() : ""));
            }
        });
        schedule.setVisibleDatesChangedListener(new SfSchedule.visibleDatesChangedListener() {
            @Override
            public void onVisibleDatesChanged(Object sender, java.util.ArrayList<Calendar> visibleDates) {
                System.out.println("Visible dates changed: " + visibleDates.size() + " dates from "
                        + FORMAT.format(visibleDates.get(0).getTime()));
            }
        });
        setContentView(schedule);
    }

    /** An appointment on the given weekday of the current week (weeks start on Monday). */
    static ScheduleAppointment appointment(String subject, int weekday, int startHour, int startMinute, int endHour, int endMinute, int color) {
        // Starts from now, so the week chosen is the one containing today.
        Calendar day = Calendar.getInstance();
        // With Monday as the first day, setting DAY_OF_WEEK stays within the Monday-to-Sunday
        // week, so SUNDAY means the coming Sunday; for example, on a Wednesday, MONDAY moves back
        // two days.
        day.setFirstDayOfWeek(Calendar.MONDAY);
        day.set(Calendar.DAY_OF_WEEK, weekday);
        Calendar start = (Calendar) day.clone();
        start.set(Calendar.HOUR_OF_DAY, startHour);
        start.set(Calendar.MINUTE, startMinute);
        // Seconds and milliseconds are cleared so the times fall exactly on the hour and minute
        // given.
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // Cloned from start, so the end has the same date and cleared seconds and only its hour
        // and minute differ.
        Calendar end = (Calendar) start.clone();
        end.set(Calendar.HOUR_OF_DAY, endHour);
        end.set(Calendar.MINUTE, endMinute);
        ScheduleAppointment appointment = new ScheduleAppointment();
        appointment.setSubject(subject);
        appointment.setStartTime(start);
        appointment.setEndTime(end);
        appointment.setColor(color);
        return appointment;
    }
}
