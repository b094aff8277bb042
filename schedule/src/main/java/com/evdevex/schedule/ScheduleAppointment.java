/*
 * Data holder for one appointment, with plain getters and setters. Nothing is validated, so an end
 * before the start, or a rule with isRecursive false, is stored as given. The package-private
 * fields isArranged, index, alpha and sfSchedule have no accessors and are reached directly within
 * the package; ParentDayLayout, for one, reads alpha when it draws all-day pieces.
 */
package com.evdevex.schedule;

import java.util.Calendar;

/**
 * One appointment: its time, subject and colour, and for a recurring one the rule (iCalendar RRULE
 * text) or the properties it repeats by. isArranged and index are set by the day layout while it
 * places overlapping appointments side by side.
 */
public class ScheduleAppointment {

    Calendar startTime, endTime;
    /**
     * recurrenceRule holds the RRULE text that RecurrenceBuilder parses. location and notes are
     * only stored and returned.
     */
    String subject, location, notes, recurrenceRule;
    /**
     * A packed colour int, passed unchanged to AppointmentRenderer when the appointment is drawn.
     */
    int color;
    boolean isAllDay, isRecursive, isArranged;
    /**
     * Opacity of the drawn appointment, 0 to 1.
     */
    float alpha = 1;
    int index;
    /**
     * The rule as fields, an alternative to recurrenceRule. RecurrenceBuilder.RRuleGenerator turns
     * it into text.
     */
    RecurrenceProperties recurrenceProperties;
    SfSchedule sfSchedule;

    public Calendar getStartTime() {
        return startTime;
    }

    /**
     * The Calendar is stored, not copied, so the caller and the appointment share the same object.
     */
    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }

    public void setEndTime(Calendar endTime) {
        this.endTime = endTime;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isAllDay() {
        return isAllDay;
    }

    public void setIsAllDay(boolean isAllDay) {
        this.isAllDay = isAllDay;
    }

    public boolean isRecursive() {
        return isRecursive;
    }

    public void setIsRecursive(boolean isRecursive) {
        this.isRecursive = isRecursive;
    }

    public String getRecurrenceRule() {
        return recurrenceRule;
    }

    public void setRecurrenceRule(String recurrenceRule) {
        this.recurrenceRule = recurrenceRule;
    }

    public RecurrenceProperties getRecurrenceProperties() {
        return recurrenceProperties;
    }

    public void setRecurrenceProperties(RecurrenceProperties recurrenceProperties) {
        this.recurrenceProperties = recurrenceProperties;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
