/*
 * Robolectric helpers that put an SfSchedule in a real Activity and drive it as a device would.
 * show sets the schedule as the content view, idles the main looper so layout runs, and then draws
 * one frame. frame must follow layout, because it sizes its bitmap from the view's width and
 * height. tap and drag send synthetic MotionEvents through dispatchTouchEvent, recycle each one,
 * and then idle so that work posted by the handlers runs before the test checks anything.
 */
package com.evdevex.schedule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * Test host: an Activity that holds the schedule, frames drawn as a device draws them, and
 * touches sent as a finger would.
 */
final class ScheduleHost {
    private ScheduleHost() {
    }

    static Activity activity() {
        // setup() takes the Activity through create, start and resume, so it has a window that
        // setContentView can fill.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Puts the schedule on its Activity's screen, lets it lay out and draws a frame. */
    static SfSchedule show(SfSchedule schedule) {
        ((Activity) schedule.getContext()).setContentView(schedule);
        idle();
        frame(schedule);
        return schedule;
    }

    /**
     * Draws a frame and lets the layout it asks for run: the schedule lays out the panels it built
     * on its first draw after each rebuild, and Robolectric draws nothing by itself.
     */
    static void frame(SfSchedule schedule) {
        // Bitmap.createBitmap rejects a zero width or height, so the schedule must already be laid
        // out when this is called.
        schedule.draw(new Canvas(Bitmap.createBitmap(schedule.getWidth(), schedule.getHeight(), Bitmap.Config.ARGB_8888)));
        // Advancing the paused main looper by 50 ms runs the layout the draw requested, along with
        // any work posted with a delay no longer than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        send(view, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event reuses the down time and comes 50 ms later at the same point, so the
        // gesture reads as a short tap rather than a drag.
        send(view, MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * A finger drag. Each move carries the sample before it in its batch, as a device's moves do.
     */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        send(view, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Five moves each advance a fifth of the way. For example, step 1 is stamped down+10 at
        // the start point and batches down+20 at one fifth of the way; step 5 ends at (x1, y1) at
        // down+100, and the up event follows at down+120.
        for (int step = 1; step <= 5; step++) {
            MotionEvent move = MotionEvent.obtain(down, down + step * 20 - 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * (step - 1) / 5, y0 + (y1 - y0) * (step - 1) / 5, 0);
            // addBatch makes the new point the move's current sample and keeps the earlier point
            // as its history, with pressure and size set to 1.
            move.addBatch(down + step * 20, x0 + (x1 - x0) * step / 5, y0 + (y1 - y0) * step / 5, 1, 1, 0);
            send(view, move);
        }
        send(view, MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    private static void send(View view, MotionEvent event) {
        view.dispatchTouchEvent(event);
        // Recycling straight after dispatch means no receiver may hold on to the event.
        event.recycle();
    }
}
