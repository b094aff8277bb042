/*
 * Builds the header row of a day-type view as a horizontal LinearLayout: a blank view as wide as
 * the time label column, then one equally weighted column per date with the day name over the
 * date. updateDayViewHeader rebuilds the whole row from the schedule's current style, height,
 * width, locale and date format, so it is called again whenever the dates change.
 */
package com.evdevex.schedule;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The row above the time slots: a gap as wide as the time label column, then each visible
 * date's day name and date over its day column.
 */
public class DayViewHeader extends LinearLayout {
    SfSchedule sfSchedule;
    /**
     * Used to create the child views on each rebuild.
     */
    Context mContext;

    public DayViewHeader(Context context, SfSchedule schedule, ArrayList<Calendar> dates) {
        super(context);
        mContext = context;
        sfSchedule = schedule;
        setOrientation(LinearLayout.HORIZONTAL);
        updateDayViewHeader(dates);
    }

    /**
     * Rebuilds the row for the given dates, styled by the schedule's view header style, or by a
     * default one when none is set, and viewHeaderHeight high.
     */
    void updateDayViewHeader(ArrayList<Calendar> dates) {
        // Dropping the old children first keeps repeated calls from adding a second set of
        // columns.
        removeAllViews();
        // The fallback style is created afresh on each call and not stored on the schedule.
        ViewHeaderStyle viewHeaderStyle = sfSchedule.viewHeaderStyle != null ? sfSchedule.viewHeaderStyle : new ViewHeaderStyle(sfSchedule);
        // The row sizes itself: full width and viewHeaderHeight truncated to whole pixels.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) sfSchedule.viewHeaderHeight));
        setBackgroundColor(viewHeaderStyle.getBackgroundColor());
        // Same width as the left panel in DayViewLayout, so the columns sit over the day columns;
        // a width of 1080 gives 110.
        addView(new View(mContext), new LinearLayout.LayoutParams((int) (sfSchedule.scheduleWidth / 10 + 2), LinearLayout.LayoutParams.MATCH_PARENT));
        // Day names follow the schedule's locale, while the date line below uses the schedule's
        // own dateFormat.
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEE", sfSchedule.locale);
        for (Calendar date : dates) {
            LinearLayout column = new LinearLayout(mContext);
            column.setOrientation(LinearLayout.VERTICAL);
            TextView dayText = new TextView(mContext);
            dayText.setGravity(Gravity.CENTER);
            dayText.setText(dayFormat.format(date.getTime()));
            dayText.setTextColor(viewHeaderStyle.getDayTextColor());
            dayText.setTextSize((float) viewHeaderStyle.getDayTextSize());
            dayText.setTypeface(viewHeaderStyle.getDayTextStyle());
            // Zero height with weight 1 for both lines splits the column's height evenly between
            // day name and date.
            column.addView(dayText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            TextView dateText = new TextView(mContext);
            dateText.setGravity(Gravity.CENTER);
            dateText.setText(sfSchedule.dateFormat.format(date.getTime()));
            dateText.setTextColor(viewHeaderStyle.getDateTextColor());
            dateText.setTextSize((float) viewHeaderStyle.getDateTextSize());
            dateText.setTypeface(viewHeaderStyle.getDateTextStyle());
            column.addView(dateText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            // Equal weights split the width right of the gap into one column per date.
            addView(column, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }
}
