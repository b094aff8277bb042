package com.evdevex.schedule;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evdevex.schedule.enums.ScheduleView;
import com.evdevex.schedule.enums.ViewLayoutOptions;

import java.util.ArrayList;
import java.util.Calendar;

public class DayAppointmentLayout extends FrameLayout{

    Context mContext;
    SfSchedule sfSchedule;
    float mleftPanelWidth;
    int startHour;
    int endHour;
    int dayofWeek;
    float left = 0;
    float top = 0;
    float width = 0;
    float height = 0;
    float bottom = 0;
    int appointmentPosition;
    boolean appointmentNotInDayOfWeek = false;

    DataModel dataModel;


    public DayAppointmentLayout(Context context, SfSchedule schedule, ScheduleAppointmentCollection visibleAppointments,
    int viewSize, float leftPanelWidth) {
        super(context);
        mContext = context;
        mleftPanelWidth = leftPanelWidth;
        this.sfSchedule = schedule;
        // The schedule keeps a reference to the most recently built layout.
        this.sfSchedule.dayAppointmentLayout = this;
        if(visibleAppointments != null)
            updateAppointments(visibleAppointments, viewSize);
    }

    public void updateAppointments(ScheduleAppointmentCollection visibleAppointments, int viewSize)
    {
        // Every call rebuilds the children from scratch; a null or empty collection leaves the
        // layout empty.
        if(getChildCount() > 0)
            this.removeAllViews();
        if(visibleAppointments != null && visibleAppointments.size() > 0) {
            // Pixels per hour, truncated to int: a 30-minute interval drawn 50 px high gives
            // (60/30)*50 = 100.
            appointmentPosition = (int)((60.0/sfSchedule.getTimeInterval()) * sfSchedule.getTimeIntervalHeight());
            int appointmentsCount = visibleAppointments.size();
            float timeIntervalHeight = appointmentPosition;
            ScheduleAppointmentCollection temp_appointment_collection = new ScheduleAppointmentCollection();
            if(appointmentsCount > 0){

                for (int index = 0; index < appointmentsCount; index++) {
                    // All-day appointments get no view in this layout.
                    if (!visibleAppointments.get(index).isAllDay) {
                        startHour = visibleAppointments.get(index).getStartTime().get(Calendar.HOUR_OF_DAY);
                        endHour = visibleAppointments.get(index).getEndTime().get(Calendar.HOUR_OF_DAY);
                        float startHourMinute = visibleAppointments.get(index).getStartTime().get(Calendar.MINUTE);
                        float endHourMinute = visibleAppointments.get(index).getEndTime().get(Calendar.MINUTE);
                        // Offset from midnight: 9:30 at 100 px/hour gives 900 + 50 = 950.
                        float topY = (timeIntervalHeight * startHour) + ((timeIntervalHeight * startHourMinute) / 60);
                        float bottomY = (timeIntervalHeight * endHour);
                        // Only hour and minute are read, so the date of the end time plays no
                        // part. 9:30 to 11:00 at 100 px/hour gives 1100 - 950 = 150.
                        Float heightValue = ((timeIntervalHeight * endHour) + ((timeIntervalHeight * endHourMinute) / 60)) - ((timeIntervalHeight * startHour) + ((timeIntervalHeight * startHourMinute) / 60));
                        top = topY;
                        bottom = bottomY;
                        height = heightValue;
                        // Arrangement state is reset before the overlap pass so results from an
                        // earlier call do not carry over.
                        visibleAppointments.get(index).isArranged = false;
                        visibleAppointments.get(index).index = 0;
                        int dayIntercetedCount = 1;
                        int temp_width = 0;
                        float x = 0;

                        // column of the appointment's day, counted from the first day of the week
                        if (sfSchedule.getScheduleView() == ScheduleView.WorkWeekView) {
                            int workweekCount = 7 - sfSchedule.getNonWorkingDays().size();
                            // Appointments on a non-working day are flagged here and are not added
                            // below.
                            appointmentNotInDayOfWeek = checkDayOfWeekAppointment(visibleAppointments.get(index).getStartTime().get(Calendar.DAY_OF_WEEK), sfSchedule.getNonWorkingDays());
                            // Adding workweekCount first keeps the value non-negative before the
                            // wrap. Five working days, first day 2 and a Wednesday (4) give 5 + 4
                            // - 2 = 7, which wraps to 2.
                            dayofWeek = workweekCount + visibleAppointments.get(index).getStartTime().get(Calendar.DAY_OF_WEEK) - sfSchedule.getFirstDayOfWeek();
                            if (dayofWeek >= workweekCount)
                                dayofWeek = dayofWeek - workweekCount;
                        }
                        else {
                            // Same wrap over seven columns: a Sunday (1) with first day 2 gives 7
                            // + 1 - 2 = 6.
                            dayofWeek = 7 + visibleAppointments.get(index).getStartTime().get(Calendar.DAY_OF_WEEK) - sfSchedule.getFirstDayOfWeek();
                            if (dayofWeek >= 7)
                                dayofWeek = dayofWeek - 7;
                        }

                        float widthValue = (int)(((sfSchedule.scheduleWidth - mleftPanelWidth) / viewSize) * dayofWeek + mleftPanelWidth - (((sfSchedule.scheduleWidth - mleftPanelWidth) / viewSize) * (dayofWeek - 1 ) + mleftPanelWidth));
                        temp_width = 0;
                        temp_appointment_collection.clear();
                        for (int j = 0; j < 1; j++) {
                            int temp_dayofWeek = visibleAppointments.get(j).getStartTime().get(Calendar.DAY_OF_WEEK) - 1;
                            if (index != j && dayofWeek == temp_dayofWeek &&
                                    index < 1 && index < 1) {
                                float currentStartY = top;
                                float currentEndY = bottom;
                                float nextStartY = top;
                                float nextEndY = bottom;
                                boolean intecept = isAppointmentIntercepted(currentStartY, currentEndY, nextStartY, nextEndY);
                                if (intecept) {
                                    if (1 > j) {
                                        temp_width += width;
                                    }
                                    temp_appointment_collection.add(visibleAppointments.get(j));
                                    if (visibleAppointments.get(j).index <= visibleAppointments.get(index).index) {
                                        dayIntercetedCount++;
                                        if (visibleAppointments.get(j).isArranged)
                                            visibleAppointments.get(index).index++;
                                    }
                                }
                            }
                        }
                        // Later overlap checks read this flag to decide whether to shift an
                        // appointment's index.
                        visibleAppointments.get(index).isArranged = true;
                        widthValue = widthValue / dayIntercetedCount;
                        float tempWidt = 0;
                        // Width of one day column: a 760 px schedule with a 60 px left panel and
                        // viewSize 7 gives 100.
                        if (sfSchedule.getScheduleView() == ScheduleView.WorkWeekView)
                            tempWidt = (float)(((sfSchedule.scheduleWidth - mleftPanelWidth) / viewSize) * dayofWeek + mleftPanelWidth) - (float)(((sfSchedule.scheduleWidth - mleftPanelWidth) / viewSize) * (dayofWeek - 1 ) + mleftPanelWidth);
                        else
                            tempWidt = (float)(((sfSchedule.scheduleWidth - mleftPanelWidth) / viewSize) * dayofWeek + mleftPanelWidth) - (float)(((sfSchedule.scheduleWidth - mleftPanelWidth) / viewSize) * (dayofWeek - 1 ) + mleftPanelWidth);
                        if (viewSize == 7) {
                            // Reduces to dayofWeek * column width + left panel, so column 2 above
                            // starts at 260.
                            x = (float) (((sfSchedule.scheduleWidth - mleftPanelWidth) / viewSize) * (dayofWeek - 1) + mleftPanelWidth) + tempWidt;
                        }
                        else if(viewSize > 1){
                            // With the first day set to 1, no extra column width is added to x in
                            // views of two to six days.
                            if(sfSchedule.getFirstDayOfWeek() == 1)
                                x = (float) (((sfSchedule.scheduleWidth - mleftPanelWidth) / viewSize) * (dayofWeek - 1) + mleftPanelWidth);
                            else
                                x = (float) (((sfSchedule.scheduleWidth - mleftPanelWidth) / viewSize) * (dayofWeek - 1) + mleftPanelWidth) + tempWidt;
                        }
                        else
                            x = mleftPanelWidth;

                        // The column is shared evenly by every overlapping appointment counted
                        // above; with a count of 1 it keeps the full column.
                        tempWidt = tempWidt / dayIntercetedCount;
                        width = tempWidt;
                        left = x;
                        FrameLayout container = getAppointmentView(visibleAppointments.get(index));
                        // Width and height are truncated to whole pixels.
                        container.setLayoutParams(new LayoutParams((int)width, (int)height));

                        container.setX(this.left);
                        container.setY(top);
                        if (sfSchedule.getScheduleView() == ScheduleView.WorkWeekView)
                        {
                            if (!appointmentNotInDayOfWeek)
                                this.addView(container);
                        }
                        else
                            this.addView(container);
                    }
                }
            }
        }
        else
            this.removeAllViews();
    }

