/*
 * Holds the month view's options and passes each change on to the owning schedule. Most setters
 * store the value and then ask the schedule to refresh. The swipe-direction setter only re-lays
 * the panels. Before a schedule is attached, the setters just store values, so the settings can be
 * built up beforehand. The class also passes inline taps on to an optional listener.
 */
package com.evdevex.schedule;

import com.evdevex.schedule.enums.MonthNavigationDirections;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Settings of the month view. The setters refresh the schedule once sfSchedule is assigned, which
 * SfSchedule.getMonthViewSettings does.
 */
public class MonthViewSettings {
    /**
     * Null until the schedule takes these settings. Every refresh and re-layout is skipped while
     * it is null.
     */
    SfSchedule sfSchedule;
    MonthLabelSettings monthLabelSettings = new MonthLabelSettings();
    /**
     * Dates that cannot be selected. They match by day, so the time of day is ignored.
     */
    ArrayList<Calendar> blackoutDates = new ArrayList<>();
    boolean showAppointmentsInline = false, showWeekNumber = false;
    WeekNumberStyle weekNumberStyle = new WeekNumberStyle();
    MonthNavigationDirections swipeDirection = MonthNavigationDirections.Horizontal;
    OnInlineTappedListener onInlineTappedListener;

    private void refresh() {
        if (sfSchedule != null)
            sfSchedule.refreshSchedule();
    }

    public MonthLabelSettings getMonthLabelSettings() {
        return monthLabelSettings;
    }

    /**
     * getMonthLabelSettings hands out the same object, but edits to it do not refresh. Setting it
     * again through here does.
     */
    public void setMonthLabelSettings(MonthLabelSettings monthLabelSettings) {
        this.monthLabelSettings = monthLabelSettings;
        refresh();
    }

    public ArrayList<Calendar> getBlackoutDates() {
        return blackoutDates;
    }

    public void setBlackoutDates(ArrayList<Calendar> blackoutDates) {
        // The list is kept by reference, not copied.
        this.blackoutDates = blackoutDates;
        refresh();
    }

    public boolean isShowAppointmentsInline() {
        return showAppointmentsInline;
    }

    public void setShowAppointmentsInline(boolean showAppointmentsInline) {
        this.showAppointmentsInline = showAppointmentsInline;
        refresh();
    }

    public boolean isShowWeekNumber() {
        return showWeekNumber;
    }

    public void setShowWeekNumber(boolean showWeekNumber) {
        this.showWeekNumber = showWeekNumber;
        refresh();
    }

    public WeekNumberStyle getWeekNumberStyle() {
        return weekNumberStyle;
    }

    public void setWeekNumberStyle(WeekNumberStyle weekNumberStyle) {
        this.weekNumberStyle = weekNumberStyle;
        refresh();
    }

    public MonthNavigationDirections getSwipeDirection() {
        return swipeDirection;
    }

    /**
     * The panels are laid out again, side by side for Horizontal or stacked for Vertical.
     */
    public void setSwipeDirection(MonthNavigationDirections swipeDirection) {
        this.swipeDirection = swipeDirection;
        // Unlike the other setters, this one skips the full refresh and only re-arranges the
        // panels.
        if (sfSchedule != null)
            sfSchedule.updateMonthNavigationDirection();
    }

    /**
     * Called when a day is tapped with showAppointmentsInline. A listener may set the item's
     * inlineView; without one the default InlineLayout is shown.
     */
    public void InlineTapped(InlineItem inlineItem) {
        if (onInlineTappedListener != null)
            onInlineTappedListener.onInlineTapped(inlineItem);
    }

    /**
     * Only one listener is kept; setting another replaces it, and null removes it.
     */
    public void setOnInlineTappedListener(OnInlineTappedListener listener) {
        this.onInlineTappedListener = listener;
    }

    public interface OnInlineTappedListener {
        void onInlineTapped(InlineItem inlineItem);
    }
}
