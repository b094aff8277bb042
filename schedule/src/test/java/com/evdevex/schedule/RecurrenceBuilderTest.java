/*
 * Each test turns a recurrence rule string into dated occurrences with
 * RecurrenceBuilder.GetRecurrenceCalendarCollection, starting from Monday 14 December 2026 at
 * 09:30. The dates are formatted in the start's zone, joined by spaces and compared with the
 * expected string. The last test round-trips a rule through RRuleParser and RRuleGenerator and
 * checks that the rule it generates gives the same dates and times. Every test builds its own
 * start Calendar, so no state is shared between them.
 */
package com.evdevex.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * The branches of the rules: each FREQ, INTERVAL, COUNT against UNTIL, BYDAY, BYMONTHDAY and
 * BYMONTH, and the round trip from rule to properties and back. Pure Java: no Android needed.
 */
public class RecurrenceBuilderTest {

    /** Monday 14 December 2026, 09:30, in the given zone. */
    private static Calendar start(String zone) {
        // Calendar.getInstance is loaded with the current moment, so clear() zeroes the seconds
        // and milliseconds that set() leaves alone; without it the start would not be exactly
        // 09:30:00.000, and the UNTIL boundaries in these tests would shift.
        Calendar start = Calendar.getInstance(TimeZone.getTimeZone(zone));
        start.clear();
        // Calendar months are zero-based, which is why the DECEMBER constant is used rather than
        // 12.
        start.set(2026, Calendar.DECEMBER, 14, 9, 30);
        return start;
    }

    /** The occurrences as "yyMMdd" (or the given pattern), in the start's zone, space separated. */
    private static String dates(String rule, Calendar start, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // The formatter shares the start's zone, so a New York start prints New York wall times
        // instead of the machine's default zone.
        format.setTimeZone(start.getTimeZone());
        StringBuilder text = new StringBuilder();
        // The separator is skipped while the builder is still empty, so an empty collection yields
        // "" and the open-rule and impossible-day cases can assert on the empty string.
        for (Calendar date : RecurrenceBuilder.GetRecurrenceCalendarCollection(rule, start))
            text.append(text.length() == 0 ? "" : " ").append(format.format(date.getTime()));
        return text.toString();
    }

    /**
     * This is shorthand for a UTC start with day-only output.
     */
    private static String dates(String rule) {
        return dates(rule, start("UTC"), "yyMMdd");
    }

    @Test
    public void dailyStepsByIntervalKeepsTheTimeAndStopsAtCountOrUntil() {
        // INTERVAL=3 steps from the 14th to the 17th and then the 20th, COUNT=3 stops there, and
        // each date keeps the 09:30 time of the start.
        assertEquals("261214 09:30 261217 09:30 261220 09:30", dates("FREQ=DAILY;INTERVAL=3;COUNT=3", start("UTC"), "yyMMdd HH:mm"));
        // A date-only UNTIL takes in the whole day; a time UNTIL ends at that time.
        assertEquals("261214 261215 261216 261217", dates("FREQ=DAILY;UNTIL=20261217"));
        // 08:00 on the 17th is before the 09:30 occurrence that day, so the 17th drops out.
        assertEquals("261214 261215 261216", dates("FREQ=DAILY;UNTIL=20261217T080000"));
        // With Z the time is UTC: 14:00 UTC is 09:00 in New York, before the 09:30 start.
        assertEquals("261214 261215 261216", dates("FREQ=DAILY;UNTIL=20261217T140000Z", start("America/New_York"), "yyMMdd"));
        // BYDAY filters the days of a daily rule, and COUNT counts only the kept ones.
        assertEquals("261214 261215 261216 261217 261218 261221", dates("FREQ=DAILY;BYDAY=MO,TU,WE,TH,FR;COUNT=6"));
    }

