/*
 * Holds the text colour, typeface, size and background of the month-and-year header as plain
 * fields with getters and setters. The setters only store values; a change reaches the screen when
 * the style is applied again.
 */
package com.evdevex.schedule;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Styling for the schedule header that shows the month and year. SfSchedule.setHeaderStyle
 * applies it.
 */
public class HeaderStyle {
    /**
     * Black text on white by default.
     */
    int textColor = Color.BLACK, backgroundColor = Color.WHITE;
    Typeface textStyle = Typeface.DEFAULT_BOLD;
    /**
     * A double, like the size in CellStyle.
     */
    double textSize = 20;

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public Typeface getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(Typeface textStyle) {
        this.textStyle = textStyle;
    }

    public double getTextSize() {
        return textSize;
    }

    public void setTextSize(double textSize) {
        this.textSize = textSize;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
