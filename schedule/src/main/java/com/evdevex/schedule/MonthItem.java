package com.evdevex.schedule;

/**
 * Argument of the deprecated monthViewItemChangedListener.
 */
public class MonthItem {
}
