/*
 * Holds a width and a height as doubles, with a shared zero-sized instance.
 */
package com.evdevex.schedule;

/**
 * A width and a height.
 */
public class Size {
    public static final Size EMPTY = new Size(0, 0);

    double mWidth, mHeight;

    public Size(double width, double height) {
        mWidth = width;
        mHeight = height;
    }
}
