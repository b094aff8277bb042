/*
 * Converts between RRULE text and RecurrenceProperties and lists the start times of occurrences.
 * RRuleParser reads text into properties and RRuleGenerator writes them back.
 * GetRecurrenceCalendarCollection parses a rule, walks its periods one by one, asks getPeriodDates
 * for each period's candidates, and keeps those from the start onwards until COUNT or UNTIL stops
 * the walk. Each candidate is a clone of the start, so every occurrence keeps the start's time of
 * day and time zone.
 */
package com.evdevex.schedule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Reads and writes iCalendar RRULE text such as "FREQ=WEEKLY;INTERVAL=1;BYDAY=MO,WE;COUNT=6"
 * (FREQ DAILY, WEEKLY, MONTHLY or YEARLY with INTERVAL, COUNT, UNTIL, BYDAY, BYMONTHDAY and
 * BYMONTH), and expands a rule into the start times of its occurrences.
 */
public class RecurrenceBuilder {

    /**
     * Index + 1 runs from Calendar.SUNDAY (1) to Calendar.SATURDAY (7), so BYDAY codes map to
     * Calendar weekdays and back.
     */
    private static final List<String> DAYS = Arrays.asList("SU", "MO", "TU", "WE", "TH", "FR", "SA");
    /**
     * The Gregorian calendar repeats every 400 years (4800 months), so a rule that finds no date in
     * that many periods in a row finds none at all, as "BYMONTHDAY=30;BYMONTH=2".
     */
    private static final int MAX_EMPTY_PERIODS = 4800;

    /**
     * Keys other than the seven above are skipped. A rule with neither COUNT nor UNTIL has no end
     * (IsRangeNoEndDate). UNTIL is yyyyMMdd (the whole day counts) or yyyyMMdd'T'HHmmss, in UTC
     * with a trailing Z and in the start's time zone without.
     */
    public static RecurrenceProperties RRuleParser(String rule, Calendar start) {
        RecurrenceProperties properties = new RecurrenceProperties();
        for (String part : rule.split(";")) {
            // Each part is split at its first '=', so anything after that stays in the value.
            String key = part.substring(0, part.indexOf('='));
            String value = part.substring(part.indexOf('=') + 1);
            switch (key) {
                case "FREQ":
                    properties.RecurrenceType = value;
                    break;
                case "INTERVAL":
                    properties.Interval = Integer.parseInt(value);
                    break;
                case "COUNT":
                    properties.IsRangeRecurrenceCount = true;
                    properties.RangeRecurrenceCount = Integer.parseInt(value);
                    break;
                case "UNTIL":
                    properties.IsRangeEndDate = true;
                    properties.RangeEndDate = Calendar.getInstance(value.endsWith("Z") ? TimeZone.getTimeZone("UTC") : start.getTimeZone());
                    // Only the length is checked: more than eight characters means a time part is
                    // present, with its hour, minute and second digits after the 'T'.
                    boolean hasTime = value.length() > 8;
                    // A date-only value ends at 23:59:59.999 of that day, so an occurrence at any
                    // time that day still falls before it.
                    properties.RangeEndDate.set(Integer.parseInt(value.substring(0, 4)), Integer.parseInt(value.substring(4, 6)) - 1, Integer.parseInt(value.substring(6, 8)),
                            hasTime ? Integer.parseInt(value.substring(9, 11)) : 23, hasTime ? Integer.parseInt(value.substring(11, 13)) : 59, hasTime ? Integer.parseInt(value.substring(13, 15)) : 59);
                    properties.RangeEndDate.set(Calendar.MILLISECOND, hasTime ? 0 : 999);
                    break;
                case "BYDAY":
                    for (String day : value.split(","))
                        properties.WeekDays.add(DAYS.indexOf(day) + 1);
                    break;
                case "BYMONTHDAY":
                    properties.MonthDay = Integer.parseInt(value);
                    break;
                case "BYMONTH":
                    properties.Month = Integer.parseInt(value);
                    break;
            }
        }
        // COUNT and UNTIL may both be set, and then both limit the expansion.
        properties.IsRangeNoEndDate = !properties.IsRangeRecurrenceCount && !properties.IsRangeEndDate;
        return properties;
    }

    /**
     * Writes the properties as a rule that RRuleParser reads back to the same dates. FREQ and
     * INTERVAL come first. A count is written before an end date; with neither the rule has no
     * end, and the properties are marked so. The rule is read from the properties alone: start
     * and end are the appointment's.
     */
    public static String RRuleGenerator(RecurrenceProperties properties, Calendar start, Calendar end) {
        // INTERVAL is always written, even when it is 1.
        StringBuilder rule = new StringBuilder("FREQ=" + properties.RecurrenceType + ";INTERVAL=" + properties.Interval);
        for (int index = 0; index < properties.WeekDays.size(); index++)
            rule.append(index == 0 ? ";BYDAY=" : ",").append(DAYS.get(properties.WeekDays.get(index) - 1));
        if (properties.MonthDay > 0)
            rule.append(";BYMONTHDAY=").append(properties.MonthDay);
        if (properties.Month > 0)
            rule.append(";BYMONTH=").append(properties.Month);
        // Only one range is written: when both flags are set, the end date is left out of the
        // text.
        if (properties.IsRangeRecurrenceCount) {
            rule.append(";COUNT=").append(properties.RangeRecurrenceCount);
        } else if (properties.IsRangeEndDate) {
            // The end date is converted to UTC and written with a trailing Z, so RRuleParser reads
            // it back as the same instant whatever the start's zone.
            Calendar until = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            until.setTimeInMillis(properties.RangeEndDate.getTimeInMillis());
            rule.append(String.format(";UNTIL=%04d%02d%02dT%02d%02d%02dZ", until.get(Calendar.YEAR), until.get(Calendar.MONTH) + 1,
                    until.get(Calendar.DATE), until.get(Calendar.HOUR_OF_DAY), until.get(Calendar.MINUTE), until.get(Calendar.SECOND)));
        }
        // The passed properties are updated as a side effect.
        properties.IsRangeNoEndDate = !properties.IsRangeRecurrenceCount && !properties.IsRangeEndDate;
        return rule.toString();
    }

