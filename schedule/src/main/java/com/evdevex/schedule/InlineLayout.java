/*
 * Builds the default inline list for one date: a ScrollView holding a vertical LinearLayout with
 * one InlineAppointmentView per appointment. Building it also records it in the schedule, so the
 * schedule always refers to the newest inline list.
 */
package com.evdevex.schedule;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.Calendar;

/**
 * The default inline view that MonthLayout opens under a tapped row: a scrolling list with one
 * InlineAppointmentView per appointment of the day. The schedule keeps the latest one in
 * inlineLayout.
 */
class InlineLayout extends ScrollView {

    public InlineLayout(Context context, Calendar date, SfSchedule sfSchedule, ScheduleAppointmentCollection appointments) {
        super(context);
        // Recorded first, so the schedule points at this list even though its rows are not added
        // yet.
        sfSchedule.inlineLayout = this;
        // ScrollView takes a single child, so the rows go into one vertical LinearLayout.
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // A null collection leaves the list empty but still scrollable and recorded.
        if (appointments != null) {
            for (ScheduleAppointment appointment : appointments)
                list.addView(new InlineAppointmentView(context, sfSchedule, date, appointments, appointment));
        }
        addView(list);
    }
}
