/*
 * Draws and handles taps for one time-slot row of the day, week and work-week schedule grids. The
 * row shows a time label on the left, a top border line and one vertical divider per column, using
 * colors and stroke widths from the settings of the schedule's current view. When a tap completes,
 * the row walks the schedule's child view tree to the visible page and clears earlier selection
 * views from every row. It then resets the appointment renderers, adds a selection view over the
 * tapped column and reports the tapped date and time through ScheduleTapped. The label column is a
 * tenth of the schedule width plus 2, and drawing and hit testing both split the remaining width
 * evenly among the columns; drawSelection writes mColumnCount and columnIndex, which onDraw and
 * the tap handler then read.
 */
package com.evdevex.schedule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevex.schedule.enums.ScheduleView;

import java.util.Calendar;

/**
 * One row of the time grid. The owning SfSchedule supplies sizes, settings and visible dates, and
 * the rows are found again through their TimeSlotLayout parent when a selection is cleared.
 */
public class DayView extends FrameLayout {

    /**
     * selectedRect_x and selectedRect_y hold the ACTION_DOWN point in this row's coordinates and
     * are read on ACTION_UP. left_side_width is the label column width, reset from the schedule
     * width in onDraw and drawSelection.
     */
    private float selectedRect_x = 0, selectedRect_y = 0, left_side_width = 100;

    SfSchedule sfSchedule;
    private Context mContext;
    LinearLayout timeSlotLayout;
    /**
     * Width of the left time label column, computed as scheduleWidth / 10.0 + 2. It is recomputed
     * on every draw, so a change in schedule width is picked up.
     */
    float verticalLineDistance;
    /**
     * Slot index found by the last drawSelection call; each call resets it to 0 first.
     */
    private int timeSlotIndex;

    /**
     * Height of this row; it bounds the label rectangle and the vertical dividers drawn in onDraw.
     */
    private float intervalHeight;

    /**
     * Column of the last tap, set by drawSelection and used as the index into
     * sfSchedule.visibleDates. It keeps its old value when the tap lands in the label column.
     */
    private int columnIndex;
    /**
     * Starts as the constructor's columnCount, but drawSelection overwrites it, so draws after a
     * tap use the count derived from the view type.
     */
    private int mColumnCount;

    /**
     * Label text set by updateText. onDraw dereferences it, so updateText must run before the
     * first draw.
     */
    private String text;
    int timeSlotBorderColor;
    TextView timeText;
    Canvas dayViewCanvas;

    Paint mPaint;


