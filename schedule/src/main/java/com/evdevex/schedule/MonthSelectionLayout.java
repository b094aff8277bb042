package com.evdevex.schedule;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Class MonthSelectionLayout holds the selected month cell style UI
 */
public class MonthSelectionLayout extends FrameLayout {
    SfSchedule sfSchedule;
    int monthCellHeight;
    Context context;

    /**
     * Create and add UI for selected month cells based on selected cell style
     * @param _context Application context
     * @param _sfSchedule Schedule instance
     * @param _monthCellHeight Height of the month cell
     */
    public MonthSelectionLayout(Context _context, SfSchedule _sfSchedule, int _monthCellHeight) {
        // The fields must be assigned before init, which reads the schedule size and selection
        // style.
        super(_context);
        this.context = _context;
        this.sfSchedule = _sfSchedule;
        monthCellHeight = _monthCellHeight;
        init();
    }

    private void init() {
        if (getChildAt(0) instanceof View)
            ((FrameLayout) getChildAt(0)).removeAllViews();
        // One day column wide and one month cell high, for example 700 / 7 = 100 px wide.
        setLayoutParams(new ViewGroup.LayoutParams((int) ((sfSchedule.scheduleWidth) / 7.0), monthCellHeight));
        GradientDrawable border = new GradientDrawable();
        border.setSize((int) ((sfSchedule.scheduleWidth) / 7.0), monthCellHeight);
        border.setColor(sfSchedule.selectionStyle.getBackgroundColor());
        border.setStroke(sfSchedule.selectionStyle.getBorderThickness(), sfSchedule.selectionStyle.getBorderColor());
        border.setCornerRadius(sfSchedule.selectionStyle.getCornerRadius());
        // A custom selection view takes the place of the border drawable. It is detached from its
        // old parent first, because a View can belong to only one parent and addView would
        // otherwise throw.
        if (sfSchedule.selectionView != null){
            if (this.sfSchedule.selectionView.getParent() != null)
                ((ViewGroup)this.sfSchedule.selectionView.getParent()).removeView(this.sfSchedule.selectionView);
            addView(this.sfSchedule.selectionView);
        } else
            setBackground(border);
    }
}
