/*
 * Builds the day cells of a month view and rebuilds their content when the view moves to another
 * month. The constructor runs createMonthRow once, which builds a horizontal strip holding an
 * optional column of week numbers and a framed MonthCell for each visible date. Each cell's date
 * is classed as previous month, next month, displayed month or today, and as disabled or not, and
 * a MonthCellLoadedArgs is handed to the schedule's OnMonthCellLoaded so the app can restyle it or
 * add a view. updateMonthCellValues later reuses the stored cells and styles, in the same order,
 * to show new dates without creating views.
 */
package com.evdevex.schedule;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevex.schedule.enums.ViewLayoutOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Class MonthRowLayout to display the row of a month View
 */
public class MonthRowLayout extends GridLayout {

    /**
     * Context used to create every child view; set in the constructor before createMonthRow runs.
     */
    Context mContext;
    /**
     * MonthCell objects in the order their dates were added; updateMonthCellValues relies on
     * position i here matching position i of the row being refreshed.
     */
    ArrayList<MonthCell> monthCells;
    /**
     * Base style recorded for each cell, parallel to monthCells, so a refresh can reapply it by
     * index.
     */
    ArrayList<MonthCellStyle> monthCellStyleCollection;
    /**
     * Cell built most recently in createMonthRow; the loop reuses it to finish setting up that
     * cell after the branch that created it.
     */
    MonthCell monthViewItem;
    /**
     * Rows in the view; createMonthRow overwrites the constructor value with the number of dates
     * divided by seven.
     */
    int rowCount;
    SfSchedule sfSchedule;
    /**
     * Week number shown in the first week-number row; createMonthRow raises it by one for each row
     * it adds.
     */
    int weekNumber;
    LinearLayout WeekNumber_LinearLayout;
    String monthViewDateFormat;
    /**
     * Full list of visible dates; its middle entry decides which month counts as the displayed
     * one.
     */
    ArrayList<Calendar> monthAllVisibleDates;
    /**
     * Kept as a double but set from an int cast of the schedule's view header height, so any
     * fractional part is dropped.
     */
    private double monthViewHeaderHeight;

    /**
     * Create the rows of Month cells using GridLayout
     * @param context application context
     * @param _sfSchedule schedule instance
     * @param _rowCount row count of the months view
     * @param mvisibleDates Current month view visible dates
     * @param mAllvisibleDates All month view visible dates
     */
    public MonthRowLayout(Context context, SfSchedule _sfSchedule, int _rowCount, ArrayList<Calendar> mvisibleDates, ArrayList<Calendar> mAllvisibleDates) {
        // GridLayout needs a Context; the seven-column setting and fields follow so createMonthRow
        // can read them.
        super(context);
        setColumnCount(7);
        this.mContext = context;
        this.sfSchedule = _sfSchedule;
        this.rowCount = _rowCount;
        this.monthAllVisibleDates = mAllvisibleDates;
        monthCellStyleCollection = new ArrayList<>();
        monthCells = new ArrayList<>();
        // Runs last because it reads rowCount, monthAllVisibleDates and both lists set above.
        createMonthRow(mvisibleDates);
    }

