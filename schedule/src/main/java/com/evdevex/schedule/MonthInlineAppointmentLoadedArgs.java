/*
 * Pairs an appointment with the view that shows it; only the view has a setter.
 */
package com.evdevex.schedule;

import android.view.View;

public class MonthInlineAppointmentLoadedArgs {

    View view;

    ScheduleAppointment appointment;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public ScheduleAppointment getAppointment() {
        return appointment;
    }
}
