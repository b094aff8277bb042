/*
 * Builds the month view's inline row for one tapped appointment: a tinted bullet, the subject, and
 * either a time range or an all-day label. The constructor builds the row first and then pads this
 * frame according to the device class. While building, the schedule gets two loaded events, one
 * for the appointment and one for the date. The date event's style sets the row's fonts and
 * colors, while a view set on the appointment event's arguments replaces the whole built row. A
 * null appointment leaves the frame empty.
 */
package com.evdevex.schedule;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * InlineAppointmentView
 */
class InlineAppointmentView extends FrameLayout
{
    /**
     * Must be set before the build call below, because every child view is created with this
     * context.
     */
    private Context mContext;

    /**
     * 【EN】 Constructor of the inlineappointment view.</br>
     * 【CN】 内联的外观的构造视图。</br>
     *
     * @param context - context
     * @param sfSchedule - schedule
     * @param date - the tapped date
     * @param appointments - the tapped date's appointments
     * @param m_Appointment - appointment
     */
    public InlineAppointmentView(Context context, SfSchedule sfSchedule, Calendar date, ScheduleAppointmentCollection appointments, ScheduleAppointment m_Appointment)
    {
        super(context);
        mContext = context;
        // Content is built before padding is set, so the padding applies to this outer frame
        // around whichever child gets added.
        onDrawInlineAppointment(sfSchedule, date, appointments, m_Appointment);

        // Example: DENSITY 3.0 gives 20.0, cast to 20 px on each side. Tablets get a fixed 10 px
        // instead, and phones at density 2.0 or less get no padding here.
        double padding = 6.66666667 * SfSchedule.DENSITY;
        if (SfSchedule.isTablet(getContext()))
            this.setPadding(10, 10, 10, 10);
        else if (SfSchedule.DENSITY > 2.0f)
            this.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
    }

    /**
     * 【EN】 Occurs when draw the inlineappointment</br>
     * 【CN】 发生时绘制这个inlineappointment</br>
     *
     * @param sfSchedule - instance of schedule
     * @param date - the tapped date
     * @param appointments - the tapped date's appointments
     * @param m_Appointment - instance of appointment
     */
    public void onDrawInlineAppointment(SfSchedule sfSchedule, Calendar date, ScheduleAppointmentCollection appointments, ScheduleAppointment m_Appointment)
    {

        if (m_Appointment != null)
        {
            FrameLayout inline_appointment_layout = new FrameLayout(mContext);
            inline_appointment_layout.setPadding(10, 10, 10, 10);
            LinearLayout listViewItemTemplate_Layout = new LinearLayout(mContext);
            // The row is half the schedule width, truncated, so a scheduleWidth of 1080 gives 540
            // px.
            listViewItemTemplate_Layout.setLayoutParams(new ViewGroup.LayoutParams((int) (sfSchedule.scheduleWidth / 2.0), ViewGroup.LayoutParams.WRAP_CONTENT));
            listViewItemTemplate_Layout.setOrientation(LinearLayout.HORIZONTAL);
            TextView bullet = new TextView(mContext);
            String s = "\u25CF";
            bullet.setText(s);
            bullet.setTextColor(m_Appointment.color);
            bullet.setTextSize(16);
            // On tablets this replaces the size 16 set just above.
            if (SfSchedule.isTablet(getContext()))
                bullet.setTextSize(20);
            bullet.setGravity(Gravity.BOTTOM);
            bullet.setPadding(20, 0, 20, 0);

            MonthInlineAppointmentLoadedArgs monthInlineAppointmentLoadedArgs = new MonthInlineAppointmentLoadedArgs();
            monthInlineAppointmentLoadedArgs.appointment = m_Appointment;
            // Fired before the date event. A handler may put a custom view on these arguments,
            // which is checked at the end.
            sfSchedule.MonthInlineAppointmentLoaded(monthInlineAppointmentLoadedArgs);

            MonthInlineLoadedArgs monthInlineLoadedArgs = new MonthInlineLoadedArgs();
            monthInlineLoadedArgs.calendar = date;
            monthInlineLoadedArgs.appointments = appointments;
            // Every style value read below comes from monthInlineViewStyle on these arguments, so
            // a handler can change it here.
            sfSchedule.MonthInlineLoaded(monthInlineLoadedArgs);

            /** The appointment name. */
            TextView appName = new TextView(mContext);
            /** Setting value to inline appointment title textview. */
            appName.setTextSize(monthInlineLoadedArgs.monthInlineViewStyle.getTextSize());
            appName.setTypeface(monthInlineLoadedArgs.monthInlineViewStyle.getTextStyle());
            appName.setTextColor(monthInlineLoadedArgs.monthInlineViewStyle.getTextColor());
            appName.setText(m_Appointment.getSubject().toString());
            appName.setGravity(Gravity.TOP);

            inline_appointment_layout.setBackgroundColor(monthInlineLoadedArgs.monthInlineViewStyle.getBackgroundColor());

            TextView duration = new TextView(mContext);
            duration.setTextSize(monthInlineLoadedArgs.monthInlineViewStyle.getTimeTextSize());
            if (SfSchedule.isTablet(getContext()))
                duration.setTextSize(monthInlineLoadedArgs.monthInlineViewStyle.getTimeTextSize());
            duration.setHeight(50);
            if (SfSchedule.isTablet(getContext()))
                duration.setHeight(50);
            duration.setTextColor(monthInlineLoadedArgs.monthInlineViewStyle.getTimeTextColor());

            // Both times are formatted with the style's pattern, even when the all-day label is
            // shown instead.
            String duration_text1 = new SimpleDateFormat(monthInlineLoadedArgs.monthInlineViewStyle.getTimeTextFormat()).format(m_Appointment.getStartTime().getTime());
            String duration_text2 = new SimpleDateFormat(monthInlineLoadedArgs.monthInlineViewStyle.getTimeTextFormat()).format(m_Appointment.getEndTime().getTime());
            if (m_Appointment.isAllDay())
            {
                String allday_text = getResources().getString(R.string.all_day);
                duration.setText(allday_text);
            }
            else
                duration.setText(duration_text1 + " - " + duration_text2);
            duration.setPadding(20, 0, 20, 0);
            // The row and this label are both children of one FrameLayout, so they overlap, and
            // the label is drawn after the row.
            duration.setGravity(Gravity.RIGHT);
            listViewItemTemplate_Layout.addView(bullet);
            listViewItemTemplate_Layout.addView(appName);
            inline_appointment_layout.addView(listViewItemTemplate_Layout);
            inline_appointment_layout.addView(duration);

            // A custom view from the appointment event wins, and the built layout is dropped even
            // though it was already styled.
            if (monthInlineAppointmentLoadedArgs.view != null)
            {
                this.addView(monthInlineAppointmentLoadedArgs.getView());
            }
            else
            {
                this.addView(inline_appointment_layout);
            }
        }
    }
}
