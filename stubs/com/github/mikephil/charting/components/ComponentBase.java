/*
 * Stand-in for MPAndroidChart v3 (com.github.PhilJay:MPAndroidChart, not served on Maven Central):
 * only the members this app calls, written from its callers. Base of axes, description and legend.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {

    protected boolean mEnabled = true;
    /** Text size in dp. */
    protected float mTextSize = 10f;
    protected int mTextColor = Color.BLACK;

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public float getTextSize() {
        return mTextSize;
    }

    /** Sets the text size in dp (clamped to 6..24 like the library). */
    public void setTextSize(float size) {
        if (size > 24f) {
            size = 24f;
        }
        if (size < 6f) {
            size = 6f;
        }
        // Kept in dp here; the library stores and returns pixels.
        mTextSize = size;
    }
}
