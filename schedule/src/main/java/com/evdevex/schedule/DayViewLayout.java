/*
 * Stacks three full-size layers in a FrameLayout: the time slot grid, the appointments and a layer
 * of non-accessible blocks, so blocks draw over, and take taps before, both others. The layout's
 * height is the whole day, so the scroller around it does the scrolling. updateTimeSlots rebuilds
 * the grid and height after the interval or row height changes, and updateNonAccessibleBlocks
 * redraws the block layer from the stored list, which updateTimeSlots reuses.
 */
package com.evdevex.schedule;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The scrolled content of a day-type panel. Child 0 is the TimeSlotLayout, child 1 the
 * DayAppointmentLayout and child 2 holds the non-accessible blocks over both.
 */
public class DayViewLayout extends FrameLayout {
    SfSchedule sfSchedule;
    Context mContext;
    /**
     * The number of day columns, one per visible date, used both for the grid and for the block
     * widths.
     */
    int columnCount;
    TimeSlotLayout timeSlotLayout;
    DayAppointmentLayout dayAppointmentLayout;
    FrameLayout nonAccessibleBlockLayout;
    /**
     * The last list passed in, kept so blocks can be placed again after the time slots change.
     */
    ObservableArrayList<NonAccessibleBlock> nonAccessibleBlocks;

    public DayViewLayout(Context context, SfSchedule schedule, int mColumnCount) {
        super(context);
        mContext = context;
        sfSchedule = schedule;
        columnCount = mColumnCount;
        timeSlotLayout = new TimeSlotLayout(context, sfSchedule, columnCount);
        addView(timeSlotLayout);
        // The same left panel width as DayView's time label column.
        dayAppointmentLayout = new DayAppointmentLayout(context, sfSchedule, null, columnCount, sfSchedule.scheduleWidth / 10 + 2);
        addView(dayAppointmentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        nonAccessibleBlockLayout = new FrameLayout(context);
        addView(nonAccessibleBlockLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setHeight();
    }

    /**
     * The full day: 24 * 60 / timeInterval rows of timeIntervalHeight.
     */
    private void setHeight() {
        // For example, a 30-minute interval with rows 40 high gives 48 rows and a height of 1920.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (24 * 60 / sfSchedule.timeInterval) * (int) sfSchedule.timeIntervalHeight));
    }

    /**
     * Builds the time slots again for the current interval and height, and moves the blocks to
     * match.
     */
    void updateTimeSlots() {
        removeView(timeSlotLayout);
        timeSlotLayout = new TimeSlotLayout(mContext, sfSchedule, columnCount);
        // Index 0 keeps the grid as the bottom layer under the appointments and blocks.
        addView(timeSlotLayout, 0);
        setHeight();
        // Row heights may have changed, so blocks are placed again from the stored list.
        updateNonAccessibleBlocks(nonAccessibleBlocks);
    }

    /**
     * Draws each block over its hours in every day column, with its colour and text. The block
     * views take the taps on them, so those hours cannot be tapped as free time. Null clears them.
     */
    void updateNonAccessibleBlocks(ObservableArrayList<NonAccessibleBlock> blocks) {
        nonAccessibleBlocks = blocks;
        // Old block views are always dropped first, so the layer holds only the blocks of this
        // call.
        nonAccessibleBlockLayout.removeAllViews();
        if (blocks == null)
            return;
        float leftPanelWidth = sfSchedule.scheduleWidth / 10 + 2;
        float columnWidth = (sfSchedule.scheduleWidth - leftPanelWidth) / columnCount;
        // Rows per hour times row height: a 30-minute interval with rows 40 high gives 80 per
        // hour.
        float hourHeight = (float) (60.0 / sfSchedule.timeInterval * sfSchedule.timeIntervalHeight);
        for (NonAccessibleBlock block : blocks) {
            for (int column = 0; column < columnCount; column++) {
                TextView blockView = new TextView(mContext);
                blockView.setText(block.getText());
                blockView.setBackgroundColor(block.getColor());
                blockView.setGravity(Gravity.CENTER);
                blockView.setClickable(true);
                // Height spans the block's hours; with 80 per hour a block from 12 to 13 is 80
                // high and, below, starts at y 960.
                blockView.setLayoutParams(new LayoutParams((int) columnWidth, (int) ((block.getEndHour() - block.getStartHour()) * hourHeight)));
                // Columns start after the left panel; with a width of 1080 and 7 columns, column 2
                // starts at 110 + 2 * 138.57.
                blockView.setX(leftPanelWidth + column * columnWidth);
                blockView.setY(block.getStartHour() * hourHeight);
                nonAccessibleBlockLayout.addView(blockView);
            }
        }
    }
}
