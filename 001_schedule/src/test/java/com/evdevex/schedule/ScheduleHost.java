package com.evdevex.schedule;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test host: an Activity that holds the schedule, and touches sent as a finger would.
 */
final class ScheduleHost {
    private ScheduleHost() {
    }

    static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Puts the schedule on its Activity's screen and lets it lay out. */
    static SfSchedule show(SfSchedule schedule) {
        ((Activity) schedule.getContext()).setContentView(schedule);
        idle();
        return schedule;
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    static void tap(View view, float x, float y) {
        send(view, MotionEvent.ACTION_DOWN, x, y);
        send(view, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    static void drag(View view, float x0, float y0, float x1, float y1) {
        send(view, MotionEvent.ACTION_DOWN, x0, y0);
        for (int step = 1; step <= 5; step++)
            send(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * step / 5, y0 + (y1 - y0) * step / 5);
        send(view, MotionEvent.ACTION_UP, x1, y1);
        idle();
    }

    private static void send(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
