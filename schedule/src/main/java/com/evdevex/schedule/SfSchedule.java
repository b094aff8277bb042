/*
 * A scheduling control, built on FrameLayout, that stacks a text header above a swipe panel
 * holding three page views: the shown range and its next and previous neighbours, for day, week,
 * work-week or month layouts. Most setters store an option and then rebuild through updateView,
 * which recomputes visibleDates from mSelectedDate, recreates the three pages with createView and
 * pushes filtered appointments into the page at viewIndex. Nothing is built until onSizeChanged
 * reports at least 20 by 20 pixels. After a swipe, getCurrentView reuses one of the three pages
 * for the new neighbour range, and VisibleDatesChanged refreshes scroll state, appointments and
 * the registered listener.
 */
package com.evdevex.schedule;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevex.schedule.enums.MonthNavigationDirections;
import com.evdevex.schedule.enums.ScheduleView;
import com.evdevex.schedule.enums.TransitionMode;
import com.evdevex.schedule.enums.ViewLayoutOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Pages and settings objects receive this control as their sfSchedule back-reference, and most
 * state here is package-private, so classes in this package read and change these fields directly
 * rather than through the getters.
 */
public class SfSchedule extends FrameLayout {

    /* Custom selection holders */
    MonthCell customMonthCell;
    /**
     * Nothing in this class assigns these two. getCurrentView only reads them, clearing their
     * selection children when they are non-null before a page is reused.
     */
    DayView customDayViewSelection;
    /**
     * Holds the same Context passed to the superclass. The pages, header and data model built here
     * are all created with it.
     */
    public Context context;
    /**
     * -1 means not yet set. setDefaultDensityBasedValue replaces both with density-scaled
     * defaults, and the header is first laid out while headerHeight is still -1.
     */
    double headerHeight = -1, viewHeaderHeight = -1;
    /**
     * Pixel size from onSizeChanged. Both stay 0 until the first size change, which keeps
     * createView and updateAppointment from building or filling any page.
     */
    float scheduleHeight, scheduleWidth;
    /*  Layouts */
    InlineLayout inlineLayout;
    /**
     * Stored and returned by the inline-view accessors only; no method here reads it to build a
     * page.
     */
    View inline = null;
    /* Appointments */
    public ScheduleAppointmentCollection Appointments, visibleAppointments;
    /* Store the available size */
    Size mAvailableSize = Size.EMPTY;
    /* Store the actual size */
    Size mActualSize = Size.EMPTY;
    /* ScreenDensity */
    public static float DENSITY = -1;
    DayAppointmentLayout dayAppointmentLayout;
    /**
     * Scratch list for the neighbour range computed in getCurrentView, overwritten on every swipe.
     */
    ArrayList<Calendar> dates;
    /**
     * The constructors add SUNDAY and SATURDAY. The list's size sets the work-week column count as
     * 7 minus size, so 7 - 2 = 5 by default.
     */
    ArrayList<Integer> nonWorkingDays = new ArrayList<Integer>();
    /**
     * viewIndex names which swipe-panel child (0, 1 or 2) shows the current range. It is reset to
     * 0 whenever the pages are rebuilt, because createView adds the current page first.
     * firstDayOfWeek uses Calendar constants, where 1 is SUNDAY.
     */
    int viewIndex = 0, selectedDayInWeek, dayOfTheMonth, firstDayOfWeek = 1, scheduleDateHeaderSize;
    /**
     * Raw defaults. timeIntervalHeight is overwritten by the constructors with a density-scaled
     * value through setTimeIntervalHeight.
     */
    double timeInterval = 60, timeIntervalHeight = 100;
    /**
     * requestLayoutOnDraw is the one-shot flag read by onDraw. The min and max flags turn true
     * when a bound is set, even if the bound passed is null.
     */
    boolean enableNavigation = true, isMinDateEnable = false, isMaxDateEnable = false, isMoveToDateEnabled = false, scheduleDateSizeEnabled = false, requestLayoutOnDraw = true, isInitiallyMonthCellLoaded = false;
    /**
     * Set to true by setScheduleView and setMoveToDate; this class never sets it back to false.
     */
    public boolean allowVisibleDatesChange = false;
    /**
     * mSelectedDate anchors every range computation. setHeaderDate(Calendar) overwrites it, so
     * each page rebuild moves the selection to the date the header shows.
     */
    Calendar mSelectedDate, scheduleCalendar, minDisplayDate, maxDisplayDate, moveToDate;
    /**
     * An English-locale Calendar made at construction and exposed publicly; this class does not
     * change it afterwards.
     */
    public Calendar checkCalendar;
    /* WeekView Settings */
    WeekViewSettings weekViewSettings;
    /* MonthView Settings */
    MonthViewSettings monthViewSettings;
    /* DayView Settings */
    DayViewSettings dayViewSettings;
    /* WorkWeekView Settings */
    WorkWeekViewSettings workWeekViewSettings;
    /* Tap listener */
    scheduleTappedListener scheduleTappedListener;
    /* Selection Style */
    SelectionStyle selectionStyle = new SelectionStyle();
    /* Custom View for Selection */
    View selectionView;
    /**
     * Each listener slot holds at most one listener. Its setter replaces any earlier one, and each
     * dispatcher method skips the call when the slot is null.
     */
    monthInlineLoadedListener monthInlineLoadedListener;
    monthInlineAppointmentLoadedListener monthInlineAppointmentLoadedListener;
    onAppointmentLoadedListener onAppointmentLoadedListener;
    OnMonthCellLoadedListener OnMonthCellLoadedListener;
    visibleDatesChangedListener visibleDatesChangedListener;
    protected ScheduleViewChangedListener ScheduleViewChangedListener;
    appointmentTemplateChangedListener appointmentTemplateChangedListener;
    monthViewItemChangedListener monthViewItemChangedListener;
    /**
     * moveToDate and getCurrentView assign new list objects to this field. Code that took a
     * reference earlier keeps the old list, which moveToDate also empties first.
     */
    ArrayList<Calendar> visibleDates;
    /**
     * Holds the three pages in build order: current, next, previous. After swipes, the roles of
     * the swipe panel's children rotate, but this list keeps its build order until the next
     * rebuild.
     */
    ArrayList<View> viewsCollection;
    /**
     * SimpleDateFormat pattern: a standalone full month name followed by the four-digit year.
     * getHeaderString applies it with the current locale.
     */
    String scheduleDateHeaderFormat = "LLLL yyyy";
    /**
     * Formats only the two-digit day of month.
     */
    protected SimpleDateFormat dateFormat;
    /* Store the SfSchedule object */
    SfSchedule sfSchedule;
    /**
     * Constructor for building the control in code. It delegates to init, which, unlike the XML
     * constructors, also sets MATCH_PARENT layout params.
     */
    public SfSchedule(Context pContext) {
        super(pContext);
        context = pContext;
        init();
    }

    /**
     * Creating a SfSchedule instance with XML layout
     */
    public SfSchedule(Context pContext, AttributeSet attrs) {
        super(pContext, attrs);
        context = pContext;
        sfSchedule = this;
        // DENSITY is static, so every instance shares it, and the int cast truncates fractional
        // densities: a density of 2.625 stores 2.
        DENSITY = (int) getContext().getResources().getDisplayMetrics().density;
        headerStyle = new HeaderStyle();
        controlLinearLayout = new LinearLayout(context);
        controlLinearLayout.setOrientation(LinearLayout.VERTICAL);
        // Adds to the list created by the field initializer, giving two default non-working days.
        nonWorkingDays.add(Calendar.SUNDAY);
        nonWorkingDays.add(Calendar.SATURDAY);
        dataModel = new DataModel(context, sfSchedule, getVisibleDates());
        Appointments = new ScheduleAppointmentCollection();
        swipePanel = new CustomHorizontalViewScroller(context, sfSchedule);
        checkCalendar = Calendar.getInstance(Locale.ENGLISH);
        viewsCollection = new ArrayList<View>();
        visibleDates = new ArrayList<Calendar>();
        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mSelectedDate = Calendar.getInstance(Locale.ENGLISH);
        dayOfTheMonth = mSelectedDate.get(Calendar.DAY_OF_MONTH);
        selectedDayInWeek = mSelectedDate.get(Calendar.DAY_OF_WEEK);
        // visibleDates starts as a one-element list holding the very object in mSelectedDate. The
        // first moveToDate reads this size of 1 as the day-view count.
        visibleDates.add(mSelectedDate);
        dateFormat = new SimpleDateFormat("dd");
        weekViewSettings = new WeekViewSettings();
        dayViewSettings = new DayViewSettings();
        monthViewSettings = new MonthViewSettings();
        workWeekViewSettings = new WorkWeekViewSettings();
        // The header is built while headerHeight is still -1; setDefaultDensityBasedValue sizes it
        // afterwards.
        scheduleHeader = new ScheduleHeader(context, sfSchedule, headerHeight);
        // Adding the header before the swipe panel puts it on top in the vertical layout.
        controlLinearLayout.addView(scheduleHeader);
        controlLinearLayout.addView(swipePanel);
        addView(controlLinearLayout);
        // This must come after scheduleHeader exists, because setHeaderHeight and
        // setViewHeaderHeight call scheduleHeaderView, which adds the header text to
        // scheduleHeader.
        setDefaultDensityBasedValue();
        // ViewGroups skip onDraw by default. This turns drawing on, so onDraw can issue the one
        // extra requestLayout after each rebuild.
        setWillNotDraw(false);
    }

