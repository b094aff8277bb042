/*
 * Holds the text colour, background colour, text size and typeface of one month cell's date as
 * plain fields with getters and setters. The listener reads and changes this object; the setters
 * only store values.
 */
package com.evdevex.schedule;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Style of one month cell's date text, handed to OnMonthCellLoadedListener. What the listener
 * leaves here is applied to the cell.
 */
public class CellStyle {
    /**
     * Black date text on a transparent background by default, so whatever lies behind the cell
     * shows through.
     */
    int textColor = Color.BLACK, backgroundColor = Color.TRANSPARENT;
    /**
     * Kept as a double, unlike AppointmentStyle's float text size.
     */
    double textSize = 10;
    Typeface textStyle = Typeface.DEFAULT;

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public double getTextSize() {
        return textSize;
    }

    public void setTextSize(double textSize) {
        this.textSize = textSize;
    }

    public Typeface getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(Typeface textStyle) {
        this.textStyle = textStyle;
    }
}
