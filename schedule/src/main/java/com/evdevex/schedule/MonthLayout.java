/*
 * Shows one month as six week rows of seven day cells, built from a 42-date list, and handles taps
 * on those cells. The constructor builds the rows through getMonthView, getDateRangeFromRowIndex,
 * getRowLayout and getMonthRow, and keeps each MonthRowLayout in monthRowLayouts in the same order
 * as the on-screen rows. monthCellTouch takes ACTION_DOWN so that ACTION_UP arrives, maps the
 * touch to a row and column, and skips blackout or out-of-range dates. For a valid cell it may
 * open an inline appointment view under the row, then reports the tap and moves the selection
 * layer to that cell. The selection fields, inLineVisible, isInLineTranslated and inLineView carry
 * state from one tap to the next, and updateMonthRowValues refills the rows for new dates and
 * closes any inline view.
 */
package com.evdevex.schedule;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MonthLayout extends LinearLayout {

	Context mContext;
	SfSchedule sfSchedule;
	String monthViewDateFormat;
	Calendar currentCalendar = null;
	int rowCount;
	/**
	 * Number of week rows; rowCount is reset to this value whenever rows or cell sizes are built.
	 */
	int TOTAL_ROWS_IN_MONTH = 6;
	/**
	 * Row and column of the last tapped cell, in 0 to 5 and 0 to 6; the previous pair is compared
	 * with them to detect a second tap on the same cell.
	 */
	int selectedRow = 0;
	int selectedColumn = 0;
	int previousSelectedRow = 0;
	int previousSelectedColumn = 0;
	/**
	 * Raw touch coordinates, adjusted on ACTION_UP to undo the space taken by an open inline view
	 * or hidden rows.
	 */
	float selectedRect_x = 0;
	float selectedRect_y = 0;
	float ViewRendererXPoint;
	/**
	 * True while an inline view is open under previousSelectedRow.
	 */
	boolean inLineVisible = false;
	private boolean tempInlineVisible = false;
	/**
	 * Stays zero until the first inline tap, so a first tap is never treated as a repeat on the
	 * same cell.
	 */
	int inlineTapCount = 0;
	View inLineView;
	/**
	 * True while rows 0 and 1 are GONE to make room for an inline view under one of the last two
	 * rows.
	 */
	boolean isInLineTranslated = false;
	MonthRowLayout  monthRowLayout;
	/**
	 * One entry per week row, in the order the rows were added, so entry i belongs to the row at
	 * child index i when no inline view sits above it.
	 */
	ArrayList<MonthRowLayout> monthRowLayouts;
	ArrayList<Calendar> monthVisibleDates;
 	/**
 	 * Truncated to an int here and again each time a cell size is computed.
 	 */
 	private double monthViewHeaderHeight;

	/**
	 * Builds all six rows at once, so sfSchedule's width, height, header heights and month
	 * settings must already be set.
	 */
	public MonthLayout(Context context, SfSchedule sfschedule,ArrayList<Calendar> dates) {
		super(context);
		sfSchedule = sfschedule;
		mContext = context;
		monthRowLayouts= new ArrayList<MonthRowLayout>();
		monthVisibleDates=dates;
		monthViewHeaderHeight = (int)sfSchedule.viewHeaderHeight ;
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(new AbsListView.LayoutParams(
		                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		getMonthView(dates);
		
		// Every touch on this layout, down, move and up, goes through monthCellTouch.
		setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent ev) {
				return monthCellTouch(ev);
			}
		});
	}
/**
 * Set when the touched date matches a blackout date. Each event starts with it cleared, so one
 * that returns early leaves nothing behind for the next tap.
 */