    /**
     * Creating a SfSchedule instance with XML layout
     */
    public SfSchedule(Context pContext, AttributeSet attrs, int def) {
        // Same construction steps as the two-argument XML constructor, with the default style
        // attribute passed to FrameLayout.
        super(pContext, attrs, def);
        context = pContext;
        sfSchedule = this;
        DENSITY = (int) getContext().getResources().getDisplayMetrics().density;
        headerStyle = new HeaderStyle();
        controlLinearLayout = new LinearLayout(context);
        controlLinearLayout.setOrientation(LinearLayout.VERTICAL);
        nonWorkingDays.add(Calendar.SUNDAY);
        nonWorkingDays.add(Calendar.SATURDAY);
        dataModel = new DataModel(context, sfSchedule, getVisibleDates());
        Appointments = new ScheduleAppointmentCollection();
        swipePanel = new CustomHorizontalViewScroller(context, sfSchedule);
        checkCalendar = Calendar.getInstance(Locale.ENGLISH);
        viewsCollection = new ArrayList<View>();
        visibleDates = new ArrayList<Calendar>();
        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mSelectedDate = Calendar.getInstance(Locale.ENGLISH);
        dayOfTheMonth = mSelectedDate.get(Calendar.DAY_OF_MONTH);
        selectedDayInWeek = mSelectedDate.get(Calendar.DAY_OF_WEEK);
        visibleDates.add(mSelectedDate);
        dateFormat = new SimpleDateFormat("dd");
        weekViewSettings = new WeekViewSettings();
        dayViewSettings = new DayViewSettings();
        monthViewSettings = new MonthViewSettings();
        workWeekViewSettings = new WorkWeekViewSettings();
        scheduleHeader = new ScheduleHeader(context, sfSchedule, headerHeight);
        controlLinearLayout.addView(scheduleHeader);
        controlLinearLayout.addView(swipePanel);
        addView(controlLinearLayout);
        setDefaultDensityBasedValue();
        setWillNotDraw(false);
    }

    /**
     * Both stay null until their setters run; this class does not create defaults for them.
     */
    AppointmentStyle appointmentStyle;
    MonthCellStyle monthCellStyle;

    public AppointmentStyle getAppointmentStyle() {
        return appointmentStyle;
    }

    /**
     * Stores the style, then re-pushes appointments into the current page so they are drawn with
     * it.
     */
    public void setAppointmentStyle(AppointmentStyle AppointmentStyle) {
        appointmentStyle = AppointmentStyle;
        updateAppointment();
    }

    public MonthCellStyle getMonthCellStyle() {
        return monthCellStyle;
    }

    /**
     * The back-reference is assigned before refreshing, so the style already points at this
     * control when pages read it.
     */
    public void setMonthCellStyle(MonthCellStyle newMonthCellStyle) {
        monthCellStyle = newMonthCellStyle;
        monthCellStyle.sfSchedule = sfSchedule;
        updateAppointment();
    }

    public View getInlineView() {
        return inline;
    }

    /**
     * Stored only; no rebuild is started here.
     */
    public void setInlineView(View view) {
        inline = view;
    }

    /* Schedule Header Styles */
    HeaderStyle headerStyle;

    public HeaderStyle getHeaderStyle() {
        return headerStyle;
    }

    /**
     * Rebuilds the header text view in place with the new colours, typeface, size and background.
     */
    public void setHeaderStyle(HeaderStyle HeaderStyle) {
        headerStyle = HeaderStyle;
        scheduleHeaderView();
    }

    ViewHeaderStyle viewHeaderStyle;

    public ViewHeaderStyle getViewHeaderStyle() {
        return viewHeaderStyle;
    }

    /**
     * Stored only; no page is refreshed here.
     */
    public void setViewHeaderStyle(ViewHeaderStyle ViewHeaderStyle) {
        viewHeaderStyle = ViewHeaderStyle;
    }

    public SelectionStyle getSelectionStyle() {
        return selectionStyle;
    }

    /* set the selection style */
    public void setSelectionStyle(SelectionStyle selectionStyle) {
        // Stored only; no refresh is started here.
        this.selectionStyle = selectionStyle;
    }

    public View getSelectionView() {
        return selectionView;
    }

    public void setSelectionView(View selectionView) {
        // Its presence decides which clearing path getCurrentView uses: custom selection children
        // when set, or the day selection rectangle otherwise.
        this.selectionView = selectionView;
    }

    public double getHeaderHeight() {
        return headerHeight;
    }

    /* set the header height */
    public void setHeaderHeight(double HeaderHeight) {
        headerHeight = getDensityBasedValue(HeaderHeight);
        scheduleHeaderView();
    }

    public double getViewHeaderHeight() {
        return viewHeaderHeight;
    }

    public void setViewHeaderHeight(double ViewHeaderHeight) {
        // Scaled like headerHeight. Only the top header is rebuilt here.
        viewHeaderHeight = getDensityBasedValue(ViewHeaderHeight);
        scheduleHeaderView();
    }

    /**
     * Default layout. setDefaultDensityBasedValue reads it during construction to choose the view
     * header height.
     */
    public ScheduleView scheduleView = ScheduleView.DayView;

    public ScheduleView getScheduleView() {
        return scheduleView;
    }

    /**
     * Both the swipe panel index and viewIndex are reset to 0 before the rebuild, matching
     * createView putting the current page at child 0. The listener is told of the new type only
     * after the pages exist.
     */
    public void setScheduleView(ScheduleView scheduleType) {
        scheduleView = scheduleType;
        allowVisibleDatesChange = true;
        swipePanel.index = 0;
        sfSchedule.viewIndex = 0;
        updateView();
        ScheduleViewChanged(sfSchedule, scheduleType);
    }

    /**
     * Returns the live list; navigation replaces it with a new one.
     */
    public ArrayList<Calendar> getVisibleDates() {
        return visibleDates;
    }

    void setVisibleDates(Calendar currentDate) {
        // Appends the date as given, with no sorting or duplicate check.
        visibleDates.add(currentDate);
    }

    /* get the Appointments */
    public ScheduleAppointmentCollection getAppointments() {
        return Appointments;
    }

    /* set the Appointments */
    public void setAppointments(ScheduleAppointmentCollection appointments) {
        Appointments = appointments;
        updateAppointment();
    };

    /*  Day View Settings */
    public DayViewSettings getDayViewSettings() {
        dayViewSettings.sfSchedule = sfSchedule;
        return dayViewSettings;
    }

    /**
     * After the swap, updateStyle pushes the new blocks and labels to the existing pages. It has
     * visible effect only while the current layout is day view.
     */
    public void setDayViewSettings(DayViewSettings _settings) {
        dayViewSettings = _settings;
        dayViewSettings.sfSchedule = sfSchedule;
        updateStyle();
    }

    /*  Week View Settings */
    public WeekViewSettings getWeekViewSettings() {
        weekViewSettings.sfSchedule = sfSchedule;
        return weekViewSettings;
    }

    /**
     * updateStyle applies the new settings only while the current layout is week view.
     */
    public void setWeekViewSettings(WeekViewSettings _settings) {
        weekViewSettings = _settings;
        weekViewSettings.sfSchedule = sfSchedule;
        updateStyle();
    }

    public WorkWeekViewSettings getWorkWeekViewSettings() {
        workWeekViewSettings.sfSchedule = sfSchedule;
        return workWeekViewSettings;
    }

    /**
     * updateStyle applies the new settings only while the current layout is work week.
     */
    public void setWorkWeekViewSettings(WorkWeekViewSettings _settings) {
        workWeekViewSettings = _settings;
        workWeekViewSettings.sfSchedule = sfSchedule;
        updateStyle();
    }

    /*  Month View Settings */
    public MonthViewSettings getMonthViewSettings() {
        monthViewSettings.sfSchedule = sfSchedule;
        return monthViewSettings;
    }

    /**
     * updateStyle refreshes the month pages only while the current layout is month view.
     */
    public void setMonthViewSettings(MonthViewSettings _settings) {
        monthViewSettings = _settings;
        monthViewSettings.sfSchedule = sfSchedule;
        updateStyle();
    }

    /**
     * Returns the live list. Changing it in place starts no rebuild; setNonWorkingDays does.
     */
    public ArrayList<Integer> getNonWorkingDays() {
        return nonWorkingDays;
    }

    public void setNonWorkingDays(ArrayList<Integer> mNonWorkingDays) {
        // The list is stored by reference, and the rebuild recomputes work-week dates and the
        // column count from it.
        nonWorkingDays = mNonWorkingDays;
        updateView();
    }

    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    /* Set the first day of a week */
    public void setFirstDayOfWeek(int FirstDayOfWeek) {
        // The rebuild passes this value to every week, work-week and month range computation.
        firstDayOfWeek = FirstDayOfWeek;
        updateView();
    }

    public Calendar getMoveToDate() {
        return moveToDate;
    }

