/*
 * Holds the settings that the day, week and work-week views share: all-day row visibility, work
 * hours, grid stroke widths, vertical line colour and the non-accessible blocks. Each setter
 * stores its value and refreshes the schedule when sfSchedule is set. Subclasses supply
 * getLabelSettings, which TimeSlotLayout.updateLabels reads through
 * ParentDayLayout.getViewSettings to format the slot labels.
 */
package com.evdevex.schedule;

import android.graphics.Color;

/**
 * What the day, week and work-week settings share. The setters refresh the schedule once
 * sfSchedule is assigned.
 */
public abstract class ViewSettings {
    /**
     * Stays null until assigned; until then the setters only store values.
     */
    SfSchedule sfSchedule;
    /**
     * Adding to or removing from this list calls no refresh here; only setNonAccessibleBlocks,
     * which swaps in a new list, refreshes.
     */
    ObservableArrayList<NonAccessibleBlock> nonAccessibleBlocks = new ObservableArrayList<NonAccessibleBlock>();
    boolean showAllDay = true;
    /**
     * Hours of the day as doubles, so half hours can be given, e.g. 8.5; nothing here checks that
     * the start comes before the end.
     */
    double workStartHour = 9, workEndHour = 18;
    /**
     * Widths of the lines between the slots and between the day columns; both start at 1.
     */
    float timeSlotBorderStrokeWidth = 1, verticalLineStrokeWidth = 1;
    int verticalLineColor = Color.LTGRAY;

    /**
     * The time label settings of the view these settings serve.
     */
    public abstract TimeLabelSettings getLabelSettings();

    /**
     * Package-private so that subclass setters such as setWeekLabelSettings can refresh the same
     * way.
     */
    void refresh() {
        if (sfSchedule != null)
            sfSchedule.refreshSchedule();
    }

    public boolean isShowAllDay() {
        return showAllDay;
    }

    public void setShowAllDay(boolean showAllDay) {
        this.showAllDay = showAllDay;
        refresh();
    }

    public double getWorkStartHour() {
        return workStartHour;
    }

    public void setWorkStartHour(double workStartHour) {
        this.workStartHour = workStartHour;
        refresh();
    }

    public double getWorkEndHour() {
        return workEndHour;
    }

    public void setWorkEndHour(double workEndHour) {
        this.workEndHour = workEndHour;
        refresh();
    }

    public float getTimeSlotBorderStrokeWidth() {
        return timeSlotBorderStrokeWidth;
    }

    public void setTimeSlotBorderStrokeWidth(float timeSlotBorderStrokeWidth) {
        this.timeSlotBorderStrokeWidth = timeSlotBorderStrokeWidth;
        refresh();
    }

    public int getVerticalLineColor() {
        return verticalLineColor;
    }

    public void setVerticalLineColor(int verticalLineColor) {
        this.verticalLineColor = verticalLineColor;
        refresh();
    }

    public float getVerticalLineStrokeWidth() {
        return verticalLineStrokeWidth;
    }

    public void setVerticalLineStrokeWidth(float verticalLineStrokeWidth) {
        this.verticalLineStrokeWidth = verticalLineStrokeWidth;
        refresh();
    }

    public ObservableArrayList<NonAccessibleBlock> getNonAccessibleBlocks() {
        return nonAccessibleBlocks;
    }

    public void setNonAccessibleBlocks(ObservableArrayList<NonAccessibleBlock> nonAccessibleBlocks) {
        this.nonAccessibleBlocks = nonAccessibleBlocks;
        refresh();
    }
}