boolean isDisabled=false;	
	/**
	 * Always returns false except for an accepted ACTION_DOWN, which returns true so the rest of
	 * the gesture is delivered here.
	 */
	private boolean monthCellTouch(MotionEvent event) {
		int calendarIndex = 0;
		isDisabled = false;
		
			selectedRect_x = event.getX();
			selectedRect_y = event.getY();
			
		          // Runs for every action, so isDisabled and currentCalendar reflect the touched
		          // date before the action is examined.
		          calendarIndex =  MonthViewHelper.getCalendarIndex(selectedRect_x, selectedRect_y, sfSchedule, rowCount);
		if (calendarIndex >= 0 && DateTimeHelper.helperVisibleDates.size() > calendarIndex) {
			// Cloned so that changes to currentCalendar do not affect the shared visible-date
			// list.
			currentCalendar = (Calendar) DateTimeHelper.helperVisibleDates.get(calendarIndex).clone();
			// Dates are compared as day/month/year text, so times of day are ignored: 9:00 and
			// 17:00 on the same day both match a blackout entry for that day.
			String CurrentDt = new SimpleDateFormat("dd/MM/yyyy").format(currentCalendar.getTime());
			if (sfSchedule.monthViewSettings.getBlackoutDates() != null) {
				for (int i = 0; i < sfSchedule.monthViewSettings.getBlackoutDates().size(); i++) {
					String tempDt = new SimpleDateFormat("dd/MM/yyyy").format(sfSchedule.monthViewSettings.blackoutDates.get(i).getTime());
					if (tempDt.equalsIgnoreCase(CurrentDt)) {
						isDisabled =true;
					}
				}
			}		    
		}
			
			// Moves are not consumed, and the date lookup above has no other effect for them.
			if(event.getAction()== MotionEvent.ACTION_MOVE) {
				return false;
			}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			ViewRendererXPoint = event.getX();
			selectedRect_x = event.getX();
			selectedRect_y = event.getY();
			// With week numbers shown, taps in the left half of the first column are declined; for
			// a width of 700 that means x up to 50.
			if (sfSchedule.monthViewSettings.isShowWeekNumber() && event.getX() <= (int) (sfSchedule.scheduleWidth / 7.0 / 2.0)) {
				return false;
			}
			
				// Child views get the touch before this listener, and declining a DOWN inside the
				// open inline view means this layout does not handle that gesture.
				if (sfSchedule.monthViewSettings.showAppointmentsInline && inLineView != null && (selectedRect_y > inLineView.getY())
						&& (selectedRect_y < (inLineView.getY() + inLineView.getHeight()))) {
					return false;
				}
				return true;
			
		}
		if(event.getAction()== MotionEvent.ACTION_UP){
			// Height of one week row: what remains of scheduleHeight after both headers, split
			// over the rows; for 1000 - (100 + 100) over 6 rows this is about 133.3.
			float cellHeight =(float)((sfSchedule.scheduleHeight - ( monthViewHeaderHeight + sfSchedule.headerHeight)) / rowCount);  
			float startX = 0.0f;
			float startY = 0.0f;
			float endX = 0.0f;
			float endY = 0.0f;
			// Every row is tested, so a y exactly on a boundary picks the lower row, because that
			// row is tested last.
			for (int i = 0; i < rowCount; i++) {
				startY = cellHeight * i;
				endY = cellHeight * (i + 1);
				if (selectedRect_y >= startY && selectedRect_y <= endY) {
					selectedRow = i;
				}
			}
			
			// Columns are equal sevenths of scheduleWidth; on a boundary x the right-hand column
			// wins for the same reason.
			for (int i = 0; i < 7; i++)
			{

			    startX = (float) (sfSchedule.scheduleWidth / 7.0 * i);
			    endX = (float) (sfSchedule.scheduleWidth / 7.0 * (i + 1));
			    if (selectedRect_x >= startX && selectedRect_x <= endX)
			    {
			        selectedColumn = i;
			    }
			}
			// An open inline view is two cells high and lies above any row below
			// previousSelectedRow, so y moves up by two cells. With cells of 100 and the view
			// under row 1, a tap at y=450 first gives row 4, then y=250 gives row 2. A shift that
			// would make y zero or negative is not applied.
			if (inLineVisible && (selectedRow > previousSelectedRow))
			{
				float newY =   selectedRect_y - 2 * cellHeight; 
				selectedRect_y = newY > 0 ? newY : selectedRect_y;
	            for(int i = 0; i < rowCount; i++)
	            {
	            	startY = (cellHeight) * (i);
	                endY = (cellHeight) * (i + 1);
	                if ((selectedRect_y >= startY)
	                     && (selectedRect_y <= endY))
	                {
	                    selectedRow = i;
	                }
	            } 
	            
			}
			// While rows 0 and 1 are hidden, the first visible row is really row 2, so both the
			// row and y move down by two cells and the hidden rows show again.
			if (isInLineTranslated)
			{
				getChildAt(0).setVisibility(View.VISIBLE);
				getChildAt(1).setVisibility(View.VISIBLE);
				selectedRow += 2;
				selectedRect_y += 2 * cellHeight;
				isInLineTranslated = false;
			}
			

			  // Recomputed from the adjusted coordinates, so the blackout check below uses the
			  // date actually shown under the finger.
			  calendarIndex =  MonthViewHelper.getCalendarIndex(selectedRect_x, selectedRect_y, sfSchedule, rowCount);
			  
					if (calendarIndex >= 0 && calendarIndex < DateTimeHelper.helperVisibleDates.size()) { 
						currentCalendar = (Calendar) DateTimeHelper.helperVisibleDates.get(calendarIndex).clone();
					    String CurrentDt = new SimpleDateFormat("dd/MM/yyyy").format(currentCalendar.getTime());
						if (sfSchedule.monthViewSettings.getBlackoutDates() != null) {
							for (int i = 0; i < sfSchedule.monthViewSettings.getBlackoutDates().size(); i++) {
								String tempDt = new SimpleDateFormat("dd/MM/yyyy").format(sfSchedule.monthViewSettings.blackoutDates.get(i).getTime());
								if (tempDt.equalsIgnoreCase(CurrentDt)) {
									isDisabled =true;
								}
							}
						}		    
					}
					// Fallback to the schedule's own date list when the helper list gave no date
					// for this index.
					if(currentCalendar == null && calendarIndex >= 0 && calendarIndex < sfSchedule.getVisibleDates().size()) {
						currentCalendar =  (Calendar)sfSchedule.getVisibleDates().get(calendarIndex).clone();
						
					}
					
					// Blackout dates and dates rejected by MonthViewHelper's range check get
					// neither an inline view nor a selection.
					if (!isDisabled && MonthViewHelper.isDateFallWithinRange(currentCalendar, sfSchedule))
					{
						if (sfSchedule.monthViewSettings.showAppointmentsInline )
						{
							// Flat index into the 42 dates: row 2, column 3 gives 17.
							int app_index = selectedRow * 7 + selectedColumn;
							if (app_index >= 0 && app_index <  DateTimeHelper.helperVisibleDates.size()) {
								currentCalendar = (Calendar)DateTimeHelper.helperVisibleDates.get(app_index).clone();
							} 
							 
							InlineItem inlineItem = new InlineItem();
							inlineItem.schedule = sfSchedule;
							inlineItem.calendar = (Calendar)currentCalendar.clone();
							// The app may set inlineItem.inlineView while handling this call; that
							// view is used in place of the default list.
							sfSchedule.monthViewSettings.InlineTapped(inlineItem);
							// The open inline view, the default one or the app's own, is taken
							// off before the new one replaces it.
							removeView(inLineView);
							View tempView = inlineItem.inlineView;
							if (tempView != null)
							{
								inLineView = tempView;
							}
							else
							{
								// The default list shows the appointments already held by the
								// tapped cell.
								ScheduleAppointmentCollection visibleAppointments = monthRowLayouts.get(selectedRow).monthCells.get(selectedColumn).visibleAppointments;
								if(sfSchedule.inlineLayout != null && sfSchedule.inlineLayout.getChildCount() > 0) {
									sfSchedule.inlineLayout.removeAllViews();
								}
								inLineView = getInlineView(inlineItem,visibleAppointments);
							}
							View newInline = inLineView;						
							// Starts one cell high; expandInlineControl then grows it to two
							// cells.
							newInline.setLayoutParams(assignCellParams(1));
	                        expandInlineControl(newInline);
	                        newInline.setBackgroundColor(Color.parseColor("#479DB1C1"));
	                        if ((isInLineTranslated && selectedRow == rowCount - 1) || (isInLineTranslated && selectedRow == rowCount - 2))
	                        {
	                        	float newY =   selectedRect_y - 2 * cellHeight; 
	            				selectedRect_y = newY > 0 ? newY : selectedRect_y;
	                        }
		                     if (this != null)
		                     {
		                        if (newInline != null)
		                        {
		                        	// The open inline view was removed above, so the six week
		                        	// rows are children 0 to 5 and selectedRow + 1 is the slot
		                        	// just below the tapped row.
		                            // inLineVisible still tells whether this cell's list was open
		                            // before the tap: if it was, it stays removed, as above,
		                            // otherwise it is added again.
		                            if((selectedRow == previousSelectedRow && selectedColumn == previousSelectedColumn && inlineTapCount != 0))
		        				        {
		        				        // Tapping the same cell again toggles the inline view
		        				        if (!inLineVisible)
		        				        {		        				            
		        				            // Inserted directly under the tapped row, so a later
		        				            // tap below it is two cells lower on screen than its
		        				            // row.
		        				            this.addView(newInline,(selectedRow + 1));
		        				            inLineVisible = true;
		        				            // Hide the first two rows so the inline view below one of the last rows stays visible
		        				            if(selectedRow == rowCount -2 || selectedRow == rowCount -1 ) {
		        				            	this.getChildAt(0).setVisibility(View.GONE);
		        								this.getChildAt(1).setVisibility(View.GONE);
		        				            	isInLineTranslated = true;
		        				            	
		        				            }
		        				        }
		        				        else
		        				        {
		        				            inLineVisible = false;
		        				        }
		        				    }
		        				    else
		        				    {
		        				    	if(selectedRow == rowCount -2 || selectedRow == rowCount -1) {
		        				    		this.getChildAt(0).setVisibility(View.GONE);
											this.getChildAt(1).setVisibility(View.GONE);
		        				    		isInLineTranslated = true;
		        				    		
		        				    	}
		        				        this.addView(newInline,(selectedRow + 1));
		        				        inLineVisible = true;
		        				    }

		                        }
		                     }
		                     // The current cell becomes the reference point for the shift at the
		                     // top of the next ACTION_UP and for the same-cell toggle.
		                     inlineTapCount++;
		                     previousSelectedRow = selectedRow;
		                     previousSelectedColumn = selectedColumn;					                
						}
					}
					// Looked up again from selectedRect_y, which the inline step above may have
					// shifted.
					calendarIndex =  MonthViewHelper.getCalendarIndex(selectedRect_x, selectedRect_y, sfSchedule, rowCount);
					 if (calendarIndex >= 0 && calendarIndex < sfSchedule.getVisibleDates().size()) { 
						 currentCalendar = (Calendar)sfSchedule.getVisibleDates().get(calendarIndex).clone();
					 }
					
					if (!isDisabled && MonthViewHelper.isDateFallWithinRange(currentCalendar, sfSchedule))
					{  
						// Cloned, so later changes to currentCalendar do not move the stored
						// selection.
						sfSchedule.mSelectedDate = (Calendar)currentCalendar.clone();
	            
	                ScheduleAppointment selectedAppointment=null;
	                // The first appointment of the day is passed as the selected one, or null when
	                // the day has none.
	                if(sfSchedule.dataModel.getSelectedDateAppointments(currentCalendar).size() > 0) {
	                	selectedAppointment = sfSchedule.dataModel.getSelectedDateAppointments(currentCalendar).get(0);
	                }
	                sfSchedule.ScheduleTapped(sfSchedule, currentCalendar,sfSchedule.dataModel.getSelectedDateAppointments(currentCalendar),selectedAppointment);      
	                // Clears the old selection layer from every cell. That layer is added last, at
	                // the end of this method, so the code takes it to be child 2 when child 1 is a
	                // MonthAppointmentLayout and child 1 otherwise.
	                for (int i = 0; i < TOTAL_ROWS_IN_MONTH; i++) {
	                	if(monthRowLayouts.get(i) instanceof MonthRowLayout) {
	                		for (int j = 0; j < 7; j++) {
	                			if(monthRowLayouts.get(i).monthCells.get(j) instanceof MonthCell) {
	                				if(monthRowLayouts.get(i).monthCells.get(j).getChildAt(1) instanceof MonthAppointmentLayout) {
	                					if(monthRowLayouts.get(i).monthCells.get(j).getChildAt(2) != null) {
	                						monthRowLayouts.get(i).monthCells.get(j).removeViewAt(2);
	                					}	                					
	                				}else if(monthRowLayouts.get(i).monthCells.get(j).getChildAt(1) != null){
	                					if(monthRowLayouts.get(i).monthCells.get(j).getChildAt(1) instanceof View) {
	                						((FrameLayout)monthRowLayouts.get(i).monthCells.get(j).getChildAt(1)).removeAllViews();
	                					}
	                					
	                					monthRowLayouts.get(i).monthCells.get(j).removeViewAt(1);
	                				}
	                			}
	                		}
	                	}
	                	
	                }
	                
	                
	                // Sized from the same row height used above to find the tapped row.
	                MonthSelectionLayout monthSelectionLayout = new MonthSelectionLayout(mContext, sfSchedule, (int)cellHeight);
	                if(sfSchedule != null) {
	            	    sfSchedule.customMonthCell = monthRowLayouts.get(selectedRow).monthCells.get(selectedColumn);                 
	                }
	               
	                // Appended as the cell's last child, which is the position the clearing loop
	                // above removes on the next tap.
	                monthRowLayouts.get(selectedRow).monthCells.get(selectedColumn).addView(monthSelectionLayout);
	          			
	            
					}
				
			}
			// Cleared before returning so no blackout result carries over to the next event.
			isDisabled= false;
		return false;
	}
	
	
	
	/**
	 * Removes the selection layer from all 42 cells by the same rule used in monthCellTouch,
	 * without adding a new one, so afterwards no cell shows as selected.
	 */
	void updateMonthSelectionLayout() {
		for (int i = 0; i < TOTAL_ROWS_IN_MONTH; i++) {
        	if(monthRowLayouts.get(i) instanceof MonthRowLayout) {
        		for (int j = 0; j < 7; j++) {
        			if(monthRowLayouts.get(i).monthCells.get(j) instanceof MonthCell) {
        				if(monthRowLayouts.get(i).monthCells.get(j).getChildAt(1) instanceof MonthAppointmentLayout) {
        					if(monthRowLayouts.get(i).monthCells.get(j).getChildAt(2) != null) {
        						monthRowLayouts.get(i).monthCells.get(j).removeViewAt(2);
        					}	                					
        				}else if(monthRowLayouts.get(i).monthCells.get(j).getChildAt(1) != null){					
        					monthRowLayouts.get(i).monthCells.get(j).removeViewAt(1);
        				}
        			}
        		}
        	}
        	
        }
	}

	
	/**
	 * Returning false leaves every touch with the child views; this layout handles only what
	 * reaches its own touch listener.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}
	
	/**
	 * Default inline view: a list of the given appointments for the tapped date.
	 */
	private View getInlineView(InlineItem inline, ScheduleAppointmentCollection _visibleAppointments) {
	      return new InlineLayout(mContext,inline.calendar, inline.schedule, _visibleAppointments);
	  }
	
	/**
	 * Grows the view from 1 pixel to two cell heights by setting its layout height on each
	 * animation frame.
	 */
	protected void expandInlineControl(final View inline_view) { 
		 monthViewHeaderHeight = (int)sfSchedule.viewHeaderHeight ;
		 // Two rows of height: with 800 pixels left after both headers and 6 rows, 2 * 133.3
		 // becomes 266.
		 int cellHeight =(int)(2 * ((sfSchedule.scheduleHeight -( monthViewHeaderHeight + sfSchedule.headerHeight)) / rowCount)); 
		 int targetHeight = cellHeight;
		 // Measured at its full final size before its height drops to 1 for the start of the
		 // animation.
		 inline_view.measure(MeasureSpec.makeMeasureSpec((int) sfSchedule.scheduleWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
		 inline_view.getLayoutParams().height = 1;
		 inline_view.setVisibility(View.VISIBLE);
		   Animation a = new Animation()
		   {
		       @Override
		       protected void applyTransformation(float interpolatedTime, Transformation t) {
		    	   // The last frame uses the exact target, since int scaling can stop short of it.
		    	   inline_view.getLayoutParams().height = interpolatedTime == 1
		                   ? cellHeight
		                   : (int)(targetHeight * interpolatedTime);
		    	   inline_view.requestLayout();
		       }

		       @Override
		       public boolean willChangeBounds() {
		           return true;
		       }
		   };

		   // Duration in milliseconds equals the height in density-independent pixels: 266 pixels
		   // at density 2 lasts 133 ms.
		   a.setDuration((int)(targetHeight / inline_view.getContext().getResources().getDisplayMetrics().density));
		   inline_view.startAnimation(a);
		}
	
	/**
	 * Rows are added in order 0 to 5, which sets both the child order and the order of
	 * monthRowLayouts.
	 */
	void getMonthView(ArrayList<Calendar> mVisibleDate)
    { 
		monthViewDateFormat= sfSchedule.monthViewSettings.monthLabelSettings.getDateFormat();
        for (int index = 0; index < TOTAL_ROWS_IN_MONTH; index++)
        {
            this.addView(getRowLayout(mVisibleDate, getDateRangeFromRowIndex(index).x, getDateRangeFromRowIndex(index).y));
        }
    }
	
	/**
	 * Row i covers dates i*7 up to but not including i*7+7, so row 3 takes indices 21 to 27. An
	 * index outside 0 to 5 gives (0, 0), which is an empty range.
	 */
	private Point  getDateRangeFromRowIndex(int index)
    {
        Point newRangeValues = new Point();
        if (index == 0)
        {
        	newRangeValues.set(0, 7);
        }
        else if (index == 1)
        {
        	newRangeValues.set(7, 14);
        }
        else if (index == 2)
        {
        	newRangeValues.set(14, 21);
        }
        else if (index == 3)
        {
        	newRangeValues.set(21, 28);
        }
        else if (index == 4)
        {
        	newRangeValues.set(28, 35);
        }
        else if (index == 5)
        {
        	newRangeValues.set(35, 42);
        }
        return newRangeValues;
    }
	
	/**
	 * Requires the list to hold at least endIndex dates, 42 for the last row; each date is cloned
	 * so the row holds its own copies.
	 */
	private View getRowLayout(ArrayList<Calendar> mVisibleDate, int startIndex, int endIndex)
    {
		View monthRowLayout = new View(mContext);
        ArrayList<Calendar> weekDatesCollection = new ArrayList<Calendar>();
		 for (int index = startIndex; index < endIndex; index++)
        {
		     weekDatesCollection.add((Calendar)mVisibleDate.get(index).clone());
        }
		monthRowLayout = getMonthRow(weekDatesCollection, monthVisibleDates); 
		monthRowLayout.setLayoutParams(assignCellParams(1));
        return monthRowLayout;
    }

	/**
	 * Wraps one MonthRowLayout in a horizontal LinearLayout and records it in monthRowLayouts,
	 * which is how touches and updates later reach its cells.
	 */
	private View getMonthRow(ArrayList<Calendar> mVisibleDates,  ArrayList<Calendar> mAllVisibleDates)
	{ 
		LinearLayout main_LinearLayout=new LinearLayout(mContext);
		main_LinearLayout.setOrientation(HORIZONTAL);
		LinearLayout WeekNumber_LinearLayout=new LinearLayout(mContext);
		WeekNumber_LinearLayout.setOrientation(VERTICAL);
		rowCount = TOTAL_ROWS_IN_MONTH;
		monthRowLayout = new MonthRowLayout(mContext, sfSchedule, rowCount, mVisibleDates, mAllVisibleDates); 
	    main_LinearLayout.addView(monthRowLayout);
	    monthRowLayouts.add(monthRowLayout);
		return main_LinearLayout;
		
	}

	/**
	 * Size for x rows at full schedule width: x=1 with 800 pixels of body gives 133. rowCount is
	 * reset to 6 here as a side effect.
	 */
	protected android.widget.AbsListView.LayoutParams assignCellParams (int x) {
		 rowCount = TOTAL_ROWS_IN_MONTH;
		 monthViewHeaderHeight = (int)sfSchedule.viewHeaderHeight ;
         int cellHeight =(int)((sfSchedule.scheduleHeight - ( monthViewHeaderHeight + sfSchedule.headerHeight)) / rowCount);
         cellHeight = cellHeight * x;
         return new AbsListView.LayoutParams((int)sfSchedule.scheduleWidth, cellHeight);
	}
	
	 /**
	  * Refills the existing rows with new dates without rebuilding any views.
	  */
	 public void updateMonthRowValues(ArrayList <Calendar> _visibleDates)
     {
         int weekNumber;
         if (monthRowLayouts != null && monthRowLayouts.size() > 0)
         {
        	 for (int index = 0; index < monthRowLayouts.size(); index++)
        	 {
	        	 // An InlineLayout sitting at one of the first six child positions is removed;
	        	 // otherwise the row's date labels lose any background color.
	        	 if(getChildAt(index) instanceof InlineLayout) { 
					   this.removeViewAt(index);
					   inLineVisible = false;
				 }
				 else
				 {
					 for(int column =0; column < 7;column++)
	                 {
	                     monthRowLayouts.get(index).monthCells.get(column)._dateText.setBackgroundColor(Color.TRANSPARENT);	                 
	                 } 
				 }
	             // Row index selects which block of seven dates the row takes from the list.
	             monthRowLayouts.get(index).updateMonthCellValues(_visibleDates,index);
        	 }
        	 // The loop sees children 0 to 5 only: an inline view under the last row, or the app's
        	 // own view, goes here, and the rows hidden for it show again.
        	 removeView(inLineView);
        	 inLineVisible = false;
        	 if (isInLineTranslated)
        	 {
        		 getChildAt(0).setVisibility(View.VISIBLE);
        		 getChildAt(1).setVisibility(View.VISIBLE);
        		 isInLineTranslated = false;
        	 }
             if (sfSchedule.monthViewSettings.showWeekNumber)
	            {
	                // Each row's week comes from its seventh date, with weeks starting on the
	                // schedule's first day of week, as MonthRowLayout numbers it. 42 dates give six
	                // rows.
	                rowCount = _visibleDates.size() / 7;
	                for (int i = 0; i < rowCount; i++)
	                {  
	                    // Index of the row's seventh date: row 2 gives 20.
	                    Calendar seventhDate = (Calendar) _visibleDates.get(i * 7 + 6).clone();
	                    seventhDate.setFirstDayOfWeek(sfSchedule.getFirstDayOfWeek());
	                    weekNumber = seventhDate.get(Calendar.WEEK_OF_YEAR);
	                    // The week number is written only when the row's first week-number child
	                    // is a TextView.
	                    if(monthRowLayouts.get(i).WeekNumber_LinearLayout.getChildAt(0) instanceof TextView)
	                	   ((TextView)monthRowLayouts.get(i).WeekNumber_LinearLayout.getChildAt(0)).setText(String.valueOf(weekNumber));
	                }
	            }
         }
     }
	
}
