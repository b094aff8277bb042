/*
 * Adds the week view's time label settings to the shared view settings and returns them from
 * getLabelSettings.
 */
package com.evdevex.schedule;

/**
 * Settings of the week view.
 */
public class WeekViewSettings extends ViewSettings {
    TimeLabelSettings weekLabelSettings = new TimeLabelSettings();

    public TimeLabelSettings getWeekLabelSettings() {
        return weekLabelSettings;
    }

    /**
     * Replacing the object refreshes the schedule, but changes made through the object that the
     * getter returns do not.
     */
    public void setWeekLabelSettings(TimeLabelSettings weekLabelSettings) {
        this.weekLabelSettings = weekLabelSettings;
        refresh();
    }

    @Override
    public TimeLabelSettings getLabelSettings() {
        return weekLabelSettings;
    }
}
