/*
 * Holds the text colour, size, typeface and background of the week-number column; the setters only
 * store values and trigger no refresh.
 */
package com.evdevex.schedule;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Styling for the week-number column at the left of the month grid.
 */
public class WeekNumberStyle {
    /**
     * Dark grey text on a light grey background.
     */
    int textColor = Color.DKGRAY, backgroundColor = 0xFFF0F0F0;
    float textSize = 12;
    Typeface textStyle = Typeface.DEFAULT;

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Typeface getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(Typeface textStyle) {
        this.textStyle = textStyle;
    }
}
