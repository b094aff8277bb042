/*
 * Places the timed appointments of a day or week schedule as absolutely positioned child views
 * inside this FrameLayout. updateAppointments clears the old children, sorts the appointments and,
 * for each one that is not all-day, works out a top and height from its start and end clock times
 * and a left edge from its day-of-week column. Overlapping appointments split that column's width
 * evenly, in sorted order, using the intersection helpers. The current appointment's left, top,
 * width and height are kept in fields, so each must be set before getAppointmentView reads them to
 * build the loaded-event bounds and the container view.
 */
package com.evdevex.schedule;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evdevex.schedule.enums.ScheduleView;
import com.evdevex.schedule.enums.ViewLayoutOptions;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * FrameLayout helps to arrange the appointments in the day schedule cell
 *
 */
public class DayAppointmentLayout extends FrameLayout
{
    /**
     * Public Constructor for DayAppointmentLayout
     *
     * @param context             instance of context
     * @param schedule            instance of SfSchedule
     * @param appointments        instance of ScheduleAppointmentCollection
     * @param cellWidth           Integer value for cellWidth
     * @param leftPanelWidth width of the left side panel
     */
    public DayAppointmentLayout(Context context, SfSchedule schedule, ScheduleAppointmentCollection appointments,
                                int cellWidth, float leftPanelWidth)
    {
        // Registers this layout on the schedule before any appointments are laid out; a null
        // collection leaves the layout empty until updateAppointments is called.
        super(context);
        mContext = context;
        mleftPanelWidth = leftPanelWidth;
        sfSchedule = schedule;
        sfSchedule.dayAppointmentLayout = this;
        if (appointments != null)
        {
            updateAppointments(appointments, cellWidth);
        }
    }

    /**
     * Pixel height of one hour, recomputed on every updateAppointments call and used as the
     * vertical scale for the clock times.
     */
    int hourHeight;