    /**
     * Set the MonthRowLayout  elements for display
     */
    private void createMonthRow(ArrayList<Calendar> mVisibleDate) {
        int width = 0, j;
        LinearLayout main_LinearLayout = new LinearLayout(mContext);
        main_LinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        WeekNumber_LinearLayout = new LinearLayout(mContext);
        WeekNumber_LinearLayout.setOrientation(LinearLayout.VERTICAL);
        // Clears earlier children so a rebuild does not stack a second strip of cells.
        removeAllViews();
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        // Read once here; getTextFromDate reads it again for every date, so each cell label uses
        // the current format.
        monthViewDateFormat = sfSchedule.monthViewSettings.monthLabelSettings.getDateFormat();
        // The week number comes from the seventh date, the last cell of the first row, with weeks
        // starting on the schedule's first day of week. This needs at least seven visible dates,
        // and the list throws if there are fewer.
        Calendar seventhDate = (Calendar) mVisibleDate.get(6).clone();
        seventhDate.setFirstDayOfWeek(sfSchedule.getFirstDayOfWeek());
        weekNumber = seventhDate.get(Calendar.WEEK_OF_YEAR);

        // With 42 dates this gives 6 rows; with 7 dates, 1 row. Leftover dates past a multiple of
        // seven add no row.
        rowCount = mVisibleDate.size()/ 7;
        // One label per row. Each label is as tall as the schedule divided by the rows and half a
        // day column wide, for example 700 wide gives 700 / 7 / 2 = 50.
        if (sfSchedule.monthViewSettings.showWeekNumber) {
            for (j= 0;j < rowCount; j++) {
                TextView textView = new TextView(mContext);
                textView.setText(String.valueOf(weekNumber));
                textView.setTextColor(sfSchedule.monthViewSettings.weekNumberStyle.getTextColor());
                textView.setTextSize(sfSchedule.monthViewSettings.weekNumberStyle.getTextSize());
                textView.setBackgroundColor(sfSchedule.monthViewSettings.weekNumberStyle.getBackgroundColor());
                textView.setTypeface(sfSchedule.monthViewSettings.weekNumberStyle.getTextStyle());
                if (SfSchedule.isTablet(getContext())) {
                    textView.setTextSize(sfSchedule.monthViewSettings.weekNumberStyle.getTextSize());
                }
                textView.setHeight((int)(sfSchedule.scheduleHeight / rowCount));
                // width stays 0 when week numbers are hidden, so the day cells below then split
                // the full schedule width.
                width = (int) (sfSchedule.scheduleWidth / 7.0 / 2.0);
                textView.setWidth(width);
                textView.setGravity(Gravity.CENTER);
                WeekNumber_LinearLayout.addView(textView);
                weekNumber++;
            }
        }
        // The week-number column goes in first so it sits left of the day cells in the horizontal
        // strip.
        if (sfSchedule.monthViewSettings.showWeekNumber)
            main_LinearLayout.addView(WeekNumber_LinearLayout);
        // Each pass builds one day cell: it works out whether the date is disabled, picks a base
        // style, fills the loaded args, builds a MonthCell for the date's category, then wraps it
        // in a frame.
        for (int weekOfDay = 0; weekOfDay < mVisibleDate.size(); weekOfDay++) {
            boolean isDisabledDates = false;
            String text = getTextFromDate(mVisibleDate.get(weekOfDay));
            // Day-level text of this date, compared below with blackout dates so that the time of
            // day never matters.
            String temptext = new SimpleDateFormat("dd/MM/yyyy").format(mVisibleDate.get(weekOfDay).getTime());
            String maxDate = "";
            if (sfSchedule.maxDisplayDate != null) {
                maxDate = new SimpleDateFormat("dd/MM/yyyy").format(sfSchedule.maxDisplayDate.getTime());
            }
            String minDate = "";
            if (sfSchedule.minDisplayDate != null) {
                minDate = new SimpleDateFormat("dd/MM/yyyy").format(sfSchedule.minDisplayDate.getTime());
            }
            // A date is disabled here only when it is later than minDisplayDate yet formats to the
            // same dd/MM/yyyy text, so it falls on the same calendar day but at a later time.
            if (sfSchedule.minDisplayDate != null) {
                if (sfSchedule.minDisplayDate.getTime().before(mVisibleDate.get(weekOfDay).getTime())) {
                    String tempDt1 = "";
                    // Date.getYear counts from 1900 and getMonth from 0, so the sums and zero
                    // padding rebuild the dd/MM/yyyy text; day 5 of month index 2 gives "05/03/"
                    // then the year.
                    String yr1 = String.valueOf(mVisibleDate.get(weekOfDay).getTime().getYear() + 1900);
                    String mn1 = String.valueOf(mVisibleDate.get(weekOfDay).getTime().getMonth() + 1);
                    String dt1 = String.valueOf(mVisibleDate.get(weekOfDay).getTime().getDate());
                    if (dt1.length() == 1)
                        dt1 = "0" + dt1;
                    if (mn1.length() == 1)
                        mn1 = "0" + mn1;
                    tempDt1 += dt1 + "/" + mn1 + "/" + yr1;
                    if (tempDt1.equalsIgnoreCase(minDate))
                        isDisabledDates = true;
                }
            }
            // Mirrors the minimum check: a date earlier than maxDisplayDate but on the same
            // calendar day is disabled.
            if (sfSchedule.maxDisplayDate != null) {
                if (sfSchedule.maxDisplayDate.getTime().after(mVisibleDate.get(weekOfDay).getTime())) {
                    String tempDt1 = "";
                    String yr1 = String.valueOf(mVisibleDate.get(weekOfDay).getTime().getYear() + 1900);
                    String mn1 = String.valueOf(mVisibleDate.get(weekOfDay).getTime().getMonth() + 1);
                    String dt1 = String.valueOf(mVisibleDate.get(weekOfDay).getTime().getDate());
                    if (dt1.length() == 1)
                        dt1 = "0" + dt1;
                    if (mn1.length() == 1)
                        mn1 = "0" + mn1;
                    tempDt1 += dt1 + "/" + mn1 + "/" + yr1;
                    if (tempDt1.equalsIgnoreCase(maxDate))
                        isDisabledDates = true;
                }
            }
            // Each blackout date is compared as dd/MM/yyyy text; a match disables the cell, and
            // the loop goes on checking the rest.
            if (sfSchedule.monthViewSettings.getBlackoutDates() != null) {
                for (j = 0; j < sfSchedule.monthViewSettings.getBlackoutDates().size(); j++) {
                    String tempDt = new SimpleDateFormat("dd/MM/yyyy").format(sfSchedule.monthViewSettings.blackoutDates.get(j).getTime());
                    if (temptext.equalsIgnoreCase(tempDt)) {
                        isDisabledDates = true;
                    }
                }
            }
            // The middle date of all visible dates stands for the displayed month. Months are
            // counted with their year, so January follows December.
            int currentMonth = monthAllVisibleDates.get(monthAllVisibleDates.size() / 2).get(Calendar.YEAR) * 12 + monthAllVisibleDates.get(monthAllVisibleDates.size() / 2).get(Calendar.MONTH);
            // Same year times twelve plus month scale as the displayed month, so December of year
            // Y gives 12Y+11 and the next January gives 12Y+12, which counts as a later month.
            int monthOfApp = mVisibleDate.get(weekOfDay).get(Calendar.YEAR) * 12 + mVisibleDate.get(weekOfDay).get(Calendar.MONTH);
            Calendar currentDate = (Calendar) mVisibleDate.get(weekOfDay).clone();
            // A schedule-wide monthCellStyle is used as it is, so every cell records the same
            // object in monthCellStyleCollection; without one, a fresh default style is built per
            // cell.
            MonthCellStyle defaultMonthCellStyle = new MonthCellStyle();
            if (sfSchedule.monthCellStyle != null) {
                defaultMonthCellStyle = sfSchedule.monthCellStyle;
            } else {
                defaultMonthCellStyle.textColor = Color.BLACK;
                defaultMonthCellStyle.backgroundColor = Color.TRANSPARENT;
                defaultMonthCellStyle.textSize = 10;
                defaultMonthCellStyle.textStyle = Typeface.DEFAULT;
                defaultMonthCellStyle.previousMonthTextColor = Color.parseColor("#A2A2A2");
                defaultMonthCellStyle.nextMonthTextColor = Color.parseColor("#A2A2A2");
                defaultMonthCellStyle.currentDateTextColor = Color.RED;
                defaultMonthCellStyle.textColor = Color.BLACK;
            }

            // Flags start false and are set by the branches below before OnMonthCellLoaded sees
            // them.
            MonthCellLoadedArgs monthCellLoadedArgs = new MonthCellLoadedArgs();
            Calendar _date_calendar = (Calendar) mVisibleDate.get(weekOfDay).clone();
            monthCellLoadedArgs.calendar = _date_calendar;
            monthCellLoadedArgs.setIsBlackoutDate(false);
            monthCellLoadedArgs.setIsToday(false);
            monthCellLoadedArgs.setIsNextMonthDate(false);
            monthCellLoadedArgs.setIsPreviousMonthDate(false);
            // Appointments are looked up for this date only, from the schedule's visible
            // appointments.
            monthCellLoadedArgs.appointments = sfSchedule.dataModel.getVisibleAppointmentsFromDate(currentDate, sfSchedule.visibleAppointments);
            // Starts from the base text and background; each branch then swaps in the colours for
            // its category.
            monthCellLoadedArgs.setCellStyle(convertMonthStyleToCellStyle(defaultMonthCellStyle));

            View defaultMonthView;
            // Enabled dates get category colours in the args; disabled dates keep the base colours
            // and pass true for the MonthCell disabled argument. The trailing int is 2 for
            // previous month, 1 for next month and 0 for the displayed month.
            if (!isDisabledDates) {
                if (monthOfApp < currentMonth) {
                    monthCellLoadedArgs.setIsPreviousMonthDate(true);
                    monthCellLoadedArgs.cellStyle.textColor = defaultMonthCellStyle.previousMonthTextColor;
                    monthCellLoadedArgs.cellStyle.backgroundColor = defaultMonthCellStyle.previousMonthBackgroundColor;
                    monthViewItem = new MonthCell(mContext, false, rowCount, text, defaultMonthCellStyle, Color.parseColor("#A2A2A2"),
                            sfSchedule, _date_calendar, width, monthAllVisibleDates, false, 2, monthCellLoadedArgs);
                    defaultMonthView = monthViewItem;
                } else if (monthOfApp > currentMonth) {
                    monthCellLoadedArgs.setIsNextMonthDate(true);
                    monthCellLoadedArgs.cellStyle.textColor = defaultMonthCellStyle.nextMonthTextColor;
                    monthCellLoadedArgs.cellStyle.backgroundColor = defaultMonthCellStyle.nextMonthBackgroundColor;
                    monthViewItem = new MonthCell(mContext, false, rowCount, text, defaultMonthCellStyle, Color.parseColor("#A2A2A2"),
                            sfSchedule, _date_calendar, width, monthAllVisibleDates, false, 1, monthCellLoadedArgs);
                    defaultMonthView = monthViewItem;
                } else {
                    // Today is matched on year, month and day of month against the current clock,
                    // and only within the displayed month.
                    if (mVisibleDate.get(weekOfDay).get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) && mVisibleDate.get(weekOfDay).get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH) && mVisibleDate.get(weekOfDay).get(Calendar.DAY_OF_MONTH) == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                        monthCellLoadedArgs.cellStyle.textColor = defaultMonthCellStyle.currentDateTextColor;
                        monthCellLoadedArgs.cellStyle.backgroundColor = defaultMonthCellStyle.currentDateBackgroundColor;
                        monthViewItem = new MonthCell(mContext, true, rowCount, text, defaultMonthCellStyle, Color.WHITE, sfSchedule, _date_calendar, width, monthAllVisibleDates, false, 0, monthCellLoadedArgs);
                        defaultMonthView = monthViewItem;
                        // Set after the cell is built, but before OnMonthCellLoaded reads it.
                        monthCellLoadedArgs.setIsToday(true);
                    } else {
                        monthCellLoadedArgs.cellStyle.textColor = defaultMonthCellStyle.textColor;
                        monthCellLoadedArgs.cellStyle.backgroundColor = defaultMonthCellStyle.backgroundColor;
                        monthViewItem = new MonthCell(mContext, false, rowCount, text, defaultMonthCellStyle, Color.BLACK, sfSchedule, _date_calendar, width, monthAllVisibleDates, false, 0, monthCellLoadedArgs);
                        defaultMonthView = monthViewItem;
                    }
                }
            } else {
                monthCellLoadedArgs.setIsBlackoutDate(true);
                if (monthOfApp < currentMonth) {
                    monthCellLoadedArgs.setIsPreviousMonthDate(true);
                    monthViewItem = new MonthCell(mContext, false, rowCount, text, defaultMonthCellStyle, Color.parseColor("#A2A2A2"),
                            sfSchedule, _date_calendar, width, monthAllVisibleDates, true, 2, monthCellLoadedArgs);
                    defaultMonthView = monthViewItem;
                } else if (monthOfApp > currentMonth) {
                    monthCellLoadedArgs.setIsNextMonthDate(true);
                    monthViewItem = new MonthCell(mContext, false, rowCount, text, defaultMonthCellStyle, Color.parseColor("#A2A2A2"),
                            sfSchedule, _date_calendar, width, monthAllVisibleDates, true, 1, monthCellLoadedArgs);
                    defaultMonthView = monthViewItem;
                } else {
                    if (mVisibleDate.get(weekOfDay).get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) && mVisibleDate.get(weekOfDay).get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH) && mVisibleDate.get(weekOfDay).get(Calendar.DAY_OF_MONTH) == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                        monthViewItem = new MonthCell(mContext, true, rowCount, text, defaultMonthCellStyle, Color.WHITE, sfSchedule, _date_calendar, width, monthAllVisibleDates, true, 0, monthCellLoadedArgs);
                        defaultMonthView = monthViewItem;
                        monthCellLoadedArgs.setIsToday(true);
                    } else {
                        monthViewItem = new MonthCell(mContext, false, rowCount, text, defaultMonthCellStyle, Color.BLACK, sfSchedule, _date_calendar, width, monthAllVisibleDates, true, 0, monthCellLoadedArgs);
                        defaultMonthView = monthViewItem;
                    }
                }
            }
            // cellHeight takes the view header and schedule header off the schedule height and
            // splits the rest by row, so 600 with headers of 40 and 50 over 6 rows gives 85.
            monthViewHeaderHeight = (int) sfSchedule.viewHeaderHeight;
            float cellHeight = (float) ((sfSchedule.scheduleHeight - (monthViewHeaderHeight + sfSchedule.headerHeight)) / rowCount);
            // Bounds use the cell view's current position with the width and height of one day
            // slot, the slot width being (schedule width - week column width) / 7.
            monthCellLoadedArgs.bounds = new RectF(defaultMonthView.getX(), defaultMonthView.getY(), (float) ((sfSchedule.scheduleWidth - width) / 7.0), cellHeight);
            FrameLayout tempView = new FrameLayout(mContext);

            // The cell receives this date's appointments before createAppointments builds its
            // content.
            monthViewItem.visibleAppointments = monthCellLoadedArgs.appointments;
            monthViewItem.createAppointments(currentDate);
            monthCells.add(monthViewItem);
            // The handler may change the args; the updateStyle call after it applies any change to
            // the cell style.
            this.sfSchedule.OnMonthCellLoaded(monthCellLoadedArgs);
            monthViewItem.updateStyle(monthCellLoadedArgs.getCellStyle());
            // Kept in the same position as the cell just added to monthCells.
            monthCellStyleCollection.add(defaultMonthCellStyle);
            // In Default layout a view supplied by the handler replaces the built cell; in any
            // other layout it is added after the cell, so the FrameLayout draws it on top.
            if (sfSchedule.monthCellViewLayout == ViewLayoutOptions.Default) {
                if (monthCellLoadedArgs.view != null)
                    tempView.addView(monthCellLoadedArgs.view);
                else
                    tempView.addView(defaultMonthView);
            } else {
                tempView.addView(defaultMonthView);
                if (monthCellLoadedArgs.view != null)
                    tempView.addView(monthCellLoadedArgs.view);
            }

            // Every frame gets the same fixed slot size, so all cells line up in the horizontal
            // strip.
            tempView.setLayoutParams(new ViewGroup.LayoutParams((int) ((sfSchedule.scheduleWidth - width) / 7.0), (int) cellHeight));
            main_LinearLayout.addView(tempView);
        }
        // The strip becomes the only child of this GridLayout.
        addView(main_LinearLayout);

        setOnTouchListener(new View.OnTouchListener()
        {
            // Returns false so the touch is not consumed here and can reach other handlers.
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
    }

    /**
     * Convert object into text with formatted date
     * @param mDate Current date of the month
     */
    private String getTextFromDate(Calendar mDate) {
        // Re-reads the format through the settings getters so the label follows the current
        // setting; SimpleDateFormat throws on a pattern it cannot parse.
        monthViewDateFormat = sfSchedule.getMonthViewSettings().getMonthLabelSettings().getDateFormat();
        return new SimpleDateFormat(monthViewDateFormat).format(mDate.getTime());
    }

    /**
     * Refresh the month date cells for next or previous months loaded
     * @param mVisibleDates Month view visible dates
     * @param bIndex Month view visible dates Index
     */
    public void updateMonthCellValues(ArrayList<Calendar> mVisibleDates, int bIndex) {
        // Builds the same base style as createMonthRow; it is used only for the loaded args
        // colours, while each cell's recorded style comes from monthCellStyleCollection.
        MonthCellStyle defaultMonthCellStyle = new MonthCellStyle();
        if (sfSchedule.monthCellStyle != null) {
            defaultMonthCellStyle = sfSchedule.monthCellStyle;
        } else {
            defaultMonthCellStyle.textColor = Color.BLACK;
            defaultMonthCellStyle.backgroundColor = Color.TRANSPARENT;
            defaultMonthCellStyle.textSize = 10;
            defaultMonthCellStyle.textStyle = Typeface.DEFAULT;
            defaultMonthCellStyle.previousMonthTextColor = Color.parseColor("#A2A2A2");
            defaultMonthCellStyle.nextMonthTextColor = Color.parseColor("#A2A2A2");
            defaultMonthCellStyle.currentDateTextColor = Color.RED;
            defaultMonthCellStyle.textColor = Color.BLACK;
        }

        // A single args object is reused for every cell; its flags, appointments and style are
        // reset at the start of each pass before the handler sees it.
        MonthCellLoadedArgs monthCellLoadedArgs = new MonthCellLoadedArgs();
        // With no cells built, there is nothing to refresh.
        if (monthCells == null || monthCells.size() <= 0)
            return;
        for (int weekOfDay2 = 0; weekOfDay2 < monthCells.size(); weekOfDay2++) {
            // bIndex picks the row within the full list, so row 2, cell 3 uses date 2 * 7 + 3 =
            // 17; the list must hold at least bIndex * 7 + cell count dates.
            Calendar currentDate = mVisibleDates.get(bIndex * 7 + weekOfDay2);
            Calendar _date_calendar = (Calendar) currentDate.clone();
            monthCellLoadedArgs.calendar = _date_calendar;
            monthCellLoadedArgs.setIsBlackoutDate(false);
            monthCellLoadedArgs.setIsToday(false);
            monthCellLoadedArgs.setIsNextMonthDate(false);
            monthCellLoadedArgs.setIsPreviousMonthDate(false);
            monthCellLoadedArgs.appointments = sfSchedule.dataModel.getVisibleAppointmentsFromDate(currentDate, sfSchedule.visibleAppointments);
            monthCellLoadedArgs.setCellStyle(convertMonthStyleToCellStyle(defaultMonthCellStyle));
            ScheduleAppointmentCollection internalVisibleAppointments = new ScheduleAppointmentCollection();
            boolean isDisabledDates = false;
            int monthDateColor = 1;
            int _monthIndexValue = 0;
            boolean isCurrentDate = false;
            // The middle of the given list decides the displayed month, as in createMonthRow, but
            // the year and month are compared separately below.
            int currentMonth = mVisibleDates.get(mVisibleDates.size() / 2).get(Calendar.MONTH);
            int monthOfApp = mVisibleDates.get(bIndex * 7 + weekOfDay2).get(Calendar.MONTH);
            int currentMonthYear = mVisibleDates.get(mVisibleDates.size() / 2).get(Calendar.YEAR);
            int monthOfAppYear = mVisibleDates.get(bIndex * 7 + weekOfDay2).get(Calendar.YEAR);

            // An earlier year or an earlier month in the same year marks a previous-month date,
            // colour index 2.
            if (monthOfAppYear < currentMonthYear || (monthOfAppYear == currentMonthYear && monthOfApp < currentMonth)) {
                monthCellLoadedArgs.setIsPreviousMonthDate(true);
                monthDateColor = Color.parseColor("#A2A2A2");
                _monthIndexValue = 2;
                monthCellLoadedArgs.cellStyle.textColor = defaultMonthCellStyle.previousMonthTextColor;
                monthCellLoadedArgs.cellStyle.backgroundColor = defaultMonthCellStyle.previousMonthBackgroundColor;
            }
            // A later month in the same year or any later year marks a next-month date, colour
            // index 1.
            if (monthOfAppYear == currentMonthYear && monthOfApp > currentMonth) {
                monthCellLoadedArgs.setIsNextMonthDate(true);
                monthDateColor = Color.parseColor("#A2A2A2");
                _monthIndexValue = 1;
                monthCellLoadedArgs.cellStyle.textColor = defaultMonthCellStyle.nextMonthTextColor;
                monthCellLoadedArgs.cellStyle.backgroundColor = defaultMonthCellStyle.nextMonthBackgroundColor;
            } else if (monthOfAppYear > currentMonthYear) {
                monthCellLoadedArgs.setIsNextMonthDate(true);
                monthCellLoadedArgs.cellStyle.textColor = defaultMonthCellStyle.nextMonthTextColor;
                monthCellLoadedArgs.cellStyle.backgroundColor = defaultMonthCellStyle.nextMonthBackgroundColor;
                monthDateColor = Color.parseColor("#A2A2A2");
                _monthIndexValue = 1;
            }
            // Only displayed-month dates can be today; the today colours then replace the plain
            // ones.
            if (monthOfAppYear == currentMonthYear && monthOfApp == currentMonth) {
                monthCellLoadedArgs.cellStyle.textColor = defaultMonthCellStyle.textColor;
                monthCellLoadedArgs.cellStyle.backgroundColor = defaultMonthCellStyle.backgroundColor;
                monthDateColor = Color.BLACK;
                _monthIndexValue = 0;
                if (mVisibleDates.get(bIndex * 7 + weekOfDay2).get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) && mVisibleDates.get(bIndex * 7 + weekOfDay2).get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH) && mVisibleDates.get(bIndex * 7 + weekOfDay2).get(Calendar.DAY_OF_MONTH) == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                    monthCellLoadedArgs.setIsToday(true);
                    _monthIndexValue = 0;
                    isCurrentDate = true;
                    monthCellLoadedArgs.cellStyle.textColor = defaultMonthCellStyle.currentDateTextColor;
                    monthCellLoadedArgs.cellStyle.backgroundColor = defaultMonthCellStyle.currentDateBackgroundColor;
                }
            }
            if (monthCellLoadedArgs.appointments != null && monthCellLoadedArgs.appointments.size() > bIndex * 7 + weekOfDay2) {
                internalVisibleAppointments.add(monthCellLoadedArgs.appointments.get(bIndex * 7 + weekOfDay2));
            }
            // New label and colour first, then the recorded base style, so the handler's later
            // style wins over both.
            monthCells.get(weekOfDay2).updateText(getTextFromDate(currentDate), monthDateColor, Color.WHITE, isCurrentDate, monthCellLoadedArgs);
            monthCells.get(weekOfDay2).updateStyle(monthCellStyleCollection.get(weekOfDay2), monthCellLoadedArgs);
            String tempText = new SimpleDateFormat("dd/MM/yyyy").format(mVisibleDates.get(bIndex * 7 + weekOfDay2).getTime());
            // Each blackout entry is compared by day text; the cell's blackout layout is updated
            // after each comparison. Without settings or blackout dates, that layout is emptied.
            if (sfSchedule.monthViewSettings != null && sfSchedule.monthViewSettings.getBlackoutDates() != null) {
                if (sfSchedule.monthViewSettings.getBlackoutDates().size() > 0) {
                    for (int jIndex = 0; jIndex < sfSchedule.monthViewSettings.getBlackoutDates().size(); jIndex++) {
                        String tempDt = new SimpleDateFormat("dd/MM/yyyy").format(sfSchedule.monthViewSettings.blackoutDates.get(jIndex).getTime());
                        if (tempText.equalsIgnoreCase(tempDt)) {
                            isDisabledDates = true;
                            monthCellLoadedArgs.setIsBlackoutDate(true);
                        }
                        monthCells.get(weekOfDay2).blackOutDatesLayout.updateBlackOutDatesLayout(isDisabledDates);
                    }
                }
            } else {
                monthCells.get(weekOfDay2).blackOutDatesLayout.removeAllViews();
            }

            // Called after the flags and colours are final, so the handler sees the same kind of
            // data as on first build.
            sfSchedule.OnMonthCellLoaded(monthCellLoadedArgs);
            monthCells.get(weekOfDay2).updateStyle(monthCellLoadedArgs.cellStyle);
            // Appointments are applied last, using the list the handler may have replaced.
            monthCells.get(weekOfDay2).updateAppointments(currentDate, monthCellLoadedArgs.appointments);
        }
    }

    /**
     * Convert a MonthCellStyle into a CellStyle
     * @param monthCellStyle Month Date cell style
     */
    CellStyle convertMonthStyleToCellStyle(MonthCellStyle monthCellStyle) {
        // Copies only text style, size, colour and background; previous month, next month and
        // today colours are not copied, and callers apply them afterwards.
        CellStyle cellStyle = new CellStyle();
        cellStyle.setTextStyle(monthCellStyle.textStyle);
        cellStyle.setTextSize(monthCellStyle.textSize);
        cellStyle.setTextColor(monthCellStyle.textColor);
        cellStyle.setBackgroundColor(monthCellStyle.backgroundColor);
        return cellStyle;
    }
}
