/*
 * Holds the colours, border thickness and corner radius of the selection rectangle; its setters
 * only store values and trigger no redraw.
 */
package com.evdevex.schedule;

/**
 * Styling for the rectangle drawn over the tapped time slot or month cell. It is read at each
 * tap.
 */
public class SelectionStyle {
    /**
     * Colours are ARGB ints; the background keeps the border's RGB with a lower alpha, so the cell
     * under it stays visible.
     */
    int backgroundColor = 0x332196F3, borderColor = 0xFF2196F3, borderThickness = 4;
    /**
     * A radius of 0 gives square corners.
     */
    float cornerRadius = 0;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public int getBorderThickness() {
        return borderThickness;
    }

    public void setBorderThickness(int borderThickness) {
        this.borderThickness = borderThickness;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
