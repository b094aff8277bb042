/*
 * Public mutable fields that carry one recurrence rule between RRuleParser, RRuleGenerator and the
 * expansion. Nothing here keeps the range flags consistent with each other. Both RecurrenceBuilder
 * methods recompute IsRangeNoEndDate from the other two. RecurrenceType has no default and must be
 * set before the properties are generated or expanded.
 */
package com.evdevex.schedule;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A recurrence rule as fields: RecurrenceBuilder turns an RRULE into these and back. The range is
 * one of a count (IsRangeRecurrenceCount), an end date (IsRangeEndDate) or none (IsRangeNoEndDate).
 */
public class RecurrenceProperties {

    /**
     * "DAILY", "WEEKLY", "MONTHLY" or "YEARLY".
     */
    public String RecurrenceType;
    /**
     * Every how many days, weeks, months or years the rule repeats.
     */
    public int Interval = 1;
    public boolean IsRangeRecurrenceCount;
    /**
     * Read only when IsRangeRecurrenceCount is set. It counts the occurrences produced, including
     * the start when it matches.
     */
    public int RangeRecurrenceCount;
    /**
     * The last moment an occurrence may start.
     */
    public boolean IsRangeEndDate;
    /**
     * Read only when IsRangeEndDate is set. The parser builds it in UTC for a value ending in Z,
     * otherwise in the start's zone.
     */
    public Calendar RangeEndDate;
    /**
     * Derived: both RecurrenceBuilder methods set it true exactly when neither of the other flags
     * is set.
     */
    public boolean IsRangeNoEndDate;
    /**
     * Calendar.SUNDAY to Calendar.SATURDAY (BYDAY). Empty means the start's weekday for a weekly
     * rule and every day for a daily one.
     */
    public ArrayList<Integer> WeekDays = new ArrayList<>();
    /**
     * Day of the month, 1 to 31 (BYMONTHDAY); 0 means the start's day.
     */
    public int MonthDay;
    /**
     * Month of the year, 1 to 12 (BYMONTH); 0 means the start's month.
     */
    public int Month;
}
