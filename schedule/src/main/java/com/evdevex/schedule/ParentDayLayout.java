/*
 * Builds and refreshes one day-based panel. The constructor stacks the header, an optional all-day
 * row and a scrolled DayViewLayout, taking its options from the settings of the schedule's current
 * view. When a panel is recycled, updateHeaderValues takes the new dates. updateAppointments then
 * cuts appointments per day, sends all-day pieces to the row drawn here and sends timed ones to
 * the DayAppointmentLayout. The other methods forward changes of blocks, labels, hours, slot
 * height and scroll position to the inner layouts.
 */
package com.evdevex.schedule;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevex.schedule.enums.ScheduleView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * One panel of the day, week or work-week view. Child 0 is the day header, child 1 the all-day
 * row when the current view's settings show it, and then the CustomScrollViewer with the time
 * slots and appointments. DayView's tap handler walks this tree by index.
 */
public class ParentDayLayout extends LinearLayout {
    /* Background of the all-day row */
    static final int ALL_DAY_COLOR = 0xFFFAFAFA;
    SfSchedule sfSchedule;
    Context mContext;
    /**
     * The column dates in order. Their count sets the number of columns in both the all-day row
     * and the DayViewLayout.
     */
    ArrayList<Calendar> dates;
    DayViewHeader dayViewHeader;
    /**
     * Null when the view's settings hide the all-day row, and every use checks for that. Its child
     * 0 is the caption; appointments follow it.
     */
    FrameLayout allDayLayout;
    CustomScrollViewer customScrollViewer;
    DayViewLayout dayViewLayout;

