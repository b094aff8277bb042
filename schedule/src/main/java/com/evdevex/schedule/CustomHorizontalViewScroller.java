/*
 * Turns drags along one axis into page changes across three child views arranged as a ring. index
 * names the child shown at offset 0; child (index + 1) % 3 waits one page ahead as the next page,
 * and child (index + 2) % 3 waits one page behind as the previous page. onInterceptTouchEvent
 * records the press point and takes over the gesture once the finger travels more than 20 pixels,
 * storing the negated coordinate of that move in dX or dY. The touch listener passes each event to
 * a velocity tracker. It sends moves to the drag methods, which shift all three children with the
 * finger and set NEXT_SWIPE or PREVIOUS_SWIPE, and sends the lift to the release methods, which
 * either animate to a new page and notify DateTimeHelper and the SfSchedule, or animate back.
 * Month view with a vertical swipe setting uses Y and scheduleHeight; every other case uses X and
 * scheduleWidth. Separately, scroll offsets queued through customScrollPosition(int, int) are
 * applied in one scrollBy at each layout.
 */
package com.evdevex.schedule;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evdevex.schedule.enums.MonthNavigationDirections;
import com.evdevex.schedule.enums.ScheduleView;
import com.evdevex.schedule.enums.TransitionMode;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Every drag and release path calls getChildAt for indices 0, 1 and 2, so the three pages must be
 * added as children before a gesture reaches those paths.
 */
public class CustomHorizontalViewScroller extends FrameLayout {
    /**
     * Holds this same view; all gesture code reaches the pages through it.
     */
    CustomHorizontalViewScroller swipePanel;
    LinearLayout viewLayout;
    /**
     * index is the child currently at offset 0 and is only ever assigned 0, 1 or 2. X and Y are
     * the raw press coordinates saved on ACTION_DOWN and are used only for the 20-pixel
     * interception threshold.
     */
    int index = 0, X = 0, Y = 0;
    /**
     * Both counters are set back to zero at the end of each previous-direction release.
     */
    final int[] counter = {0};
    final int[] nextCounter = {0};
    /**
     * Hold the negated raw X or Y of the move at which the gesture was intercepted, so rawX +
     * dX[0] is the finger's travel since then. For example, interception at raw 325 stores -325,
     * and a finger later at 400 gives 75.
     */
    final float[] dX = new float[1];
    final float[] dY = new float[1];
    /**
     * Pending scroll offsets added up by customScrollPosition(int, int), then applied and cleared
     * at the next layout.
     */
    protected int onLayoutScrollByX = 0;
    protected int onLayoutScrollByY = 0;
    /**
     * NEXT_SWIPE and PREVIOUS_SWIPE record the direction of the latest accepted drag move, and a
     * move never leaves both true. springToRight and springToLeft mark a drag that reversed
     * direction, which raises the travel needed to commit from one fifth to one half of a page.
     */
    boolean isDown, isMoving, NEXT_SWIPE = false, PREVIOUS_SWIPE = false,
            springToRight = false, springToLeft = false;
    SfSchedule sfSchedule;
    private OnScrollStoppedListener onScrollStoppedListener;
    /**
     * Created lazily on the first touch and cleared on each ACTION_DOWN, so its velocities reflect
     * only the current gesture.
     */
    VelocityTracker velocityTracker;