    /**
     * This method helps to arrange the appointments in DayView cell
     *
     * @param appointments instance of ScheduleAppointmentCollection
     * @param cellWidth    Integer value for cellWidth
     */
    public void updateAppointments(ScheduleAppointmentCollection appointments, int cellWidth)
    {
        if (getChildCount() > 0)
        {
            removeAllViews();
        }
        if (appointments == null || appointments.size() <= 0)
        {
            removeAllViews();
            return;
        }

        // For example, a 30-minute interval drawn 50 pixels tall gives 60 / 30 * 50 = 100 pixels
        // per hour; the int cast drops any fraction.
        hourHeight = (int) (60.0 / sfSchedule.getTimeInterval() * sfSchedule.getTimeIntervalHeight());
        // The count comes from the collection passed in, before it is replaced by the sorted one,
        // and every later index refers to the sorted order.
        int count = appointments.size();
        float timeIntervalHeight = hourHeight;
        float leftSideWidth = mleftPanelWidth;
        ScheduleAppointmentCollection temp_appointment_collection = new ScheduleAppointmentCollection();
        appointments = sfSchedule.dataModel.getSortedAppointments(appointments);

        if (count > 0)
        {
            int index, j;
            for (index = 0; index < count; index++)
            {
                // All-day appointments get no view from this layout.
                if (appointments.get(index).isAllDay)
                {
                    continue;
                }
                startHour = appointments.get(index).getStartTime().get(Calendar.HOUR_OF_DAY);
                endHour = appointments.get(index).getEndTime().get(Calendar.HOUR_OF_DAY);
                float startMinute = appointments.get(index).getStartTime().get(Calendar.MINUTE);
                float endMinute = appointments.get(index).getEndTime().get(Calendar.MINUTE);
                // With 100 pixels per hour, a 9:30 start gives 900 + 50 = 950, and a 10:15 end
                // gives a height of 1000 + 25 - 950 = 75. _y2 counts only the end hour, so bottom
                // sits on the hour line.
                float _y1 = timeIntervalHeight * startHour + ((timeIntervalHeight * startMinute) / 60);
                float _y2 = timeIntervalHeight * endHour;
                float _height = (timeIntervalHeight * endHour) + ((timeIntervalHeight * endMinute) / 60) - ((timeIntervalHeight * startHour) + ((timeIntervalHeight * startMinute) / 60));
                top = _y1;
                bottom = _y2;
                height = _height;

                // Arrangement flags are reset before this appointment's overlap pass.
                appointments.get(index).isArranged = false;
                appointments.get(index).index = 0;
                // Since an appointment shares its own start time, the result normally already
                // holds the current appointment, and the check guarantees it is there for the
                // index lookup below.
                ScheduleAppointmentCollection intersected = IsIntersectingAppointment(appointments, appointments.get(index));
                if (!(intersected.contains(appointments.get(index))))
                    intersected.add(appointments.get(index));
                // IntersectCount divides the column width and IntersectIndex picks which slice
                // this appointment takes.
                int IntersectCount = GetInterSectedCountValue(appointments, appointments.get(index));
                int IntersectIndex = GetInterSectedIndexValue(appointments, intersected, appointments.get(index));
                int _temp_index = 1;
                int temp_dayofWeek = 0;
                // Column index of the appointment's day, relative to the first day of the week
                if (sfSchedule.getScheduleView() == ScheduleView.WorkWeekView)
                {
                    // True when the start day is listed as non-working; such appointments are
                    // measured but not added below.
                    appointmentNotInDayOfWeek = checkDayOfWeekAppointment(appointments.get(index).getStartTime().get(Calendar.DAY_OF_WEEK), sfSchedule.getNonWorkingDays());
                    // Column index of the visible date that falls on the appointment's day of the
                    // week, as the header places it.
                    dayofWeek = 0;
                    // When several visible dates share the weekday, the last one wins; with no
                    // match the column stays 0.
                    for (int column = 0; column < sfSchedule.getVisibleDates().size(); column++)
                        if (sfSchedule.getVisibleDates().get(column).get(Calendar.DAY_OF_WEEK) == appointments.get(index).getStartTime().get(Calendar.DAY_OF_WEEK))
                            dayofWeek = column;
                }
                else
                {
                    // With Sunday (1) first, a Wednesday (4) start gives 7 + 4 - 1 = 10, reduced
                    // to 3; with Monday (2) first, Sunday (1) gives 6.
                    dayofWeek = 7 + appointments.get(index).getStartTime().get(Calendar.DAY_OF_WEEK) - sfSchedule.getFirstDayOfWeek();
                    if (dayofWeek >= 7)
                        dayofWeek = dayofWeek - 7;
                }
                // Both bracketed terms are column edges one apart, so this is a single column
                // width, (scheduleWidth - leftSideWidth) / cellWidth, truncated to an int.
                float _width = (int) (((sfSchedule.scheduleWidth - leftSideWidth) / cellWidth) * dayofWeek + leftSideWidth - (((sfSchedule.scheduleWidth - leftSideWidth) / cellWidth) * (dayofWeek - 1) + leftSideWidth));
                int temp_width = 0;

                temp_appointment_collection.clear();
                // The loop visits only the first sorted appointment (j = 0) and skips it when it
                // is the current one or when its zero-based weekday differs from the current
                // column.
                for (j = 0; j < 1; j++)
                {
                    temp_dayofWeek = appointments.get(j).getStartTime().get(Calendar.DAY_OF_WEEK) - 1;
                    if (index == j)
                        continue;
                    if (dayofWeek != temp_dayofWeek)
                        continue;
                    if (index < 1)
                    {
                        if (index < 1)
                        {
                            float _startY = this.top;
                            float _endY = this.bottom;
                            float _next_StartY = this.top;
                            float _next_EndY = this.bottom;

                            boolean intercept = isAppointmentIntercepted(_startY, _endY, _next_StartY, _next_EndY);
                            if (intercept)
                            {
                                if (1 > j)
                                    temp_width = (int) (temp_width + this.width);
                                temp_appointment_collection.add(appointments.get(j));
                                if (appointments.get(j).index <= appointments.get(index).index)
                                {
                                    _temp_index++;
                                    if (appointments.get(j).isArranged)
                                        appointments.get(index).index += 1;
                                }
                            }
                        }
                    }
                }

                // Marks this appointment so later passes can see it was already placed.
                appointments.get(index).isArranged = true;
                _width = _width / (_temp_index);
                float columnWidth = 0;
                if (sfSchedule.getScheduleView() == ScheduleView.WorkWeekView)
                {
                    // One column's width; for a 1000-pixel schedule, a 100-pixel left panel and
                    // seven columns this is 900 / 7 = 128.57.
                    columnWidth = (((sfSchedule.scheduleWidth - leftSideWidth) / cellWidth) * dayofWeek + leftSideWidth) - (((sfSchedule.scheduleWidth - leftSideWidth) / cellWidth) * (dayofWeek - 1) + leftSideWidth);
                }
                else
                    columnWidth = (((sfSchedule.scheduleWidth - leftSideWidth) / cellWidth) * dayofWeek + leftSideWidth) - (((sfSchedule.scheduleWidth - leftSideWidth) / cellWidth) * (dayofWeek - 1) + leftSideWidth);
                float _x;
                // With several columns, this is the left edge of column dayofWeek. For example,
                // 128.57 * 2 + 100 + 128.57 = 485.7 for column 3 of seven. A single column starts
                // right after the left panel.
                if (cellWidth > 1)
                    _x = (((sfSchedule.scheduleWidth - leftSideWidth) / cellWidth) * (dayofWeek - 1) + leftSideWidth) + columnWidth;
                else
                    _x = leftSideWidth;
                // Three overlapping appointments split 128.57 into slices of 42.86 each.
                columnWidth = columnWidth / IntersectCount;
                width = columnWidth;
                left = _x;
                // The third of those appointments (IntersectIndex 2) moves right by 2 * 42.86 =
                // 85.71.
                if (IntersectIndex > 0)
                {
                    left = left + (width) * (IntersectIndex);
                }
                // getAppointmentView reads left, top, width and height from the fields set just
                // above, so those assignments must come first.
                FrameLayout container = getAppointmentView(appointments.get(index));
                // Width and height are truncated to whole pixels for the layout params, while X
                // and Y keep their fractions.
                container.setLayoutParams(new FrameLayout.LayoutParams((int) width, (int) height));
                container.setX(this.left);
                container.setY(this.top);
                // Only the work week view drops appointments on non-working days; the other views
                // add every timed appointment.
                if (sfSchedule.getScheduleView() == ScheduleView.WorkWeekView)
                {
                    if (!appointmentNotInDayOfWeek)
                    {
                        addView(container);
                    }
                }
                else
                {
                    addView(container);
                }
            }
        }
    }