    /**
     * Occurrence starts in date order, each at the start's time of day. Dates before the start are
     * not produced; the start itself is the first when it matches the rule. COUNT counts
     * occurrences and UNTIL is the last moment one may start. A rule with neither gives no dates:
     * DataModel adds an UNTIL to such a rule before it expands it.
     */
    public static ArrayList<Calendar> GetRecurrenceCalendarCollection(String rule, Calendar start) {
        RecurrenceProperties properties = RRuleParser(rule, start);
        ArrayList<Calendar> dates = new ArrayList<>();
        int emptyPeriods = 0;
        // A rule without an end stops at once. MAX_EMPTY_PERIODS ends a rule whose periods keep
        // yielding nothing.
        for (int period = 0; !properties.IsRangeNoEndDate && emptyPeriods < MAX_EMPTY_PERIODS; period++) {
            emptyPeriods++;
            for (Calendar date : getPeriodDates(properties, start, period)) {
                // Period 0 can hold days before the start, such as the Monday of the start's week
                // when the start is a Wednesday. These are skipped and not counted.
                if (date.before(start))
                    continue;
                // Checked before adding. With COUNT=3 the fourth date returns the three already
                // found. The first date after UNTIL ends the walk, since later periods only give
                // later dates.
                if (properties.IsRangeRecurrenceCount && dates.size() >= properties.RangeRecurrenceCount
                        || properties.IsRangeEndDate && date.after(properties.RangeEndDate))
                    return dates;
                dates.add(date);
                // Reset on every hit, so only consecutive periods without dates count toward the
                // limit.
                emptyPeriods = 0;
            }
        }
        return dates;
    }

    /**
     * The dates the rule gives in its period-th day, week (Monday to Sunday, the start's week
     * first), month or year, in date order.
     */
    private static ArrayList<Calendar> getPeriodDates(RecurrenceProperties properties, Calendar start, int period) {
        ArrayList<Calendar> dates = new ArrayList<>();
        Calendar date = (Calendar) start.clone();
        switch (properties.RecurrenceType) {
            case "DAILY":
                // One candidate every Interval days. With BYDAY it is kept only on a listed
                // weekday.
                date.add(Calendar.DATE, period * properties.Interval);
                if (properties.WeekDays.isEmpty() || properties.WeekDays.contains(date.get(Calendar.DAY_OF_WEEK)))
                    dates.add(date);
                break;
            case "WEEKLY":
                // (DAY_OF_WEEK + 5) % 7 is the distance back to Monday: 6 for Sunday (1), 0 for
                // Monday (2), 2 for Wednesday (4). Whole periods of Interval weeks are then added.
                date.add(Calendar.DATE, period * properties.Interval * 7 - (date.get(Calendar.DAY_OF_WEEK) + 5) % 7);
                for (int offset = 0; offset < 7; offset++) {
                    Calendar day = (Calendar) date.clone();
                    day.add(Calendar.DATE, offset);
                    int dayOfWeek = day.get(Calendar.DAY_OF_WEEK);
                    // Without BYDAY only the start's weekday is kept, giving one date a week.
                    if (properties.WeekDays.isEmpty() ? dayOfWeek == start.get(Calendar.DAY_OF_WEEK) : properties.WeekDays.contains(dayOfWeek))
                        dates.add(day);
                }
                break;
            case "MONTHLY":
                // The day is set to 1 before months are added, so a long start day cannot clamp
                // the month step. addMonthDay sets the real day afterwards.
                date.set(Calendar.DATE, 1);
                date.add(Calendar.MONTH, period * properties.Interval);
                // Example: with BYMONTHDAY unset and a start on the 31st, months of 30 days or
                // fewer give no date in that period.
                addMonthDay(dates, date, properties.MonthDay > 0 ? properties.MonthDay : start.get(Calendar.DATE));
                break;
            case "YEARLY":
                date.set(Calendar.DATE, 1);
                date.add(Calendar.YEAR, period * properties.Interval);
                // BYMONTH replaces the month; without it each year keeps the start's month from
                // the clone.
                if (properties.Month > 0)
                    date.set(Calendar.MONTH, properties.Month - 1);
                addMonthDay(dates, date, properties.MonthDay > 0 ? properties.MonthDay : start.get(Calendar.DATE));
                break;
        }
        return dates;
    }

    /**
     * Adds that day of the date's month, if the month has it.
     */
    private static void addMonthDay(ArrayList<Calendar> dates, Calendar date, int day) {
        // getActualMaximum accounts for month length and leap years, so day 29 of February appears
        // only in leap years.
        if (day <= date.getActualMaximum(Calendar.DATE)) {
            date.set(Calendar.DATE, day);
            dates.add(date);
        }
    }
}
