package com.evdevex.schedule;

import android.view.MotionEvent;
import android.view.VelocityTracker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVelocityTracker;

/**
 * Host part: Robolectric's velocity tracker keeps only an event's last sample, while a device's
 * also reads the samples batched in the event, which the panel scroller relies on as it clears
 * the tracker at every event. Registered for all tests in robolectric.properties.
 */
@Implements(VelocityTracker.class)
public class BatchedVelocityTracker extends ShadowVelocityTracker {
    @Implementation
    @Override
    protected void addMovement(MotionEvent event) {
        for (int i = 0; i < event.getHistorySize(); i++) {
            MotionEvent sample = MotionEvent.obtain(event.getDownTime(), event.getHistoricalEventTime(i),
                    event.getAction(), event.getHistoricalX(i), event.getHistoricalY(i), 0);
            super.addMovement(sample);
            sample.recycle();
        }
        super.addMovement(event);
    }
}
