/*
 * Marks a month cell as a blackout date by holding, or not holding, a full-size StripesView.
 * updateBlackOutDatesLayout always clears first, so the same layout can be reused as a cell
 * changes date. StripesView paints a translucent background and draws parallel diagonal lines
 * across its own width and height each time it is drawn.
 */
package com.evdevex.schedule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Lies over a month cell. For a blackout date it holds one view that washes the cell grey and
 * strikes it with diagonal stripes; for any other date it is empty.
 */
class BlackOutDatesLayout extends FrameLayout {

    public BlackOutDatesLayout(Context context, boolean isBlackout, SfSchedule sfSchedule) {
        super(context);
        updateBlackOutDatesLayout(isBlackout);
    }

    /**
     * Drops the old mark and adds a new one when the date is a blackout date.
     */
    void updateBlackOutDatesLayout(boolean isBlackout) {
        // Clearing first keeps repeated calls from stacking marks, and turns a cell that stopped
        // being a blackout date back to empty.
        removeAllViews();
        if (isBlackout)
            addView(new StripesView(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Stripes run from bottom left to top right, a tenth of the width apart.
     */
    private static class StripesView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        StripesView(Context context) {
            super(context);
            setBackgroundColor(0x22808080);
            paint.setColor(0x55808080);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float width = getWidth(), height = getHeight();
            // The floor of 4 keeps the step above zero: with a width of 0 the loop would otherwise
            // never advance.
            float gap = Math.max(4, width * 0.1f);
            paint.setStrokeWidth(Math.max(1, width * 0.02f));
            // Starting at -height lets lines that begin left of the view still cross its
            // lower-left part; for a 140 by 100 cell the gap is 14 and the stroke 2.8, and lines
            // start at -100, -86, up to 137.
            for (float start = -height; start < width; start += gap)
                canvas.drawLine(start, height, start + height, 0, paint);
        }
    }
}