    /**
     * Tests the Calendar DAY_OF_WEEK value against the non-working day list; the int is boxed for
     * the list lookup.
     */
    private boolean checkDayOfWeekAppointment(int i, ArrayList<Integer> nonWorkingDays)
    {
        if (nonWorkingDays.contains(i))
        {
            return true;
        }
        else return false;
    }

    /**
     * Keeps the sorted order by walking the full collection and keeping only members of
     * intersected, without duplicates, then returns the appointment's position in that list; a
     * null collection gives 0 and an absent appointment gives -1.
     */
    private int GetInterSectedIndexValue(ScheduleAppointmentCollection appointments, ScheduleAppointmentCollection intersected, ScheduleAppointment app)
    {
        if (appointments == null)
            return 0;
        int index = 0, intersectedIndex = 0, interctindex = 0;
        ScheduleAppointmentCollection intersectedApp = new ScheduleAppointmentCollection();
        for (index = 0; index < appointments.size(); index++)
        {
            ScheduleAppointment visibleAppointment = appointments.get(index);
            for (interctindex = 0; interctindex < intersected.size(); interctindex++)
            {
                ScheduleAppointment intersectedAppointment = intersected.get(interctindex);
                if (visibleAppointment.equals(intersectedAppointment))
                {
                    if (!intersectedApp.contains(intersectedAppointment))
                    {
                        intersectedApp.add(intersectedAppointment);
                    }
                }
            }
        }
        intersectedIndex = intersectedApp.indexOf(app);
        return intersectedIndex;
    }

