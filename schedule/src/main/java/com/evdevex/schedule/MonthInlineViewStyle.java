/*
 * Keeps the styling values for the inline appointment list in plain fields that the getters return
 * unchanged. Unlike MonthCellStyle, it holds no schedule reference, so no setter here triggers a
 * redraw; a new value takes effect only where the style is read again.
 */
package com.evdevex.schedule;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

/**
 * Styling for the inline appointment list. Titles default to 16 and times to 10, both dark grey,
 * with a transparent background (0). The setters only store their values.
 */
public class MonthInlineViewStyle {
    public float getTimeTextSize() {
        return timeTextSize;
    }

    public int getTimeTextColor() {
        return timeTextColor;
    }

    public void setTimeTextSize(float timeTextSize) {
        this.timeTextSize = timeTextSize;
    }

    /**
     * Any string is stored as given, and nothing here checks that it is a usable time pattern.
     */
    public void setTimeTextFormat(String timeTextFormat) {
        this.timeTextFormat = timeTextFormat;
    }

    public String getTimeTextFormat() {
        return timeTextFormat;
    }

    public void setTimeTextColor(int timeTextColor) {
        this.timeTextColor = timeTextColor;
    }

    /**
     * Sizes are floats here, while MonthCellStyle keeps its text size as a double.
     */
    float textSize = 16, timeTextSize = 10;

    int textColor = Color.DKGRAY, timeTextColor = Color.DKGRAY;

    String timeTextFormat = "hh : mm a";

    View view;

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    int backgroundColor = 0;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Typeface.DEFAULT is a shared static platform instance, so every style starts with that same
     * object.
     */
    Typeface textStyle = Typeface.DEFAULT;

    public Typeface getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(Typeface textStyle) {
        this.textStyle = textStyle;
    }
}
