/*
 * Lists the ways the panels move when navigating; the only one is Scroll.
 */
package com.evdevex.schedule.enums;

/**
 * How the panels move when the schedule navigates.
 */
public enum TransitionMode {
    Scroll;
}