    /**
     * Matches appointments that start strictly inside the given one, end strictly inside it,
     * enclose it, or share its start or end time, which includes the appointment itself.
     */
    private ScheduleAppointmentCollection IsIntersectingAppointment(ScheduleAppointmentCollection appointments, ScheduleAppointment appointment)
    {
        ScheduleAppointmentCollection intersect = new ScheduleAppointmentCollection();
        ScheduleAppointment app = null;
        for (int index = 0; index < appointments.size(); index++)
        {
            app = appointments.get(index);
            if ((app.startTime.getTime().before(appointment.endTime.getTime())) && app.startTime.after(appointment.startTime) || (app.endTime.after(appointment.startTime)) && app.endTime.before(appointment.endTime) || (app.endTime.after(appointment.endTime)) && (app.startTime.before(appointment.startTime)) || (app.startTime.equals(appointment.startTime)) || (app.endTime.equals(appointment.endTime)))
            {
                intersect.add(appointments.get(index));
            }
        }
        return intersect;
    }

    /**
     * Uses the usual overlap test, a.start before b.end and b.start before a.end, so back-to-back
     * 9:00-10:00 and 10:00-11:00 do not overlap. Milliseconds are set to zero on the start and end
     * calendars of every appointment in the collection, which changes those appointments' times
     * for all later comparisons.
     */
    private int GetInterSectedCountValue(ScheduleAppointmentCollection appointments, ScheduleAppointment currentApp)
    {
        ScheduleAppointment app = null;
        ScheduleAppointmentCollection intersected = new ScheduleAppointmentCollection();
        for (int index = 0; index < appointments.size(); index++)
        {
            app = appointments.get(index);
            app.startTime.set(Calendar.MILLISECOND, 0);
            app.endTime.set(Calendar.MILLISECOND, 0);
            currentApp.startTime.set(Calendar.MILLISECOND, 0);
            currentApp.endTime.set(Calendar.MILLISECOND, 0);
            if ((app.startTime.getTime().before(currentApp.endTime.getTime())) && (currentApp.startTime.getTime().before(app.endTime.getTime())))
            {
                intersected.add(appointments.get(index));
            }
        }
        return GetMaxColVal(intersected, currentApp);
    }

    /**
     * Narrows the overlap candidates to those sharing the current start, spanning that start,
     * lying strictly inside the current range, or spanning the current end, and counts them
     * without duplicates.
     */
    private int GetMaxColVal(ScheduleAppointmentCollection intersectednewlist, ScheduleAppointment currentApp)
    {
        ScheduleAppointmentCollection intersectedApp = new ScheduleAppointmentCollection();
        ScheduleAppointment intersectedAppointment = null;
        for (int j = 0; j < intersectednewlist.size(); j++)
        {
            intersectedAppointment = intersectednewlist.get(j);
            if ((intersectedAppointment.startTime.getTime().equals(currentApp.startTime.getTime())) || (intersectedAppointment.startTime.getTime().before(currentApp.startTime.getTime())) && intersectedAppointment.endTime.getTime().after(currentApp.startTime.getTime()) || (intersectedAppointment.startTime.getTime().after(currentApp.startTime.getTime())) && (intersectedAppointment.endTime.getTime().before(currentApp.endTime.getTime())) || (intersectedAppointment.startTime.getTime().before(currentApp.endTime.getTime())) && (intersectedAppointment.endTime.getTime().after(currentApp.endTime.getTime())))
            {
                if (!intersectedApp.contains(intersectedAppointment))
                    intersectedApp.add(intersectedAppointment);
            }
        }
        return intersectedApp.size();
    }

