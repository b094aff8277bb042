package com.evdevex.schedule.enums;

/**
 * Used to specify the view layout.
 */
public enum ViewLayoutOptions {
    /**
     * Declaration order fixes ordinal values, so reordering changes ordinal().
     */
    Default,
    Overlay;
}