    /**
     * Compared against Calendar.DAY_OF_WEEK values, so the list must use the same 1–7 numbering.
     */
    private boolean checkDayOfWeekAppointment(int dayOfWeek , ArrayList<Integer> nonWorkingDays) {
        if (nonWorkingDays.contains(dayOfWeek))
            return true;
        return false;
    }

    private FrameLayout getAppointmentView(ScheduleAppointment appointment) {
        FrameLayout appointmentContainer = new FrameLayout(mContext);
        appointmentContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AppointmentStyle defaultStyle = new AppointmentStyle();
        // The defaults below apply only when the schedule has no style of its own.
        if(sfSchedule.appointmentStyle != null)
            defaultStyle = sfSchedule.appointmentStyle;
        else {
            defaultStyle.borderColor = Color.BLACK;
            defaultStyle.borderCornerRadius = 0;
            defaultStyle.borderWidth = 0;
            defaultStyle.selectionBorderColor = Color.BLACK;
            defaultStyle.selectionTextColor = Color.WHITE;
            defaultStyle.textColor = Color.WHITE;
            defaultStyle.textSize = 12;
            defaultStyle.textStyle = Typeface.DEFAULT_BOLD;
        }
        AppointmentRenderer appointmentRenderer = new AppointmentRenderer(mContext, sfSchedule,  appointment, appointment.getColor(), appointment.getSubject(),
                0, 0,
                0, 0, appointment.alpha, defaultStyle);
        AppointmentLoadedArgs appointmentLoadedArgs = new AppointmentLoadedArgs();
        appointmentLoadedArgs.appointment = appointment;
        appointmentLoadedArgs.bounds = new RectF(left, top, width, height);
        appointmentLoadedArgs.appointmentStyle = defaultStyle;
        appointmentLoadedArgs.view = null;
        // The handler runs before the style is applied, so a style it sets on the args is the one
        // used.
        sfSchedule.onAppointmentLoaded(appointmentLoadedArgs);
        appointmentRenderer.updateAppointmentStyle(appointmentLoadedArgs.appointmentStyle);
        appointmentRenderer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // In Default layout a view supplied by the handler replaces the renderer; otherwise the
        // renderer is added first and the supplied view draws on top of it.
        if (sfSchedule.appointmentViewLayout == ViewLayoutOptions.Default)
        {
            if (appointmentLoadedArgs.view != null)
                appointmentContainer.addView(appointmentLoadedArgs.view);
            else
                appointmentContainer.addView(appointmentRenderer);
        }
        else
        {
            appointmentContainer.addView(appointmentRenderer);
            if (appointmentLoadedArgs.view != null)
                appointmentContainer.addView(appointmentLoadedArgs.view);
        }
        return appointmentContainer;
    }

    private boolean isAppointmentIntercepted(float current_y1,
                                             float current_y2, float next_y1, float next_y2) {
        // Ranges are closed, so one appointment ending at the pixel where another starts still
        // counts as overlapping.
        boolean firstCheck = (current_y1 >= next_y1) && (current_y1 <= next_y2);
        boolean secondCheck = (current_y2 >= next_y1) && (current_y2 <= next_y2);
        // Covers the case where the next range lies wholly inside the current one, which the first
        // two checks miss.
        boolean thirdCheck = (next_y1 >= current_y1) && (next_y1 <= current_y2);
        return firstCheck || secondCheck || thirdCheck;
    }
}
