/*
 * Lays out a week of appointments in a Robolectric schedule on a phone-sized screen and checks
 * which ones are found visible and which are drawn among the time slots. The helpers build
 * one-hour blue appointments, put them in a collection, show the week of 13 to 19 December 2026,
 * and read the schedule's visibleAppointments as subject@day text and the drawn subjects from the
 * first panel. The tests cover plain, recurring, all-day and broken appointments, replacing or
 * clearing the collection, turning recurrence properties into rules and back, the listener calls
 * of ObservableArrayList, and redrawing of non-accessible blocks.
 */
package com.evdevex.schedule;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.evdevex.schedule.enums.ScheduleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Appointments as an app hands them to the schedule: the visible ones are laid out, recurring ones
 * show an occurrence per date of their rule, and the observable lists report their changes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AppointmentsTest {

    /**
     * Clearing first leaves minutes, seconds and milliseconds at zero; months are zero-based, so
     * December is 11.
     */
    private static Calendar at(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, 0);
        return calendar;
    }

    /** A blue appointment of one hour; recurring when a rule is given. */
    private static ScheduleAppointment appointment(String subject, Calendar start, String rule) {
        // Start and end are one hour apart, which the recurrence test checks against each
        // occurrence.
        ScheduleAppointment appointment = new ScheduleAppointment();
        appointment.setSubject(subject);
        appointment.setColor(Color.BLUE);
        appointment.setStartTime(start);
        // The end is a clone, so adding the hour does not move the start.
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.HOUR_OF_DAY, 1);
        appointment.setEndTime(end);
        // Any non-null rule marks the appointment recurring, so a rule of "" still gives a
        // recurring appointment with an empty rule.
        appointment.setIsRecursive(rule != null);
        appointment.setRecurrenceRule(rule);
        return appointment;
    }

    private static ScheduleAppointment december(String subject, int day, int hour, String rule) {
        return appointment(subject, at(2026, Calendar.DECEMBER, day, hour), rule);
    }

    private static ScheduleAppointmentCollection collection(ScheduleAppointment... appointments) {
        ScheduleAppointmentCollection collection = new ScheduleAppointmentCollection();
        collection.addAll(Arrays.asList(appointments));
        return collection;
    }

    /** The week view of Sunday 13 to Saturday 19 December 2026, laid out with the appointments. */
    private static SfSchedule show(ScheduleAppointment... appointments) {
        // The schedule is set up before ScheduleHost.show, so the first layout already holds the
        // week view, the date and the appointments.
        SfSchedule schedule = new SfSchedule(ScheduleHost.activity());
        schedule.setScheduleView(ScheduleView.WeekView);
        // Monday 14 December lies in the week of Sunday 13 to Saturday 19 shown by the asserts.
        schedule.setMoveToDate(at(2026, Calendar.DECEMBER, 14, 0));
        schedule.setAppointments(collection(appointments));
        return ScheduleHost.show(schedule);
    }

    /** "subject@day" of each appointment the schedule finds visible. */
    private static String visible(SfSchedule schedule) {
        List<String> visible = new ArrayList<>();
        // Only the day of the month is kept, so the order and text follow the schedule's
        // visibleAppointments as built.
        for (ScheduleAppointment appointment : schedule.visibleAppointments)
            visible.add(appointment.getSubject() + "@" + appointment.getStartTime().get(Calendar.DATE));
        return String.join(", ", visible);
    }

    /** The subjects of the appointment views in the shown panel. */
    private static List<String> laidOut(SfSchedule schedule) {
        List<String> subjects = new ArrayList<>();
        // Always reads the first child of swipePanel, the panel that the asserts treat as the one
        // in view.
        collectSubjects(((ParentDayLayout) schedule.swipePanel.getChildAt(0)).dayViewLayout.dayAppointmentLayout, subjects);
        return subjects;
    }

    private static void collectSubjects(View view, List<String> subjects) {
        // Recursion stops at an AppointmentRenderer, so the subject text inside it is read once.
        if (view instanceof AppointmentRenderer)
            subjects.add(((AppointmentRenderer) view).subjectText.getText().toString());
        else if (view instanceof ViewGroup)
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++)
                collectSubjects(((ViewGroup) view).getChildAt(index), subjects);
    }

    @Test
    public void appointmentsOfTheVisibleDatesAreLaidOut() {
        // Saturday 12 is before the week and Monday 21 after it, so only Review on Tuesday 15 is
        // visible.
        SfSchedule schedule = show(december("Before", 12, 10, null), december("Review", 15, 10, null), december("Later", 21, 10, null));
        assertEquals("Review@15", visible(schedule));
        assertEquals(Arrays.asList("Review"), laidOut(schedule));
    }

    @Test
    public void recurringAppointmentShowsAnOccurrencePerDateOfItsRule() {
        // Traced against 13 to 19 December: Daily COUNT=5 gives 14 to 18; Weekly gives Monday,
        // Wednesday and Friday 14, 16 and 18; Open, every second day from Sunday 13, gives 13, 15,
        // 17 and 19; Until runs 16 to 18, the UNTIL date included; Monthly, starting 16 November,
        // gives 16 December; Yearly, starting 17 December 2025, gives 17 December 2026.
        SfSchedule schedule = show(december("Daily", 14, 9, "FREQ=DAILY;INTERVAL=1;COUNT=5"),
                december("Weekly", 14, 11, "FREQ=WEEKLY;INTERVAL=1;BYDAY=MO,WE,FR;COUNT=6"),
                december("Open", 13, 13, "FREQ=DAILY;INTERVAL=2"),
                december("Until", 16, 15, "FREQ=DAILY;UNTIL=20261218"),
                appointment("Monthly", at(2026, Calendar.NOVEMBER, 16, 8), "FREQ=MONTHLY;BYMONTHDAY=16;COUNT=3"),
                appointment("Yearly", at(2025, Calendar.DECEMBER, 17, 8), "FREQ=YEARLY;BYMONTH=12;BYMONTHDAY=17;COUNT=3"));
        // Occurrences are listed appointment by appointment, each in date order; 5 + 3 + 4 + 3 + 1
        // + 1 makes the 17 views counted next.
        assertEquals("Daily@14, Daily@15, Daily@16, Daily@17, Daily@18, Weekly@14, Weekly@16, Weekly@18, Open@13, Open@15, Open@17, Open@19, "
                + "Until@16, Until@17, Until@18, Monthly@16, Yearly@17", visible(schedule));
        assertEquals(17, laidOut(schedule).size());
        for (ScheduleAppointment occurrence : schedule.visibleAppointments) {
            // Each occurrence keeps the one-hour length of its appointment, 3,600,000
            // milliseconds, and its colour.
            assertEquals(3600000, occurrence.getEndTime().getTimeInMillis() - occurrence.getStartTime().getTimeInMillis());
            assertEquals(Color.BLUE, occurrence.getColor());
        }
        // The open rule goes on into the next week.
        schedule.moveToNextVisibleDate();
        ScheduleHost.idle();
        // The week of 20 to 26 December: Daily ended on the 18th, Weekly's last three of its six
        // dates are 21, 23 and 25, Open goes on from 19 to 21, 23 and 25, Until is over, and
        // Monthly's next date is in January.
        assertEquals("Weekly@21, Weekly@23, Weekly@25, Open@21, Open@23, Open@25", visible(schedule));
    }

    @Test
    public void rulesWithoutAnEndShowTheirOccurrencesHoweverLongAgoTheyBegan() {
        // The week of Wednesday 20 October 2027 runs from Sunday 17 to Saturday 23; each rule
        // began long before it.
        SfSchedule schedule = ScheduleHost.show(DayPanels.schedule(ScheduleView.WeekView, at(2027, Calendar.OCTOBER, 20, 9),
                appointment("Daily", at(2027, Calendar.OCTOBER, 1, 10), "FREQ=DAILY;INTERVAL=2"),
                appointment("Monday", at(2027, Calendar.JANUARY, 4, 10), "FREQ=WEEKLY;INTERVAL=1;BYDAY=MO"),
                appointment("Monthly", at(2027, Calendar.JANUARY, 20, 10), "FREQ=MONTHLY;INTERVAL=1;BYMONTHDAY=20"),
                appointment("Yearly", at(2015, Calendar.OCTOBER, 21, 10), "FREQ=YEARLY;INTERVAL=1;BYMONTH=10;BYMONTHDAY=21"),
                appointment("Plain", at(2027, Calendar.OCTOBER, 18, 12), "FREQ=DAILY")));
        // Daily every second day from 1 October gives the odd days 17 to 23; Monday from 4 January
        // gives 18; Monthly gives 20; Yearly from 2015 gives 21; Plain from 18 gives 18 to 23: 4 +
        // 1 + 1 + 1 + 6 = 13.
        assertEquals("Daily@17, Daily@19, Daily@21, Daily@23, Monday@18, Monthly@20, Yearly@21, "
                + "Plain@18, Plain@19, Plain@20, Plain@21, Plain@22, Plain@23", visible(schedule));
        assertEquals(13, DayPanels.appointmentViews(schedule).size());
        // The day view shows the move date, Wednesday 20 October, where only Monthly at 10 and
        // Plain at 12 fall; Daily lands on odd days only.
        schedule.setScheduleView(ScheduleView.DayView);
        assertEquals(Arrays.asList("Monthly", "Plain"), DayPanels.subjects(schedule));
    }

    @Test
    public void aWeeklyRuleWithBydayRightAfterFreqShowsItsDaysInALaterWeek() {
        // Three days a week from Monday 4 October, 30 occurrences last ten weeks, so the third
        // week, 17 to 23 October, still has all three.
        SfSchedule schedule = ScheduleHost.show(DayPanels.schedule(ScheduleView.WeekView, at(2027, Calendar.OCTOBER, 20, 9),
                appointment("Gym", at(2027, Calendar.OCTOBER, 4, 10), "FREQ=WEEKLY;BYDAY=MO,WE,FR;COUNT=30")));
        // With Sunday as column 0 of 7, columns 1, 3 and 5 are Monday, Wednesday and Friday, each
        // from 10 to 11.
        assertEquals(Arrays.asList("1: 10-11", "3: 10-11", "5: 10-11"), DayPanels.pieces(schedule, "Gym", 7));
    }

    @Test
    public void occurrencesKeepTheAllDayFlagLocationAndNotesOfTheirAppointment() {
        // Monday and Thursday from Monday 14 give 14 and 17 in the shown week.
        ScheduleAppointment fast = december("Fast day", 14, 0, "FREQ=WEEKLY;INTERVAL=1;BYDAY=MO,TH;COUNT=6");
        fast.setIsAllDay(true);
        fast.setLocation("Home");
        fast.setNotes("Water only");
        SfSchedule schedule = show(fast, december("Review", 17, 10, null));
        assertEquals("Fast day@14, Fast day@17, Review@17", visible(schedule));
        for (ScheduleAppointment occurrence : schedule.visibleAppointments)
            if (occurrence.getSubject().equals("Fast day"))
                assertEquals("true Home Water only", occurrence.isAllDay() + " " + occurrence.getLocation() + " " + occurrence.getNotes());
        // The all-day occurrences are visible yet missing among the time-slot views, so only
        // Review is drawn there.
        assertEquals(Arrays.asList("Review"), laidOut(schedule));
    }

    @Test
    public void anEmptyCollectionClearsTheAppointmentsShown() {
        SfSchedule schedule = show(december("One", 14, 9, null), december("Two", 15, 9, null), december("Three", 16, 9, null));
        assertEquals(3, laidOut(schedule).size());
        // An empty collection takes effect at once, before any idle; both it and null leave no
        // appointment views.
        schedule.setAppointments(collection());
        assertEquals(Arrays.asList(), laidOut(schedule));
        schedule.setAppointments(collection(december("Four", 17, 9, null)));
        schedule.setAppointments(null);
        assertEquals(Arrays.asList(), laidOut(schedule));
    }

    @Test
    public void missingRuleOrPropertiesIsMadeFromTheOther() {
        // The recurrence properties leave Interval unset, yet the rule written from them, checked
        // below, holds INTERVAL=1.
        RecurrenceProperties properties = new RecurrenceProperties();
        properties.RecurrenceType = "WEEKLY";
        properties.WeekDays.addAll(Arrays.asList(Calendar.TUESDAY, Calendar.THURSDAY));
        properties.IsRangeRecurrenceCount = true;
        properties.RangeRecurrenceCount = 4;
        ScheduleAppointment fromProperties = december("Properties", 14, 9, null);
        fromProperties.setIsRecursive(true);
        fromProperties.setRecurrenceProperties(properties);
        ScheduleAppointment fromRule = december("Rule", 14, 11, "FREQ=DAILY;INTERVAL=3;COUNT=3");
        SfSchedule schedule = show(fromProperties, fromRule);
        // The rule and the properties are filled in by laying out the schedule, so these asserts
        // come after show.
        assertEquals("FREQ=WEEKLY;INTERVAL=1;BYDAY=TU,TH;COUNT=4", fromProperties.getRecurrenceRule());
        assertEquals(3, fromRule.getRecurrenceProperties().Interval);
        // Tuesdays and Thursdays from Monday 14 give 15 and 17 in this week; every third day from
        // 14 gives 14, 17 and 20, and 20 is outside it.
        assertEquals("Properties@15, Properties@17, Rule@14, Rule@17", visible(schedule));
        // The parsed properties, written back as a rule, give the same dates.
        ScheduleAppointment again = december("Again", 14, 11, null);
        again.setIsRecursive(true);
        again.setRecurrenceProperties(fromRule.getRecurrenceProperties());
        schedule.setAppointments(collection(again));
        // Idle runs after the new collection so that the rule made from the properties is used
        // before reading.
        ScheduleHost.idle();
        assertEquals("Again@14, Again@17", visible(schedule));
    }

    @Test
    public void recurringAppointmentWithoutRuleOrPropertiesIsLeftOut() {
        // The empty rule makes Broken recurring with nothing to expand, so it is dropped while the
        // plain Kept stays.
        SfSchedule schedule = show(december("Broken", 15, 9, ""), december("Kept", 16, 9, null));
        assertEquals("Kept@16", visible(schedule));
        assertEquals(Arrays.asList("Kept"), laidOut(schedule));
    }

    @Test
    public void eachChangeOfTheListCallsItsListenerMethod() {
        ObservableArrayList<String> list = new ObservableArrayList<>();
        final StringBuilder calls = new StringBuilder();
        list.setOnCollectionChangedListener(new ObservableArrayList.OnCollectionChangedListener() {
            public void onAddIndex(int index, Object object) { calls.append("addIndex ").append(index).append(object).append("; "); }
            public void onAddObject(Object object) { calls.append("addObject ").append(object).append("; "); }
            public void onRemoveIndex(int index, Object object) { calls.append("removeIndex ").append(index).append(object).append("; "); }
            public void onRemoveObject(Object object) { calls.append("removeObject ").append(object).append("; "); }
            public void onClearList() { calls.append("clear; "); }
            public void onAddAll(int index) { calls.append("addAll ").append(index).append("; "); }
            public void onSetObject(int index, Object object) { calls.append("set ").append(index).append(object).append("; "); }
        });
        // Trace: [a] by addObject, [b, a] by addIndex 0, [b, a, c, d] by addAll with the start
        // index 2, [b, e, c, d] by set, [e, c, d] by removeIndex 0 of b; removing the absent "x"
        // reports nothing; then removeObject c and clear.
        list.add("a");
        list.add(0, "b");
        list.addAll(Arrays.asList("c", "d"));
        list.set(1, "e");
        // The int literal picks remove(int), while the string calls below pick remove(Object).
        list.remove(0);
        list.remove("x");
        list.remove("c");
        list.clear();
        assertEquals("addObject a; addIndex 0b; addAll 2; set 1e; removeIndex 0b; removeObject c; clear; ", calls.toString());
        // With the listener removed the list still takes the item and calls no listener.
        list.setOnCollectionChangedListener(null);
        list.add("f");
        assertEquals(1, list.size());
    }

    @Test
    public void changingTheNonAccessibleBlocksAfterLayoutRedrawsThem() {
        SfSchedule schedule = ScheduleHost.show(new SfSchedule(ScheduleHost.activity()));
        DayViewSettings settings = schedule.getDayViewSettings();
        // The block is added before setDayViewSettings, so the first block layout already holds
        // it.
        settings.getNonAccessibleBlocks().add(new NonAccessibleBlock());
        schedule.setDayViewSettings(settings);
        ViewGroup blocks = ((ParentDayLayout) schedule.swipePanel.getChildAt(0)).dayViewLayout.nonAccessibleBlockLayout;
        assertEquals(1, blocks.getChildCount());
        // Later edits to the same list redraw the block layout without another setDayViewSettings.
        settings.getNonAccessibleBlocks().add(new NonAccessibleBlock());
        assertEquals(2, blocks.getChildCount());
        settings.getNonAccessibleBlocks().clear();
        assertEquals(0, blocks.getChildCount());
    }
}
