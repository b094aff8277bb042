/*
 * Places a plain FrameLayout over a given rectangle, which stands for a selected time slot until
 * DayView gives it a background.
 */
package com.evdevex.schedule;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The default selection of a time slot: a FrameLayout that covers the given rectangle of the
 * tapped cell. DayView sets its background from the selection style.
 */
public class SelectionLayout extends FrameLayout {

    /**
     * The index, text and count that DayView passes (0, "" and 1) do not change the rectangle.
     */
    public SelectionLayout(Context context, SfSchedule sfSchedule, int index, String text, float left, float top, float right, float bottom, int count) {
        super(context);
        // The size is the difference of the edges cast to int, so fractions are dropped: left 10.6
        // and right 50.2 give a width of 39.
        setLayoutParams(new LayoutParams((int) (right - left), (int) (bottom - top)));
        // setX and setY move the view after layout, so the rectangle's coordinates count from the
        // parent's origin.
        setX(left);
        setY(top);
    }
}
