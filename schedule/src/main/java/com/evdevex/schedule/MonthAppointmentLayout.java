/*
 * Marks the appointments of one month day in the cell area under the date text. The constructor
 * works out the cell width and height the way MonthRowLayout sizes cells and the top offset below
 * the date; createAppointments then chooses between one bar per appointment and a grid of dots,
 * and updateAppointments clears and repeats that for a new collection. markBackground gives each
 * mark its coloured shape.
 */
package com.evdevex.schedule;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Lies over a month cell, under its date text, with one mark per appointment of the day in the
 * appointment's colour. While every mark fits as a bar with the subject, bars are drawn; when the
 * cell is too small for that, the marks become dots in rows. A day without appointments gets no
 * marks, so MonthCell leaves the layout out.
 */
class MonthAppointmentLayout extends FrameLayout {
    /**
     * Pixels per dp, used to scale bar heights, dot sizes and corner radii.
     */
    private final float density;
    private final int cellWidth, cellHeight, top;

    /**
     * The marks are added by createAppointments or updateAppointments.
     */
    public MonthAppointmentLayout(Context context, SfSchedule sfSchedule, Calendar date, ScheduleAppointmentCollection appointments, int rowCount) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        // The cell size MonthRowLayout gives the cell: the week-number column comes off the width.
        int weekNumberWidth = sfSchedule.monthViewSettings.isShowWeekNumber() ? (int) (sfSchedule.scheduleWidth / 7.0 / 2.0) : 0;
        // With a width of 1080 and week numbers shown, the week column is 77 and a cell 143 wide.
        cellWidth = (int) ((sfSchedule.scheduleWidth - weekNumberWidth) / 7.0);
        // One of rowCount equal rows of the height left under both headers; 1800 high with 150 of
        // headers over 6 rows gives 275.
        cellHeight = (int) ((sfSchedule.scheduleHeight - ((int) sfSchedule.viewHeaderHeight + sfSchedule.headerHeight)) / rowCount);
        // Below the date text: its padding (as MonthCell sets it) and about one and a half lines.
        top = (int) (6.66666667 * density + sfSchedule.monthViewSettings.monthLabelSettings.getDateLabelSize()
                * getResources().getDisplayMetrics().scaledDensity * 1.5);
    }

    /**
     * Adds a mark for each appointment in the collection; a null collection adds nothing.
     */
    public void createAppointments(Calendar date, ScheduleAppointmentCollection appointments) {
        // Nothing to mark on null or empty, so no views are added.
        if (appointments == null || appointments.size() == 0)
            return;
        int margin = 2;
        int barHeight = (int) (12 * density);
        // Bars are chosen only when all of them fit, each 1 pixel apart; at density 2.625 a bar is
        // 31 high, so with a top of 56 in a 275 cell, 217 is free and six bars fit (192) but seven
        // (224) do not.
        if (appointments.size() * (barHeight + 1) <= cellHeight - top - margin) {
            for (int index = 0; index < appointments.size(); index++) {
                ScheduleAppointment appointment = appointments.get(index);
                TextView bar = new TextView(getContext());
                bar.setBackground(markBackground(appointment.getColor(), GradientDrawable.RECTANGLE));
                bar.setText(appointment.getSubject());
                bar.setTextColor(Color.WHITE);
                bar.setTextSize(8);
                bar.setSingleLine(true);
                bar.setEllipsize(TextUtils.TruncateAt.END);
                bar.setGravity(Gravity.CENTER_VERTICAL);
                bar.setPadding(margin, 0, margin, 0);
                LayoutParams params = new LayoutParams(cellWidth - 2 * margin, barHeight);
                params.leftMargin = margin;
                params.topMargin = top + index * (barHeight + 1);
                addView(bar, params);
            }
        } else {
            // At density 2.625 a dot is 15 wide and the step 20, so a 143-wide cell holds six dots
            // per row.
            int dotSize = (int) Math.max(2, 6 * density);
            int step = dotSize + (int) Math.max(1, 2 * density);
            int perRow = Math.max(1, (cellWidth - 2 * margin) / step);
            for (int index = 0; index < appointments.size(); index++) {
                View dot = new View(getContext());
                dot.setBackground(markBackground(appointments.get(index).getColor(), GradientDrawable.OVAL));
                LayoutParams params = new LayoutParams(dotSize, dotSize);
                // Index and row count place each dot; the seventh (index 6) starts the second row
                // at left 2 and top 76 with those numbers.
                params.leftMargin = margin + (index % perRow) * step;
                params.topMargin = top + (index / perRow) * step;
                addView(dot, params);
            }
        }
    }

    /**
     * Replaces the marks with those of the given appointments.
     */
    public void updateAppointments(Calendar date, ScheduleAppointmentCollection appointments) {
        // Clearing first keeps the old marks from staying under the new ones.
        removeAllViews();
        createAppointments(date, appointments);
    }

    private GradientDrawable markBackground(int color, int shape) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(color);
        // Only bars get rounded corners; dots are already ovals.
        if (shape == GradientDrawable.RECTANGLE)
            drawable.setCornerRadius(2 * density);
        return drawable;
    }
}
