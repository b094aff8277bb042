/*
 * Builds one day cell of a month grid as nested frames: the cell holds a light-gray border frame,
 * which holds a white frame stacking the date label layout and a blackout overlay. The constructor
 * stores its arguments, sizes the cell from the schedule's dimensions and row count, then calls
 * createMonthCell, so the schedule's size fields must already be set. Appointments arrive later:
 * visibleAppointments must be assigned before createAppointments, while updateAppointments swaps
 * in a new collection and rebuilds the appointment layout. Label text and colors go through
 * updateText, which hands off to updateStyle when a MonthCellStyle is present.
 */
package com.evdevex.schedule;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

public class MonthCell extends FrameLayout {
    private String text = "";
    private int textColor;

    protected SfSchedule sfSchedule;

    MonthCellStyle mMonthCellStyle;

    TextView _dateText;

    /**
     * Appointments drawn in this cell; createAppointments reads it as is, and updateAppointments
     * replaces it before rebuilding.
     */
    public ScheduleAppointmentCollection visibleAppointments;

    float DENSITY;
    BlackOutDatesLayout blackOutDatesLayout;

    private Calendar dateCalendar;

    private float stripe_width = 0.02f, stripe_offset = 0.1f;
    private Path mPath = new Path();
    private Context mContext;
    private Paint mPaint = new Paint();
    private int reducedWidth;

    ArrayList<Calendar> visibleDateCollection;

    int rowCount;

    private float cellHeight;
    private boolean isCurrentDay;
    private boolean isDisabledDay;
    private final int monthViewHeaderHeight;

    FrameLayout frameLayout;

    int monthIndexValue;

    MonthCellLoadedArgs monthCellLoadedArgs;



    @SuppressWarnings("deprecation")
    public MonthCell(Context context, boolean isCurrent_day, int _rowCount, String text, MonthCellStyle monthCellStyle,
                     int textColor, SfSchedule sfSchedule, Calendar date_Cal, int reducedWidth,
                     ArrayList<Calendar> monthAllVisibleDates, boolean isDisabledDay,
                     int monthIndex, MonthCellLoadedArgs _monthCellLoadedArgs) {
        super(context);
        this.sfSchedule = sfSchedule;
        this.DENSITY = getContext().getResources().getDisplayMetrics().density;
        this.mContext = context;
        this.text = text;
        this.textColor = textColor;
        this.mMonthCellStyle = monthCellStyle;
        this.reducedWidth = reducedWidth;
        this.dateCalendar = date_Cal;
        this.visibleDateCollection = monthAllVisibleDates;
        this.rowCount = _rowCount;
        this.monthViewHeaderHeight = (int)sfSchedule.viewHeaderHeight;
        // Rows share the height left after the view header and schedule header: with
        // scheduleHeight 1200, viewHeaderHeight 60, headerHeight 140 and six rows, each cell gets
        // (1200 - 200) / 6, about 166 pixels, which setMinimumHeight truncates to an int.
        this.cellHeight = (float) ((sfSchedule.scheduleHeight -
                (monthViewHeaderHeight + sfSchedule.headerHeight)) / rowCount);
        this.setMinimumHeight((int) cellHeight);
        // The cast applies before the division, so a width of 1080 gives 1080 / 7 = 154 pixels per
        // column.
        this.setMinimumWidth((int) sfSchedule.scheduleWidth / 7);
        this.isCurrentDay = isCurrent_day;
        this.isDisabledDay = isDisabledDay;
        this.monthIndexValue = monthIndex;
        this.monthCellLoadedArgs = _monthCellLoadedArgs;
        // Must exist before createMonthCell runs, because createMonthCell stacks it above the date
        // layout.
        blackOutDatesLayout = new BlackOutDatesLayout(mContext, isDisabledDay, sfSchedule);
        this.createMonthCell();
    }

    /* Create a month cell layout with text as date of the month. */
    private void createMonthCell() {

        frameLayout = new FrameLayout(mContext);

        frameLayout.setMinimumHeight((int) cellHeight);
        FrameLayout dateLayout = new FrameLayout(mContext);

        // Inner width is one column minus reducedWidth; for a width of 1080 and reducedWidth 20
        // that is (int) 154.28 - 20 = 134.
        frameLayout.setMinimumWidth((int) (sfSchedule.scheduleWidth / 7.0) - reducedWidth);
        double monthDaySize = sfSchedule.monthViewSettings.monthLabelSettings.getDateLabelSize();

        _dateText = new TextView(mContext);
        _dateText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        _dateText.setMinimumWidth((int) sfSchedule.scheduleWidth);
        // Padding of about 6.67 density-independent pixels on every side; at a density of 3.0 this
        // is 20 pixels.
        double padding = 6.66666667 * DENSITY;
        _dateText.setPadding((int) padding, (int) padding, (int) padding, (int) padding);

        // Tablets get the configured date label size scaled by 1.2, so a size of 12 becomes 14.4.
        if (SfSchedule.isTablet(getContext())) {
            _dateText.setTextSize((float) (monthDaySize * 1.2));
        } else {
            _dateText.setTextSize((float) monthDaySize);
        }

        // This reads _monthCellLoadedArgs.cellStyle, so the args must not be null. The white
        // background is used only when there is no month cell style.
        this.updateText(text, textColor, Color.WHITE, isCurrentDay, monthCellLoadedArgs);

        // Cell background follows the schedule's background color
        int color = 0;
        Drawable background = sfSchedule.getBackground();
        if (background instanceof ColorDrawable) {
            color = ((ColorDrawable) background).getColor();
        }
        dateLayout.setBackgroundColor(color);

        dateLayout.addView(_dateText);
        frameLayout.addView(dateLayout);

        // Added after dateLayout, so the blackout overlay draws on top of the date label.
        if (blackOutDatesLayout != null)
            frameLayout.addView(blackOutDatesLayout);

        // The gray frame is padded by one pixel on the left and top only, so the white frame
        // inside leaves a thin gray line on those two edges; neighboring cells together draw the
        // grid lines.
        FrameLayout borderFrameLayout = new FrameLayout(mContext);
        borderFrameLayout.setBackgroundColor(0xffe5e5e5);
        frameLayout.setBackgroundColor(Color.WHITE);
        borderFrameLayout.setPadding(1, 1, 0, 0);
        borderFrameLayout.addView(frameLayout);
        this.addView(borderFrameLayout);
    }