    @Test
    public void weeklyGivesTheListedDaysOfEveryIntervalthWeekFromTheStart() {
        // Weeks run Monday to Sunday; the start's own week comes first, so Sunday 20 follows Tuesday 15.
        assertEquals("261215 261220 261229 270103", dates("FREQ=WEEKLY;INTERVAL=2;BYDAY=SU,TU;COUNT=4"));
        // A start that is not one of the days is not an occurrence.
        assertEquals("261216 261223", dates("FREQ=WEEKLY;BYDAY=WE;COUNT=2"));
        // Without BYDAY the start's weekday repeats.
        assertEquals("261214 261221 261228", dates("FREQ=WEEKLY;UNTIL=20261228"));
    }

    @Test
    public void monthlyAndYearlySkipPeriodsWithoutTheDay() {
        // Only months with a 31st count: 31 December, 31 January, then March and May, because
        // February and April are skipped.
        assertEquals("261231 270131 270331 270531", dates("FREQ=MONTHLY;BYMONTHDAY=31;COUNT=4"));
        // Without BYMONTHDAY the start's day, the 14th, is used every second month from December:
        // December, February, April.
        assertEquals("261214 270214 270414", dates("FREQ=MONTHLY;INTERVAL=2;COUNT=3"));
        // 10 February 2026 is before the start, so the first is 2027.
        assertEquals("270210 280210", dates("FREQ=YEARLY;BYMONTH=2;BYMONTHDAY=10;COUNT=2"));
        // 29 February exists only in leap years, so 2027, 2029, 2030 and 2031 are skipped between
        // 2028 and 2032.
        assertEquals("280229 320229", dates("FREQ=YEARLY;BYMONTH=2;BYMONTHDAY=29;COUNT=2"));
        // Every second year from 2026 gives 2026 and 2028; 2030 is past the UNTIL date.
        assertEquals("261214 281214", dates("FREQ=YEARLY;INTERVAL=2;UNTIL=20291231"));
        // A day no month of the rule has gives no dates instead of searching for ever.
        assertEquals("", dates("FREQ=YEARLY;BYMONTH=2;BYMONTHDAY=30;COUNT=2"));
    }

    @Test
    public void openRuleHasNoEndAndGivesNoDatesUntilCounted() {
        // A rule with neither COUNT nor UNTIL parses with IsRangeNoEndDate set.
        RecurrenceProperties properties = RecurrenceBuilder.RRuleParser("FREQ=DAILY;INTERVAL=2", start("UTC"));
        assertTrue(properties.IsRangeNoEndDate);
        assertEquals("", dates("FREQ=DAILY;INTERVAL=2"));
        // DataModel puts the COUNT right after FREQ.
        assertEquals("261214 261216 261218", dates("FREQ=DAILY;COUNT=3;INTERVAL=2"));
    }

    @Test
    public void generatedRuleGivesTheDatesOfTheParsedOne() {
        // A non-UTC start makes the round trip also cover how the generated UNTIL and the times
        // relate to the zone.
        Calendar start = start("America/New_York");
        for (String rule : new String[]{"FREQ=DAILY;COUNT=4;INTERVAL=3", "FREQ=WEEKLY;INTERVAL=2;BYDAY=SU,TU;UNTIL=20270110",
                "FREQ=MONTHLY;BYMONTHDAY=31;UNTIL=20270531T093000", "FREQ=YEARLY;BYMONTH=2;BYMONTHDAY=29;COUNT=2"}) {
            // The same start Calendar is passed in all three places, so the parsed and generated
            // rules share one anchor.
            String generated = RecurrenceBuilder.RRuleGenerator(RecurrenceBuilder.RRuleParser(rule, start), start, start);
            // The generated rule is the assertion message, so a failure shows it; the times are
            // compared as well as the dates.
            assertEquals(generated, dates(rule, start, "yyMMdd HH:mm"), dates(generated, start, "yyMMdd HH:mm"));
        }
        // Properties with no range give a rule without end, and are marked so for DataModel.
        RecurrenceProperties properties = new RecurrenceProperties();
        properties.RecurrenceType = "DAILY";
        assertEquals("FREQ=DAILY;INTERVAL=1", RecurrenceBuilder.RRuleGenerator(properties, start, start));
        // RRuleGenerator marks the properties object it was given, not a copy of it.
        assertTrue(properties.IsRangeNoEndDate);
    }
}
