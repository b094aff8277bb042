/*
 * Keeps a requested vertical offset until the viewer has been laid out with a height, then applies
 * it once. scrollToPosition records and tries the scroll at once; onLayout repeats it after the
 * first layout that gives a height and clears the request.
 */
package com.evdevex.schedule;

import android.content.Context;
import android.widget.ScrollView;

/**
 * The vertical scroller of a day-type panel. Its only child is the DayViewLayout.
 */
public class CustomScrollViewer extends ScrollView {
    /**
     * The offset asked for by scrollToPosition, kept until a layout has given the viewer its
     * size: ScrollView clamps any scroll made before that to 0.
     */
    int scrollPosition = -1;

    public CustomScrollViewer(Context context, SfSchedule sfSchedule) {
        super(context);
    }

    /**
     * Trying right away covers a viewer that already has its size; the stored value covers one
     * that does not yet.
     */
    void scrollToPosition(int y) {
        scrollPosition = y;
        scrollTo(0, y);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after super.onLayout so the child is measured and the scroll range is known;
        // resetting to -1 stops later layouts from pulling the view back to this offset after the
        // user has scrolled.
        if (scrollPosition >= 0 && getHeight() > 0) {
            scrollTo(0, scrollPosition);
            scrollPosition = -1;
        }
    }
}
