/*
 * Plain data for a blocked span of hours: start and end hour, a fill colour (light grey by
 * default) and an empty label. The setters only store values. ParentDayLayout passes the blocks of
 * the current view's settings to its DayViewLayout to draw.
 */
package com.evdevex.schedule;

import android.graphics.Color;

/**
 * A span of hours, drawn with its colour and text over every day column, that cannot be tapped as
 * free time.
 */
public class NonAccessibleBlock {
    int startHour, endHour, color = Color.LTGRAY;
    String text = "";

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