    /* Creates the appointment layout of the cell. */
    public void createAppointments(Calendar visibleDate) {
        //Create and add appointment view to cell
        MonthAppointmentLayout monthAppointmentLayout = new MonthAppointmentLayout(mContext,
                sfSchedule, dateCalendar, visibleAppointments, rowCount);

        // Lays out visibleAppointments for the cell's stored date, so the field must be set first.
        monthAppointmentLayout.createAppointments(dateCalendar, visibleAppointments);
        monthAppointmentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The layout is attached only when it produced at least one child, so days without
        // appointments get no extra view.
        if (monthAppointmentLayout.getChildCount() > 0)
            this.addView(monthAppointmentLayout);

    }

    /* Reconstructs the appointment layout when the appointments are updated. */
    public void updateAppointments(Calendar newDate, ScheduleAppointmentCollection _visibleAppointments) {

        // Removes MonthAppointmentLayout children found by index before the rebuilt layout is
        // added.
        for (int index = 0; index < getChildCount(); index++) {
            if (getChildAt(index) instanceof MonthAppointmentLayout) {
                removeViewAt(index);
            }
        }

        // The new collection is stored so later createAppointments calls use it; newDate is used
        // for this layout only and does not change dateCalendar.
        visibleAppointments = _visibleAppointments;
        //Create and add appointment view to cell
        MonthAppointmentLayout monthAppointmentLayout = new MonthAppointmentLayout(mContext,
                sfSchedule, newDate, _visibleAppointments, rowCount);
        monthAppointmentLayout.updateAppointments(newDate, _visibleAppointments);
        monthAppointmentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (monthAppointmentLayout.getChildCount() > 0)
            this.addView(monthAppointmentLayout);
    }

    /* Update month text on style changing */
    public void updateText(String mText, int _textColor, int backgroundColor, boolean _isCurrentDay,
                           MonthCellLoadedArgs _monthCellLoadedArgs) {
        isCurrentDay = _isCurrentDay;
        double monthDaySize = sfSchedule.monthViewSettings.monthLabelSettings.getDateLabelSize();

        if (SfSchedule.isTablet(getContext())) {
            _dateText.setTextSize((float) (monthDaySize * 1.2));
        } else {
            _dateText.setTextSize((float) monthDaySize);
        }

        // The stored text color comes from the loaded args' cell style.
        textColor = _monthCellLoadedArgs.cellStyle.textColor;
        _dateText.setText(mText);

        // With a style set, colors, background, size and typeface all come from updateStyle, using
        // the args stored at construction.
        if (mMonthCellStyle != null) {
            updateStyle(mMonthCellStyle, monthCellLoadedArgs);
        } else {
            _dateText.setTextColor(textColor);
            // This resets the size to the unscaled label size, so on tablets the 1.2 factor
            // applied above does not survive in this branch.
            _dateText.setTextSize((float) monthDaySize);
            _dateText.setBackgroundColor(backgroundColor);
            // Today's date overrides the text color just set with red.
            if (isCurrentDay) {
                _dateText.setTextColor(Color.RED);
            }
        }
    }

    void updateStyle(MonthCellStyle _monthCellStyle,MonthCellLoadedArgs _monthCellLoadedArgs) {
        // Flags are checked in order and the first true one wins: a date that is both today and a
        // previous-month date gets the today colors.
        if (_monthCellLoadedArgs.isToday) {
            _dateText.setTextColor(_monthCellStyle.currentDateTextColor);
            _dateText.setBackgroundColor(_monthCellStyle.getTodayBackgroundColor());
        } else if (_monthCellLoadedArgs.isPreviousMonthDate) {
            _dateText.setTextColor(_monthCellStyle.previousMonthTextColor);
            _dateText.setBackgroundColor(_monthCellStyle.getPreviousMonthBackgroundColor());
        } else if (_monthCellLoadedArgs.isNextMonthDate) {
            _dateText.setTextColor(_monthCellStyle.nextMonthTextColor);
            _dateText.setBackgroundColor(_monthCellStyle.getNextMonthBackgroundColor());
        } else {
            _dateText.setTextColor(_monthCellStyle.textColor);
            _dateText.setBackgroundColor(_monthCellStyle.getBackgroundColor());
        }
        // Size and typeface from the style replace the label size set by updateText.
        _dateText.setTextSize((float) _monthCellStyle.getTextSize());
        _dateText.setTypeface(_monthCellStyle.getTextStyle());
    }

    /**
     * Applies a plain CellStyle to the date label with no today or adjacent-month branching.
     */
    void updateStyle(CellStyle _monthCellStyle) {
        _dateText.setTextColor(_monthCellStyle.textColor);
        _dateText.setTextSize((float) _monthCellStyle.getTextSize());
        _dateText.setTypeface(_monthCellStyle.getTextStyle());
        _dateText.setBackgroundColor(_monthCellStyle.getBackgroundColor());
    }

}