    /* set a date to the calendar */
    public void setMoveToDate(Calendar MoveToDate) {
        // Both fields hold the same Calendar object, so a change made through one reference shows
        // in the other.
        moveToDate = MoveToDate;
        mSelectedDate = MoveToDate;
        allowVisibleDatesChange = true;
        updateView();
    }

    public Calendar getMinDisplayDate()  {
        return minDisplayDate;
    }

    /**
     * Stored only. It takes effect at the next navigation or rebuild, since those pass the bounds
     * to DateTimeHelper.
     */
    public void setMinDisplayDate(Calendar Mindate) {
        minDisplayDate = Mindate;
        isMinDateEnable = true;
    }

    public Calendar getMaxDisplayDate()  {
        return maxDisplayDate;
    }

    /**
     * Stored only; read at the next navigation or rebuild, like the minimum.
     */
    public void setMaxDisplayDate(Calendar Maxdate) {
        maxDisplayDate = Maxdate;
        isMaxDateEnable = true;
    }

    /**
     * Field initializers run before a constructor body, so init already sees en_US here when it
     * creates mSelectedDate.
     */
    public Locale locale = new Locale("en", "US");
    public DataModel dataModel;

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        // The new locale is used by getHeaderString at the next header update.
        this.locale = locale;

        // Refresh the view
        updateView();
    }

    public boolean isEnableNavigation() {
        return enableNavigation;
    }

    /* Set a boolean to disable the view to be swiped */
    public void setEnableNavigation(boolean enableNavigation) {
        // Stored only; no rebuild is started here.
        this.enableNavigation = enableNavigation;
    }

    TransitionMode transitionMode = TransitionMode.Scroll;

    public TransitionMode getTransitionMode() {
        return transitionMode;
    }

    public void setTransitionMode(TransitionMode transitionMode) {
        // Stored only; no rebuild is started here.
        this.transitionMode = transitionMode;
   }

    public double getTimeInterval() {
        return timeInterval;
    }

    /* set the time interval */
    public void setTimeInterval(double timeInterval) {
        // The interval is stored as given. The time-based pages then rebuild through
        // updateTimeIntervalHeight.
        this.timeInterval = timeInterval;
        updateTimeIntervalHeight();
    }

    public double getTimeIntervalHeight() {
        return timeIntervalHeight;
    }

    /* set the time interval height */
    public void setTimeIntervalHeight(double timeIntervalHeight) {
        // Stored density-scaled, like the header heights, before the pages are rebuilt.
        this.timeIntervalHeight = getDensityBasedValue(timeIntervalHeight);
        updateTimeIntervalHeight();
    }

    public String getScheduleDateHeaderFormat() {
        return scheduleDateHeaderFormat;
    }

    /* set the header date format in calendar */
    public void setScheduleDateHeaderFormat(String ScheduleHeaderDateFormat) {
        // Stored only. The new pattern is applied at the next setHeaderDate call.
        scheduleDateHeaderFormat = ScheduleHeaderDateFormat;
    }

    public int getScheduleDateHeaderSize() {
        return scheduleDateHeaderSize;
    }

    /* set the header date size in calendar */
    public void setScheduleDateHeaderSize(int ScheduleHeaderDateSize) {
        // Stores the size and turns on scheduleDateSizeEnabled; no refresh is started here.
        scheduleDateHeaderSize = ScheduleHeaderDateSize;
        scheduleDateSizeEnabled = true;
    }

    ViewLayoutOptions appointmentViewLayout = ViewLayoutOptions.Default;

    /* get the appointment view layout to calendar */
    public ViewLayoutOptions getAppointmentViewLayout() {
        return appointmentViewLayout;
    }

    /* set the appointment view layout to calendar */
    public void setAppointmentViewLayout(ViewLayoutOptions _viewLayoutOptions) {
        // Stored only; no rebuild is started here.
        appointmentViewLayout = _viewLayoutOptions;
    }

    ViewLayoutOptions monthCellViewLayout = ViewLayoutOptions.Default;

    /* get the monthCell view layout to calendar */
    public ViewLayoutOptions getMonthCellViewLayout() {
        return monthCellViewLayout;
    }

    /* set the monthCell view layout to calendar */
    public void setMonthCellViewLayout(ViewLayoutOptions _viewLayoutOptions) {
        // Stored only; no rebuild is started here.
        monthCellViewLayout = _viewLayoutOptions;
    }

    ViewLayoutOptions inlineViewLayout = ViewLayoutOptions.Default;

    /* get the inlineView layout to calendar */
    public ViewLayoutOptions getInlineViewLayout() {
        return inlineViewLayout;
    }

    /* set the inlineView layout to calendar */
    public void setInlineViewLayout(ViewLayoutOptions _viewLayoutOptions) {
        // Stored only; no rebuild is started here.
        inlineViewLayout = _viewLayoutOptions;
    }

    /**
     * Setup for the code-built constructor. It differs from the XML path in order: DataModel is
     * made after visibleDates, mSelectedDate uses the locale field, and the header is built once
     * before the defaults are applied.
     */
    private void init() {
        sfSchedule = this;
        DENSITY = (int) getContext().getResources().getDisplayMetrics().density;
        headerStyle = new HeaderStyle();
        controlLinearLayout = new LinearLayout(context);
        controlLinearLayout.setOrientation(LinearLayout.VERTICAL);
        nonWorkingDays.add(Calendar.SUNDAY);
        nonWorkingDays.add(Calendar.SATURDAY);
        Appointments = new ScheduleAppointmentCollection();
        swipePanel = new CustomHorizontalViewScroller(context, sfSchedule);
        checkCalendar= Calendar.getInstance(Locale.ENGLISH);
        viewsCollection = new ArrayList<View>();
        visibleDates = new ArrayList<Calendar>();
        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mSelectedDate = Calendar.getInstance(sfSchedule.locale);
        dayOfTheMonth = mSelectedDate.get(Calendar.DAY_OF_MONTH);
        selectedDayInWeek = mSelectedDate.get(Calendar.DAY_OF_WEEK);
        visibleDates.add(mSelectedDate);
        dataModel = new DataModel(context, sfSchedule,visibleDates);
        dateFormat = new SimpleDateFormat("dd");
        weekViewSettings = new WeekViewSettings();
        dayViewSettings = new DayViewSettings();
        monthViewSettings = new MonthViewSettings();
        workWeekViewSettings= new WorkWeekViewSettings();
        scheduleHeader = new ScheduleHeader(context, sfSchedule, headerHeight);
        controlLinearLayout.addView(scheduleHeader);
        controlLinearLayout.addView(swipePanel);
        addView(controlLinearLayout);
        // Fills the parent in both directions when the code path is used.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // headerHeight is still -1 here, which as a layout height equals MATCH_PARENT.
        // setDefaultDensityBasedValue then reruns this with the scaled height.
        scheduleHeaderView();
        setDefaultDensityBasedValue();
        setWillNotDraw(false);
    }

    CustomHorizontalViewScroller swipePanel;
    LinearLayout linearLayout, controlLinearLayout;
    /**
     * Created by the first scheduleHeaderView call. Both setHeaderDate overloads write to it, so
     * the header must be built before any page is.
     */
    TextView headerText;
    ScheduleHeader scheduleHeader;
    /**
     * Initializing the control.
     */
    void initializeSchedule() {
        createView();
        setAppointmentCollectionChanged();
    }
    /**
     * Creates three fresh pages: the current range, the following range and the preceding range.
     * Their neighbour dates are derived from mSelectedDate, visibleDates, the min and max bounds
     * and firstDayOfWeek.
     */
    private void initializeChildViews() {
        viewsCollection.clear();
        if (viewsCollection != null) {
            if (getScheduleView() == ScheduleView.MonthView) {
                current_View = new MonthRenderer(context, sfSchedule, visibleDates);
                // The header uses the middle entry, size / 2 (index 21 for 42 dates). This also
                // sets mSelectedDate, so the neighbour ranges below start from that date.
                setHeaderDate(visibleDates.get(visibleDates.size() / 2));
                // Set to true the first time a month page is built; nothing in this class resets
                // it.
                isInitiallyMonthCellLoaded=true;
                // The next month grid is laid out from the date DateTimeHelper steps to from the
                // current range.
                nextDates = DateTimeHelper.getNextMonthViewVisibleDates(DateTimeHelper.getNextVisibleDates(mSelectedDate, visibleDates, minDisplayDate, maxDisplayDate), firstDayOfWeek);
                next_View = new MonthRenderer(context, sfSchedule, nextDates);
                previousDates = DateTimeHelper.getPreviousMonthViewVisibleDates(DateTimeHelper.getPreviousVisibleDates(mSelectedDate, visibleDates, minDisplayDate, maxDisplayDate), firstDayOfWeek);
                previous_View = new MonthRenderer(context, sfSchedule, previousDates);
            } else {
                // Only the current page receives visibleAppointments; the next and previous pages
                // are built with null.
                current_View = new DayViewRender(context, sfSchedule, visibleDates, visibleAppointments).parentDayLayout;
                // With 7 dates the header takes index 3 and with 5 it takes index 2; a single day
                // uses index 0.
                if (visibleDates.size() > 1)
                    setHeaderDate(visibleDates.get(visibleDates.size() / 2));
                else
                    setHeaderDate(visibleDates.get(0));
                // The neighbour builder depends on the layout. Day view steps by a count of 1, and
                // work week also passes nonWorkingDays.
                if (getScheduleView() == ScheduleView.WeekView)
                    nextDates = DateTimeHelper.getNextWeekViewVisibleDates(DateTimeHelper.getNextVisibleDates(mSelectedDate, visibleDates, minDisplayDate, maxDisplayDate), firstDayOfWeek);
                else if (getScheduleView() == ScheduleView.WorkWeekView)
                    nextDates = DateTimeHelper.getNextWorkWeekViewVisibleDates(DateTimeHelper.getNextVisibleDates(mSelectedDate, visibleDates, minDisplayDate, maxDisplayDate), firstDayOfWeek, nonWorkingDays);
                else
                    nextDates = DateTimeHelper.getNextDayViewVisibleDate(DateTimeHelper.getNextVisibleDates(mSelectedDate, visibleDates, minDisplayDate, maxDisplayDate), 1);
                next_View = new DayViewRender(context, sfSchedule, nextDates, null).parentDayLayout;
                if (getScheduleView() == ScheduleView.WeekView)
                    previousDates = DateTimeHelper.getPreviousWeekViewVisibleDates(DateTimeHelper.getPreviousVisibleDates(mSelectedDate, visibleDates, minDisplayDate, maxDisplayDate), firstDayOfWeek);
                else if (getScheduleView() == ScheduleView.WorkWeekView)
                    previousDates = DateTimeHelper.getPreviousWorkWeekViewVisibleDates(DateTimeHelper.getPreviousVisibleDates(mSelectedDate, visibleDates, minDisplayDate, maxDisplayDate), firstDayOfWeek, nonWorkingDays);
                else
                    previousDates = DateTimeHelper.getPreviousDayViewVisibleDate(DateTimeHelper.getPreviousVisibleDates(mSelectedDate, visibleDates, minDisplayDate, maxDisplayDate), 1);
                previous_View = new DayViewRender(context, sfSchedule, previousDates, null).parentDayLayout;
            }
            // The order current, next, previous matches createView placing them at offset 0, +size
            // and -size.
            viewsCollection.add(current_View);
            viewsCollection.add(next_View);
            viewsCollection.add(previous_View);
            // This fires before createView adds the pages to the swipe panel. The child count is 0
            // then, so the updateAppointment inside only recomputes visibleAppointments without
            // pushing them.
            VisibleDatesChanged(sfSchedule, visibleDates);
            // Clearing the temporaries leaves viewsCollection as the only holder of the three
            // pages.
            current_View = null;
            next_View = null;
            previous_View = null;
        }
    }

    /**
     * Called after a swipe settles on child index. It reuses one of the three pages for the new
     * neighbour range and returns it. The children form a cycle 0, 1, 2: going forward, the page
     * after the new current one, (index + 1) % 3, is reloaded; going back, the one before it,
     * (index + 2) % 3, is reloaded. visibleDates is then taken from DateTimeHelper.
     */
    public View getCurrentView(boolean isSwiped, int index) {
        // -1 leaves viewIndex unchanged, but the branches below still treat the index as 0.
        if (index != -1)
            viewIndex = index;
        if (viewsCollection != null && viewsCollection.size() == 0) {
            return viewsCollection.get(0);
        }

        // Selection markers are cleared before a page is reused, so no highlight from the old
        // range stays on it.
        if (sfSchedule.getSelectionView() != null) {
            if (getScheduleView() == ScheduleView.MonthView)
                clearMonthCustomSelectionChild();
            else
                clearDayCustomSelectionChild();
        } else if (getScheduleView() != ScheduleView.MonthView)
            clearDaySelectionRectangle();

        // Forward swipe: reload the page that becomes the new next one.
        if (isSwiped) {
            if (getScheduleView() == ScheduleView.MonthView) {
                // The anchor date and dates come from DateTimeHelper's static helper fields, not
                // from this object's own fields.
                dates = DateTimeHelper.getNextMonthViewVisibleDates(DateTimeHelper.getNextVisibleDates(DateTimeHelper.helperNextSelectedDate, DateTimeHelper.helperNextVisibleDates, minDisplayDate, maxDisplayDate), firstDayOfWeek);
            } else if (getScheduleView() == ScheduleView.WeekView) {
                dates = DateTimeHelper.getNextWeekViewVisibleDates(DateTimeHelper.getNextVisibleDates(DateTimeHelper.helperNextSelectedDate, DateTimeHelper.helperNextVisibleDates, minDisplayDate, maxDisplayDate), firstDayOfWeek);
            } else if (getScheduleView() == ScheduleView.WorkWeekView) {
                dates = DateTimeHelper.getNextWorkWeekViewVisibleDates(DateTimeHelper.getNextVisibleDates(DateTimeHelper.helperNextSelectedDate, DateTimeHelper.helperNextVisibleDates, minDisplayDate, maxDisplayDate), firstDayOfWeek, nonWorkingDays);
            }
            else {
                dates = DateTimeHelper.getNextDayViewVisibleDate(DateTimeHelper.getNextVisibleDates(DateTimeHelper.helperNextSelectedDate, DateTimeHelper.helperNextVisibleDates, minDisplayDate, maxDisplayDate), 1);
            }
            // Also sets mSelectedDate to the helper's selected date.
            sfSchedule.setHeaderDate(DateTimeHelper.helperSelectedDate);
            // Swiped forward onto child 1: child 2, which held the previous range, is reloaded as
            // the new next.
            if (index == 1) {
                if (getScheduleView() == ScheduleView.MonthView)
                    ((MonthRenderer) swipePanel.getChildAt(2)).updateMonthView(dates);
                else {
                    ((ParentDayLayout) swipePanel.getChildAt(2)).updateHeaderValues(dates);
                    // The reused page shows a new range, so its old appointment views are removed.
                    // VisibleDatesChanged then fills the current page.
                    clearAppointments((ParentDayLayout) swipePanel.getChildAt(2));
                }
                // The field now shares the helper's list object; it is not a copy.
                visibleDates = DateTimeHelper.helperVisibleDates;
                VisibleDatesChanged(sfSchedule, DateTimeHelper.helperVisibleDates);
                return swipePanel.getChildAt(2);
            }
            else if (index == 2) {
                if (getScheduleView() == ScheduleView.MonthView)
                    ((MonthRenderer) swipePanel.getChildAt(0)).updateMonthView(dates);
                else {
                    ((ParentDayLayout) swipePanel.getChildAt(0)).updateHeaderValues(dates);
                    clearAppointments((ParentDayLayout) swipePanel.getChildAt(0));
                }
                visibleDates = DateTimeHelper.helperVisibleDates;
                VisibleDatesChanged(sfSchedule, DateTimeHelper.helperVisibleDates);
                return swipePanel.getChildAt(0);
            } else {
                if (getScheduleView() == ScheduleView.MonthView)
                    ((MonthRenderer) swipePanel.getChildAt(1)).updateMonthView(dates);
                else {
                    ((ParentDayLayout) swipePanel.getChildAt(1)).updateHeaderValues(dates);
                    clearAppointments((ParentDayLayout) swipePanel.getChildAt(1));
                }
                visibleDates = DateTimeHelper.helperVisibleDates;
                VisibleDatesChanged(sfSchedule, DateTimeHelper.helperVisibleDates);
                return swipePanel.getChildAt(1);
            }
        } else {
            // Backward swipe: the previous-range helpers are used, and the page before the new
            // current one is reloaded.
            if (getScheduleView() == ScheduleView.MonthView) {
                dates = DateTimeHelper.getPreviousMonthViewVisibleDates(DateTimeHelper.getPreviousVisibleDates(DateTimeHelper.helperPreviousSelectedDate, DateTimeHelper.helperPreviousVisibleDates, minDisplayDate, maxDisplayDate), firstDayOfWeek);
            } else if (getScheduleView() == ScheduleView.WeekView) {
                dates = DateTimeHelper.getPreviousWeekViewVisibleDates(DateTimeHelper.getPreviousVisibleDates(DateTimeHelper.helperPreviousSelectedDate, DateTimeHelper.helperPreviousVisibleDates, minDisplayDate, maxDisplayDate), firstDayOfWeek);
            } else if (getScheduleView() == ScheduleView.WorkWeekView) {
                dates = DateTimeHelper.getPreviousWorkWeekViewVisibleDates(DateTimeHelper.getPreviousVisibleDates(DateTimeHelper.helperPreviousSelectedDate, DateTimeHelper.helperPreviousVisibleDates, minDisplayDate, maxDisplayDate), firstDayOfWeek,nonWorkingDays);
            }
            else {
                dates = DateTimeHelper.getPreviousDayViewVisibleDate(DateTimeHelper.getPreviousVisibleDates(DateTimeHelper.helperPreviousSelectedDate, DateTimeHelper.helperPreviousVisibleDates, minDisplayDate, maxDisplayDate), 1);
            }

            sfSchedule.setHeaderDate(DateTimeHelper.helperSelectedDate);
            // Swiped back onto child 2: child 1 becomes the new previous.
            if (index == 2) {
                if (getScheduleView() == ScheduleView.MonthView)
                    ((MonthRenderer) swipePanel.getChildAt(1)).updateMonthView(dates);
                else {
                    ((ParentDayLayout) swipePanel.getChildAt(1)).updateHeaderValues(dates);
                    clearAppointments((ParentDayLayout) swipePanel.getChildAt(1));
                }
                visibleDates = DateTimeHelper.helperVisibleDates;
                VisibleDatesChanged(sfSchedule, DateTimeHelper.helperVisibleDates);
                return swipePanel.getChildAt(1);
            }
            else if (index == 1) {
                if (getScheduleView() == ScheduleView.MonthView)
                    ((MonthRenderer) swipePanel.getChildAt(0)).updateMonthView(dates);
                else {
                    ((ParentDayLayout) swipePanel.getChildAt(0)).updateHeaderValues(dates);
                    clearAppointments((ParentDayLayout) swipePanel.getChildAt(0));
                }
                visibleDates = DateTimeHelper.helperVisibleDates;
                VisibleDatesChanged(sfSchedule, DateTimeHelper.helperVisibleDates);
                return swipePanel.getChildAt(0);
            } else {
                if (getScheduleView() == ScheduleView.MonthView)
                    ((MonthRenderer) swipePanel.getChildAt(2)).updateMonthView(dates);
                else {
                    ((ParentDayLayout) swipePanel.getChildAt(2)).updateHeaderValues(dates);
                    clearAppointments((ParentDayLayout) swipePanel.getChildAt(2));
                }
                visibleDates = DateTimeHelper.helperVisibleDates;
                VisibleDatesChanged(sfSchedule, DateTimeHelper.helperVisibleDates);
                return swipePanel.getChildAt(2);
            }
        }
    }
    /**
     * Removes every appointment view from a time-based page. A page whose day layout or
     * appointment layout is null is left as it is.
     */
    private void clearAppointments(ParentDayLayout parent) {
        if (parent.dayViewLayout != null) {
            if (parent.dayViewLayout.dayAppointmentLayout != null) {
                parent.dayViewLayout.dayAppointmentLayout.removeAllViews();
            }
        }
    }

    /**
     * Empties the FrameLayout at child 1 of the custom month cell while leaving the cell's other
     * children.
     */
    private void clearMonthCustomSelectionChild() {
        if (customMonthCell != null) {
            if (customMonthCell.getChildAt(1) != null) {
                if (customMonthCell.getChildAt(1) instanceof View) {
                  ((FrameLayout) customMonthCell.getChildAt(1)).removeAllViews();
                }
            }
        }
    }

    /**
     * When child 1 is a FrameLayout, removes every child of the day selection holder, not just
     * that one.
     */
    private void clearDayCustomSelectionChild() {
        if (customDayViewSelection != null) {
            if (customDayViewSelection.getChildAt(1) != null) {
                if (customDayViewSelection.getChildAt(1) instanceof FrameLayout) {
                    customDayViewSelection.removeAllViews();
                }
            }
        }
    }

    /**
     * Removes only child 1, the selection frame, and keeps the holder's other children.
     */
    private void clearDaySelectionRectangle() {
        if (customDayViewSelection != null) {
            if (customDayViewSelection.getChildAt(1) != null) {
                if (customDayViewSelection.getChildAt(1) instanceof FrameLayout) {
                    customDayViewSelection.removeViewAt(1);
                }
            }
        }
    }

    /**
     * Used only while initializeChildViews builds pages; it sets them back to null once they are
     * stored.
     */
    View current_View, next_View, previous_View;
    /**
     * Kept after a build: the neighbour ranges from the last initializeChildViews.
     */
    ArrayList<Calendar> nextDates, previousDates;

    /**
     * Replaces all three pages with new ones for the current visibleDates and places them side by
     * side or stacked.
     */
    void createView() {
        // Asks onDraw for one extra layout pass after each rebuild.
        requestLayoutOnDraw = true;
        // Does nothing before the first onSizeChanged, since scheduleHeight must exceed 10 pixels.
        if (visibleDates.size() > 0 && scheduleHeight > 10) {
            // Removing the old pages first keeps the panel at exactly three children.
            swipePanel.removeAllViews();
            // Formats from mSelectedDate. initializeChildViews may then replace both the date and
            // the text with the middle visible date.
            setHeaderDate();
            initializeChildViews();
            swipePanel.addView(viewsCollection.get(0));
            swipePanel.addView(viewsCollection.get(1));
            swipePanel.addView(viewsCollection.get(2));
            // Vertical month swipe stacks pages by height: with a height of 1200, next sits at y
            // 1200 and previous at y -1200.
            if (sfSchedule.scheduleView == ScheduleView.MonthView && sfSchedule.monthViewSettings != null && sfSchedule.monthViewSettings.swipeDirection == MonthNavigationDirections.Vertical) {
                swipePanel.getChildAt(0).setY(0);
                swipePanel.getChildAt(1).setY(scheduleHeight);
                swipePanel.getChildAt(2).setY(-scheduleHeight);
            } else {
                // Horizontal layout: with a width of 1080, next sits at x 1080 and previous at x
                // -1080.
                swipePanel.getChildAt(0).setX(0);
                swipePanel.getChildAt(1).setX(scheduleWidth);
                swipePanel.getChildAt(2).setX(-scheduleWidth);
            }
        }
    }
    private boolean initializeScheduleView = false;

    /**
     * Full rebuild, so createView positions the pages on the axis the month settings now ask for.
     */
    void updateMonthNavigationDirection() {
        updateView();
    }

    /**
     * Recomputes the range for mSelectedDate, rebuilds the pages and fills appointments. An empty
     * or null visibleDates skips all of it.
     */
    private void updateView() {
        if (visibleDates != null && visibleDates.size() > 0) {
            moveToDate(mSelectedDate);
            // Matches createView putting the current page at child 0.
            swipePanel.index = 0;
            sfSchedule.viewIndex = 0;
            createView();
            updateAppointment();
        }
    }

    /**
     * Recomputes visibleAppointments and pushes them into the page at viewIndex.
     */
    void updateAppointment() {
        if (getAppointments() != null) {
            // Recurrences are expanded before filtering, so repeated occurrences that fall inside
            // visibleDates are kept.
            ScheduleAppointmentCollection recurrenceCollection = dataModel.getRecurrenceAppointments(getAppointments());
            visibleAppointments = dataModel.getVisibleAppointments(visibleDates, recurrenceCollection);
        } else {
            visibleAppointments = null;
        }
        // Pushes only when pages exist and the control has been sized. Otherwise only the list is
        // updated.
        if (visibleAppointments != null && visibleDates.size() > 0 && scheduleHeight > 10 && swipePanel.getChildCount() > 0) {
            // The day count passed is 1 for day view, 7 for week view and 7 minus the non-working
            // days for work week (5 by default). Month view reloads its rows from visibleDates
            // instead.
            if (viewIndex == 2) {
                if (getScheduleView() == ScheduleView.DayView)
                    ((ParentDayLayout) swipePanel.getChildAt(2)).updateAppointments(visibleAppointments, 1);
                else if (getScheduleView() == ScheduleView.WeekView)
                    ((ParentDayLayout) swipePanel.getChildAt(2)).updateAppointments(visibleAppointments,7);
                else if (getScheduleView() == ScheduleView.MonthView)
                    ((MonthRenderer) swipePanel.getChildAt(2)).monthLayout.updateMonthRowValues(visibleDates);
                else
                    ((ParentDayLayout) swipePanel.getChildAt(2)).updateAppointments(visibleAppointments,7-sfSchedule.nonWorkingDays.size());
            } else if (viewIndex == 1) {
                if (getScheduleView() == ScheduleView.DayView)
                    ((ParentDayLayout) swipePanel.getChildAt(1)).updateAppointments(visibleAppointments,1);
                else if (getScheduleView() == ScheduleView.WeekView)
                    ((ParentDayLayout) swipePanel.getChildAt(1)).updateAppointments(visibleAppointments,7);
                else if (getScheduleView() == ScheduleView.MonthView)
                    ((MonthRenderer) swipePanel.getChildAt(1)).monthLayout.updateMonthRowValues(visibleDates);
                else
                    ((ParentDayLayout) swipePanel.getChildAt(1)).updateAppointments(visibleAppointments,7-sfSchedule.nonWorkingDays.size());
            } else {
                if (getScheduleView() == ScheduleView.DayView)
                    ((ParentDayLayout) swipePanel.getChildAt(0)).updateAppointments(visibleAppointments,1);
                else if (getScheduleView() == ScheduleView.WeekView)
                    ((ParentDayLayout) swipePanel.getChildAt(0)).updateAppointments(visibleAppointments,7);
                else if (getScheduleView() == ScheduleView.MonthView)
                    ((MonthRenderer) swipePanel.getChildAt(0)).monthLayout.updateMonthRowValues(visibleDates);
                else
                    ((ParentDayLayout) swipePanel.getChildAt(0)).updateAppointments(visibleAppointments,7-sfSchedule.nonWorkingDays.size());
            }
        } else if (visibleDates.size() > 0 && scheduleHeight > 10 && swipePanel.getChildCount() > 0) {
            if (viewIndex == 2) {
                if (getScheduleView() == ScheduleView.DayView)
                    ((ParentDayLayout) swipePanel.getChildAt(2)).updateAppointments(null,1);
                else if (getScheduleView() == ScheduleView.WeekView)
                    ((ParentDayLayout) swipePanel.getChildAt(2)).updateAppointments(null,7);
                else if (getScheduleView() == ScheduleView.MonthView)
                    ((MonthRenderer) swipePanel.getChildAt(2)).monthLayout.updateMonthRowValues(visibleDates);
                else
                    ((ParentDayLayout) swipePanel.getChildAt(2)).updateAppointments(null,7-sfSchedule.nonWorkingDays.size());
            } else if (viewIndex == 1) {
                if (getScheduleView() == ScheduleView.DayView)
                    ((ParentDayLayout) swipePanel.getChildAt(1)).updateAppointments(null,1);
                else if (getScheduleView() == ScheduleView.WeekView)
                    ((ParentDayLayout) swipePanel.getChildAt(1)).updateAppointments(null,7);
                else if (getScheduleView() == ScheduleView.MonthView)
                    ((MonthRenderer) swipePanel.getChildAt(1)).monthLayout.updateMonthRowValues(visibleDates);
                else
                    ((ParentDayLayout) swipePanel.getChildAt(1)).updateAppointments(null,7-sfSchedule.nonWorkingDays.size());
            } else {
                if (getScheduleView() == ScheduleView.DayView)
                    ((ParentDayLayout) swipePanel.getChildAt(0)).updateAppointments(null,1);
                else if (getScheduleView() == ScheduleView.WeekView)
                    ((ParentDayLayout) swipePanel.getChildAt(0)).updateAppointments(null,7);
                else if (getScheduleView() == ScheduleView.MonthView)
                    ((MonthRenderer) swipePanel.getChildAt(0)).monthLayout.updateMonthRowValues(visibleDates);
                else
                    ((ParentDayLayout) swipePanel.getChildAt(0)).updateAppointments(null,7-sfSchedule.nonWorkingDays.size());
            }
        }
    }

    /**
     * Back-references are assigned only here, which runs from initializeSchedule on each qualifying
     * size change.
     */
    private void setAppointmentCollectionChanged() {
         if (sfSchedule.Appointments != null) {
            sfSchedule.Appointments.sfSchedule = sfSchedule;
            for (ScheduleAppointment appointment : sfSchedule.Appointments) {
                appointment.sfSchedule = sfSchedule;
            }
            sfSchedule.Appointments.setOnCollectionChangedListener(new ObservableArrayList.OnCollectionChangedListener() {
                @Override
                public void onAddIndex(int index, Object object) {
                }

                @Override
                public void onAddObject(Object object) {
                }

                @Override
                public void onRemoveIndex(int index, Object object) {
                }

                @Override
                public void onRemoveObject(Object object) {
                }

                @Override
                public void onClearList() {
                }

                @Override
                public void onAddAll(int index) {
                }

                @Override
                public void onSetObject(int index, Object object) {
                }
            });

        }
    }

    /**
     * Replaces visibleDates with the range that contains the given date for the current layout. It
     * does not rebuild pages.
     */
    void moveToDate(Calendar _mdate) {
        // The range helpers receive a clone, a separate object from the Calendar passed in.
        Calendar mDate = (Calendar) _mdate.clone();
        // Read before clearing, because day view asks for that many days: a one-date list yields
        // one day.
        int visibleDatesCount = visibleDates.size();
        dayOfTheMonth = _mdate.get(Calendar.DAY_OF_MONTH);
        // Empties the old list object before the field is pointed at a new one.
        visibleDates.clear();
        if (getScheduleView() == ScheduleView.DayView)
            visibleDates = (ArrayList<Calendar>) DateTimeHelper.getDayViewVisibleDate(mDate, visibleDatesCount).clone();
        else if (getScheduleView() == ScheduleView.WeekView)
            visibleDates = (ArrayList<Calendar>) DateTimeHelper.getWeekViewVisibleDates(mDate, getFirstDayOfWeek()).clone();
        else if (getScheduleView() == ScheduleView.WorkWeekView)
            visibleDates = (ArrayList<Calendar>) DateTimeHelper.getWorkWeekViewVisibleDates(mDate, getFirstDayOfWeek(), nonWorkingDays).clone();
        else if (getScheduleView() == ScheduleView.MonthView)
            visibleDates = (ArrayList<Calendar>) DateTimeHelper.getMonthViewVisibleDates(mDate, getFirstDayOfWeek()).clone();
    }

    /**
     * Steps forward by the shown span, clamps the result into the display bounds, and rebuilds
     * around it.
     */
    public void moveToNextVisibleDate() {
        Calendar nextSelectedDate = (Calendar) mSelectedDate.clone();
        // Single day: move one day ahead.
        if (visibleDates.size() == 1) {
            nextSelectedDate = (Calendar) visibleDates.get(0).clone();
            // Calendar is lenient by default, so a day of year past the last day rolls into the
            // next year.
            nextSelectedDate.set(Calendar.DAY_OF_YEAR, nextSelectedDate.get(Calendar.DAY_OF_YEAR) + 1);
        } else if (visibleDates.size() > 1 && visibleDates.size() < 8) {
            nextSelectedDate = (Calendar) visibleDates.get(visibleDates.size() / 2).clone();
            nextSelectedDate.add(Calendar.DAY_OF_YEAR, 7);
        } else {
            nextSelectedDate = (Calendar) visibleDates.get(visibleDates.size() / 2).clone();
            nextSelectedDate.add(Calendar.MONTH, 1);
        }
        isMoveToDateEnabled = true;
        // The stepped date passes through dateWithinRange together with the min and max bounds.
        Calendar updatedNextSelectedDate = DateTimeHelper.dateWithinRange(nextSelectedDate, minDisplayDate, maxDisplayDate);
        // updateView calls moveToDate again with mSelectedDate, which now holds this same date.
        moveToDate(updatedNextSelectedDate);
        mSelectedDate = updatedNextSelectedDate;
        updateView();
    }

    /**
     * Mirror of moveToNextVisibleDate: one day back, 7 days back, or one month back.
     */
    public void moveToPreviousVisibleDate() {
        Calendar previousSelectedDate = (Calendar) mSelectedDate.clone();
        if (visibleDates.size() == 1) {
            previousSelectedDate = (Calendar) visibleDates.get(0).clone();
            previousSelectedDate.set(Calendar.DAY_OF_YEAR, previousSelectedDate.get(Calendar.DAY_OF_YEAR) - 1);
        } else if (visibleDates.size() > 1 && visibleDates.size() < 8) {
            previousSelectedDate = (Calendar) visibleDates.get(visibleDates.size() / 2).clone();
            previousSelectedDate.add(Calendar.DAY_OF_YEAR, -7);
        } else {
            previousSelectedDate = (Calendar) visibleDates.get(visibleDates.size() / 2).clone();
            previousSelectedDate.add(Calendar.MONTH, -1);
        }
        // Clamped the same way as forward steps, before it becomes mSelectedDate.
        Calendar updatedPreviousSelectedDate = DateTimeHelper.dateWithinRange(previousSelectedDate, minDisplayDate, maxDisplayDate);
        isMoveToDateEnabled = true;
        mSelectedDate = updatedPreviousSelectedDate;
        moveToDate(updatedPreviousSelectedDate);
        updateView();
    }

    /**
     * Same as moveToNextVisibleDate.
     */
    public void forward() {
        moveToNextVisibleDate();
    }

    /**
     * Same as moveToPreviousVisibleDate.
     */
    public void backward() {
        moveToPreviousVisibleDate();
    }

    /**
     * Refreshes the text from mSelectedDate without changing the date.
     */
    public void setHeaderDate() {
        headerText.setText(getHeaderString(mSelectedDate));
    }

    /**
     * Stores the given object itself as mSelectedDate, so later changes to it move the selection
     * too.
     */
    public void setHeaderDate(Calendar date) {
        mSelectedDate = date;
        headerText.setText(getHeaderString(date));
    }

    /**
     * Builds or rebuilds the header: one TextView, padded and styled from headerStyle, sized to
     * headerHeight.
     */
    private void scheduleHeaderView() {
        // Later calls remove the TextView from the header first. Android throws when a view that
        // already has a parent is added again.
        if (headerText == null)
            headerText = new TextView(context);
        else
            scheduleHeader.removeAllViews();
        // 15 units scaled: 30 pixels at 480 dpi. Padding goes on the left, top and bottom only.
        int densityPaddingValue = (int) getDensityBasedValue(15);
        headerText.setPadding(densityPaddingValue, densityPaddingValue, 0, densityPaddingValue);
        headerText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A null headerStyle keeps the text view's current look.
        if (headerStyle != null) {
            headerText.setTextColor(headerStyle.getTextColor());
            headerText.setTypeface(headerStyle.getTextStyle());
            headerText.setTextSize((float) headerStyle.getTextSize());
            scheduleHeader.setBackgroundColor(headerStyle.getBackgroundColor());
        }
        scheduleHeader.addView(headerText);
        // The fractional part of headerHeight is dropped.
        scheduleHeader.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) headerHeight));
    }

    /**
     * A new formatter is built on each call, so format and locale changes take effect at the next
     * header update.
     */
    private String getHeaderString(Calendar _cal) {
        String newHeaderString = "";
        SimpleDateFormat sdf = new SimpleDateFormat(scheduleDateHeaderFormat, locale);
        newHeaderString = sdf.format(_cal.getTime());
        return newHeaderString;
    }

    /**
     * Size changes drive the first build and every later rebuild of the pages.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scheduleWidth = w;
        scheduleHeight = h;
        // Smaller sizes are still stored, but no pages are built.
        if (w >= 20 && h >= 20) {
            // The selected date is clamped into the display bounds before the range is recomputed.
            // A clone is passed, so mSelectedDate itself is not changed.
            moveToDate(DateTimeHelper.dateWithinRange((Calendar) mSelectedDate.clone(), minDisplayDate, maxDisplayDate));
            initializeSchedule();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs only on the first draw after createView set requestLayoutOnDraw. Clearing it stops
        // requestLayout from firing on every later draw.
        if (swipePanel != null && swipePanel.getChildCount() > 0 && requestLayoutOnDraw) {
            swipePanel.requestLayout();
            requestLayoutOnDraw = false;
        }
    }

    /**
     * A heightMeasureSpec of 0 is the UNSPECIFIED mode with size 0; the size copy below is skipped
     * for it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (heightMeasureSpec == 0)
            return;
        if (mActualSize.mHeight != mAvailableSize.mHeight || mActualSize.mWidth != mAvailableSize.mWidth) {
            mAvailableSize = mActualSize;
        }
    }

    /**
     * Leaves child placement to FrameLayout.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Compares the screen-size bits of the configuration, so both the large and the extra-large
     * size classes count.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Pushes style settings into all three pages for the current layout. Time-based pages get
     * non-accessible blocks and labels; month pages get rows and selection.
     */
    void updateStyle() {
        if (sfSchedule.getScheduleView() == ScheduleView.WeekView) {
            for (int index = 0; index < viewsCollection.size(); index++) {
                if (sfSchedule.weekViewSettings != null) {
                    // A listener is attached only when the list is non-empty at this call. Through
                    // it, any later edit reruns this method and refreshes all three pages.
                    if (sfSchedule.weekViewSettings.nonAccessibleBlocks != null && sfSchedule.weekViewSettings.nonAccessibleBlocks.size() > 0) {
                        sfSchedule.weekViewSettings.nonAccessibleBlocks.setOnCollectionChangedListener(new ObservableArrayList.OnCollectionChangedListener() {
                            @Override
                            public void onAddIndex(int index, Object object) {
                                updateStyle();
                            }
                            @Override
                            public void onAddObject(Object object) {
                                updateStyle();
                            }
                            @Override
                            public void onRemoveIndex(int index, Object object) {
                                updateStyle();
                            }
                            @Override
                            public void onRemoveObject(Object object) {
                                updateStyle();
                            }
                            @Override
                            public void onClearList() {
                                updateStyle();
                            }
                            @Override
                            public void onAddAll(int index) {
                                updateStyle();
                            }
                            @Override
                            public void onSetObject(int index, Object object) {
                                updateStyle();
                            }
                        });
                        ((ParentDayLayout) viewsCollection.get(index)).updatedNonAccessibleBlocks(sfSchedule.weekViewSettings.nonAccessibleBlocks);
                    }
                    else{
                        ((ParentDayLayout) viewsCollection.get(index)).updatedNonAccessibleBlocks(null);
                    }
                }
                ((ParentDayLayout) viewsCollection.get(index)).dayViewHeader.updateDayViewHeader(((ParentDayLayout) viewsCollection.get(index)).dates);
                ((ParentDayLayout) viewsCollection.get(index)).updateTimeSlotsLabels();
            }
        } else if (sfSchedule.getScheduleView() == ScheduleView.WorkWeekView) {
            for (int index = 0; index < viewsCollection.size(); index++) {
                if (sfSchedule.workWeekViewSettings != null) {
                    // Same handling as week view, using the work-week settings.
                    if (sfSchedule.workWeekViewSettings.nonAccessibleBlocks != null && sfSchedule.workWeekViewSettings.nonAccessibleBlocks.size() > 0) {
                        sfSchedule.workWeekViewSettings.nonAccessibleBlocks.setOnCollectionChangedListener(new ObservableArrayList.OnCollectionChangedListener() {
                            @Override
                            public void onAddIndex(int index, Object object) {
                                updateStyle();
                            }
                            @Override
                            public void onAddObject(Object object) {
                                updateStyle();
                            }
                            @Override
                            public void onRemoveIndex(int index, Object object) {
                                updateStyle();
                            }
                            @Override
                            public void onRemoveObject(Object object) {
                                updateStyle();
                            }
                            @Override
                            public void onClearList() {
                                updateStyle();
                            }
                            @Override
                            public void onAddAll(int index) {
                                updateStyle();
                            }
                            @Override
                            public void onSetObject(int index, Object object) {
                                updateStyle();
                            }
                        });
                        ((ParentDayLayout) viewsCollection.get(index)).updatedNonAccessibleBlocks(sfSchedule.workWeekViewSettings.nonAccessibleBlocks);
                    }else{
                        ((ParentDayLayout) viewsCollection.get(index)).updatedNonAccessibleBlocks(null);
                    }
                }
                ((ParentDayLayout) viewsCollection.get(index)).dayViewHeader.updateDayViewHeader(((ParentDayLayout) viewsCollection.get(index)).dates);
                ((ParentDayLayout) viewsCollection.get(index)).updateTimeSlotsLabels();
            }
        } else if (sfSchedule.getScheduleView() == ScheduleView.DayView) {
            for (int index = 0; index < viewsCollection.size(); index++) {
                if (sfSchedule.dayViewSettings != null) {
                    // Same handling as week view, except day pages get no header refresh.
                    if (sfSchedule.dayViewSettings.nonAccessibleBlocks != null && sfSchedule.dayViewSettings.nonAccessibleBlocks.size() > 0) {
                        sfSchedule.dayViewSettings.nonAccessibleBlocks.setOnCollectionChangedListener(new ObservableArrayList.OnCollectionChangedListener() {
                            @Override
                            public void onAddIndex(int index, Object object) {
                                updateStyle();
                            }
                            @Override
                            public void onAddObject(Object object) {
                                updateStyle();
                            }
                            @Override
                            public void onRemoveIndex(int index, Object object) {
                                updateStyle();
                            }
                            @Override
                            public void onRemoveObject(Object object) {
                                updateStyle();
                            }
                            @Override
                            public void onClearList() {
                                updateStyle();
                            }
                            @Override
                            public void onAddAll(int index) {
                                updateStyle();
                            }
                            @Override
                            public void onSetObject(int index, Object object) {
                                updateStyle();
                            }
                        });
                        ((ParentDayLayout) viewsCollection.get(index)).updatedNonAccessibleBlocks(sfSchedule.dayViewSettings.nonAccessibleBlocks);
                    }else{
                        ((ParentDayLayout) viewsCollection.get(index)).updatedNonAccessibleBlocks(null);
                    }
                }
                ((ParentDayLayout) viewsCollection.get(index)).updateTimeSlotsLabels();
            }
        }
        else {
            // getMonthViewSettings also reassigns the settings' back-reference.
            if (getMonthViewSettings() != null) {
                for (int index = 0; index < viewsCollection.size(); index++) {
                    // Only the page at viewIndex shows visibleDates, so only it reloads its rows.
                    // Every month page refreshes its selection layout.
                    if (index == viewIndex)
                        ((MonthRenderer) viewsCollection.get(index)).monthLayout.updateMonthRowValues(visibleDates);
                    ((MonthRenderer) viewsCollection.get(index)).monthLayout.updateMonthSelectionLayout();
                }
            }
        }
    }

    /**
     * Refreshes each time-based page's scroll position and its non-working hour shading from the
     * active settings. Month view is left as it is.
     */
    void updateScrollPosition() {

        if (sfSchedule.getScheduleView() == ScheduleView.WeekView) {
            for (int index = 0; index < viewsCollection.size(); index++) {
                ((ParentDayLayout) viewsCollection.get(index)).updateScrollPosition();
                if (sfSchedule.weekViewSettings != null) {
                    ((ParentDayLayout) viewsCollection.get(index)).updateNonWorkingHours(sfSchedule.weekViewSettings.getWorkStartHour(),sfSchedule.weekViewSettings.getWorkEndHour());
                }
            }
        } else if (sfSchedule.getScheduleView() == ScheduleView.WorkWeekView) {
            for (int index = 0; index < viewsCollection.size(); index++) {
                ((ParentDayLayout) viewsCollection.get(index)).updateScrollPosition();
                if(sfSchedule.workWeekViewSettings!=null) {
                    ((ParentDayLayout) viewsCollection.get(index)).updateNonWorkingHours(sfSchedule.workWeekViewSettings.getWorkStartHour(), sfSchedule.workWeekViewSettings.getWorkEndHour());
                }
            }
        }
        else if (sfSchedule.getScheduleView() == ScheduleView.DayView) {
            for (int index = 0; index < viewsCollection.size(); index++) {
                ((ParentDayLayout) viewsCollection.get(index)).updateScrollPosition();
                if (sfSchedule.dayViewSettings != null) {
                    ((ParentDayLayout) viewsCollection.get(index)).updateNonWorkingHours(sfSchedule.dayViewSettings.getWorkStartHour(),sfSchedule.dayViewSettings.getWorkEndHour());
                }
            }
        }
    }

    /**
     * Applies a changed slot height to every time-based page, then rebuilds. Before the first
     * build the collection is empty, so the constructor setters store values only.
     */
    void updateTimeIntervalHeight() {
        if (viewsCollection != null && viewsCollection.size() > 0) {
            if (sfSchedule.getScheduleView() == ScheduleView.WeekView) {
                for (int index = 0; index < viewsCollection.size(); index++)
                    ((ParentDayLayout) viewsCollection.get(index)).updateTimeIntervalHeight();
            } else if (sfSchedule.getScheduleView() == ScheduleView.WorkWeekView) {
                for (int index = 0; index < viewsCollection.size(); index++)
                    ((ParentDayLayout) viewsCollection.get(index)).updateTimeIntervalHeight();
            }
            else  if (sfSchedule.getScheduleView() == ScheduleView.DayView) {
                for (int index = 0; index < viewsCollection.size(); index++)
                    ((ParentDayLayout) viewsCollection.get(index)).updateTimeIntervalHeight();
            }
            // Resets indices and rebuilds, then scrolls the new pages, because createView replaced
            // the ones just updated.
            swipePanel.index = 0;
            sfSchedule.viewIndex = 0;
            updateView();
            updateScrollPosition();
        }
    }

    /**
     * Rebuilds pages first so that the style and appointment passes run on the new ones.
     */
    public void updateSchedule() {
        updateView();
        updateStyle();
        updateAppointment();
    }

    /**
     * Same as updateSchedule.
     */
    public void refreshSchedule() {
        updateSchedule();
    }

    /**
     * Scales a value by densityDpi / 160 / 1.5 and truncates it. At 480 dpi, 100 gives 3.0 / 1.5 *
     * 100 = 200. At 240 dpi, values are unchanged. At 160 dpi, 85 gives about 56.67, stored as 56.
     */
    float getDensityBasedValue(double oldValue) {
        float defaultDensity = 1.5f;
        float densityDPI = context.getResources().getDisplayMetrics().densityDpi;
        densityDPI /= 160;
        float newValue = (int) ((float) ((densityDPI / defaultDensity) * oldValue));
        return newValue;
    }

    /**
     * Sets the density-scaled defaults for slot height and the two header heights.
     */
    void setDefaultDensityBasedValue() {
        timeIntervalHeight = 100;
        setTimeIntervalHeight(100);
        headerHeight = 75;
        setHeaderHeight(75);
        // Chosen from the layout at construction, DayView unless changed, so 85 is the usual
        // result. setScheduleView does not rerun this.
        if (getScheduleView() != ScheduleView.MonthView) {
            viewHeaderHeight = 85;
            setViewHeaderHeight(85);
        }
        else{
            viewHeaderHeight = 40;
            setViewHeaderHeight(40);
        }
    }

    /**
     * Forwards a tap to the registered listener; with none registered it does nothing.
     */
    public void ScheduleTapped(Object sender, Calendar calendar, ScheduleAppointmentCollection appointments, ScheduleAppointment selectedAppointment) {
        if (scheduleTappedListener != null)
            scheduleTappedListener.onScheduleTapped(sender, calendar, appointments, selectedAppointment);
    }

    public void setScheduleTappedListener(SfSchedule.scheduleTappedListener val) {
        this.scheduleTappedListener = val;
    }

    /**
     * Runs after every page build and swipe. Scroll positions and, outside month view,
     * appointments are refreshed before the listener is told.
     */
    void VisibleDatesChanged(Object sender, ArrayList<Calendar> visibleDates) {
        updateScrollPosition();
        if(getScheduleView() != ScheduleView.MonthView)
            updateAppointment();
        if (visibleDatesChangedListener != null) {
            visibleDatesChangedListener.onVisibleDatesChanged(sender, visibleDates);
        }
    }

    public void setVisibleDatesChangedListener(visibleDatesChangedListener visible) {
        this.visibleDatesChangedListener = visible;
    }

    /**
     * Receives the tapped date, the appointment list and the selected appointment, as passed to
     * ScheduleTapped.
     */
    public interface scheduleTappedListener {
        public void onScheduleTapped(Object sender, Calendar calendar, ScheduleAppointmentCollection appointments, ScheduleAppointment selectedAppointment);
    }

    public interface appointmentTemplateChangedListener {
        public void onAppointmentTemplateChanged(AppointmentItem appointmentClass);
    }

    /**
     * Called with the new visible dates after each page build or swipe.
     */
    public interface visibleDatesChangedListener {
        void onVisibleDatesChanged(Object sender, ArrayList<Calendar> visibleDates);
    }

    /**
     * Called with the new layout once setScheduleView has rebuilt the pages.
     */
    public interface ScheduleViewChangedListener {
        void TypeChanged(Object sender, ScheduleView type);
    }

    public interface OnMonthCellLoadedListener {
        void OnMonthCellLoaded(MonthCellLoadedArgs monthCellLoad);
    }

    public interface onAppointmentLoadedListener {
        void onAppointmentLoaded(AppointmentLoadedArgs appointmentLoadedArgs);
    }

    /**
     * Forwards to the registered appointment-loaded listener, if any.
     */
    public void onAppointmentLoaded(AppointmentLoadedArgs appointmentLoadedArgs) {
        if (onAppointmentLoadedListener != null) {
            onAppointmentLoadedListener.onAppointmentLoaded(appointmentLoadedArgs);
        }
    }

    public void setOnAppointmentLoadedListener(SfSchedule.onAppointmentLoadedListener val) {
        this.onAppointmentLoadedListener = val;
    }

    /**
     * Forwards to the registered month-cell listener, if any.
     */
    public void OnMonthCellLoaded(MonthCellLoadedArgs monthCellLoad) {
        if (OnMonthCellLoadedListener != null) {
            OnMonthCellLoadedListener.OnMonthCellLoaded(monthCellLoad);
        }
    }

    public void setOnMonthCellLoadedListener(OnMonthCellLoadedListener val) {
        this.OnMonthCellLoadedListener = val;
    }

    /**
     * Private: only setScheduleView raises this.
     */
    private void ScheduleViewChanged(Object sender, ScheduleView value) {
        if (ScheduleViewChangedListener != null) {
            ScheduleViewChangedListener.TypeChanged(sender, value);
        }
    }

    public void setScheduleViewChangedListener(SfSchedule.ScheduleViewChangedListener val) {
        this.ScheduleViewChangedListener = val;
    }

    /**
     * Stores the listener that AppointmentTemplateChanged forwards to.
     */
    @Deprecated
    public void setAppointmentTemplateChangedListener(SfSchedule.appointmentTemplateChangedListener val) {
        this.appointmentTemplateChangedListener = val;
    }

    public void AppointmentTemplateChanged(AppointmentItem appointmentClass) {
        if (appointmentTemplateChangedListener != null) {
            appointmentTemplateChangedListener.onAppointmentTemplateChanged(appointmentClass);
        }
    }

    public interface monthViewItemChangedListener {
        public void onMonthViewItemChanged(MonthItem monthItem);
    }

    /**
     * Stores the listener that MonthViewItemChanged forwards to.
     */
    @Deprecated
    public void setMonthViewItemChangedListener(SfSchedule.monthViewItemChangedListener val) {
        this.monthViewItemChangedListener = val;
    }

    public void MonthViewItemChanged(MonthItem monthItem) {
        if (monthViewItemChangedListener != null) {
            monthViewItemChangedListener.onMonthViewItemChanged(monthItem);
        }
    }

    public interface monthInlineLoadedListener {
        public void onMonthInlineLoaded(MonthInlineLoadedArgs monthInlineLoadedArgs);
    }

    /**
     * Forwards to the inline-loaded listener, if any.
     */
    public void MonthInlineLoaded(MonthInlineLoadedArgs monthInlineLoadedArgs) {
        if (monthInlineLoadedListener != null)
            monthInlineLoadedListener.onMonthInlineLoaded(monthInlineLoadedArgs);
    }

    public void setMonthInlineLoadedListener(SfSchedule.monthInlineLoadedListener val) {
        this.monthInlineLoadedListener = val;
    }

    public interface monthInlineAppointmentLoadedListener {
        public void onMonthInlineAppointmentLoaded(MonthInlineAppointmentLoadedArgs monthInlineAppointmentLoadedArgs);
    }

    /**
     * Forwards to the inline-appointment listener, if any.
     */
    public void MonthInlineAppointmentLoaded(MonthInlineAppointmentLoadedArgs monthInlineAppointmentLoadedArgs) {
        if (monthInlineAppointmentLoadedListener != null) {
            monthInlineAppointmentLoadedListener.onMonthInlineAppointmentLoaded(monthInlineAppointmentLoadedArgs);
        }
    }

    public void setMonthInlineAppointmentLoadedListener(SfSchedule.monthInlineAppointmentLoadedListener val) {
        this.monthInlineAppointmentLoadedListener = val;
    }
}
