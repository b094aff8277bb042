/*
 * Draws the row of seven weekday labels above the month grid, as TextViews in one TableRow inside
 * a horizontal LinearLayout. The constructor builds the row at once from the schedule's visible
 * dates, so the schedule's sizes, settings and visible dates must be ready by then. Styles come
 * from the schedule's viewHeaderStyle when it is set and otherwise from a default ViewHeaderStyle
 * made in the constructor; updateMonthViewHeaderLayout makes the same choice when it later
 * restyles the existing labels.
 */
package com.evdevex.schedule;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MonthHeaderLayout extends LinearLayout {
    Context mContext;
    SfSchedule mSchedule;
    private int monthViewHeaderHeight;
    TableRow tableRow;
    ViewHeaderStyle viewHeaderStyle;

    String dayViewDayFormat;
    public MonthHeaderLayout(Context context,SfSchedule _schedule) {
        super(context);
        this.mSchedule = _schedule;
        mContext = context;
        viewHeaderStyle = new ViewHeaderStyle(mSchedule);
        this.setOrientation(LinearLayout.HORIZONTAL);
        createHeaderLayout(mSchedule.getVisibleDates());

    }

    private void createHeaderLayout(ArrayList<Calendar> mVisibleDate) {
        int reducedWidth = 0;
        // With week numbers shown, the row is shifted right by half a column: for a width of 1080
        // that is (int) (154.28 / 2) = 77 pixels of left padding.
        if (mSchedule.monthViewSettings.showWeekNumber) {
            reducedWidth = (int) ((mSchedule.scheduleWidth / 7.0) / 2.0);
            this.setPadding(reducedWidth, 0, 0, 0);
        }
        tableRow = new TableRow(mContext);
        if (mSchedule.viewHeaderStyle != null) {
            this.tableRow.setBackgroundColor(mSchedule.viewHeaderStyle.getBackgroundColor());
            tableRow.setGravity(Gravity.CENTER);
            for (int i = 0; i < 7; i++) {
                TextView textView = new TextView(mContext);
                // A starting background from the schedule's ColorDrawable, or white otherwise; the
                // style calls below then set the final text color and background.
                int color = Color.WHITE;
                Drawable background = mSchedule.getBackground();
                if (background instanceof ColorDrawable) {
                    color = ((ColorDrawable) background).getColor();
                }
                textView.setBackgroundColor(color);
                tableRow.addView(textView);
                textView.setTextColor(Color.parseColor("#484848"));
                textView.setGravity(Gravity.CENTER);
                // Minimum and maximum width are equal, fixing each label to a seventh of the
                // remaining width: with 1080 and 77 that is 1003 / 7 = 143 pixels.
                textView.setMinimumWidth((int) (mSchedule.scheduleWidth - reducedWidth) / 7);
                textView.setMaxWidth((int) (mSchedule.scheduleWidth - reducedWidth) / 7);
                textView.setTextSize((float) mSchedule.viewHeaderStyle.getDayTextSize());
                textView.setTypeface(mSchedule.viewHeaderStyle.getDayTextStyle());
                textView.setTextColor(mSchedule.viewHeaderStyle.getDayTextColor());
                textView.setBackgroundColor(mSchedule.viewHeaderStyle.getBackgroundColor());
                dayViewDayFormat = mSchedule.monthViewSettings.monthLabelSettings.getDayFormat();
                String text = "";
                // Labels stay empty until the schedule has a selected date.
                if (mSchedule != null && mSchedule.mSelectedDate != null) {
                    // The day-format pattern is applied in the schedule's locale, so a pattern
                    // such as EEE yields short weekday names in that language.
                    SimpleDateFormat dateFormat = new SimpleDateFormat(dayViewDayFormat, mSchedule.locale);
                    // Reads the first seven visible dates, so a list with fewer than seven entries
                    // throws IndexOutOfBoundsException.
                    text = dateFormat.format(mVisibleDate.get(i).getTime());
                }
                textView.setText(text);
            }
            // The header height is the schedule's viewHeaderHeight truncated to whole pixels, the
            // same value MonthCell subtracts when sizing its rows.
            monthViewHeaderHeight=(int)mSchedule.viewHeaderHeight;
            this.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,monthViewHeaderHeight));
            this.setBackgroundColor(mSchedule.viewHeaderStyle.getBackgroundColor());
        } else {
            // Same construction as above, but every style value comes from the local default
            // ViewHeaderStyle.
            this.tableRow.setBackgroundColor(viewHeaderStyle.getBackgroundColor());
            tableRow.setGravity(Gravity.CENTER);
            for (int i = 0; i < 7; i++) {
                TextView textView = new TextView(mContext);
                int color = Color.WHITE;
                Drawable background = mSchedule.getBackground();
                if (background instanceof ColorDrawable) {
                    color = ((ColorDrawable) background).getColor();
                }
                textView.setBackgroundColor(color);
                tableRow.addView(textView);
                textView.setTextColor(Color.parseColor("#484848"));
                textView.setGravity(Gravity.CENTER);
                textView.setMinimumWidth((int) (mSchedule.scheduleWidth - reducedWidth) / 7);
                textView.setMaxWidth((int) (mSchedule.scheduleWidth - reducedWidth) / 7);
                textView.setTextSize((float) viewHeaderStyle.getDayTextSize());
                textView.setTypeface(viewHeaderStyle.getDayTextStyle());
                textView.setTextColor(viewHeaderStyle.getDayTextColor());
                textView.setBackgroundColor(viewHeaderStyle.getBackgroundColor());
                dayViewDayFormat = mSchedule.monthViewSettings.monthLabelSettings.getDayFormat();
                String text = "";
                if (mSchedule != null && mSchedule.mSelectedDate != null) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat(dayViewDayFormat, mSchedule.locale);
                    text = dateFormat.format(mVisibleDate.get(i).getTime());
                }
                textView.setText(text);
            }
            monthViewHeaderHeight=(int)mSchedule.viewHeaderHeight;
            this.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,monthViewHeaderHeight));
            this.setBackgroundColor(viewHeaderStyle.getBackgroundColor());
        }
        this.addView(tableRow);
    }

    /**
     * Reapplies only size, typeface and text color to the labels already in the row; text and
     * backgrounds stay as built. The casts hold because createHeaderLayout adds nothing but
     * TextViews to tableRow.
     */
    void updateMonthViewHeaderLayout(){
        if (mSchedule.viewHeaderStyle != null) {
            if(tableRow != null && tableRow.getChildCount()>0) {
                for (int index = 0; index < tableRow.getChildCount(); index++) {
                    ((TextView) tableRow.getChildAt(index)).setTextSize((float) mSchedule.viewHeaderStyle.getDayTextSize());
                    ((TextView) tableRow.getChildAt(index)).setTypeface(mSchedule.viewHeaderStyle.getDayTextStyle());
                    ((TextView) tableRow.getChildAt(index)).setTextColor(mSchedule.viewHeaderStyle.getDayTextColor());
                }
            }
        }else{
            if(tableRow != null && tableRow.getChildCount()>0) {
                for (int index = 0; index < tableRow.getChildCount(); index++) {
                    ((TextView) tableRow.getChildAt(index)).setTextSize((float) viewHeaderStyle.getDayTextSize());
                    ((TextView) tableRow.getChildAt(index)).setTypeface(viewHeaderStyle.getDayTextStyle());
                    ((TextView) tableRow.getChildAt(index)).setTextColor(viewHeaderStyle.getDayTextColor());
                }
            }
        }

    }
}
