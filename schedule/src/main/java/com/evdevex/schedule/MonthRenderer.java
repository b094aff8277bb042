/*
 * Builds one month panel as a vertical stack: the day-name header above the date grid. The grid's
 * cells take their appointments from the schedule's shared visibleAppointments field. So the
 * constructor and updateMonthView first point that field at this panel's dates, then fill the
 * grid, then restore the collection the field held before. Preparing a panel off screen therefore
 * leaves the shown panel's appointments in place.
 */
package com.evdevex.schedule;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * One month panel of the swipe panel: the row of day names over the grid of dates.
 */
class MonthRenderer extends LinearLayout {
    SfSchedule sfSchedule;
    MonthHeaderLayout monthHeaderLayout;
    MonthLayout monthLayout;

    public MonthRenderer(Context context, SfSchedule _sfSchedule, ArrayList<Calendar> dates) {
        super(context);
        sfSchedule = _sfSchedule;
        setOrientation(VERTICAL);
        monthHeaderLayout = new MonthHeaderLayout(context, sfSchedule);
        addView(monthHeaderLayout);
        // The swap has to happen before MonthLayout is built, because its cells read
        // visibleAppointments while they are filled.
        ScheduleAppointmentCollection shared = useAppointmentsOf(dates);
        monthLayout = new MonthLayout(context, sfSchedule, dates);
        // Puts back the shown panel's appointments. Without this the schedule would keep pointing
        // at this panel's dates.
        sfSchedule.visibleAppointments = shared;
        addView(monthLayout);
    }

    /**
     * Refills the grid for new dates, as when a swiped-away panel is reused for the month after
     * next or before previous.
     */
    void updateMonthView(ArrayList<Calendar> dates) {
        ScheduleAppointmentCollection shared = useAppointmentsOf(dates);
        monthLayout.updateMonthRowValues(dates);
        sfSchedule.visibleAppointments = shared;
    }

    /**
     * The cells take their appointments from sfSchedule.visibleAppointments, which holds those of
     * the shown panel's dates. While this panel is filled it holds those of this panel's dates,
     * with rules expanded over them; the shown panel's ones are returned so the caller puts them
     * back.
     */
    private ScheduleAppointmentCollection useAppointmentsOf(ArrayList<Calendar> dates) {
        ScheduleAppointmentCollection shared = sfSchedule.visibleAppointments;
        // With no appointments the field is left unchanged, and the grid is filled from whatever
        // it already holds.
        if (sfSchedule.getAppointments() != null && sfSchedule.getAppointments().size() > 0)
            sfSchedule.visibleAppointments = sfSchedule.dataModel.getVisibleAppointments(dates,
                    sfSchedule.dataModel.getRecurrenceAppointments(sfSchedule.getAppointments(), dates));
        return shared;
    }
}
