/*
 * Plain holder for the month view's label options. Its setters only store the value and do not
 * refresh the schedule. A refresh comes from passing the object to
 * MonthViewSettings.setMonthLabelSettings.
 */
package com.evdevex.schedule;

/**
 * Labels of the month view: the day names above the grid (dayFormat) and the date in each cell
 * (dateFormat), both SimpleDateFormat patterns, and the date text size.
 */
public class MonthLabelSettings {
    double dateLabelSize = 10;
    String dayFormat = "EEE", dateFormat = "d";

    public double getDateLabelSize() {
        return dateLabelSize;
    }

    public void setDateLabelSize(double dateLabelSize) {
        this.dateLabelSize = dateLabelSize;
    }

    public String getDayFormat() {
        return dayFormat;
    }

    public void setDayFormat(String dayFormat) {
        this.dayFormat = dayFormat;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }
}
