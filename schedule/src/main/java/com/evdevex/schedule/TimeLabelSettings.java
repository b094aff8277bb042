/*
 * Holds the text size, style, colour and date pattern of the time labels; the setters only store
 * values, so nothing redraws until the schedule refreshes.
 */
package com.evdevex.schedule;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Size, style, colour and format of the time labels beside the time slots. The day, week and
 * work-week settings each hold one; a change shows at the next refresh of the schedule.
 */
public class TimeLabelSettings {
    /**
     * The unit of the size is whatever the reader of this value applies.
     */
    double timeLabelSize = 10;
    /**
     * The style is an int constant of Typeface such as NORMAL or BOLD, not a Typeface object.
     */
    int timeLabelStyle = Typeface.NORMAL, timeLabelColor = Color.GRAY;
    /**
     * A SimpleDateFormat pattern; TimeSlotLayout.updateLabels formats each slot's start with it in
     * the schedule's locale, e.g. 09:30 AM.
     */
    String timeLabelFormat = "hh:mm a";

    public double getTimeLabelSize() {
        return timeLabelSize;
    }

    public void setTimeLabelSize(double timeLabelSize) {
        this.timeLabelSize = timeLabelSize;
    }

    public int getTimeLabelStyle() {
        return timeLabelStyle;
    }

    public void setTimeLabelStyle(int timeLabelStyle) {
        this.timeLabelStyle = timeLabelStyle;
    }

    public int getTimeLabelColor() {
        return timeLabelColor;
    }

    public void setTimeLabelColor(int timeLabelColor) {
        this.timeLabelColor = timeLabelColor;
    }

    public String getTimeLabelFormat() {
        return timeLabelFormat;
    }

    public void setTimeLabelFormat(String timeLabelFormat) {
        this.timeLabelFormat = timeLabelFormat;
    }
}
