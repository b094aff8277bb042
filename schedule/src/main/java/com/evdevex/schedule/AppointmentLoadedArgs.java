/*
 * Carries one appointment, its laid-out bounds and an optional style and view between the
 * schedule's layout code and the appointment-loaded listener. The appointment and bounds have only
 * getters, so the listener can read them but not replace them; the style and view have setters,
 * and are what the listener hands back.
 */
package com.evdevex.schedule;

import android.graphics.RectF;
import android.view.View;

/**
 * Handed to the appointment-loaded listener for each appointment laid out. The listener may set
 * a style, or a view to show in place of or over the appointment.
 */
public class AppointmentLoadedArgs {
    ScheduleAppointment appointment;
    RectF bounds;
    AppointmentStyle appointmentStyle;
    /**
     * Null unless the listener sets one.
     */
    View view;

    public ScheduleAppointment getAppointment() {
        return appointment;
    }

    public RectF getBounds() {
        return bounds;
    }

    public AppointmentStyle getAppointmentStyle() {
        return appointmentStyle;
    }

    public void setAppointmentStyle(AppointmentStyle appointmentStyle) {
        this.appointmentStyle = appointmentStyle;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
