/*
 * Adds the work-week view's time label settings to the shared view settings and returns them from
 * getLabelSettings.
 */
package com.evdevex.schedule;

/**
 * Settings of the work-week view.
 */
public class WorkWeekViewSettings extends ViewSettings {
    TimeLabelSettings workWeekLabelSettings = new TimeLabelSettings();

    public TimeLabelSettings getWorkWeekLabelSettings() {
        return workWeekLabelSettings;
    }

    /**
     * Replacing the object refreshes the schedule; edits through the returned object wait for the
     * next refresh.
     */
    public void setWorkWeekLabelSettings(TimeLabelSettings workWeekLabelSettings) {
        this.workWeekLabelSettings = workWeekLabelSettings;
        refresh();
    }

    @Override
    public TimeLabelSettings getLabelSettings() {
        return workWeekLabelSettings;
    }
}
