/*
 * Builds the vertical column of time-slot rows for a day-type panel and keeps their labels and
 * background colours in step with the schedule. The constructor creates one DayView per interval
 * from the schedule's timeInterval and timeIntervalHeight, then labels them at once. updateLabels
 * reads the label format of the current view's settings and can be called again after those
 * change. updateNonWorkingHours recolours the rows from a start and end hour.
 */
package com.evdevex.schedule;

import android.content.Context;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The time slots of a day-type panel: one DayView row per time interval over 24 hours, each
 * labelled with its start time.
 */
public class TimeSlotLayout extends LinearLayout {
    /* Colour of the grid lines between the slots */
    static final int TIME_SLOT_BORDER_COLOR = 0xFFD3D3D3;
    /* Colours of the slots inside and outside the work hours */
    static final int WORKING_HOURS_COLOR = 0xFFFFFFFF;
    static final int NON_WORKING_HOURS_COLOR = 0xFFF5F5F5;
    /**
     * The schedule whose interval, height, locale and view settings every method reads.
     */
    SfSchedule sfSchedule;

    /**
     * Builds 24 * 60 / timeInterval rows of timeIntervalHeight each. Example: an interval of 30
     * gives 48 rows. Every row gets its label here, because DayView measures it when it draws.
     */
    public TimeSlotLayout(Context context, SfSchedule schedule, int columnCount) {
        super(context);
        sfSchedule = schedule;
        setOrientation(LinearLayout.VERTICAL);
        // The count is cast to int, so an interval that does not divide a day drops the last
        // partial slot: 90 minutes gives 16 rows, 100 minutes gives 14.
        int rowCount = (int) (24 * 60 / sfSchedule.timeInterval);
        for (int i = 0; i < rowCount; i++) {
            // Each row gets the slot height, the number of day columns and the grid line colour.
            DayView dayView = new DayView(context, sfSchedule, (int) sfSchedule.timeIntervalHeight, columnCount, TIME_SLOT_BORDER_COLOR);
            dayView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) sfSchedule.timeIntervalHeight));
            addView(dayView);
        }
        // Labels are set only after all rows exist, because updateLabels walks the children.
        updateLabels();
    }

    /**
     * Labels each row with its start time in the time label format of the current view's
     * settings. DayView.updateText takes the label colour and style from the same settings.
     */
    void updateLabels() {
        // The pattern comes from the settings of the view being shown, so the day, week and
        // work-week views can label their slots differently.
        SimpleDateFormat format = new SimpleDateFormat(ParentDayLayout.getViewSettings(sfSchedule).getLabelSettings().getTimeLabelFormat(), sfSchedule.locale);
        Calendar time = Calendar.getInstance(Locale.ENGLISH);
        // Clearing leaves only the time fields that the loop sets, so every label depends only on
        // its row's minutes.
        time.clear();
        for (int i = 0; i < getChildCount(); i++) {
            // The hour is reset each pass because the lenient Calendar carries overflowing minutes
            // into the hour; without the reset, row 4 at 30 minutes would start from the previous
            // 01:30 and show 03:00.
            time.set(Calendar.HOUR_OF_DAY, 0);
            // Minutes past midnight overflow into hours: row 3 with a 30-minute interval sets 90
            // minutes, which formats as 01:30 AM. The cast drops any fractional minutes.
            time.set(Calendar.MINUTE, (int) (i * sfSchedule.timeInterval));
            ((DayView) getChildAt(i)).updateText(format.format(time.getTime()));
        }
    }

    /**
     * Gives the rows that start before startHour or at or after endHour the non-working colour,
     * and the others the working colour.
     */
    void updateNonWorkingHours(double startHour, double endHour) {
        // The range is half-open; with a 30-minute interval and hours 9 to 18, row 18 (9.0) is
        // working, row 35 (17.5) is working and row 36 (18.0) is not.
        for (int i = 0; i < getChildCount(); i++) {
            double hour = i * sfSchedule.timeInterval / 60.0;
            getChildAt(i).setBackgroundColor(hour < startHour || hour >= endHour ? NON_WORKING_HOURS_COLOR : WORKING_HOURS_COLOR);
        }
    }
}
