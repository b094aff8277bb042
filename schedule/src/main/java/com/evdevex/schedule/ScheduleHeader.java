/*
 * A FrameLayout sized as the top bar of the schedule; its constructor only sets its layout
 * parameters, and SfSchedule.scheduleHeaderView fills and styles it afterwards.
 */
package com.evdevex.schedule;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The bar at the top of the schedule. SfSchedule.scheduleHeaderView adds the header text to it
 * and styles it.
 */
public class ScheduleHeader extends FrameLayout {

    /**
     * A height of -1 (the schedule's value before setHeaderHeight scales it) fills the parent until
     * scheduleHeaderView sets the real height.
     */
    public ScheduleHeader(Context context, SfSchedule sfSchedule, double height) {
        super(context);
        // The width always matches the parent; the height is cast to int, so a fractional height
        // is truncated, e.g. 48.7 becomes 48 pixels.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) height));
    }
}