    /**
     * Only stores the schedule and installs the touch listener; no children are added here.
     */
    public CustomHorizontalViewScroller(Context context, final SfSchedule mSfSchedule) {
        super(context);
        swipePanel = this;
        sfSchedule = mSfSchedule;

        swipePanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                // The units value 1000 makes the velocities pixels per second. Only their signs
                // and relative sizes are used. The tracker keeps the gesture's samples until the
                // next ACTION_DOWN clears it in onInterceptTouchEvent.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(ev);
                velocityTracker.computeCurrentVelocity(1000);
                // Only ACTION_UP and ACTION_MOVE are handled here, because the press is recorded
                // in onInterceptTouchEvent. The axis test must match the one there so that the dX
                // or dY value read here is the one that was stored.
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    // A null monthViewSettings, or any view other than month view, falls back to
                    // the horizontal path.
                    if (sfSchedule.scheduleView == ScheduleView.MonthView && sfSchedule.monthViewSettings != null && sfSchedule.monthViewSettings.swipeDirection == MonthNavigationDirections.Vertical) {
                        VerticalActionUp(ev);
                    } else {
                        HorizontalActionUp(ev);
                    }
                } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                    if (sfSchedule.scheduleView == ScheduleView.MonthView && sfSchedule.monthViewSettings != null && sfSchedule.monthViewSettings.swipeDirection == MonthNavigationDirections.Vertical) {
                        VerticalActionMove(ev);
                    } else {
                        HorizontalActionMove(ev);
                    }
                }
                // Returning false lets the event also reach the view's own onTouchEvent.
                return false;
            }
        });
    }

    /**
     * Ends a horizontal drag. It uses the direction flag set by the last move and the travel since
     * interception to either rotate the ring one page and update the dates, or animate the three
     * pages back to where they were. If no accepted move set a flag, nothing happens.
     */
    private void HorizontalActionUp(MotionEvent motionEvent) {
        if (NEXT_SWIPE) {
            // Distance travelled since interception, made positive below. The sign does not
            // matter, because NEXT_SWIPE already gives the direction.
            float childMoved = -(motionEvent.getRawX() + dX[0]);
            if (childMoved < 0)
                childMoved = -childMoved;
            // Each index case runs the same three outcomes, with the children rotated so that the
            // incoming page is child (index + 1) % 3.
            if (index == 0) {
                // Commits when travel exceeds one fifth of the width. For example, width 1000 and
                // travel 250 give 4, below 5; travel 150 gives about 6.7 and falls through. Zero
                // travel with a positive width gives an infinite quotient that fails both tests,
                // so the pages snap back.
                if (((sfSchedule.scheduleWidth) / childMoved) < 5 && !springToRight) {
                    // Child 1 slides in and child 0 slides out over 200 ms. The setX calls then
                    // fix all three final spots, so child 2, which is not animated, jumps from the
                    // left side to the right to wait as the new next page.
                    swipePanel.getChildAt(1).animate().x(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).animate().x(-(sfSchedule.scheduleWidth)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).setX(-(sfSchedule.scheduleWidth));
                    swipePanel.getChildAt(1).setX(0);
                    swipePanel.getChildAt(2).setX((sfSchedule.scheduleWidth));
                    index = 1;
                    // The dates advance before getCurrentView is told the direction (true for
                    // next) and the new centre child.
                    DateTimeHelper.updateNextSelectedDates();
                    sfSchedule.getCurrentView(true, 1);
                } else if ((sfSchedule.scheduleWidth / childMoved) < 2 && springToRight) {
                    swipePanel.getChildAt(1).animate().x(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).animate().x(-(sfSchedule.scheduleWidth)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).setX(-(sfSchedule.scheduleWidth));
                    swipePanel.getChildAt(1).setX(0);
                    swipePanel.getChildAt(2).setX((sfSchedule.scheduleWidth));
                    index = 1;
                    DateTimeHelper.updateNextSelectedDates();
                    sfSchedule.getCurrentView(true, 1);
                    springToRight = false;
                } else {
                    // Snap back: the page at index returns to 0 and its neighbours return to plus
                    // and minus the width. Neither index nor the dates change.
                    swipePanel.getChildAt(1).animate().x((sfSchedule.scheduleWidth)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).animate().x(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(2).animate().x(-(sfSchedule.scheduleWidth)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).setX(0);
                    swipePanel.getChildAt(1).setX(sfSchedule.scheduleWidth);
                    swipePanel.getChildAt(2).setX(-(sfSchedule.scheduleWidth));
                    index = 0;
                }
            } else if (index == 1) {
                // From child 1 the next page is child 2, which becomes index 2; child 0 moves to
                // the right edge as the new next page.
                if (((sfSchedule.scheduleWidth) / childMoved) < 5 && !springToRight) {
                    swipePanel.getChildAt(2).animate().x(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(1).animate().x(-(sfSchedule.scheduleWidth)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(2).setX(0);
                    swipePanel.getChildAt(1).setX(-(sfSchedule.scheduleWidth));
                    swipePanel.getChildAt(0).setX((sfSchedule.scheduleWidth));
                    index = 2;
                    DateTimeHelper.updateNextSelectedDates();
                    sfSchedule.getCurrentView(true, 2);
                } else if ((sfSchedule.scheduleWidth / childMoved) < 2 && springToRight) {
                    swipePanel.getChildAt(2).animate().x(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(1).animate().x(-(sfSchedule.scheduleWidth)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(2).setX(0);
                    swipePanel.getChildAt(1).setX(-(sfSchedule.scheduleWidth));
                    swipePanel.getChildAt(0).setX((sfSchedule.scheduleWidth));
                    index = 2;
                    DateTimeHelper.updateNextSelectedDates();
                    sfSchedule.getCurrentView(true, 2);
                    springToRight = false;
                } else {
                    // Snap back from child 1: child 2 returns to the right, child 1 to 0 and child
                    // 0 to the left.
                    swipePanel.getChildAt(2).animate().x((sfSchedule.scheduleWidth)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(1).animate().x(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).animate().x(-(sfSchedule.scheduleWidth)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    index = 1;
                    swipePanel.getChildAt(2).setX((sfSchedule.scheduleWidth));
                    swipePanel.getChildAt(1).setX(0);
                    swipePanel.getChildAt(0).setX(-(sfSchedule.scheduleWidth));
                }
            } else {
                // From child 2 the ring wraps: child 0 comes to 0, index returns to 0, and child 1
                // is parked on the right as the next page.
                if (((sfSchedule.scheduleWidth) / childMoved) < 5 && !springToRight) {
                    swipePanel.getChildAt(2).animate().x(-(sfSchedule.scheduleWidth)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).animate().x(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).setX(0);
                    swipePanel.getChildAt(2).setX(-(sfSchedule.scheduleWidth));
                    swipePanel.getChildAt(1).setX((sfSchedule.scheduleWidth));
                    index = 0;
                    DateTimeHelper.updateNextSelectedDates();
                    sfSchedule.getCurrentView(true, 0);
                } else if ((sfSchedule.scheduleWidth / childMoved) < 2 && springToRight) {
                    swipePanel.getChildAt(2).animate().x(-(sfSchedule.scheduleWidth)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).animate().x(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).setX(0);
                    swipePanel.getChildAt(2).setX(-(sfSchedule.scheduleWidth));
                    swipePanel.getChildAt(1).setX((sfSchedule.scheduleWidth));
                    index = 0;
                    DateTimeHelper.updateNextSelectedDates();
                    sfSchedule.getCurrentView(true, 0);
                    springToRight = false;
                } else {
                    // Snap back from child 2: child 2 returns to 0, child 0 to the right and child
                    // 1 to the left.
                    swipePanel.getChildAt(2).animate().x(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).animate().x((sfSchedule.scheduleWidth)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(1).animate().x(-(sfSchedule.scheduleWidth)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).setX((sfSchedule.scheduleWidth));
                    swipePanel.getChildAt(2).setX(0);
                    swipePanel.getChildAt(1).setX(-(sfSchedule.scheduleWidth));
                    index = 2;
                }
            }
            // Cleared so that a later lift without a new move does nothing. springToRight remains
            // set whenever the snap-back branch ran.
            NEXT_SWIPE = false;
        }
        // Runs only if NEXT_SWIPE was false on entry, since every move that sets one flag clears
        // the other.
        if (PREVIOUS_SWIPE) {
            // Travel since interception, which is positive for a rightward drag; the check below
            // makes it positive in any case.
            float childPreviousMoved = motionEvent.getRawX() + dX[0];
            if (childPreviousMoved < 0)
                childPreviousMoved = -childPreviousMoved;
            // The incoming page is child (index + 2) % 3, which from index 0 is child 2.
            if (index == 0) {
                // Same one-fifth rule as the next direction, gated by springToLeft instead. For
                // example, width 1000 and travel 300 give about 3.3 and commit.
                if ((sfSchedule.scheduleWidth / childPreviousMoved) < 5 && !springToLeft) {
                    // Child 0 leaves to the right and child 2 takes its place; child 1 jumps to
                    // the left edge as the new previous page.
                    swipePanel.getChildAt(0).animate().x(sfSchedule.scheduleWidth).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(2).animate().x(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    index = 2;
                    swipePanel.getChildAt(0).setX(sfSchedule.scheduleWidth);
                    swipePanel.getChildAt(2).setX(0);
                    swipePanel.getChildAt(1).setX(-(sfSchedule.scheduleWidth));
                    // The dates step back before getCurrentView receives false for the previous
                    // direction and the new centre child.
                    DateTimeHelper.updatePreviousSelectedDates();
                    sfSchedule.getCurrentView(false, 2);
                } else if ((((sfSchedule.scheduleWidth) / childPreviousMoved) < 2) && springToLeft) {
                    swipePanel.getChildAt(0).animate().x(sfSchedule.scheduleWidth).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(2).animate().x(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    index = 2;
                    swipePanel.getChildAt(0).setX(sfSchedule.scheduleWidth);
                    swipePanel.getChildAt(2).setX(0);
                    swipePanel.getChildAt(1).setX(-(sfSchedule.scheduleWidth));
                    DateTimeHelper.updatePreviousSelectedDates();
                    sfSchedule.getCurrentView(false, 2);
                    springToLeft = false;
                } else {
                    // Snap back to index 0: child 0 returns to 0, child 2 to the left and child 1
                    // to the right.
                    swipePanel.getChildAt(0).animate().x(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(2).animate().x(-(sfSchedule.scheduleWidth)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(1).animate().x((sfSchedule.scheduleWidth)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    index = 0;
                    swipePanel.getChildAt(0).setX(0);
                    swipePanel.getChildAt(2).setX(-(sfSchedule.scheduleWidth));
                    swipePanel.getChildAt(1).setX((sfSchedule.scheduleWidth));
                }
            } else if (index == 1) {
                // From child 1 the previous page is child 0; a commit makes index 0 and steps the
                // dates back.
                if ((sfSchedule.scheduleWidth / childPreviousMoved) < 5 && !springToLeft) {
                    swipePanel.getChildAt(1).animate().x(sfSchedule.scheduleWidth).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).animate().x(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(2).setX((sfSchedule.scheduleWidth));
                    swipePanel.getChildAt(1).setX(0);
                    swipePanel.getChildAt(0).setX(-(sfSchedule.scheduleWidth));
                    index = 0;
                    DateTimeHelper.updatePreviousSelectedDates();
                    sfSchedule.getCurrentView(false, 0);
                } else if ((((sfSchedule.scheduleWidth) / childPreviousMoved) < 2) && springToLeft) {
                    swipePanel.getChildAt(1).animate().x(sfSchedule.scheduleWidth).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).animate().x(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(2).setX((sfSchedule.scheduleWidth));
                    swipePanel.getChildAt(1).setX(0);
                    swipePanel.getChildAt(0).setX(-(sfSchedule.scheduleWidth));
                    index = 0;
                    DateTimeHelper.updatePreviousSelectedDates();
                    sfSchedule.getCurrentView(false, 0);
                    springToLeft = false;
                } else {
                    // Snap back from child 1: child 1 returns to 0, child 0 to the left and child
                    // 2 to the right.
                    swipePanel.getChildAt(1).animate().x(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).animate().x(-(sfSchedule.scheduleWidth)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(2).animate().x(sfSchedule.scheduleWidth).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(1).setX(0);
                    swipePanel.getChildAt(2).setX(sfSchedule.scheduleWidth);
                    swipePanel.getChildAt(0).setX(-(sfSchedule.scheduleWidth));
                    index = 1;
                }
            } else {
                // From child 2 the previous page is child 1, which becomes index 1; child 0 is
                // parked on the left as the new previous page.
                if ((sfSchedule.scheduleWidth / childPreviousMoved) < 5 && !springToLeft) {
                    swipePanel.getChildAt(2).animate().x((sfSchedule.scheduleWidth)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(1).animate().x(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(2).setX((sfSchedule.scheduleWidth));
                    swipePanel.getChildAt(1).setX(0);
                    swipePanel.getChildAt(0).setX(-(sfSchedule.scheduleWidth));
                    index = 1;
                    DateTimeHelper.updatePreviousSelectedDates();
                    sfSchedule.getCurrentView(false, 1);
                } else if ((((sfSchedule.scheduleWidth) / childPreviousMoved) < 2) && springToLeft) {
                    swipePanel.getChildAt(2).animate().x(sfSchedule.scheduleWidth).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(1).animate().x(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(2).setX((sfSchedule.scheduleWidth));
                    swipePanel.getChildAt(1).setX(0);
                    swipePanel.getChildAt(0).setX(-(sfSchedule.scheduleWidth));
                    index = 1;
                    DateTimeHelper.updatePreviousSelectedDates();
                    sfSchedule.getCurrentView(false, 1);
                    springToLeft = false;
                } else {
                    // Snap back from child 2: child 2 returns to 0, child 1 to the left and child
                    // 0 to the right.
                    swipePanel.getChildAt(2).animate().x(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(1).animate().x(-(sfSchedule.scheduleWidth)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).animate().x((sfSchedule.scheduleWidth)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(2).setX(0);
                    swipePanel.getChildAt(1).setX(-(sfSchedule.scheduleWidth));
                    swipePanel.getChildAt(0).setX((sfSchedule.scheduleWidth));
                    index = 2;
                }
            }
            // Ends the previous-direction release; springToLeft remains set if the snap-back
            // branch ran.
            PREVIOUS_SWIPE = false;
            counter[0] = 0;
            nextCounter[0] = 0;
        }
    }

    /**
     * Mirrors HorizontalActionUp on the Y axis, using scheduleHeight and dY. The next page sits
     * one height below and the previous page one height above. springToRight and springToLeft keep
     * their roles, marking a reversal into the upward (next) or downward (previous) direction.
     */
    private void VerticalActionUp(MotionEvent motionEvent) {
        if (NEXT_SWIPE) {
            // Upward travel since interception, made positive below.
            float childMoved = -(motionEvent.getRawY() + dY[0]);
            if (childMoved < 0)
                childMoved = -childMoved;
            if (index == 0) {
                // One fifth of the height commits. For example, height 800 and travel 200 give 4
                // and commit; travel 150 gives about 5.3 and does not.
                if (((sfSchedule.scheduleHeight) / childMoved) < 5 && !springToRight) {
                    // Child 1 rises to 0 and child 0 moves up out of view; child 2 is placed one
                    // height below as the new next page.
                    swipePanel.getChildAt(1).animate().y(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).animate().y(-(sfSchedule.scheduleHeight)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).setY(-(sfSchedule.scheduleHeight));
                    swipePanel.getChildAt(1).setY(0);
                    swipePanel.getChildAt(2).setY((sfSchedule.scheduleHeight));
                    index = 1;
                    DateTimeHelper.updateNextSelectedDates();
                    sfSchedule.getCurrentView(true, 1);
                } else if ((sfSchedule.scheduleHeight / childMoved) < 2 && springToRight) {
                    swipePanel.getChildAt(1).animate().y(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).animate().y(-(sfSchedule.scheduleHeight)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).setY(-(sfSchedule.scheduleHeight));
                    swipePanel.getChildAt(1).setY(0);
                    swipePanel.getChildAt(2).setY((sfSchedule.scheduleHeight));
                    index = 1;
                    DateTimeHelper.updateNextSelectedDates();
                    sfSchedule.getCurrentView(true, 1);
                    springToRight = false;
                } else {
                    // Snap back: child 0 returns to 0, child 1 below and child 2 above; index and
                    // the dates stay unchanged.
                    swipePanel.getChildAt(1).animate().y((sfSchedule.scheduleHeight)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).animate().y(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(2).animate().y(-(sfSchedule.scheduleHeight)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).setY(0);
                    swipePanel.getChildAt(1).setY((sfSchedule.scheduleHeight));
                    swipePanel.getChildAt(2).setY(-(sfSchedule.scheduleHeight));
                    index = 0;
                }
            } else if (index == 1) {
                // From child 1 the next page is child 2, which becomes index 2; child 0 goes below
                // as the new next page.
                if (((sfSchedule.scheduleHeight) / childMoved) < 5 && !springToRight) {
                    swipePanel.getChildAt(2).animate().y(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(1).animate().y(-(sfSchedule.scheduleHeight)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(2).setY(0);
                    swipePanel.getChildAt(1).setY(-(sfSchedule.scheduleHeight));
                    swipePanel.getChildAt(0).setY((sfSchedule.scheduleHeight));
                    index = 2;
                    DateTimeHelper.updateNextSelectedDates();
                    sfSchedule.getCurrentView(true, 2);
                } else if ((sfSchedule.scheduleHeight / childMoved) < 2 && springToRight) {
                    swipePanel.getChildAt(2).animate().y(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(1).animate().y(-(sfSchedule.scheduleHeight)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(2).setY(0);
                    swipePanel.getChildAt(1).setY(-(sfSchedule.scheduleHeight));
                    swipePanel.getChildAt(0).setY((sfSchedule.scheduleHeight));
                    index = 2;
                    DateTimeHelper.updateNextSelectedDates();
                    sfSchedule.getCurrentView(true, 2);
                    springToRight = false;
                } else {
                    // Snap back from child 1: child 2 below, child 1 at 0 and child 0 above.
                    swipePanel.getChildAt(2).animate().y((sfSchedule.scheduleHeight)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(1).animate().y(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).animate().y(-(sfSchedule.scheduleHeight)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    index = 1;
                    swipePanel.getChildAt(2).setY((sfSchedule.scheduleHeight));
                    swipePanel.getChildAt(1).setY(0);
                    swipePanel.getChildAt(0).setY(-(sfSchedule.scheduleHeight));
                }
            } else {
                // From child 2 the ring wraps to child 0, with child 1 placed below as the next
                // page.
                if (((sfSchedule.scheduleHeight) / childMoved) < 5 && !springToRight) {
                    swipePanel.getChildAt(2).animate().y(-(sfSchedule.scheduleHeight)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).animate().y(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).setY(0);
                    swipePanel.getChildAt(2).setY(-(sfSchedule.scheduleHeight));
                    swipePanel.getChildAt(1).setY((sfSchedule.scheduleHeight));
                    index = 0;
                    DateTimeHelper.updateNextSelectedDates();
                    sfSchedule.getCurrentView(true, 0);
                } else if ((sfSchedule.scheduleHeight / childMoved) < 2 && springToRight) {
                    swipePanel.getChildAt(2).animate().y(-(sfSchedule.scheduleHeight)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).animate().y(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).setY(0);
                    swipePanel.getChildAt(2).setY(-(sfSchedule.scheduleHeight));
                    swipePanel.getChildAt(1).setY((sfSchedule.scheduleHeight));
                    index = 0;
                    DateTimeHelper.updateNextSelectedDates();
                    sfSchedule.getCurrentView(true, 0);
                    springToRight = false;
                } else {
                    // Snap back from child 2: child 2 at 0, child 0 below and child 1 above.
                    swipePanel.getChildAt(2).animate().y(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).animate().y((sfSchedule.scheduleHeight)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(1).animate().y(-(sfSchedule.scheduleHeight)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).setY((sfSchedule.scheduleHeight));
                    swipePanel.getChildAt(2).setY(0);
                    swipePanel.getChildAt(1).setY(-(sfSchedule.scheduleHeight));
                    index = 2;
                }
            }
            // Cleared so that a later lift without a move does nothing.
            NEXT_SWIPE = false;
        }
        // Runs only when the last accepted move was downward.
        if (PREVIOUS_SWIPE) {
            // Downward travel since interception, made positive in any case.
            float childPreviousMoved = motionEvent.getRawY() + dY[0];
            if (childPreviousMoved < 0)
                childPreviousMoved = -childPreviousMoved;
            if (index == 0) {
                // From index 0 the previous page is child 2. Child 0 moves down out of view and
                // child 1 is placed one height above.
                if ((sfSchedule.scheduleHeight / childPreviousMoved) < 5 && !springToLeft) {
                    swipePanel.getChildAt(0).animate().y(sfSchedule.scheduleHeight).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(2).animate().y(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    index = 2;
                    swipePanel.getChildAt(0).setY(sfSchedule.scheduleHeight);
                    swipePanel.getChildAt(2).setY(0);
                    swipePanel.getChildAt(1).setY(-(sfSchedule.scheduleHeight));
                    DateTimeHelper.updatePreviousSelectedDates();
                    sfSchedule.getCurrentView(false, 2);
                } else if ((((sfSchedule.scheduleHeight) / childPreviousMoved) < 2) && springToLeft) {
                    swipePanel.getChildAt(0).animate().y(sfSchedule.scheduleHeight).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(2).animate().y(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    index = 2;
                    swipePanel.getChildAt(0).setY(sfSchedule.scheduleHeight);
                    swipePanel.getChildAt(2).setY(0);
                    swipePanel.getChildAt(1).setY(-(sfSchedule.scheduleHeight));
                    DateTimeHelper.updatePreviousSelectedDates();
                    sfSchedule.getCurrentView(false, 2);
                    springToLeft = false;
                } else {
                    // Snap back to index 0: child 0 at 0, child 2 above and child 1 below.
                    swipePanel.getChildAt(0).animate().y(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(2).animate().y(-(sfSchedule.scheduleHeight)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(1).animate().y((sfSchedule.scheduleHeight)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    index = 0;
                    swipePanel.getChildAt(0).setY(0);
                    swipePanel.getChildAt(2).setY(-(sfSchedule.scheduleHeight));
                    swipePanel.getChildAt(1).setY((sfSchedule.scheduleHeight));
                }
            } else if (index == 1) {
                // From child 1 the previous page is child 0; a commit makes index 0 and steps the
                // dates back.
                if ((sfSchedule.scheduleHeight / childPreviousMoved) < 5 && !springToLeft) {
                    swipePanel.getChildAt(1).animate().y(sfSchedule.scheduleHeight).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).animate().y(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(2).setY((sfSchedule.scheduleHeight));
                    swipePanel.getChildAt(1).setY(0);
                    swipePanel.getChildAt(0).setY(-(sfSchedule.scheduleHeight));
                    index = 0;
                    DateTimeHelper.updatePreviousSelectedDates();
                    sfSchedule.getCurrentView(false, 0);
                } else if ((((sfSchedule.scheduleHeight) / childPreviousMoved) < 2) && springToLeft) {
                    swipePanel.getChildAt(1).animate().y(sfSchedule.scheduleHeight).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).animate().y(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(2).setY((sfSchedule.scheduleHeight));
                    swipePanel.getChildAt(1).setY(0);
                    swipePanel.getChildAt(0).setY(-(sfSchedule.scheduleHeight));
                    index = 0;
                    DateTimeHelper.updatePreviousSelectedDates();
                    sfSchedule.getCurrentView(false, 0);
                    springToLeft = false;
                } else {
                    // Snap back from child 1: child 1 at 0, child 0 above and child 2 below.
                    swipePanel.getChildAt(1).animate().y(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).animate().y(-(sfSchedule.scheduleHeight)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(2).animate().y((sfSchedule.scheduleHeight)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(1).setY(0);
                    swipePanel.getChildAt(2).setY((sfSchedule.scheduleHeight));
                    swipePanel.getChildAt(0).setY(-(sfSchedule.scheduleHeight));
                    index = 1;
                }
            } else {
                // From child 2 the previous page is child 1, which becomes index 1, with child 0
                // placed above.
                if ((sfSchedule.scheduleHeight / childPreviousMoved) < 5 && !springToLeft) {
                    swipePanel.getChildAt(2).animate().y((sfSchedule.scheduleHeight)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(1).animate().y(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(2).setY((sfSchedule.scheduleHeight));
                    swipePanel.getChildAt(1).setY(0);
                    swipePanel.getChildAt(0).setY(-(sfSchedule.scheduleHeight));
                    index = 1;
                    DateTimeHelper.updatePreviousSelectedDates();
                    sfSchedule.getCurrentView(false, 1);
                } else if ((((sfSchedule.scheduleHeight) / childPreviousMoved) < 2) && springToLeft) {
                    swipePanel.getChildAt(2).animate().y(sfSchedule.scheduleHeight).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(1).animate().y(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(2).setY((sfSchedule.scheduleHeight));
                    swipePanel.getChildAt(1).setY(0);
                    swipePanel.getChildAt(0).setY(-(sfSchedule.scheduleHeight));
                    index = 1;
                    DateTimeHelper.updatePreviousSelectedDates();
                    sfSchedule.getCurrentView(false, 1);
                    springToLeft = false;
                } else {
                    // Snap back from child 2: child 2 at 0, child 1 above and child 0 below.
                    swipePanel.getChildAt(2).animate().y(0).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(1).animate().y(-(sfSchedule.scheduleHeight)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(0).animate().y((sfSchedule.scheduleHeight)).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    swipePanel.getChildAt(2).setY(0);
                    swipePanel.getChildAt(1).setY(-(sfSchedule.scheduleHeight));
                    swipePanel.getChildAt(0).setY((sfSchedule.scheduleHeight));
                    index = 2;
                }
            }
            // Counters reset here, as in the horizontal release.
            PREVIOUS_SWIPE = false;
            counter[0] = 0;
            nextCounter[0] = 0;
        }
    }

    /**
     * Drags the three pages with the finger, but only while navigation is enabled and horizontal
     * speed exceeds vertical speed; moves with equal or greater vertical speed change nothing. The
     * tracker is non-null here because the touch listener creates it before calling.
     */
    private void HorizontalActionMove(MotionEvent motionEvent) {
        if (sfSchedule.enableNavigation) {
            if (Math.abs(velocityTracker.getXVelocity()) > Math.abs(velocityTracker.getYVelocity())) {
                // Positive X velocity means the finger is moving right, toward the previous page.
                // If withInMinDate refuses, the pages and flags stay as they are.
                if (velocityTracker.getXVelocity() > 0) {
                    if (withInMinDate(sfSchedule.minDisplayDate)) {
                        // In Scroll mode the child at index follows the finger's travel since
                        // interception, and the other two stay one width to either side, previous
                        // on the left and next on the right.
                        if ((sfSchedule.getTransitionMode() == TransitionMode.Scroll) && (index == 0)) {
                            swipePanel.getChildAt(0).setX(motionEvent.getRawX() + dX[0]);
                            swipePanel.getChildAt(2).setX((-(sfSchedule.scheduleWidth) + swipePanel.getChildAt(0).getX()));
                            swipePanel.getChildAt(1).setX((sfSchedule.scheduleWidth) + swipePanel.getChildAt(0).getX());
                        } else if ((sfSchedule.getTransitionMode() == TransitionMode.Scroll) && (index == 1)) {
                            swipePanel.getChildAt(1).setX(motionEvent.getRawX() + dX[0]);
                            swipePanel.getChildAt(0).setX((-(sfSchedule.scheduleWidth) + swipePanel.getChildAt(1).getX()));
                            swipePanel.getChildAt(2).setX((sfSchedule.scheduleWidth) + swipePanel.getChildAt(1).getX());
                        } else {
                            // This branch covers index 2 and also any non-Scroll transition mode
                            // at any index; in either case child 2 is the one placed at the
                            // finger.
                            swipePanel.getChildAt(2).setX(motionEvent.getRawX() + dX[0]);
                            swipePanel.getChildAt(1).setX((-(sfSchedule.scheduleWidth) + swipePanel.getChildAt(2).getX()));
                            swipePanel.getChildAt(0).setX((sfSchedule.scheduleWidth) + swipePanel.getChildAt(2).getX());
                        }
                        // Switching from next to previous within one gesture sets springToLeft, so
                        // the release then needs more than half a width to commit.
                        if (NEXT_SWIPE) {
                            springToRight = false;
                            springToLeft = true;
                        }
                        NEXT_SWIPE = false;
                        PREVIOUS_SWIPE = true;
                    }
                } else {
                    // Zero or negative X velocity means the next direction, which withInMaxDate
                    // can refuse.
                    if (withInMaxDate(sfSchedule.maxDisplayDate)) {
                        if ((sfSchedule.getTransitionMode() == TransitionMode.Scroll) && (index == 0)) {
                            swipePanel.getChildAt(0).setX(motionEvent.getRawX() + dX[0]);
                            swipePanel.getChildAt(1).setX((sfSchedule.scheduleWidth) + swipePanel.getChildAt(0).getX());
                            swipePanel.getChildAt(2).setX(-(sfSchedule.scheduleWidth) + swipePanel.getChildAt(0).getX());
                        } else if ((sfSchedule.getTransitionMode() == TransitionMode.Scroll) && (index == 1)) {
                            swipePanel.getChildAt(1).setX(motionEvent.getRawX() + dX[0]);
                            swipePanel.getChildAt(2).setX((sfSchedule.scheduleWidth) + swipePanel.getChildAt(1).getX());
                            swipePanel.getChildAt(0).setX((-(sfSchedule.scheduleWidth) + swipePanel.getChildAt(1).getX()));
                        } else {
                            swipePanel.getChildAt(2).setX(motionEvent.getRawX() + dX[0]);
                            swipePanel.getChildAt(0).setX((sfSchedule.scheduleWidth) + swipePanel.getChildAt(2).getX());
                            swipePanel.getChildAt(1).setX((-(sfSchedule.scheduleWidth) + swipePanel.getChildAt(2).getX()));
                        }
                        // Switching from previous to next sets springToRight, the half-width rule
                        // for the next direction.
                        if (PREVIOUS_SWIPE) {
                            springToLeft = false;
                            springToRight = true;
                        }
                        NEXT_SWIPE = true;
                        PREVIOUS_SWIPE = false;
                    }
                }
            }
        }
    }

    /**
     * Vertical counterpart of HorizontalActionMove. It has no min or max display date check, so
     * those limits do not stop a vertical drag.
     */
    private void VerticalActionMove(MotionEvent motionEvent) {
        if (sfSchedule.enableNavigation) {
            if (Math.abs(velocityTracker.getYVelocity()) > Math.abs(velocityTracker.getXVelocity())) {
                // Positive Y velocity means the finger is moving down, which is the previous
                // direction.
                if (velocityTracker.getYVelocity() > 0) {
                    if ((sfSchedule.getTransitionMode() == TransitionMode.Scroll) && (index == 0)) {
                        swipePanel.getChildAt(0).setY(motionEvent.getRawY() + dY[0]);
                        swipePanel.getChildAt(2).setY((-(sfSchedule.scheduleHeight) + swipePanel.getChildAt(0).getY()));
                        swipePanel.getChildAt(1).setY((sfSchedule.scheduleHeight) + swipePanel.getChildAt(0).getY());
                    } else if ((sfSchedule.getTransitionMode() == TransitionMode.Scroll) && (index == 1)) {
                        swipePanel.getChildAt(1).setY(motionEvent.getRawY() + dY[0]);
                        swipePanel.getChildAt(0).setY((-(sfSchedule.scheduleHeight) + swipePanel.getChildAt(1).getY()));
                        swipePanel.getChildAt(2).setY((sfSchedule.scheduleHeight) + swipePanel.getChildAt(1).getY());
                    } else {
                        swipePanel.getChildAt(2).setY(motionEvent.getRawY() + dY[0]);
                        swipePanel.getChildAt(1).setY((-(sfSchedule.scheduleHeight) + swipePanel.getChildAt(2).getY()));
                        swipePanel.getChildAt(0).setY((sfSchedule.scheduleHeight) + swipePanel.getChildAt(2).getY());
                    }
                    // Reversal into the downward direction sets springToLeft.
                    if (NEXT_SWIPE) {
                        springToRight = false;
                        springToLeft = true;
                    }
                    NEXT_SWIPE = false;
                    PREVIOUS_SWIPE = true;
                } else {
                    if ((sfSchedule.getTransitionMode() == TransitionMode.Scroll) && (index == 0)) {
                        swipePanel.getChildAt(0).setY(motionEvent.getRawY() + dY[0]);
                        swipePanel.getChildAt(1).setY((sfSchedule.scheduleHeight) + swipePanel.getChildAt(0).getY());
                        swipePanel.getChildAt(2).setY(-(sfSchedule.scheduleHeight) + swipePanel.getChildAt(0).getY());
                    } else if ((sfSchedule.getTransitionMode() == TransitionMode.Scroll) && (index == 1)) {
                        swipePanel.getChildAt(1).setY(motionEvent.getRawY() + dY[0]);
                        swipePanel.getChildAt(2).setY((sfSchedule.scheduleHeight) + swipePanel.getChildAt(1).getY());
                        swipePanel.getChildAt(0).setY((-(sfSchedule.scheduleHeight) + swipePanel.getChildAt(1).getY()));
                    } else {
                        swipePanel.getChildAt(2).setY(motionEvent.getRawY() + dY[0]);
                        swipePanel.getChildAt(0).setY((sfSchedule.scheduleHeight) + swipePanel.getChildAt(2).getY());
                        swipePanel.getChildAt(1).setY((-(sfSchedule.scheduleHeight) + swipePanel.getChildAt(2).getY()));
                    }
                    // Reversal into the upward direction sets springToRight.
                    if (PREVIOUS_SWIPE) {
                        springToLeft = false;
                        springToRight = true;
                    }
                    NEXT_SWIPE = true;
                    PREVIOUS_SWIPE = false;
                }
            }
        }
    }

    /**
     * Queues a scroll offset. Calls add up until the next layout; for example, (10, 0) then (5,
     * -3) become one scrollBy(15, -3).
     */
    public void customScrollPosition(int x, int y) {
        onLayoutScrollByX += x;
        onLayoutScrollByY += y;
    }

    /**
     * Applies any queued offset with scrollBy, then clears it; does nothing when both parts are
     * zero.
     */
    public void customScrollPosition() {
        if (onLayoutScrollByX != 0 || onLayoutScrollByY != 0) {
            scrollBy(onLayoutScrollByX, onLayoutScrollByY);
            onLayoutScrollByX = 0;
            onLayoutScrollByY = 0;
        }
    }

    /**
     * Returns whether a drag toward the previous page is allowed under minDisplayDate, and a null
     * date always allows it. Every comparison uses day-truncated copies, so the time of day never
     * matters. The tests read DateTimeHelper.helperPreviousVisibleDates.
     */
    boolean withInMinDate(Calendar minDisplayDate) {
        if (minDisplayDate != null) {
            if (sfSchedule.getScheduleView() == ScheduleView.DayView) {
                // Day view refuses when the minimum is later than the first previous visible date.
                // For example, a minimum on the 10th with a previous day of the 9th returns false.
                if (formattedCalendarDate(minDisplayDate, 0).after(formattedCalendarDate(DateTimeHelper.helperPreviousVisibleDates.get(0), 0)))
                    return false;
            } else if (sfSchedule.getScheduleView() == ScheduleView.MonthView) {
                // Month view looks further only when the minimum is after the last day of the
                // month of the list's middle entry. lastMonthDate moves that entry to its month's
                // last day in place.
                if (formattedCalendarDate(minDisplayDate, 0).after(formattedCalendarDate(lastMonthDate(DateTimeHelper.helperPreviousVisibleDates), 0))) {
                    // In that case the drag is allowed only if the minimum appears in the day
                    // range that formattedCalendarList builds from that month's entries, placed in
                    // the minimum's own month.
                    if (formattedCalendarList(withinCurrentMonthDate(DateTimeHelper.helperPreviousVisibleDates), minDisplayDate).contains(formattedCalendarDate(minDisplayDate, 0))) {
                        return true;
                    } else {
                        return false;
                    }
                }
            } else {
                // In other views, once the minimum is after the first previous visible date, the
                // drag is allowed only if the minimum is itself one of those visible dates.
                if (formattedCalendarDate(minDisplayDate, 0).after(formattedCalendarDate(DateTimeHelper.helperPreviousVisibleDates.get(0), 0))) {
                    if (formattedCalendarList(DateTimeHelper.helperPreviousVisibleDates).contains(formattedCalendarDate(minDisplayDate, 0))) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        // Reached when no test refused, including month view when the minimum is on or before the
        // month's last day.
        return true;
    }

    /**
     * Mirror of withInMinDate for the next direction, using maxDisplayDate and
     * helperNextVisibleDates; a null date always allows the drag.
     */
    boolean withInMaxDate(Calendar maxDisplayDate) {
        if (maxDisplayDate != null) {
            if (sfSchedule.getScheduleView() == ScheduleView.DayView) {
                // Day view refuses when the maximum is before the first next visible date. For
                // example, a maximum on the 20th with a next day of the 21st returns false.
                if (formattedCalendarDate(maxDisplayDate, 0).before(formattedCalendarDate(DateTimeHelper.helperNextVisibleDates.get(0), 0)))
                    return false;
                else
                    return true;
            } else if (sfSchedule.getScheduleView() == ScheduleView.MonthView) {
                // Month view compares with day 1 of the month of the next list's middle entry,
                // which firstMonthDate sets in place. If the maximum is earlier, the nested test
                // builds its range from helperPreviousVisibleDates, placed in the maximum's month.
                if (formattedCalendarDate(maxDisplayDate, 0).before(formattedCalendarDate(firstMonthDate(DateTimeHelper.helperNextVisibleDates), 0))) {
                    if (formattedCalendarList(withinCurrentMonthDate(DateTimeHelper.helperPreviousVisibleDates), maxDisplayDate).contains(formattedCalendarDate(maxDisplayDate, 0))) {
                        return true;
                    } else {
                        return false;
                    }
                }
            } else {
                // In other views, if the maximum is before the first next visible date, the result
                // is whether the maximum is among helperPreviousVisibleDates.
                if (formattedCalendarDate(maxDisplayDate, 0).before(formattedCalendarDate(DateTimeHelper.helperNextVisibleDates.get(0), 0))) {
                    if (formattedCalendarList(DateTimeHelper.helperPreviousVisibleDates).contains(formattedCalendarDate(maxDisplayDate, 0))) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        // Reached when no test refused.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are laid out first and the queued scroll is applied afterwards, so the offset
        // acts on the new layout.
        super.onLayout(changed, l, t, r, b);
        customScrollPosition();
    }

    /**
     * Sets the scroll-stopped listener.
     *
     * @param listener the listener
     */
    public void setOnScrollStoppedListener(OnScrollStoppedListener listener) {
        // Replaces any earlier listener.
        onScrollStoppedListener = listener;
    }


    public interface OnScrollStoppedListener {
        void onScrollStopped();
    }

    /**
     * Returns a new Calendar for the same year, month and day shifted by dateCount days, at
     * 00:00:00.000, so that equal days compare equal. The input is not modified.
     */
    Calendar formattedCalendarDate(Calendar _formatCalendar, int dateCount) {
        Calendar formattedDate = Calendar.getInstance();
        // Calendar.getInstance uses the default time zone. The default lenient Calendar rolls a
        // day past the month's end into the next month, so 31 January with dateCount 1 becomes 1
        // February.
        formattedDate.set(_formatCalendar.get(Calendar.YEAR), _formatCalendar.get(Calendar.MONTH), _formatCalendar.get(Calendar.DATE) + dateCount, 0, 0, 0);
        formattedDate.set(Calendar.MILLISECOND, 0);
        return formattedDate;
    }

    /**
     * Returns new Calendars at 00:00:00.000 for each entry. An empty list gives an empty result.
     */
    ArrayList<Calendar> formattedCalendarList(ArrayList<Calendar> calendar) {
        ArrayList<Calendar> formattedCalendarList = new ArrayList<Calendar>();
        // Keeps order and duplicates, with one output per input.
        for (int index = 0; index < calendar.size(); index++) {
            formattedCalendarList.add(formattedCalendarDate(calendar.get(index), 0));
        }
        return formattedCalendarList;
    }

    /**
     * Takes the first and last day numbers of the month of the list's middle entry and sets them
     * in the year and month of actualMonthRangeCalendar. It then returns truncated copies of the
     * entries from the one equal to that start date up to, but not including, the one equal to
     * that end date. The result is empty when either date is missing or found at position 0, and
     * an empty input list throws IndexOutOfBoundsException.
     */
    ArrayList<Calendar> formattedCalendarList(ArrayList<Calendar> calendar, Calendar actualMonthRangeCalendar) {
        ArrayList<Calendar> formattedCalendarList = new ArrayList<Calendar>();
        ArrayList<Calendar> formattedCurrentCalendarList = new ArrayList<Calendar>();
        // The middle entry is at size / 2; for example, entry 21 of 42.
        int monthFirstDate = calendar.get((calendar.size() / 2)).getActualMinimum(Calendar.DATE);
        int monthLastDate = calendar.get((calendar.size() / 2)).getActualMaximum(Calendar.DATE);
        Calendar monthStartDate = Calendar.getInstance();
        Calendar monthEndDate = Calendar.getInstance();
        monthStartDate.set(actualMonthRangeCalendar.get(Calendar.YEAR), actualMonthRangeCalendar.get(Calendar.MONTH), monthFirstDate, 0, 0, 0);
        monthStartDate.set(Calendar.MILLISECOND, 0);
        monthEndDate.set(actualMonthRangeCalendar.get(Calendar.YEAR), actualMonthRangeCalendar.get(Calendar.MONTH), monthLastDate, 0, 0, 0);
        monthEndDate.set(Calendar.MILLISECOND, 0);

        for (int index = 0; index < calendar.size(); index++) {
            formattedCalendarList.add(formattedCalendarDate(calendar.get(index), 0));
        }
        // indexOf relies on Calendar.equals, which requires the same instant and the same
        // settings. Both sides come from Calendar.getInstance and are truncated to midnight, so
        // equal days match.
        int startIndex = formattedCalendarList.indexOf(monthStartDate);
        int endIndex = formattedCalendarList.indexOf(monthEndDate);
        if (endIndex > 0 && startIndex > 0) {
            // For example, a start found at 3 and an end at 32 copy entries 3 to 31.
            for (int index = startIndex; index < endIndex; index++) {
                formattedCurrentCalendarList.add(formattedCalendarDate(formattedCalendarList.get(index), 0));
            }
        }
        return formattedCurrentCalendarList;
    }

    /**
     * Returns the entries themselves, not copies, that share the month and year of the middle
     * entry at size / 2. That middle Calendar is changed in place: firstDate and lastDate are the
     * same object, so it ends on the last day of its month. The month and year are read before the
     * change, so the filter is unaffected. An empty list throws.
     */
    ArrayList<Calendar> withinCurrentMonthDate(ArrayList<Calendar> dateCollection) {
        ArrayList<Calendar> currentMonthDates = new ArrayList<Calendar>();
        int currentMonth = dateCollection.get((dateCollection.size() / 2)).get(Calendar.MONTH);
        int currentMonthYear = dateCollection.get((dateCollection.size() / 2)).get(Calendar.YEAR);
        Calendar firstDate = dateCollection.get((dateCollection.size() / 2));
        firstDate.set(Calendar.DATE, 1);
        Calendar lastDate = dateCollection.get((dateCollection.size() / 2));
        lastDate.set(Calendar.DATE, lastDate.getActualMaximum(Calendar.DATE));
        for (int index = 0; index < dateCollection.size(); index++) {
            if (dateCollection.get(index).get(Calendar.MONTH) == currentMonth && dateCollection.get(index).get(Calendar.YEAR) == currentMonthYear) {
                currentMonthDates.add(dateCollection.get(index));
            }
        }
        return currentMonthDates;
    }

    /**
     * Sets the list's middle entry to day 1 of its month in place and returns that same object,
     * not a copy.
     */
    Calendar firstMonthDate(ArrayList<Calendar> dateCollection) {
        Calendar firstMonthDate = dateCollection.get((dateCollection.size() / 2));
        firstMonthDate.set(Calendar.DATE, 1);
        return firstMonthDate;
    }

    /**
     * Sets the list's middle entry to the last day of its month in place and returns it. For
     * example, 10 February in a leap year becomes 29 February.
     */
    Calendar lastMonthDate(ArrayList<Calendar> dateCollection) {
        Calendar lastMonthDate = dateCollection.get((dateCollection.size() / 2));
        lastMonthDate.set(Calendar.DATE, lastMonthDate.getActualMaximum(Calendar.DATE));
        return lastMonthDate;
    }

    /**
     * Watches each gesture before the children handle it, and takes it over once the finger moves
     * more than 20 raw pixels along the active axis from the press point. While this returns false
     * the children keep receiving events; after it returns true, the rest of the gesture goes to
     * this view's touch listener.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On the press, stores the raw coordinate on the active axis, resets the moving
                // state and clears the tracker so velocities from the previous gesture do not
                // carry over.
                if (sfSchedule.scheduleView == ScheduleView.MonthView && sfSchedule.monthViewSettings != null && sfSchedule.monthViewSettings.swipeDirection == MonthNavigationDirections.Vertical) {
                    Y = (int) ev.getRawY();
                } else {
                    X = (int) ev.getRawX();
                }
                isMoving = false;
                isDown = true;
                if (velocityTracker != null)
                    velocityTracker.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                if (sfSchedule.scheduleView == ScheduleView.MonthView && sfSchedule.monthViewSettings != null && sfSchedule.monthViewSettings.swipeDirection == MonthNavigationDirections.Vertical) {
                    // Stored negated so that rawY + dY[0] later gives travel from this move; the
                    // test measures distance from the press point.
                    dY[0] = -(int) ev.getRawY();
                    if (Math.abs(Y - (-dY[0])) > 20) {
                        isMoving = true;
                        isDown = true;
                    }
                } else {
                    // For example, a press at 300 and a move to 325 give 25, which exceeds 20, so
                    // the gesture is taken and dX[0] becomes -325. The first 25 pixels therefore
                    // do not count toward the drag offset.
                    dX[0] = -(int) ev.getRawX();
                    if (Math.abs(X - (-dX[0])) > 20) {
                        isMoving = true;
                        isDown = true;
                    }
                }
                break;
            default:
                break;
        }
        // isMoving stays true until the next press resets it.
        if (isMoving) {
            return true;
        } else {
            return false;
        }
    }
}