    public ParentDayLayout(Context context, SfSchedule schedule, ArrayList<Calendar> visibleDates) {
        super(context);
        mContext = context;
        sfSchedule = schedule;
        dates = visibleDates;
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        dayViewHeader = new DayViewHeader(context, sfSchedule, dates);
        addView(dayViewHeader);
        // Decided once, here. This panel keeps its choice whatever isShowAllDay later becomes.
        if (getViewSettings(sfSchedule).isShowAllDay()) {
            allDayLayout = new FrameLayout(context);
            allDayLayout.setBackgroundColor(ALL_DAY_COLOR);
            TextView allDayText = new TextView(context);
            allDayText.setText(R.string.all_day);
            allDayText.setGravity(Gravity.CENTER);
            allDayText.setTextColor(Color.GRAY);
            // The caption's width, a tenth of the schedule width plus 2, is the same left offset
            // that updateAllDayAppointments adds before the first column.
            allDayLayout.addView(allDayText, new FrameLayout.LayoutParams((int) (sfSchedule.scheduleWidth / 10 + 2), FrameLayout.LayoutParams.MATCH_PARENT));
            // A fixed row height of 60 density-based units. updateAllDayAppointments reads it back
            // as the height of each appointment.
            addView(allDayLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) sfSchedule.getDensityBasedValue(60)));
        }
        customScrollViewer = new CustomScrollViewer(context, sfSchedule);
        dayViewLayout = new DayViewLayout(context, sfSchedule, dates.size());
        customScrollViewer.addView(dayViewLayout);
        // A height of 0 with weight 1 gives the scroller all the height left under the header and
        // the all-day row.
        addView(customScrollViewer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // A rebuilt panel shows the blocks of the settings at once; updateStyle refreshes them.
        dayViewLayout.updateNonAccessibleBlocks(getViewSettings(sfSchedule).getNonAccessibleBlocks());
    }

    /**
     * The settings of the current view: day, week or work week.
     */
    static ViewSettings getViewSettings(SfSchedule sfSchedule) {
        // Any view other than week and work week falls through to the day settings.
        if (sfSchedule.getScheduleView() == ScheduleView.WeekView)
            return sfSchedule.weekViewSettings;
        else if (sfSchedule.getScheduleView() == ScheduleView.WorkWeekView)
            return sfSchedule.workWeekViewSettings;
        return sfSchedule.dayViewSettings;
    }

    /**
     * A recycled panel takes new dates: the header shows them and the all-day row is emptied
     * until updateAppointments fills it again.
     */
    void updateHeaderValues(ArrayList<Calendar> visibleDates) {
        dates = visibleDates;
        dayViewHeader.updateDayViewHeader(dates);
        clearAllDayAppointments();
    }

    private void clearAllDayAppointments() {
        // Removes every child except child 0, so the row keeps its caption.
        if (allDayLayout != null)
            allDayLayout.removeViews(1, allDayLayout.getChildCount() - 1);
    }

    /**
     * Splits appointments that span days into one piece per day, puts the all-day pieces in the
     * all-day row and hands the others to the DayAppointmentLayout. Null clears both.
     */
    void updateAppointments(ScheduleAppointmentCollection appointments, int columnCount) {
        // Cleared first so that pieces from the previous dates or the previous call never remain.
        clearAllDayAppointments();
        if (appointments == null) {
            // Null is also forwarded to the timed layout, so its appointments are removed too.
            dayViewLayout.dayAppointmentLayout.updateAppointments(null, columnCount);
            return;
        }
        ScheduleAppointmentCollection spannedAppointments;
        // The current view chooses how appointments that span days are cut into per-day pieces.
        if (sfSchedule.getScheduleView() == ScheduleView.WeekView)
            spannedAppointments = sfSchedule.dataModel.getWeekSpannedAppointments(appointments);
        else if (sfSchedule.getScheduleView() == ScheduleView.WorkWeekView)
            spannedAppointments = sfSchedule.dataModel.getWorkWeekSpannedAppointments(appointments);
        else
            spannedAppointments = sfSchedule.dataModel.getDaySpannedAppointments(appointments);
        ScheduleAppointmentCollection timedAppointments = new ScheduleAppointmentCollection();
        ArrayList<ScheduleAppointment> allDayAppointments = new ArrayList<ScheduleAppointment>();
        for (ScheduleAppointment appointment : spannedAppointments) {
            // All-day pieces never reach the DayAppointmentLayout, so they are not shown at all
            // when the row is hidden.
            if (appointment.isAllDay())
                allDayAppointments.add(appointment);
            else
                timedAppointments.add(appointment);
        }
        if (allDayLayout != null)
            updateAllDayAppointments(allDayAppointments);
        dayViewLayout.dayAppointmentLayout.updateAppointments(timedAppointments, columnCount);
    }

    /**
     * Places each all-day appointment in the column of its date; appointments of one date share
     * the column side by side. Dates not shown (a non-working day) get none.
     */
    private void updateAllDayAppointments(ArrayList<ScheduleAppointment> appointments) {
        // Example: scheduleWidth 1200 gives a left panel of 122, and for a seven-day week columns
        // of (1200 - 122) / 7 = 154.
        float leftPanelWidth = sfSchedule.scheduleWidth / 10 + 2;
        float columnWidth = (sfSchedule.scheduleWidth - leftPanelWidth) / dates.size();
        int[] columns = new int[appointments.size()];
        int[] countInColumn = new int[dates.size()];
        int[] placedInColumn = new int[dates.size()];
        // The first pass only counts appointments per column, so each column's share of width is
        // known before any is placed. Dates match by year and day of year, which ignores the time
        // of day.
        for (int i = 0; i < appointments.size(); i++) {
            columns[i] = -1;
            Calendar start = appointments.get(i).getStartTime();
            for (int column = 0; column < dates.size(); column++) {
                if (dates.get(column).get(Calendar.YEAR) == start.get(Calendar.YEAR) && dates.get(column).get(Calendar.DAY_OF_YEAR) == start.get(Calendar.DAY_OF_YEAR)) {
                    columns[i] = column;
                    countInColumn[column]++;
                }
            }
        }
        // A default style is used when the schedule has none.
        AppointmentStyle appointmentStyle = sfSchedule.appointmentStyle != null ? sfSchedule.appointmentStyle : new AppointmentStyle();
        int rowHeight = allDayLayout.getLayoutParams().height;
        for (int i = 0; i < appointments.size(); i++) {
            if (columns[i] < 0)
                continue;
            ScheduleAppointment appointment = appointments.get(i);
            // Example: three appointments on the second date with 154-wide columns. Each is about
            // 51.3 wide, placed at x 122 + 154 = 276, then about 327.3 and 378.7. placedInColumn
            // counts those already placed in that column.
            float width = columnWidth / countInColumn[columns[i]];
            float x = leftPanelWidth + columns[i] * columnWidth + width * placedInColumn[columns[i]]++;
            allDayLayout.addView(new AppointmentRenderer(mContext, sfSchedule, appointment, appointment.getColor(), appointment.getSubject(), x, 0, width, rowHeight, appointment.alpha, appointmentStyle));
        }
    }

    void updatedNonAccessibleBlocks(ObservableArrayList<NonAccessibleBlock> blocks) {
        dayViewLayout.updateNonAccessibleBlocks(blocks);
    }

    void updateTimeSlotsLabels() {
        dayViewLayout.timeSlotLayout.updateLabels();
    }

    /**
     * Scrolls the time slots so the first work hour of the current view is at the top.
     */
    void updateScrollPosition() {
        // Minutes from midnight divided by the minutes per slot give a slot count; times the slot
        // height, that gives the offset. Example: work start 9, timeInterval 60 and
        // timeIntervalHeight 50 scroll to 9 * 60 / 60 * 50 = 450.
        customScrollViewer.scrollToPosition((int) (getViewSettings(sfSchedule).getWorkStartHour() * 60 / sfSchedule.timeInterval * sfSchedule.timeIntervalHeight));
    }

    void updateNonWorkingHours(double startHour, double endHour) {
        dayViewLayout.timeSlotLayout.updateNonWorkingHours(startHour, endHour);
    }

    void updateTimeIntervalHeight() {
        dayViewLayout.updateTimeSlots();
    }
}
