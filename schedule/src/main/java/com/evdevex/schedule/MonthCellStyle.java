/*
 * Holds the colors, text size and typeface that MonthCell.updateStyle applies to date labels, with
 * separate text and background colors for today and for dates of the previous and next month. Four
 * setters, for typeface, text size, background color and text color, store the value and then call
 * sfSchedule.updateAppointment when sfSchedule has been assigned, so the schedule redraws; the
 * today, previous-month and next-month setters only store the value and trigger no redraw.
 */
package com.evdevex.schedule;

import android.graphics.Color;
import android.graphics.Typeface;

public class MonthCellStyle {
    /**
     * Defaults: transparent background, black text at size 10 and the platform default typeface.
     */
    int backgroundColor = Color.TRANSPARENT, textColor = Color.BLACK;
    double textSize = 10;
    Typeface textStyle = Typeface.DEFAULT;
    SfSchedule sfSchedule;
    /**
     * The three background colors without an initializer start at 0, which is Color.TRANSPARENT,
     * so those dates show what lies beneath until a color is set; both adjacent-month text colors
     * share one gray and today's text starts red.
     */
    int previousMonthTextColor = Color.parseColor("#A2A2A2"),
            nextMonthTextColor = Color.parseColor("#A2A2A2"), currentDateBackgroundColor,
            currentDateTextColor = Color.RED, previousMonthBackgroundColor, nextMonthBackgroundColor;


    public Typeface getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(Typeface textStyle) {
        this.textStyle = textStyle;
        if (sfSchedule != null)
            sfSchedule.updateAppointment();
    }

    public double getTextSize() {
        return textSize;
    }

    public void setTextSize(double textSize) {
        this.textSize = textSize;
        if (sfSchedule != null)
            sfSchedule.updateAppointment();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int BackgroundColor) {
        this.backgroundColor = BackgroundColor;
        if (sfSchedule != null)
            sfSchedule.updateAppointment();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int TextColor) {
        this.textColor = TextColor;
        if (sfSchedule != null)
            sfSchedule.updateAppointment();
    }

    /**
     * Today's getters and setters work on the currentDate fields, which MonthCell.updateStyle
     * reads directly.
     */
    public int getTodayBackgroundColor() {
        return currentDateBackgroundColor;
    }

    public int getTodayTextColor() {
        return currentDateTextColor;
    }

    public int getPreviousMonthTextColor() {
        return previousMonthTextColor;
    }

    public int getPreviousMonthBackgroundColor() {
        return previousMonthBackgroundColor;
    }

    public int getNextMonthTextColor() {
        return nextMonthTextColor;
    }

    public int getNextMonthBackgroundColor() {
        return nextMonthBackgroundColor;
    }

    public void setTodayBackgroundColor(int currentDateBackgroundColor) {
        this.currentDateBackgroundColor = currentDateBackgroundColor;
    }

    public void setTodayTextColor(int currentDateTextColor) {
        this.currentDateTextColor = currentDateTextColor;
    }

    public void setPreviousMonthTextColor(int previousMonthTextColor) {
        this.previousMonthTextColor = previousMonthTextColor;
    }

    public void setPreviousMonthBackgroundColor(int previousMonthBackgroundColor) {
        this.previousMonthBackgroundColor = previousMonthBackgroundColor;
    }

    public void setNextMonthTextColor(int nextMonthTextColor) {
        this.nextMonthTextColor = nextMonthTextColor;
    }

    public void setNextMonthBackgroundColor(int nextMonthBackgroundColor) {
        this.nextMonthBackgroundColor = nextMonthBackgroundColor;
    }
}
