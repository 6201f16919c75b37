/*
 * Stand-in for MPAndroidChart v3 (not served on Maven Central): the chart description text,
 * drawn in the lower right corner while enabled and not empty.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    private String text = "Description Label";

    public Description() {
        mTextSize = 8f;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
