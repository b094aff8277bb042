/*
 * Holds the appointments an app hands to the schedule, as an observable list.
 */
package com.evdevex.schedule;

/**
 * The appointments an app hands to the schedule. sfSchedule is set by the schedule once it lays
 * the collection out.
 */
public class ScheduleAppointmentCollection extends ObservableArrayList<ScheduleAppointment> {

    SfSchedule sfSchedule;
}
