/*
 * Holds the colours, text sizes and typefaces of the day-name and date header, each with a getter
 * and a setter. Every setter stores its value and then asks the schedule passed to the constructor
 * to refresh, so setting several properties refreshes the schedule once for each.
 */
package com.evdevex.schedule;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Styling for the row of day names and dates above the day columns or the month cells. The
 * setters refresh the schedule it was made for.
 */
public class ViewHeaderStyle {
    /**
     * May be null; refresh then does nothing, so a style without a schedule can still be edited.
     */
    SfSchedule sfSchedule;
    /**
     * The day name is drawn dark grey and the date black, on a white background.
     */
    int backgroundColor = Color.WHITE, dayTextColor = Color.DKGRAY, dateTextColor = Color.BLACK;
    /**
     * The date text is larger than the day text, 16 against 12.
     */
    double dayTextSize = 12, dateTextSize = 16;
    /**
     * The date uses the bold default typeface and the day name the regular one.
     */
    Typeface dayTextStyle = Typeface.DEFAULT, dateTextStyle = Typeface.DEFAULT_BOLD;

    public ViewHeaderStyle(SfSchedule schedule) {
        sfSchedule = schedule;
    }

    /**
     * The null check lets setters run before the style is tied to a schedule.
     */
    private void refresh() {
        if (sfSchedule != null)
            sfSchedule.refreshSchedule();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        refresh();
    }

    public int getDayTextColor() {
        return dayTextColor;
    }

    public void setDayTextColor(int dayTextColor) {
        this.dayTextColor = dayTextColor;
        refresh();
    }

    public double getDayTextSize() {
        return dayTextSize;
    }

    public void setDayTextSize(double dayTextSize) {
        this.dayTextSize = dayTextSize;
        refresh();
    }

    public Typeface getDayTextStyle() {
        return dayTextStyle;
    }

    public void setDayTextStyle(Typeface dayTextStyle) {
        this.dayTextStyle = dayTextStyle;
        refresh();
    }

    public int getDateTextColor() {
        return dateTextColor;
    }

    public void setDateTextColor(int dateTextColor) {
        this.dateTextColor = dateTextColor;
        refresh();
    }

    public double getDateTextSize() {
        return dateTextSize;
    }

    public void setDateTextSize(double dateTextSize) {
        this.dateTextSize = dateTextSize;
        refresh();
    }

    public Typeface getDateTextStyle() {
        return dateTextStyle;
    }

    public void setDateTextStyle(Typeface dateTextStyle) {
        this.dateTextStyle = dateTextStyle;
        refresh();
    }
}
