/*
 * Adds day-view label settings to ViewSettings and makes them the ones that getLabelSettings
 * returns for this view.
 */
package com.evdevex.schedule;

/**
 * Settings of the day view.
 */
public class DayViewSettings extends ViewSettings {
    TimeLabelSettings dayLabelSettings = new TimeLabelSettings();

    public TimeLabelSettings getDayLabelSettings() {
        return dayLabelSettings;
    }

    public void setDayLabelSettings(TimeLabelSettings dayLabelSettings) {
        this.dayLabelSettings = dayLabelSettings;
        // Calls the inherited refresh after storing the new settings.
        refresh();
    }

    @Override
    public TimeLabelSettings getLabelSettings() {
        // Callers that go through the ViewSettings type get the day-view labels.
        return dayLabelSettings;
    }
}
