/*
 * Holds the look of appointment boxes as plain fields with getters and setters;
 * AppointmentRenderer reads the border width and colour, corner radius and text colour, size and
 * typeface from it. The setters only store values, so a change reaches a box already drawn only
 * when the style is applied to it again.
 */
package com.evdevex.schedule;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Styling for the appointments of the day, week and work-week views. SfSchedule.setAppointmentStyle
 * applies one style to all of them; an appointment-loaded listener may give one its own.
 */
public class AppointmentStyle {
    /**
     * Defaults: black borders, white text and a black selection border with white selection text.
     */
    int borderColor = Color.BLACK, selectionBorderColor = Color.BLACK, selectionTextColor = Color.WHITE, textColor = Color.WHITE;
    /**
     * No rounding by default; a text size of 12 goes to TextView.setTextSize, which reads it as
     * scaled pixels.
     */
    float borderCornerRadius = 0, textSize = 12;
    /**
     * Zero width by default, so boxes get no visible border until a width is set.
     */
    double borderWidth = 0;
    /**
     * Bold unless changed.
     */
    Typeface textStyle = Typeface.DEFAULT_BOLD;

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public float getBorderCornerRadius() {
        return borderCornerRadius;
    }

    public void setBorderCornerRadius(float borderCornerRadius) {
        this.borderCornerRadius = borderCornerRadius;
    }

    public double getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(double borderWidth) {
        this.borderWidth = borderWidth;
    }

    public int getSelectionBorderColor() {
        return selectionBorderColor;
    }

    public void setSelectionBorderColor(int selectionBorderColor) {
        this.selectionBorderColor = selectionBorderColor;
    }

    public int getSelectionTextColor() {
        return selectionTextColor;
    }

    public void setSelectionTextColor(int selectionTextColor) {
        this.selectionTextColor = selectionTextColor;
    }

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

    public Typeface getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(Typeface textStyle) {
        this.textStyle = textStyle;
    }
}
