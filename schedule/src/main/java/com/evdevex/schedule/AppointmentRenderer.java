/*
 * Shows one appointment as a FrameLayout whose GradientDrawable background is filled with the
 * appointment colour, with a padded TextView holding the subject. The constructor places and sizes
 * the box, then applies its style; updateAppointmentStyle can later restyle the same box in place
 * by rewriting the drawable's stroke and radius and the text's colour, size and typeface.
 */
package com.evdevex.schedule;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Draws one appointment: a box filled with its colour and its subject, styled by an
 * AppointmentStyle.
 */
public class AppointmentRenderer extends FrameLayout {
    AppointmentStyle mAppointmentStyle;
    GradientDrawable border;
    TextView subjectText;

    /**
     * x, y, width and height place the box in its parent. DayAppointmentLayout passes zeros and
     * then sizes the box to its container.
     */
    public AppointmentRenderer(Context context, SfSchedule sfSchedule, ScheduleAppointment scheduleAppointment, int color, String subject,
                               float x, float y, float width, float height, float alpha, AppointmentStyle appointmentStyle) {
        // Width and height are truncated to whole pixels for the layout params, so 120.7 becomes
        // 120.
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams((int) width, (int) height));
        setX(x);
        setY(y);
        setAlpha(alpha);
        border = new GradientDrawable();
        border.setColor(color);
        setBackground(border);
        // Four, scaled by the schedule's getDensityBasedValue, around all four sides of the
        // subject.
        int padding = (int) sfSchedule.getDensityBasedValue(4);
        subjectText = new TextView(context);
        subjectText.setText(subject);
        subjectText.setPadding(padding, padding, padding, padding);
        addView(subjectText);
        // Must run last: it uses border and subjectText, which would still be null earlier.
        updateAppointmentStyle(appointmentStyle);
    }

    /**
     * Applies the border width and colour, the corner radius and the text colour, size and
     * typeface of the style.
     */
    void updateAppointmentStyle(AppointmentStyle appointmentStyle) {
        // appointmentStyle must not be null, as each of its getters is called.
        mAppointmentStyle = appointmentStyle;
        // The double border width is truncated to whole pixels, so 1.5 draws a 1-pixel stroke.
        border.setStroke((int) appointmentStyle.getBorderWidth(), appointmentStyle.getBorderColor());
        border.setCornerRadius(appointmentStyle.getBorderCornerRadius());
        subjectText.setTextColor(appointmentStyle.getTextColor());
        subjectText.setTextSize(appointmentStyle.getTextSize());
        subjectText.setTypeface(appointmentStyle.getTextStyle());
    }
}
