/*
 * Carries the schedule and tapped date to the inline-tapped listener and takes back an optional
 * view. Only inlineView has a setter, so it is the one thing the listener can hand back.
 */
package com.evdevex.schedule;

import android.view.View;

import java.util.Calendar;

/**
 * Passed to MonthViewSettings' inline-tapped listener: the schedule and the tapped date. A view
 * set with setInlineView is shown under the tapped row instead of the default list.
 */
public class InlineItem {
    SfSchedule schedule;
    Calendar calendar;
    /**
     * Null unless the listener sets one.
     */
    View inlineView;

    public SfSchedule getSchedule() {
        return schedule;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public View getInlineView() {
        return inlineView;
    }

    public void setInlineView(View inlineView) {
        this.inlineView = inlineView;
    }
}