    /**
     * Sizes the time label from the schedule width and the current view's label settings, then
     * installs the touch handler. setWillNotDraw(false) is needed because a FrameLayout skips
     * onDraw by default.
     */
    public DayView(Context mContext, SfSchedule sfSchedule, int intervalHeight, int columnCount, int borderColor) {
        super(mContext);
        this.mContext = mContext;
        this.sfSchedule = sfSchedule;
        this.mColumnCount = columnCount;
        this.intervalHeight = intervalHeight;
        this.timeSlotBorderColor = borderColor;
        setWillNotDraw(false);

        // Example: a scheduleWidth of 1000 gives 1000 / 10.0 + 2 = 102 pixels for the label
        // column.
        verticalLineDistance = (float) (sfSchedule.scheduleWidth / 10.0) + 2;

        double startTimeTextSize = 0;

        // Only the three grid views set a size; any other view leaves it at 0. Tablets get 1.4
        // times the configured size, and the int cast below truncates it, so a size of 12 becomes
        // 16.
        if (sfSchedule.scheduleView == ScheduleView.DayView) {
            startTimeTextSize = sfSchedule.dayViewSettings.dayLabelSettings.getTimeLabelSize();

            if (sfSchedule != null)
                if (sfSchedule.isTablet(getContext())) {
                    startTimeTextSize = sfSchedule.dayViewSettings.dayLabelSettings.getTimeLabelSize() * 1.4;
                }

        } else if (sfSchedule.scheduleView == ScheduleView.WeekView) {
            startTimeTextSize = sfSchedule.weekViewSettings.weekLabelSettings.getTimeLabelSize();

            if (sfSchedule != null)
                if (sfSchedule.isTablet(getContext())) {
                    startTimeTextSize = sfSchedule.weekViewSettings.weekLabelSettings.getTimeLabelSize() * 1.4;
                }

        } else if (sfSchedule.scheduleView == ScheduleView.WorkWeekView) {
            startTimeTextSize = sfSchedule.workWeekViewSettings.workWeekLabelSettings.getTimeLabelSize();

            if (sfSchedule != null)
                if (sfSchedule.isTablet(getContext())) {
                    startTimeTextSize = sfSchedule.workWeekViewSettings.workWeekLabelSettings.getTimeLabelSize() * 1.4;
                }
        }

        timeText = new TextView(mContext);
        timeText.setText("");
        timeText.setTypeface(Typeface.DEFAULT);
        timeText.setTextSize((int) startTimeTextSize);
        timeText.setTextColor(Color.GRAY);
        timeText.setGravity(Gravity.CENTER);
        timeText.setMinimumWidth((int) verticalLineDistance);
        timeText.setMaxWidth((int) verticalLineDistance);
        // The label is as wide as the label column and as tall as one time interval of the
        // schedule.
        timeText.setLayoutParams(new ViewGroup.LayoutParams((int) verticalLineDistance, (int) sfSchedule.timeIntervalHeight));
        addView(timeText);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, final MotionEvent event) {
                // Returning true for ACTION_DOWN is what makes Android deliver the later ACTION_UP
                // to this listener.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    selectedRect_x = event.getX();
                    selectedRect_y = event.getY();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    // Because && binds tighter than ||, this is true only when the current view is
                    // one of the three grid views, its settings object exists and it shows the
                    // all-day row.
                    if ((sfSchedule.getScheduleView() == ScheduleView.DayView)
                            && (sfSchedule.getDayViewSettings() != null) && (sfSchedule.getDayViewSettings().isShowAllDay())
                            || (sfSchedule.getScheduleView() == ScheduleView.WeekView)
                            && (sfSchedule.getWeekViewSettings() != null) && (sfSchedule.getWeekViewSettings().isShowAllDay())
                            || (sfSchedule.getScheduleView() == ScheduleView.WorkWeekView)
                            && (sfSchedule.getWorkWeekViewSettings() != null) && (sfSchedule.getWorkWeekViewSettings().isShowAllDay())) {
                        // The cast chain reaches the TimeSlotLayout of the visible page. It takes
                        // child 1 of the root LinearLayout, then scroller child viewIndex (0, 1,
                        // or 2 for any other value), then the scroll viewer at page child 2 when
                        // all-day is shown or child 1 otherwise. A different view tree throws
                        // ClassCastException here.
                        if (sfSchedule.viewIndex == 0) {
                            timeSlotLayout = (TimeSlotLayout) ((DayViewLayout) ((CustomScrollViewer) ((ParentDayLayout) ((CustomHorizontalViewScroller) ((LinearLayout) ((DayView) v).sfSchedule.getChildAt(0)).getChildAt(1)).getChildAt(0)).getChildAt(2)).getChildAt(0)).getChildAt(0);
                        } else if (sfSchedule.viewIndex == 1) {
                            timeSlotLayout = (TimeSlotLayout) ((DayViewLayout) ((CustomScrollViewer) ((ParentDayLayout) ((CustomHorizontalViewScroller) ((LinearLayout) ((DayView) v).sfSchedule.getChildAt(0)).getChildAt(1)).getChildAt(1)).getChildAt(2)).getChildAt(0)).getChildAt(0);
                        } else {
                            timeSlotLayout = (TimeSlotLayout) ((DayViewLayout) ((CustomScrollViewer) ((ParentDayLayout) ((CustomHorizontalViewScroller) ((LinearLayout) ((DayView) v).sfSchedule.getChildAt(0)).getChildAt(1)).getChildAt(2)).getChildAt(2)).getChildAt(0)).getChildAt(0);
                        }

                    } else {
                        if (sfSchedule.viewIndex == 0) {
                            timeSlotLayout = (TimeSlotLayout) ((DayViewLayout) ((CustomScrollViewer) ((ParentDayLayout) ((CustomHorizontalViewScroller) ((LinearLayout) ((DayView) v).sfSchedule.getChildAt(0)).getChildAt(1)).getChildAt(0)).getChildAt(1)).getChildAt(0)).getChildAt(0);
                        } else if (sfSchedule.viewIndex == 1) {
                            timeSlotLayout = (TimeSlotLayout) ((DayViewLayout) ((CustomScrollViewer) ((ParentDayLayout) ((CustomHorizontalViewScroller) ((LinearLayout) ((DayView) v).sfSchedule.getChildAt(0)).getChildAt(1)).getChildAt(1)).getChildAt(1)).getChildAt(0)).getChildAt(0);
                        } else {
                            timeSlotLayout = (TimeSlotLayout) ((DayViewLayout) ((CustomScrollViewer)((ParentDayLayout) ((CustomHorizontalViewScroller) ((LinearLayout) ((DayView) v).sfSchedule.getChildAt(0)).getChildAt(1)).getChildAt(2)).getChildAt(1)).getChildAt(0)).getChildAt(0);
                        }
                    }
                    // Clears earlier selections from every row of the page before the new
                    // selection is added by drawSelection below.
                    if (timeSlotLayout != null) {
                        updateSelectionTimeSlot();
                    }


                    FrameLayout frameLayout;
                    // Follows the same path as above but ends at child 1 of the DayViewLayout, the
                    // appointment layer, instead of child 0.
                    if ((sfSchedule.getScheduleView() == ScheduleView.DayView)
                            && (sfSchedule.getDayViewSettings() != null) && (sfSchedule.getDayViewSettings().isShowAllDay())
                            || (sfSchedule.getScheduleView() == ScheduleView.WeekView)
                            && (sfSchedule.getWeekViewSettings() != null) && (sfSchedule.getWeekViewSettings().isShowAllDay())
                            || (sfSchedule.getScheduleView() == ScheduleView.WorkWeekView)
                            && (sfSchedule.getWorkWeekViewSettings() != null) && (sfSchedule.getWorkWeekViewSettings().isShowAllDay())) {
                        if (sfSchedule.viewIndex == 0) {
                            frameLayout = (DayAppointmentLayout) ((DayViewLayout) ((CustomScrollViewer) ((ParentDayLayout) ((CustomHorizontalViewScroller) ((LinearLayout) ((DayView) v).sfSchedule.getChildAt(0)).getChildAt(1)).getChildAt(0)).getChildAt(2)).getChildAt(0)).getChildAt(1);

                        } else if (sfSchedule.viewIndex == 1) {
                            frameLayout = (DayAppointmentLayout) ((DayViewLayout) ((CustomScrollViewer) ((ParentDayLayout) ((CustomHorizontalViewScroller) ((LinearLayout) ((DayView) v).sfSchedule.getChildAt(0)).getChildAt(1)).getChildAt(1)).getChildAt(2)).getChildAt(0)).getChildAt(1);
                        } else {
                            frameLayout = (DayAppointmentLayout) ((DayViewLayout) ((CustomScrollViewer) ((ParentDayLayout) ((CustomHorizontalViewScroller) ((LinearLayout) ((DayView) v).sfSchedule.getChildAt(0)).getChildAt(1)).getChildAt(2)).getChildAt(2)).getChildAt(0)).getChildAt(1);

                        }

                    } else {
                        if (sfSchedule.viewIndex == 0) {
                            frameLayout = (DayAppointmentLayout) ((DayViewLayout) ((CustomScrollViewer) ((ParentDayLayout) ((CustomHorizontalViewScroller) ((LinearLayout) ((DayView) v).sfSchedule.getChildAt(0)).getChildAt(1)).getChildAt(0)).getChildAt(1)).getChildAt(0)).getChildAt(1);

                        } else if (sfSchedule.viewIndex == 1) {
                            frameLayout = (DayAppointmentLayout) ((DayViewLayout) ((CustomScrollViewer) ((ParentDayLayout) ((CustomHorizontalViewScroller) ((LinearLayout) ((DayView) v).sfSchedule.getChildAt(0)).getChildAt(1)).getChildAt(1)).getChildAt(1)).getChildAt(0)).getChildAt(1);
                        } else {
                            frameLayout = (DayAppointmentLayout) ((DayViewLayout) ((CustomScrollViewer) ((ParentDayLayout) ((CustomHorizontalViewScroller) ((LinearLayout) ((DayView) v).sfSchedule.getChildAt(0)).getChildAt(1)).getChildAt(2)).getChildAt(1)).getChildAt(0)).getChildAt(1);

                        }

                    }
                    AppointmentStyle mAppointmentStyle = new AppointmentStyle();

                    // Each appointment is a FrameLayout wrapping an AppointmentRenderer. Every one
                    // found is set to 0.6 alpha with its style's border and text colors, or with a
                    // zero-width gray border and white text when its style is null.
                    if (frameLayout != null)
                        for (int i = 0; i < frameLayout.getChildCount(); i++) {
                            if (frameLayout.getChildAt(i) instanceof FrameLayout) {
                                if (((FrameLayout) frameLayout.getChildAt(i)).getChildAt(0) instanceof AppointmentRenderer) {
                                    mAppointmentStyle = ((AppointmentRenderer) ((FrameLayout) frameLayout.getChildAt(i)).getChildAt(0)).mAppointmentStyle;
                                    ((FrameLayout) frameLayout.getChildAt(i)).getChildAt(0).setAlpha(0.6f);
                                    if (mAppointmentStyle != null) {
                                        ((AppointmentRenderer) ((FrameLayout) frameLayout.getChildAt(i)).getChildAt(0)).border.setStroke((int) mAppointmentStyle.getBorderWidth(), mAppointmentStyle.getBorderColor());
                                        ((AppointmentRenderer) ((FrameLayout) frameLayout.getChildAt(i)).getChildAt(0)).subjectText.setTextColor(mAppointmentStyle.getTextColor());
                                    } else {
                                        ((AppointmentRenderer) ((FrameLayout) frameLayout.getChildAt(i)).getChildAt(0)).border.setStroke(0, Color.GRAY);
                                        ((AppointmentRenderer) ((FrameLayout) frameLayout.getChildAt(i)).getChildAt(0)).subjectText.setTextColor(Color.WHITE);
                                    }

                                }
                            }
                        }

                    // The time comes from this row's top offset in its parent, not from the touch
                    // y, so any tap in the row maps to the row's start. Example: y 150,
                    // timeInterval 30 and timeIntervalHeight 50 give 150 * 30 / 3000 = 1.5 hours.
                    float point = v.getY();
                    float time = (float) ((point * sfSchedule.timeInterval) / (60.0 * sfSchedule.timeIntervalHeight));

                    // split the fractional hour value into whole hours and minutes
                    int hours = (int) time;
                    time -= hours;
                    // Continuing the example, 1.5 splits into 1 hour and Math.round(60 * 0.5) = 30
                    // minutes.
                    int minutes = Math.round(60 * time);

                    // This must run before the visibleDates lookup below, because it sets
                    // columnIndex from the tapped column.
                    drawSelection(selectedRect_x, selectedRect_y);

                    Calendar tempData = sfSchedule.visibleDates.get(columnIndex);
                    Calendar value = (Calendar) tempData.clone();
                    // Seconds are zeroed here, but the milliseconds field stays as it was in the
                    // cloned date.
                    value.set(tempData.get(Calendar.YEAR), tempData.get(Calendar.MONTH), tempData.get(Calendar.DATE), hours, minutes, 0);
                    // mSelectedDate gets its own clone, so it is a separate object from the
                    // Calendar passed to ScheduleTapped.
                    sfSchedule.mSelectedDate = (Calendar) value.clone();
                    ((DayView) v).sfSchedule.ScheduleTapped(((DayView) v).sfSchedule, value, null, null);
                    return true;
                }
                else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float cur_x = event.getX();
                    float cur_y = event.getY();
                    if (selectedRect_x > cur_x) {
                        if (((selectedRect_x - cur_x) >= 10) &&
                                (((selectedRect_y - cur_y) >= 10 ||
                                        ((selectedRect_y - cur_y) >= -10))))
                            if (((DayView) v).sfSchedule.enableNavigation) {
                            }
                    } else {
                        if (cur_x - selectedRect_x >= 10 &&
                                (((selectedRect_y - cur_y) >= 10 ||
                                        ((selectedRect_y - cur_y) >= -10))))
                            if (((DayView) v).sfSchedule.enableNavigation) {
                            }

                    }
                    return false;
                }

                // Other actions, such as ACTION_CANCEL, are not handled and leave the stored DOWN
                // point unchanged.
                return false;
            }
        });

    }

    /**
     * Removes the selection containers that drawSelection added. For each DayView row in
     * timeSlotLayout, children that are a SelectionLayout or a FrameLayout are removed, while the
     * TextView time label stays. timeSlotLayout must be set before the call, which the tap handler
     * does.
     */
    void updateSelectionTimeSlot() {

        for (int i = 0; i < timeSlotLayout.getChildCount(); i++) {
            if (timeSlotLayout.getChildAt(i) instanceof DayView) {
                for (int j = 0; j < ((DayView) timeSlotLayout.getChildAt(i)).getChildCount(); j++) {
                    if (((DayView) timeSlotLayout.getChildAt(i)).getChildAt(j) instanceof SelectionLayout) {
                        ((DayView) timeSlotLayout.getChildAt(i)).removeViewAt(j);
                    } else if (((DayView) timeSlotLayout.getChildAt(i)).getChildAt(j) instanceof FrameLayout) {
                        ((DayView) timeSlotLayout.getChildAt(i)).removeViewAt(j);
                    }
                }
            }
        }

    }

    /**
     * Stores the label for onDraw and restyles timeText from the current view's label settings.
     * Passing a null typeface with a style applies that style to the default font family.
     */
    public void updateText(String text) {
        this.text = text;
        if (sfSchedule.getScheduleView() == ScheduleView.DayView) {
            timeText.setTypeface(null, sfSchedule.getDayViewSettings().getDayLabelSettings().getTimeLabelStyle());
            timeText.setTextColor(sfSchedule.getDayViewSettings().getDayLabelSettings().getTimeLabelColor());
        } else if (sfSchedule.getScheduleView() == ScheduleView.WeekView) {
            timeText.setTypeface(null, sfSchedule.getWeekViewSettings().getWeekLabelSettings().getTimeLabelStyle());
            timeText.setTextColor(sfSchedule.getWeekViewSettings().getWeekLabelSettings().getTimeLabelColor());
        } else if (sfSchedule.getScheduleView() == ScheduleView.WorkWeekView) {
            timeText.setTypeface(null, sfSchedule.getWorkWeekViewSettings().getWorkWeekLabelSettings().getTimeLabelStyle());
            timeText.setTextColor(sfSchedule.getWorkWeekViewSettings().getWorkWeekLabelSettings().getTimeLabelColor());
        }
        timeText.setText(text);
        setWillNotDraw(false);
    }


    /**
     * Paints the row's top border and column dividers behind the child views, and calls
     * super.onDraw last. The label text size is recalculated the same way as in the constructor.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        dayViewCanvas = canvas;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        verticalLineDistance = (float) (sfSchedule.scheduleWidth / 10.0) + 2;

        double startTimeTextSize = 0;

        if (sfSchedule.scheduleView == ScheduleView.DayView) {
            startTimeTextSize = sfSchedule.dayViewSettings.dayLabelSettings.getTimeLabelSize();

            if (sfSchedule != null)
                if (sfSchedule.isTablet(getContext())) {
                    startTimeTextSize = sfSchedule.dayViewSettings.dayLabelSettings.getTimeLabelSize() * 1.4;
                }

        } else if (sfSchedule.scheduleView == ScheduleView.WeekView) {
            startTimeTextSize = sfSchedule.weekViewSettings.weekLabelSettings.getTimeLabelSize();

            if (sfSchedule != null)
                if (sfSchedule.isTablet(getContext())) {
                    startTimeTextSize = sfSchedule.weekViewSettings.weekLabelSettings.getTimeLabelSize() * 1.4;
                }

        } else if (sfSchedule.scheduleView == ScheduleView.WorkWeekView) {
            startTimeTextSize = sfSchedule.workWeekViewSettings.workWeekLabelSettings.getTimeLabelSize();
            if (sfSchedule != null)
                if (sfSchedule.isTablet(getContext())) {
                    startTimeTextSize = sfSchedule.workWeekViewSettings.workWeekLabelSettings.getTimeLabelSize() * 1.4;
                }
        }

        mPaint.setTextSize((int) startTimeTextSize);

        Rect r = new Rect();

        r.set(0, 0, (int)verticalLineDistance, (int)intervalHeight);

        mPaint.setTextAlign(Paint.Align.CENTER);

        int w = r.width();

        // Counts how many characters of text, measured from its start, fit within the label width.
        int cnt = mPaint.breakText(text, true, w, null);

        int start = (text.length() - cnt);

        int timeLayoutColor = 0;

        // The schedule's background color is used only when the background is a ColorDrawable, and
        // each of the three view branches below replaces it with timeSlotBorderColor.
        Drawable background = sfSchedule.getBackground();
        if (background instanceof ColorDrawable)
            timeLayoutColor = ((ColorDrawable) background).getColor();

        mPaint.setColor(timeLayoutColor);

        if(sfSchedule.getScheduleView() == ScheduleView.DayView) {
            mPaint.setColor(timeSlotBorderColor);
        } else if(sfSchedule.getScheduleView() == ScheduleView.WeekView) {
            mPaint.setColor(timeSlotBorderColor);
        } else if(sfSchedule.getScheduleView() == ScheduleView.WorkWeekView) {
            mPaint.setColor(timeSlotBorderColor);
        }

        mPaint.setStyle(Paint.Style.STROKE);

        if(sfSchedule.getScheduleView() == ScheduleView.DayView) {
            mPaint.setStrokeWidth(sfSchedule.getDayViewSettings().getTimeSlotBorderStrokeWidth());
        } else if(sfSchedule.getScheduleView() == ScheduleView.WeekView) {
            mPaint.setStrokeWidth(sfSchedule.getWeekViewSettings().getTimeSlotBorderStrokeWidth());
        } else if(sfSchedule.getScheduleView() == ScheduleView.WorkWeekView) {
            mPaint.setStrokeWidth(sfSchedule.getWorkWeekViewSettings().getTimeSlotBorderStrokeWidth());
        }

        // Draws the top border of the row across the whole schedule width, using the current
        // view's time slot border width.
        dayViewCanvas.drawLine(0, 0, sfSchedule.scheduleWidth,0, mPaint);

        mPaint.setStyle(Paint.Style.FILL);

        mPaint.setStyle(Paint.Style.STROKE);

        mPaint.setStyle(Paint.Style.STROKE);
        if(sfSchedule.getScheduleView() == ScheduleView.DayView) {
            mPaint.setStrokeWidth(sfSchedule.getDayViewSettings().getVerticalLineStrokeWidth());
        } else if(sfSchedule.getScheduleView() == ScheduleView.WeekView) {
            mPaint.setStrokeWidth(sfSchedule.getWeekViewSettings().getVerticalLineStrokeWidth());
        } else if(sfSchedule.getScheduleView() == ScheduleView.WorkWeekView) {
            mPaint.setStrokeWidth(sfSchedule.getWorkWeekViewSettings().getVerticalLineStrokeWidth());
        }
        // Divider i sits at labelWidth + ((scheduleWidth - labelWidth) / mColumnCount) * i, so the
        // first marks the label column edge and no divider is drawn at the right edge. Example:
        // width 1000, label 102 and 7 columns give about 102, 230.3, 358.6 and so on.
        for (int i = 0; i < mColumnCount; i++) {
            float tempVerticalLineDistance = verticalLineDistance + ((sfSchedule.scheduleWidth - verticalLineDistance) / mColumnCount) * i;
            if(sfSchedule.getScheduleView() == ScheduleView.DayView) {
                mPaint.setColor(sfSchedule.getDayViewSettings().getVerticalLineColor());
            } else if(sfSchedule.getScheduleView() == ScheduleView.WeekView) {
                mPaint.setColor(sfSchedule.getWeekViewSettings().getVerticalLineColor());
            } else if(sfSchedule.getScheduleView() == ScheduleView.WorkWeekView) {
                mPaint.setColor(sfSchedule.getWorkWeekViewSettings().getVerticalLineColor());
            }
            dayViewCanvas.drawLine(tempVerticalLineDistance, 0, tempVerticalLineDistance, intervalHeight, mPaint);
        }
        // Keeps left_side_width in step with the label column just drawn.
        left_side_width = verticalLineDistance;

        super.onDraw(dayViewCanvas);

    }

    /**
     * Returns the hour slot index under the point and sets columnIndex to the tapped column. A
     * point at or left of the time label column adds nothing and returns 0, and columnIndex keeps
     * its previous value.
     */
    private int drawSelection(float cur_x, float cur_y) {
        float tLeft = 0, tTop = 0, tRight = 0, tBottom = 0;

        // Same width as verticalLineDistance, recomputed here so hit testing matches the drawn
        // dividers.
        left_side_width = (float) (sfSchedule.scheduleWidth / 10.0) + 2;
        timeSlotIndex = 0;
        if (cur_x > left_side_width) {
            // The column count follows the view type and is written to the shared field, so the
            // next onDraw draws this many dividers. Example: a work week with 2 non-working days
            // has 5 columns.
            if ((sfSchedule.getScheduleView() == ScheduleView.DayView)) {
                mColumnCount = 1;
            } else if ((sfSchedule.getScheduleView() == ScheduleView.WorkWeekView)) {
                mColumnCount = 7 - sfSchedule.nonWorkingDays.size();
            }
            else {
                mColumnCount = 7;
            }
                // Starting bounds; a coordinate that falls in no band or column keeps these
                // values.
                RectF rectf = new RectF(100, 100, 200, 300);

            // Scans 24 bands of timeIntervalHeight each. The last band containing cur_y wins, so a
            // point exactly on a boundary goes to the later band.
            for (int i = 0; i < 24; i++) {
                tTop = (float) (sfSchedule.timeIntervalHeight * i);
                tBottom = (float) (sfSchedule.timeIntervalHeight * (i + 1));
                if (cur_y >= tTop && cur_y <= tBottom) {
                    rectf.top = tTop;
                    rectf.bottom = tBottom;
                    timeSlotIndex = i;
                }
            }

            // The column hit test uses the same split as onDraw. Example: width 1000, label 102
            // and 5 columns of 179.6 each; x 500 lies between 461.2 and 640.8, so columnIndex
            // becomes 2.
            columnIndex = 0;

            for (int i = 0; i < mColumnCount; i++) {
                tLeft = left_side_width + (((sfSchedule.scheduleWidth - left_side_width) / mColumnCount) * i);
                tRight = left_side_width + (((sfSchedule.scheduleWidth - left_side_width) / mColumnCount) * (i + 1));

                if (cur_x >= tLeft && cur_x <= tRight) {
                    rectf.left = tLeft;
                    rectf.right = tRight;
                    columnIndex = i;
                }

            }
                // Builds the default selection rectangle from the found bounds and styles it with
                // selectionStyle's fill, border and corner radius.
                SelectionLayout selectionRectangle = new SelectionLayout(mContext, sfSchedule, 0, "", rectf.left, rectf.top, rectf.right, rectf.bottom, 1);

                GradientDrawable border = new GradientDrawable();
                border.setColor(sfSchedule.selectionStyle.getBackgroundColor());
                border.setStroke(sfSchedule.selectionStyle.getBorderThickness(), sfSchedule.selectionStyle.getBorderColor());
                border.setCornerRadius(sfSchedule.selectionStyle.getCornerRadius());
                selectionRectangle.setBackground(border);

                FrameLayout selectionContainer = new FrameLayout(mContext);
                selectionContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                // A custom selectionView replaces the default rectangle. It is sized and placed on
                // the found bounds and first detached from its old parent, since Android throws
                // IllegalStateException when adding a view that already has a parent.
                if (sfSchedule.selectionView != null) {
                    sfSchedule.selectionView.setLayoutParams(new ViewGroup.LayoutParams((int) rectf.width(), (int) rectf.height()));
                    sfSchedule.selectionView.setX(rectf.left);
                    sfSchedule.selectionView.setY(rectf.top);
                    if (sfSchedule.selectionView.getParent() != null) {
                        ((ViewGroup) sfSchedule.selectionView.getParent()).removeView(sfSchedule.selectionView);
                    }
                    selectionContainer.addView(sfSchedule.selectionView);
                } else
                    selectionContainer.addView(selectionRectangle);

                // The container is added to this row, where updateSelectionTimeSlot finds and
                // removes it on the next tap. The schedule also records this row as the one
                // holding the selection.
                addView(selectionContainer);
                sfSchedule.customDayViewSelection = this;
        }
        return timeSlotIndex;
    }
}