    /**
     * Builds one appointment view inside its own container. The style is the schedule's own style
     * object when one is set, so changes made to it through the loaded event reach that shared
     * object; otherwise a black-bordered, white bold 12-size text style is used.
     */
    private FrameLayout getAppointmentView(ScheduleAppointment appointment)
    {
        FrameLayout appointmentContainer = new FrameLayout(mContext);
        appointmentContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AppointmentStyle defaultStyle = new AppointmentStyle();
        if (sfSchedule.appointmentStyle != null)
            defaultStyle = sfSchedule.appointmentStyle;
        else
        {
            defaultStyle.borderColor = Color.BLACK;
            defaultStyle.borderCornerRadius = 0;
            defaultStyle.borderWidth = 0;
            defaultStyle.selectionBorderColor = Color.BLACK;
            defaultStyle.selectionTextColor = Color.WHITE;
            defaultStyle.textColor = Color.WHITE;
            defaultStyle.textSize = 12;
            defaultStyle.textStyle = Typeface.DEFAULT_BOLD;
        }
        AppointmentRenderer appointmentRenderer = new AppointmentRenderer(mContext, sfSchedule, appointment, appointment.getColor(), appointment.getSubject(), 0, 0, 0, 0, appointment.alpha, defaultStyle);
        AppointmentLoadedArgs appointmentLoadedArgs = new AppointmentLoadedArgs();
        appointmentLoadedArgs.appointment = appointment;
        // For example, left 485.7, top 950, width 42.86 and height 75 give bounds from (485.7,
        // 950) to (528.56, 1025).
        appointmentLoadedArgs.bounds = new RectF(left, top, left + width, top + height);
        appointmentLoadedArgs.appointmentStyle = defaultStyle;
        appointmentLoadedArgs.view = null;
        // The loaded handler may replace the style or supply a custom view through the args, and
        // both are read back after this call.
        sfSchedule.onAppointmentLoaded(appointmentLoadedArgs);
        appointmentRenderer.updateAppointmentStyle(appointmentLoadedArgs.appointmentStyle);
        appointmentRenderer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // In the default layout a custom view replaces the renderer; in the other layout the
        // custom view is added after the renderer, so the FrameLayout draws it on top.
        if (sfSchedule.appointmentViewLayout == ViewLayoutOptions.Default)
        {
            if (appointmentLoadedArgs.view != null)
            {
                View customViewForAppointment = appointmentLoadedArgs.view;
                appointmentContainer.addView(customViewForAppointment);
            }
            else
            {
                appointmentContainer.addView(appointmentRenderer);
            }
        }
        else
        {
            appointmentContainer.addView(appointmentRenderer);
            if (appointmentLoadedArgs.view != null)
            {
                View customViewForAppointment = appointmentLoadedArgs.view;
                appointmentContainer.addView(customViewForAppointment);
            }
        }
        return appointmentContainer;
    }


    Context mContext;
    /**
     * Scratch geometry for the appointment being placed, shared between updateAppointments and
     * getAppointmentView and overwritten on each loop pass.
     */
    float left = 0, top = 0, width = 0, height = 0, bottom = 0;
    float mleftPanelWidth;
    DataModel dataModel;
    SfSchedule sfSchedule;
    /**
     * Set per appointment in updateAppointments; dayofWeek is the zero-based column used for the
     * horizontal position.
     */
    int startHour, endHour, dayofWeek;
    boolean appointmentNotInDayOfWeek = false;

    /**
     * Both ranges are inclusive, so touching edges count as intercepting; for example 0-100 and
     * 100-200 return true.
     */
    private boolean isAppointmentIntercepted(float current_y1, float current_y2, float next_y1, float next_y2)
    {
        if ((current_y1 >= next_y1 && current_y1 <= next_y2) || (current_y2 >= next_y1 && current_y2 <= next_y2) || (next_y1 >= current_y1 && next_y1 <= current_y2))
            return true;
        else
            return false;
    }
}
