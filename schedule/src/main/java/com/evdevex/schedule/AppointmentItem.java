package com.evdevex.schedule;

/**
 * Argument of the deprecated appointmentTemplateChangedListener.
 */
public class AppointmentItem {
}
