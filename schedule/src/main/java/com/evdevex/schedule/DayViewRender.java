/*
 * Pairs a new ParentDayLayout for the given dates with an optional first layout of appointments,
 * one column per date. SfSchedule takes parentDayLayout from this object once it is built.
 */
package com.evdevex.schedule;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Builds one day-type panel for the given dates. SfSchedule puts parentDayLayout in the panel
 * strip.
 */
public class DayViewRender {
    /**
     * The panel built in the constructor; it stays the same object for the life of this renderer.
     */
    ParentDayLayout parentDayLayout;

    /**
     * Appointments, when given, are laid out in one column per date. The neighbour panels get
     * null and are filled when they come into view.
     */
    public DayViewRender(Context context, SfSchedule sfSchedule, ArrayList<Calendar> dates, ScheduleAppointmentCollection appointments) {
        parentDayLayout = new ParentDayLayout(context, sfSchedule, dates);
        if (appointments != null)
            parentDayLayout.updateAppointments(appointments, dates.size());
    }
}
