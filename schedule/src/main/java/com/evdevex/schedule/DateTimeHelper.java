/*
 * Builds the lists of dates that a schedule shows in day, week, work-week and month views, and
 * works out the date to move to when the view pages forward or back. Each list builder returns its
 * list and also keeps a shallow copy in one of three static slots: previous, current or next. The
 * navigation methods record the selected date and the target date in matching static fields.
 * updateNextSelectedDates and updatePreviousSelectedDates then rotate those slots after a move, so
 * the slots they read must already be filled. All of this state is static and shared by every
 * caller.
 */
package com.evdevex.schedule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeHelper {

    /**
     * Static, so each constructor call replaces the schedule for every user of the class.
     */
    static SfSchedule sfSchedule;

    /**
     * Selected-date slots: the current one is written by getNextVisibleDates, the next one by
     * getNextVisibleDates, and the previous one by getPreviousVisibleDates; the two update methods
     * shift them.
     */
    public static Calendar helperSelectedDate;
    public static Calendar helperNextSelectedDate;
    public static Calendar helperPreviousSelectedDate;
    /**
     * Visible-date slots hold shallow copies of the lists the builders return, so the Calendar
     * objects are shared with the caller's list and mutating one changes both.
     */
    public static ArrayList<Calendar> helperVisibleDates;
    public static ArrayList<Calendar> helperPreviousVisibleDates;
    public static ArrayList<Calendar> helperNextVisibleDates;


    /**
     * Stores the schedule used by the date helpers.
     *
     * @param schedule initializes Schedule
     */

    public DateTimeHelper(SfSchedule schedule) {
        // The field is static, so the last schedule passed in is the one every helper sees.
        sfSchedule = schedule;
    }

    /**
     * Returns end minus start in milliseconds; the result is negative when endDate is before
     * startDate.
     */
    static long getTimeSpanInMilliseconds(Calendar startDate, Calendar endDate) {
        long end = endDate.getTimeInMillis();
        long start = startDate.getTimeInMillis();
        return end - start;
    }

    /**
     * Counts whole 24-hour periods by integer division, which truncates toward zero, then adds one
     * so that both ends count. Example: a diff of 23 h 59 m gives 0 + 1 = 1, and exactly 48 h
     * gives 2 + 1 = 3. A diff of -1 h also truncates to 0 and returns 1.
     */
    public static int getTotalDays(Date startDate, Date time) {
        long diff = time.getTime() - startDate.getTime();

        long seconds = diff / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;
        days += 1;

        return (int) days;
    }

    /**
     * Returns a one-element list holding a clone of mDate, with the day of month capped at the
     * month's length. It stores the list as the current visible dates; the sibling previous and
     * next versions differ only in the slot they fill.
     */
    public static ArrayList<Calendar> getDayViewVisibleDate(Calendar mDate, int visibleDatesCount) {

        ArrayList<Calendar> currentVisibleDates = new ArrayList<>();
        int tempDayOfTheMonth;

        Calendar tempCurrentDate = (Calendar) mDate.clone();
        int dayOfTheMonth = mDate.get(Calendar.DAY_OF_MONTH);
        tempDayOfTheMonth = dayOfTheMonth;
        if (dayOfTheMonth > tempCurrentDate.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            tempDayOfTheMonth = tempCurrentDate.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        tempCurrentDate.set(Calendar.DAY_OF_MONTH, tempDayOfTheMonth);
        currentVisibleDates.add(tempCurrentDate);
        // Shallow copy: helperVisibleDates and the returned list share the same Calendar instance.
        helperVisibleDates = (ArrayList<Calendar>) currentVisibleDates.clone();
        return currentVisibleDates;

    }


    public static ArrayList<Calendar> getPreviousDayViewVisibleDate(Calendar mDate, int visibleDatesCount) {

        ArrayList<Calendar> previousVisibleDates = new ArrayList<>();
        int tempDayOfTheMonth;

        Calendar tempCurrentDate = (Calendar) mDate.clone();
        int dayOfTheMonth = mDate.get(Calendar.DAY_OF_MONTH);
        tempDayOfTheMonth = dayOfTheMonth;
        if (dayOfTheMonth > tempCurrentDate.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            tempDayOfTheMonth = tempCurrentDate.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        tempCurrentDate.set(Calendar.DAY_OF_MONTH, tempDayOfTheMonth);
        previousVisibleDates.add(tempCurrentDate);
        helperPreviousVisibleDates = (ArrayList<Calendar>) previousVisibleDates.clone();
        return previousVisibleDates;

    }


    public static ArrayList<Calendar> getNextDayViewVisibleDate(Calendar mDate, int visibleDatesCount) {

        ArrayList<Calendar> nextVisibleDates = new ArrayList<>();
        int tempDayOfTheMonth;

        Calendar tempCurrentDate = (Calendar) mDate.clone();
        int dayOfTheMonth = mDate.get(Calendar.DAY_OF_MONTH);
        tempDayOfTheMonth = dayOfTheMonth;
        if (dayOfTheMonth > tempCurrentDate.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            tempDayOfTheMonth = tempCurrentDate.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        tempCurrentDate.set(Calendar.DAY_OF_MONTH, tempDayOfTheMonth);
        nextVisibleDates.add(tempCurrentDate);
        helperNextVisibleDates = (ArrayList<Calendar>) nextVisibleDates.clone();
        return nextVisibleDates;

    }


    /**
     * Returns seven consecutive days starting at the first day of the week that contains mDate.
     * Each element is its own clone.
     */
    public static ArrayList<Calendar> getWeekViewVisibleDates(Calendar mDate, int firstDayOfWeek) {

        ArrayList<Calendar> tempCurrentDate = new ArrayList<>();
        Calendar _date;
        // setWeekDays moves the caller's Calendar in place, and the loop advances it again. After
        // the call, mDate has moved to seven days past the week start.
        mDate = setWeekDays(mDate, firstDayOfWeek);
        for (int i = 0; i < 7; i++) {
            _date = (Calendar) mDate.clone();
            tempCurrentDate.add(_date);
            mDate.add(Calendar.DAY_OF_WEEK, 1);
        }
        helperVisibleDates = (ArrayList<Calendar>) tempCurrentDate.clone();
        return tempCurrentDate;
    }

    public static ArrayList<Calendar> getPreviousWeekViewVisibleDates(Calendar mDate, int firstDayOfWeek) {

        ArrayList<Calendar> tempCurrentDate = new ArrayList<>();
        Calendar _date;
        mDate = setWeekDays(mDate, firstDayOfWeek);
        for (int i = 0; i < 7; i++) {
            _date = (Calendar) mDate.clone();
            tempCurrentDate.add(_date);
            mDate.add(Calendar.DAY_OF_WEEK, 1);
        }
        helperPreviousVisibleDates = (ArrayList<Calendar>) tempCurrentDate.clone();
        return tempCurrentDate;
    }

    public static ArrayList<Calendar> getNextWeekViewVisibleDates(Calendar mDate, int firstDayOfWeek) {

        ArrayList<Calendar> tempCurrentDate = new ArrayList<>();
        Calendar _date;
        mDate = setWeekDays(mDate, firstDayOfWeek);
        for (int i = 0; i < 7; i++) {
            _date = (Calendar) mDate.clone();
            tempCurrentDate.add(_date);
            mDate.add(Calendar.DAY_OF_WEEK, 1);
        }
        helperNextVisibleDates = (ArrayList<Calendar>) tempCurrentDate.clone();
        return tempCurrentDate;
    }


    /**
     * Same week walk as getWeekViewVisibleDates, but it keeps only days whose DAY_OF_WEEK value
     * (Calendar.SUNDAY = 1 to SATURDAY = 7) is not in nonWorkingDays. The result has 0 to 7
     * entries, and mDate is mutated in the same way.
     */
    public static ArrayList<Calendar> getWorkWeekViewVisibleDates(Calendar mDate, int firstDayOfWeek, ArrayList<Integer> nonWorkingDays) {

        ArrayList<Calendar> tempCurrentDate = new ArrayList<>();
        Calendar _date;
        mDate = setWeekDays(mDate, firstDayOfWeek);

        Calendar tempPrevDate = (Calendar) mDate.clone();
        tempPrevDate.add(Calendar.WEEK_OF_MONTH, -1);

        Calendar tempNextDate = (Calendar) mDate.clone();
        tempNextDate.add(Calendar.WEEK_OF_MONTH, 1);

        for (int i = 0; i < 7; i++) {
            _date = (Calendar) mDate.clone();
            // The int is autoboxed, so contains matches by Integer value. For example, a list of
            // [1, 7] drops Sunday and Saturday.
            if (!nonWorkingDays.contains(mDate.get(Calendar.DAY_OF_WEEK))) {
                tempCurrentDate.add(_date);
            }
            mDate.add(Calendar.DAY_OF_WEEK, 1);
        }
        helperVisibleDates = (ArrayList<Calendar>) tempCurrentDate.clone();
        return tempCurrentDate;

    }

    public static ArrayList<Calendar> getPreviousWorkWeekViewVisibleDates(Calendar mDate, int firstDayOfWeek, ArrayList<Integer> nonWorkingDays) {

        ArrayList<Calendar> tempCurrentDate = new ArrayList<>();
        Calendar _date;
        mDate = setWeekDays(mDate, firstDayOfWeek);

        Calendar tempPrevDate = (Calendar) mDate.clone();
        tempPrevDate.add(Calendar.WEEK_OF_MONTH, -1);

        Calendar tempNextDate = (Calendar) mDate.clone();
        tempNextDate.add(Calendar.WEEK_OF_MONTH, 1);

        for (int i = 0; i < 7; i++) {
            _date = (Calendar) mDate.clone();
            if (!nonWorkingDays.contains(mDate.get(Calendar.DAY_OF_WEEK))) {
                tempCurrentDate.add(_date);
            }
            mDate.add(Calendar.DAY_OF_WEEK, 1);
        }
        helperPreviousVisibleDates = (ArrayList<Calendar>) tempCurrentDate.clone();
        return tempCurrentDate;

    }

    public static ArrayList<Calendar> getNextWorkWeekViewVisibleDates(Calendar mDate, int firstDayOfWeek, ArrayList<Integer> nonWorkingDays) {

        ArrayList<Calendar> tempCurrentDate = new ArrayList<>();
        Calendar _date;
        mDate = setWeekDays(mDate, firstDayOfWeek);

        Calendar tempPrevDate = (Calendar) mDate.clone();
        tempPrevDate.add(Calendar.WEEK_OF_MONTH, -1);

        Calendar tempNextDate = (Calendar) mDate.clone();
        tempNextDate.add(Calendar.WEEK_OF_MONTH, 1);

        for (int i = 0; i < 7; i++) {
            _date = (Calendar) mDate.clone();
            if (!nonWorkingDays.contains(mDate.get(Calendar.DAY_OF_WEEK))) {
                tempCurrentDate.add(_date);
            }
            mDate.add(Calendar.DAY_OF_WEEK, 1);
        }
        helperNextVisibleDates = (ArrayList<Calendar>) tempCurrentDate.clone();
        return tempCurrentDate;

    }


    /**
     * Chooses the next date by the size of the visible list, records mSelectedDate as the current
     * selection and the result as the next selection. The copy of the list is shallow, and the min
     * and max arguments are not read here.
     */
    public static Calendar getNextVisibleDates(Calendar mSelectedDate, ArrayList<Calendar> _visibleDates, Calendar minDisplayDate, Calendar maxDisplayDate) {

        ArrayList<Calendar> visibleDates = (ArrayList<Calendar>) _visibleDates.clone();
        Calendar nextSelectedDate;

        helperSelectedDate = (Calendar) mSelectedDate.clone();
        nextSelectedDate = (Calendar) mSelectedDate.clone();
        // Day view: the next day after the single visible date. Calendar is lenient by default, so
        // setting DAY_OF_YEAR to 366 in a non-leap year rolls over to January 1 of the following
        // year.
        if (visibleDates.size() == 1) {
            nextSelectedDate = (Calendar) visibleDates.get(0).clone();
            int dayOFTheYear = nextSelectedDate.get(Calendar.DAY_OF_YEAR);
            nextSelectedDate.set(Calendar.DAY_OF_YEAR, dayOFTheYear + 1);
        } else if (visibleDates.size() > 1 && visibleDates.size() < 8) {
            nextSelectedDate = (Calendar) visibleDates.get(visibleDates.size() / 2).clone();
            nextSelectedDate.add(Calendar.DAY_OF_YEAR, 7);
        } else {
            nextSelectedDate = (Calendar) visibleDates.get(visibleDates.size() / 2).clone();
            nextSelectedDate.add(Calendar.MONTH, 1);
        }
        helperNextSelectedDate = (Calendar) nextSelectedDate.clone();
        return nextSelectedDate;
    }


    /**
     * Mirror of getNextVisibleDates going backward. It writes only helperPreviousSelectedDate and
     * leaves helperSelectedDate untouched.
     */
    public static Calendar getPreviousVisibleDates(Calendar mSelectedDate, ArrayList<Calendar> visibleDates, Calendar minDisplayDate, Calendar maxDisplayDate) {
        Calendar previousSelectedDate = (Calendar) mSelectedDate.clone();
        // Single-day case steps back from mSelectedDate, not from the visible date as the forward
        // version does.
        if (visibleDates.size() == 1) {
            previousSelectedDate = (Calendar) mSelectedDate.clone();

            previousSelectedDate.set(Calendar.DAY_OF_YEAR, previousSelectedDate.get(Calendar.DAY_OF_YEAR) - 1);

        } else if (visibleDates.size() > 1 && visibleDates.size() < 8) {
            previousSelectedDate = (Calendar) visibleDates.get(visibleDates.size() / 2).clone();
            previousSelectedDate.add(Calendar.DAY_OF_YEAR, -7);

        } else {
            previousSelectedDate = (Calendar) visibleDates.get(visibleDates.size() / 2).clone();
            previousSelectedDate.add(Calendar.MONTH, -1);
        }
        helperPreviousSelectedDate = (Calendar) previousSelectedDate.clone();
        return previousSelectedDate;
    }


    /**
     * Next, current and previous month builders all call getMonthViewDates and differ only in
     * which static slot receives the shallow copy.
     */
    public static ArrayList<Calendar> getNextMonthViewVisibleDates(Calendar mDate, int firstDayOfWeek) {

        ArrayList<Calendar> tempCurrentDatesCollection = getMonthViewDates(mDate, firstDayOfWeek);
        helperNextVisibleDates = (ArrayList<Calendar>) tempCurrentDatesCollection.clone();
        return tempCurrentDatesCollection;
    }


    public static ArrayList<Calendar> getMonthViewVisibleDates(Calendar mDate, int firstDayOfWeek) {

        ArrayList<Calendar> tempCurrentDatesCollection = getMonthViewDates(mDate, firstDayOfWeek);
        helperVisibleDates = (ArrayList<Calendar>) tempCurrentDatesCollection.clone();
        return tempCurrentDatesCollection;
    }

    public static ArrayList<Calendar> getPreviousMonthViewVisibleDates(Calendar mDate, int firstDayOfWeek) {

        ArrayList<Calendar> tempCurrentDatesCollection = getMonthViewDates(mDate, firstDayOfWeek);
        helperPreviousVisibleDates = (ArrayList<Calendar>) tempCurrentDatesCollection.clone();
        return tempCurrentDatesCollection;
    }


    /**
     * Clamps a date to the optional bounds, checking the minimum first; a null bound is ignored. A
     * clamped result is a new Calendar in the default time zone with an English locale; otherwise
     * the same instance passed in is returned.
     */
    public static Calendar dateWithinRange(Calendar clonedDate, Calendar minDisplayDate, Calendar maxDisplayDate) {

        if (minDisplayDate != null && clonedDate.getTime().before(minDisplayDate.getTime())) {
            Calendar tempCalendar = Calendar.getInstance(Locale.ENGLISH);
            tempCalendar.setTime(minDisplayDate.getTime());
            return tempCalendar;
        } else if (maxDisplayDate != null && clonedDate.getTime().after(maxDisplayDate.getTime())) {
            Calendar tempCalendar = Calendar.getInstance(Locale.ENGLISH);
            tempCalendar.setTime(maxDisplayDate.getTime());
            return tempCalendar;
        } else {
            return clonedDate;
        }
    }


    /**
     * Builds a 6-week, 42-cell grid that starts on firstDayOfWeek on or before the 1st of mDate's
     * month. mDate itself is cloned and not changed. Example: a month starting on Wednesday (4)
     * with Sunday (1) first gives (4 - 1 + 7) % 7 = 3, so the grid begins three days before the
     * 1st.
     */
    public static ArrayList<Calendar> getMonthViewDates(Calendar mDate, int firstDayOfWeek) {
        ArrayList<Calendar> mDates = new ArrayList<>();

        Calendar mSelected_Date;
        Calendar tempDate;
        Calendar tempEndDate;
        mSelected_Date = (Calendar) mDate.clone();
        mSelected_Date.set(Calendar.DAY_OF_MONTH, 1);
        // Days from the last firstDayOfWeek on or before the 1st back to the 1st, 0 to 6.
        int previousMonth = (mSelected_Date.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;


        int numberOfDaysInMonth = mSelected_Date.getActualMaximum(Calendar.DAY_OF_MONTH);
        tempEndDate = (Calendar) mSelected_Date.clone();
        tempEndDate.add(Calendar.DAY_OF_YEAR, numberOfDaysInMonth);

        mSelected_Date.add(Calendar.DAY_OF_YEAR, -previousMonth);


        // 42 cells always cover the month: at most 6 leading days plus 31 days fit within 42.
        for (int i = 0; i < 42; i++) {
            tempDate = (Calendar) mSelected_Date.clone();
            mDates.add(tempDate);
            mSelected_Date.add(Calendar.DAY_OF_WEEK, 1);
        }
        return mDates;
    }

    /**
     * Moves tempCurrentDate back 0 to 6 days to the most recent firstDayOfWeek, mutates it in
     * place and returns the same object. Example: Sunday (1) with Monday (2) first gives 7 + 1 - 2
     * = 6, so it moves six days back to Monday.
     */
    public static Calendar setWeekDays(Calendar tempCurrentDate, int firstDayOfWeek) {

        // The day of week is read in the default time zone rather than in tempCurrentDate's own
        // zone.
        Calendar c = Calendar.getInstance();
        c.setTime(tempCurrentDate.getTime());
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        int internalFirstDayOfWeek = 7 + dayOfWeek - firstDayOfWeek;
        if (internalFirstDayOfWeek >= 7) {
            internalFirstDayOfWeek -= 7;
        }
        tempCurrentDate.add(Calendar.DAY_OF_YEAR, -internalFirstDayOfWeek);
        return tempCurrentDate;
    }


    /**
     * After moving forward, current becomes previous and next becomes current. Both next slots
     * must already be set by getNextVisibleDates and a next-list builder, or the clone calls throw
     * NullPointerException.
     */
    public static void updateNextSelectedDates() {

        helperPreviousSelectedDate = (Calendar) helperSelectedDate.clone();
        helperPreviousVisibleDates = (ArrayList<Calendar>) helperVisibleDates.clone();

        helperSelectedDate = (Calendar) helperNextSelectedDate.clone();
        helperVisibleDates = (ArrayList<Calendar>) helperNextVisibleDates.clone();


    }

    /**
     * Reverse rotation after moving back: current becomes next and previous becomes current. It
     * needs both previous slots filled first.
     */
    public static void updatePreviousSelectedDates() {

        helperNextSelectedDate = (Calendar) helperSelectedDate.clone();
        helperNextVisibleDates = (ArrayList<Calendar>) helperVisibleDates.clone();

        helperSelectedDate = (Calendar) helperPreviousSelectedDate.clone();
        helperVisibleDates = (ArrayList<Calendar>) helperPreviousVisibleDates.clone();

    }

}
