/*
 * Turns the schedule's appointments into what a view draws for its visible dates. Recurring
 * appointments are expanded through RecurrenceBuilder into one appointment per occurrence.
 * Open-ended rules get an UNTIL, and DAILY rules starting before the visible range start from a
 * date moved toward it. The results can then be filtered to a date window, split at midnights, or
 * ordered by hour span. Every method that reads visibleDatesCollection first reloads it from the
 * SfSchedule, so the list given to the constructor is not read here. Filtering and splitting build
 * new collections, while the sort reorders the one it is given.
 */
package com.evdevex.schedule;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class DataModel {

    /**
     * Reloaded from sfSchedule.getVisibleDates() by each method that reads it, so it holds
     * whatever dates the schedule showed at the last such call.
     */
    ArrayList<Calendar> visibleDatesCollection;
    /**
     * Source of the visible dates and of the Appointments list used by
     * getSelectedDateAppointments.
     */
    SfSchedule sfSchedule;

    public DataModel(Context context, SfSchedule uiSchedule, ArrayList<Calendar> date) {
        sfSchedule = uiSchedule;
        visibleDatesCollection = date;

    }

    /**
     * True when the ranges [xPos1, xPos2] and [xPos3, xPos4] overlap, endpoints included. The
     * first two tests catch an end of the first range falling inside the second; the third catches
     * the second lying wholly inside the first. For example, 10–20 against 20–30 gives true
     * through xPos2 = 20.
     */
    public boolean isAppointmentIntercepted(float xPos1, float xPos2, float xPos3, float xPos4) {
        return (xPos1 >= xPos3 && xPos1 <= xPos4) || (xPos2 >= xPos3 && xPos2 <= xPos4) || (xPos3 >= xPos1 && xPos3 <= xPos2);
    }

    /**
     * Both the UNTIL limit and the shifted start come from the schedule's current visible dates.
     */
    public ScheduleAppointmentCollection getRecurrenceAppointments(ScheduleAppointmentCollection originalAppCollection) {
        return getRecurrenceAppointments(originalAppCollection, sfSchedule.getVisibleDates());
    }

    /**
     * Rules without an end are expanded up to the last of the given dates, as a month panel's own
     * when it is filled while another month is shown.
     */
    ScheduleAppointmentCollection getRecurrenceAppointments(ScheduleAppointmentCollection originalAppCollection, ArrayList<Calendar> dates) {

        ScheduleAppointmentCollection tempAppCollection = new ScheduleAppointmentCollection();
        // The shifted start computed below reads the schedule's visible dates, not the dates
        // parameter; dates only sets the UNTIL limit.
        visibleDatesCollection = sfSchedule.getVisibleDates();
        for (ScheduleAppointment appointment : originalAppCollection) {

            // A recursive appointment with neither a rule nor properties adds nothing, so it drops
            // out of the result.
            if (appointment.isRecursive()) {

                // && binds tighter than ||, so this reads as "rule is non-empty, or properties
                // exist".
                if (appointment.getRecurrenceRule() != null && !appointment.getRecurrenceRule().equals("") || appointment.getRecurrenceProperties() != null) {
                    Calendar tempStartTime = (Calendar) appointment.getStartTime().clone();
                    Calendar tempEndTime = (Calendar) appointment.getEndTime().clone();
                    // The span is taken from the series' own start and end and reused for every
                    // occurrence.
                    final long appTimeSpan = DateTimeHelper.getTimeSpanInMilliseconds(tempStartTime, tempEndTime);
                    // Whichever of rule or properties is missing is built from the other and
                    // stored on the original appointment, so later calls skip the parsing. After
                    // this step both are set.
                    if (appointment.getRecurrenceProperties() == null) {
                        appointment.setRecurrenceProperties(RecurrenceBuilder.RRuleParser(appointment.getRecurrenceRule(), appointment.getStartTime()));

                    } else if (appointment.getRecurrenceRule() == null || appointment.getRecurrenceRule().equals("")) {
                        appointment.setRecurrenceRule(RecurrenceBuilder.RRuleGenerator(appointment.getRecurrenceProperties(), appointment.getStartTime(), appointment.getEndTime()));
                    }
                    String rule = appointment.getRecurrenceRule();

                    // Rules without an end date run to the whole last date: UNTIL goes in before
                    // the first ';', or at the end of a rule with none. For example,
                    // "FREQ=DAILY;INTERVAL=2" with 23 Oct 2027 as the last date becomes
                    // "FREQ=DAILY;UNTIL=20271023;INTERVAL=2". The appointment's stored rule and
                    // properties are left unchanged.
                    if (appointment.getRecurrenceProperties().IsRangeNoEndDate) {
                        Calendar last = dates.get(dates.size() - 1);
                        // Appending ';' guarantees a match. For "FREQ=DAILY" it returns 10, the
                        // rule's length, so the UNTIL part is appended at the end.
                        int index = (rule + ";").indexOf(';');
                        // The date is packed as yyyymmdd. MONTH is zero-based, hence the +1.
                        String newSubString = ";UNTIL=" + String.valueOf(last.get(Calendar.YEAR) * 10000 + (last.get(Calendar.MONTH) + 1) * 100 + last.get(Calendar.DATE));
                        StringBuilder stringBuilder = new StringBuilder(rule).insert(index, newSubString);
                        rule = stringBuilder.toString();
                    }

                    // Occurrence starts come from the rule, counted from the possibly shifted
                    // start date rather than the series start.
                    ArrayList<Calendar> datesCollection = RecurrenceBuilder.GetRecurrenceCalendarCollection(rule, getRecursiveAppointmentVisibleDate(rule, appointment.startTime));

                    // Each occurrence copies color, subject, the all-day flag, location and notes,
                    // and gets its own start and end. Its other fields stay at their defaults.
                    for (Calendar startCalendar : datesCollection) {
                        ScheduleAppointment scheduleAppointment = new ScheduleAppointment();
                        scheduleAppointment.setColor(appointment.getColor());
                        scheduleAppointment.setSubject(appointment.getSubject());
                        scheduleAppointment.setIsAllDay(appointment.isAllDay());
                        scheduleAppointment.setLocation(appointment.getLocation());
                        scheduleAppointment.setNotes(appointment.getNotes());
                        // Cloned so the occurrence does not share the Calendar held in
                        // datesCollection.
                        final Calendar tempStartCalendar = (Calendar) startCalendar.clone();
                        scheduleAppointment.setStartTime(tempStartCalendar);
                        // The end is cloned from the occurrence start, so it keeps that Calendar's
                        // time zone and settings.
                        Calendar endCalendar = (Calendar) tempStartCalendar.clone();
                        // The whole span is added as a long, so occurrences of many days keep it.
                        endCalendar.setTimeInMillis(endCalendar.getTimeInMillis() + appTimeSpan);
                        scheduleAppointment.setEndTime(endCalendar);
                        tempAppCollection.add(scheduleAppointment);
                    }
                }
            } else {
                // Non-recurring appointments are kept as the same instances, not copies.
                tempAppCollection.add(appointment);
            }
        }
        return tempAppCollection;
    }

    /**
     * Returns the date from which occurrences are expanded. Starts on or after the first visible
     * date, and empty rules, return the start unchanged. Only DAILY rules are shifted. Needs at
     * least one visible date.
     */
    private Calendar getRecursiveAppointmentVisibleDate(String RRule, Calendar RecStartDate) {
        Calendar addDate = null;
        Calendar startDate = (Calendar) RecStartDate.clone();
        String[] ruleArray;
        // Separators become spaces and the text is split into alternating keys and values.
        // "FREQ=DAILY;UNTIL=20271023;INTERVAL=2" gives FREQ, DAILY, UNTIL, 20271023, INTERVAL, 2.
        // The indexes below depend on this layout: the frequency at [1] and a third key at [4].
        ruleArray = RRule.replace("=", " ").replace(";", " ").replace(",", " ").split(" ");
        visibleDatesCollection = sfSchedule.getVisibleDates();
        if (ruleArray.length != 0 && !RRule.isEmpty()) {

            // Recurrences starting before the visible range are moved forward towards the first visible date
            if (startDate.before(visibleDatesCollection.get(0))) {
                addDate = (Calendar) startDate.clone();

                // Needs at least two tokens. A rule without a value after FREQ would throw here.
                if (ruleArray[1].equals("DAILY")) {
                    int dayGap = 0;
                    // A length of exactly 4 means FREQ plus one other pair, such as the inserted
                    // UNTIL, and is treated as an interval of 1.
                    if ((ruleArray.length > 4 && ruleArray[4].equals("INTERVAL")) || ruleArray.length == 4) {

                        // Integer.parseInt throws NumberFormatException on a non-numeric interval.
                        // An INTERVAL of 0 makes the division below throw ArithmeticException.
                        dayGap = ruleArray.length == 4 ? 1 : Integer.parseInt(ruleArray[5]);
                        // startDate is first advanced by getTotalDays from the start to the first
                        // visible date. The gap is then measured again from that advanced date,
                        // and only its quotient by the interval moves addDate forward from the
                        // original start.
                        startDate.add(Calendar.DATE, DateTimeHelper.getTotalDays(startDate.getTime(), visibleDatesCollection.get(0).getTime()));
                        int totalDays = DateTimeHelper.getTotalDays(startDate.getTime(), visibleDatesCollection.get(0).getTime());
                        int remainderDays = totalDays / dayGap;
                        addDate.add(Calendar.DATE, remainderDays);
                    } else if (ruleArray.length > 4 && ruleArray[4].equals("BYDAY")) {

                        // dayGap is still 0 here, so the guard keeps remainderDays at 0 and
                        // addDate stays at the original start.
                        startDate.add(Calendar.DATE, DateTimeHelper.getTotalDays(startDate.getTime(), visibleDatesCollection.get(0).getTime()));
                        int totalDays = DateTimeHelper.getTotalDays(startDate.getTime(), visibleDatesCollection.get(0).getTime());
                        int remainderDays = 0;
                        if (dayGap > 0) {
                            remainderDays = totalDays / dayGap;
                        }
                        addDate.add(Calendar.DATE, remainderDays);
                    }
                }
                // For rules other than DAILY, addDate is an unshifted copy of the start.
                return addDate;
            }

        }

        return startDate;
    }


    /**
     * The window becomes that single date, from 00:00:00 to 23:59:59.
     */
    ScheduleAppointmentCollection getVisibleAppointmentsFromDate(Calendar date, ScheduleAppointmentCollection appointmentCollections){
        ArrayList<Calendar> dates = new ArrayList<>();
        dates.add(date);
        return getVisibleAppointments(dates, appointmentCollections);
    }

    /**
     * Returns null, not an empty collection, when either list is null or empty, so callers must
     * check before iterating.
     */
    public ScheduleAppointmentCollection getVisibleAppointments(ArrayList<Calendar> mVisibleDate, ScheduleAppointmentCollection appointmentCollections) {
        if (mVisibleDate != null && appointmentCollections != null && appointmentCollections.size() > 0 && mVisibleDate.size()>0) {
            ScheduleAppointmentCollection visibleAppointment = new ScheduleAppointmentCollection();
            visibleAppointment.clear();
            // Calendar.set with these six fields leaves MILLISECOND as cloned, so the window start
            // keeps the first date's milliseconds.
            Calendar visible_start = (Calendar) mVisibleDate.get(0).clone();
            visible_start.set(mVisibleDate.get(0).get(Calendar.YEAR), mVisibleDate.get(0).get(Calendar.MONTH),
                    mVisibleDate.get(0).get(Calendar.DATE), 0, 0, 0);
            Calendar visible_end = (Calendar) mVisibleDate.get(mVisibleDate.size() - 1).clone();
            visible_end.set(mVisibleDate.get(mVisibleDate.size() - 1).get(Calendar.YEAR), mVisibleDate.get(mVisibleDate.size() - 1).get(Calendar.MONTH),
                    mVisibleDate.get(mVisibleDate.size() - 1).get(Calendar.DATE), 23, 59, 59);
            for (int i = 0; i < appointmentCollections.size(); i++) {
                Calendar app_start = appointmentCollections.get(i).getStartTime();
                // Every appointment that overlaps the window is kept: it starts before the window's
                // end and ends after its start.
                if (app_start.before(visible_end) && appointmentCollections.get(i).getEndTime().after(visible_start)) {
                    visibleAppointment.add(appointmentCollections.get(i));
                }
            }
            return visibleAppointment;
        } else {
            return null;
        }
    }

    public ScheduleAppointmentCollection getSelectedDateAppointments(Calendar mselectedDate) {
        Calendar _start = (Calendar) mselectedDate.clone();
        // The whole day, as the month cells take it: the appointments, with their recurrence
        // occurrences over the visible dates, that overlap 00:00:00 - 23:59:59.
        _start.set(mselectedDate.get(Calendar.YEAR), mselectedDate.get(Calendar.MONTH), mselectedDate.get(Calendar.DATE), 0, 0, 0);
        Calendar _end = (Calendar) mselectedDate.clone();
        _end.set(mselectedDate.get(Calendar.YEAR), mselectedDate.get(Calendar.MONTH), mselectedDate.get(Calendar.DATE), 23, 59, 59);
        ScheduleAppointmentCollection _SelectedDateAppointments = new ScheduleAppointmentCollection();
        // With no Appointments this returns an empty collection, unlike getVisibleAppointments,
        // which returns null.
        if (sfSchedule.Appointments != null) {
            // Recurrences are expanded again on every call. Only the expanded occurrences are
            // filtered, never the series appointments they came from.
            ScheduleAppointmentCollection appointments = getRecurrenceAppointments(sfSchedule.Appointments);
            for (int i = 0; i < appointments.size(); i++) {
                if (appointments.get(i).getStartTime().before(_end) && appointments.get(i).getEndTime().after(_start)) {
                    _SelectedDateAppointments.add(appointments.get(i));
                }
            }
        }
        return _SelectedDateAppointments;
    }


    /**
     * Reorders the given collection in place and returns it, longest first. Duration is the
     * difference of HOUR_OF_DAY values only, so minutes and dates are ignored: 09:00–11:59 counts
     * as 2, and 22:00–01:00 the next day counts as -21. The swapping is not stable for equal
     * durations.
     */
    public ScheduleAppointmentCollection getSortedAppointments(ScheduleAppointmentCollection appointments){
        for (int i =0; i<appointments.size(); i++){
            for(int j = i; j<appointments.size(); j++){
                // Read inside the inner loop because a swap replaces the element at i.
                int i_start = appointments.get(i).getStartTime().get(Calendar.HOUR_OF_DAY);
                int i_end = appointments.get(i).getEndTime().get(Calendar.HOUR_OF_DAY);
                int i_duration = i_end - i_start;
                int j_start = appointments.get(j).getStartTime().get(Calendar.HOUR_OF_DAY);
                int j_end = appointments.get(j).getEndTime().get(Calendar.HOUR_OF_DAY);
                int j_duration = j_end - j_start;
                if(i_duration < j_duration) {
                    Collections.swap(appointments, i, j);
                }
            }
        }
        return appointments;
    }

    /**
     * Tries one copy per visible day for each appointment. Only when the appointment starts before
     * the window does a copy's start move to that day's 00:00:00. Only when it ends after the
     * window does its end move to that day's 23:59:59. A copy is kept when it overlaps both the
     * window and the original appointment.
     */
    public ScheduleAppointmentCollection getDaySpannedAppointments(ScheduleAppointmentCollection appointmentCollection) {
        ScheduleAppointmentCollection appointments = new ScheduleAppointmentCollection();
        visibleDatesCollection = sfSchedule.getVisibleDates();
        for (int count = 0; count < appointmentCollection.size(); count++) {

            Calendar temp_app_start = (Calendar) appointmentCollection.get(count).getStartTime().clone();
            Calendar temp_app_end = (Calendar) appointmentCollection.get(count).getEndTime().clone();

            Calendar visible_start = (Calendar) visibleDatesCollection.get(0).clone();
            visible_start.set(visibleDatesCollection.get(0).get(Calendar.YEAR), visibleDatesCollection.get(0).get(Calendar.MONTH),
                    visibleDatesCollection.get(0).get(Calendar.DATE), 0, 0, 0);
            Calendar visible_end = (Calendar) visibleDatesCollection.get(visibleDatesCollection.size() - 1).clone();
            visible_end.set(visibleDatesCollection.get(visibleDatesCollection.size() - 1).get(Calendar.YEAR), visibleDatesCollection.get(visibleDatesCollection.size() - 1).get(Calendar.MONTH),
                    visibleDatesCollection.get(visibleDatesCollection.size() - 1).get(Calendar.DATE), 23, 59, 59);
            for (int day = 0; day < visibleDatesCollection.size(); day++) {

                ScheduleAppointment tempAppointment = new ScheduleAppointment();
                tempAppointment.setSubject(appointmentCollection.get(count).getSubject());
                tempAppointment.setColor(appointmentCollection.get(count).getColor());
                // Copies the flags from the fields directly, while the other values go through
                // getters.
                tempAppointment.setIsRecursive(appointmentCollection.get(count).isRecursive);
                tempAppointment.setIsAllDay(appointmentCollection.get(count).isAllDay);
                tempAppointment.setLocation(appointmentCollection.get(count).getLocation());
                tempAppointment.setNotes(appointmentCollection.get(count).getNotes());
                tempAppointment.setRecurrenceProperties(appointmentCollection.get(count).getRecurrenceProperties());
                tempAppointment.setRecurrenceRule(appointmentCollection.get(count).getRecurrenceRule());

                Calendar _startDate = (Calendar) appointmentCollection.get(count).getStartTime().clone();
                if (temp_app_start.before(visible_start)) {
                    _startDate.set(visibleDatesCollection.get(day).get(Calendar.YEAR), visibleDatesCollection.get(day).get(Calendar.MONTH),
                            visibleDatesCollection.get(day).get(Calendar.DATE), 0, 0, 0);
                }
                tempAppointment.setStartTime(_startDate);

                Calendar _endDate = (Calendar) appointmentCollection.get(count).getEndTime().clone();
                if (temp_app_end.after(visible_end)) {
                    _endDate.set(visibleDatesCollection.get(day).get(Calendar.YEAR), visibleDatesCollection.get(day).get(Calendar.MONTH),
                            visibleDatesCollection.get(day).get(Calendar.DATE), 23, 59, 59);

                }
                tempAppointment.setEndTime(_endDate);

                Calendar app_start = (Calendar) tempAppointment.getStartTime().clone();
                Calendar app_end = (Calendar) tempAppointment.getEndTime().clone();
                // Keeps a copy that overlaps both the visible window and the original
                // appointment's own start and end.
                if (app_start.before(visible_end) && visible_start.before(app_end) && (app_start.before(temp_app_end) && app_end.after(temp_app_start))) {
                    appointments.add(tempAppointment);
                }
            }
        }
        return appointments;
    }

    /**
     * Splits appointments that cross a midnight into per-day pieces across the visible dates.
     * Others pass through whole.
     */
    public ScheduleAppointmentCollection getWeekSpannedAppointments(ScheduleAppointmentCollection appointmentCollection) {
        ScheduleAppointmentCollection appointments = new ScheduleAppointmentCollection();
        visibleDatesCollection = sfSchedule.getVisibleDates();
        for (int count = 0; count < appointmentCollection.size(); count++) {
            Calendar temp_app_start = (Calendar) appointmentCollection.get(count).getStartTime().clone();
            Calendar temp_app_end = (Calendar) appointmentCollection.get(count).getEndTime().clone();
            Calendar visible_start = (Calendar) visibleDatesCollection.get(0).clone();
            visible_start.set(visibleDatesCollection.get(0).get(Calendar.YEAR), visibleDatesCollection.get(0).get(Calendar.MONTH),
                    visibleDatesCollection.get(0).get(Calendar.DATE), 0, 0, 0);
            Calendar visible_end = (Calendar) visibleDatesCollection.get(visibleDatesCollection.size() - 1).clone();
            visible_end.set(visibleDatesCollection.get(visibleDatesCollection.size() - 1).get(Calendar.YEAR), visibleDatesCollection.get(visibleDatesCollection.size() - 1).get(Calendar.MONTH),
                    visibleDatesCollection.get(visibleDatesCollection.size() - 1).get(Calendar.DATE), 23, 59, 59);

            // An appointment that crosses a midnight is cut at each one inside the visible dates:
            // each piece runs from its start or that day's 00:00 to its end or that day's
            // 23:59:59. One that crosses none passes through as the same instance.
            if (temp_app_start.get(Calendar.YEAR) != temp_app_end.get(Calendar.YEAR) || temp_app_start.get(Calendar.DAY_OF_YEAR) != temp_app_end.get(Calendar.DAY_OF_YEAR)) {

                for (int day = 0; day < visibleDatesCollection.size(); day++) {
                    ScheduleAppointment tempAppointment = new ScheduleAppointment();
                    tempAppointment.setSubject(appointmentCollection.get(count).getSubject());
                    tempAppointment.setColor(appointmentCollection.get(count).getColor());
                    tempAppointment.setIsRecursive(appointmentCollection.get(count).isRecursive);
                    tempAppointment.setIsAllDay(appointmentCollection.get(count).isAllDay);
                    tempAppointment.setLocation(appointmentCollection.get(count).getLocation());
                    tempAppointment.setNotes(appointmentCollection.get(count).getNotes());
                    tempAppointment.setRecurrenceProperties(appointmentCollection.get(count).getRecurrenceProperties());
                    tempAppointment.setRecurrenceRule(appointmentCollection.get(count).getRecurrenceRule());

                    Calendar _startDate = (Calendar) appointmentCollection.get(count).getStartTime().clone();
                    // Pieces for days before the appointment get its real start but still end at
                    // that day's 23:59:59. That end is not after the start, so the test below
                    // drops them.
                    _startDate.set(visibleDatesCollection.get(day).get(Calendar.YEAR), visibleDatesCollection.get(day).get(Calendar.MONTH),
                            visibleDatesCollection.get(day).get(Calendar.DATE), 0, 0, 0);
                    if (_startDate.before(temp_app_start)) {
                        _startDate = (Calendar) temp_app_start.clone();
                    }
                    tempAppointment.setStartTime(_startDate);

                    Calendar _endDate = (Calendar) appointmentCollection.get(count).getEndTime().clone();
                    // For Mon 22:00 to Tue 02:00, Monday yields 22:00–23:59:59 and Tuesday yields
                    // 00:00–02:00. Wednesday's piece starts at Wed 00:00, which is not before the
                    // real end, so it is dropped.
                    _endDate.set(visibleDatesCollection.get(day).get(Calendar.YEAR), visibleDatesCollection.get(day).get(Calendar.MONTH),
                            visibleDatesCollection.get(day).get(Calendar.DATE), 23, 59, 59);
                    if (_endDate.after(temp_app_end)) {
                        _endDate = (Calendar) temp_app_end.clone();
                    }
                    tempAppointment.setEndTime(_endDate);

                    Calendar app_start = (Calendar) tempAppointment.getStartTime().clone();
                    Calendar app_end = (Calendar) tempAppointment.getEndTime().clone();
                    if (app_start.before(visible_end) && visible_start.before(app_end) && (app_start.before(temp_app_end) && app_end.after(temp_app_start))) {
                        appointments.add(tempAppointment);
                    }
                }
            } else {
                // Same-day appointments are kept as the same instances, without a visible-range
                // check.
                appointments.add(appointmentCollection.get(count));
            }
        }
        return appointments;
    }

    /**
     * Work-week splitting uses the same rules. The days covered are whatever visible dates the
     * schedule reports.
     */
    public ScheduleAppointmentCollection getWorkWeekSpannedAppointments(ScheduleAppointmentCollection appointmentCollection){
        return getWeekSpannedAppointments(appointmentCollection);
    }
}
