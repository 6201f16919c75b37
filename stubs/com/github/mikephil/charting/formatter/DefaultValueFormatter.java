/*
 * Stand-in for MPAndroidChart v3 (not served on Maven Central): the value-label formatter of a
 * data set that has none; shows the value with a fixed number of decimals.
 */
package com.github.mikephil.charting.formatter;

public class DefaultValueFormatter extends DefaultAxisValueFormatter {

    public DefaultValueFormatter(int digits) {
        super(digits);
    }
}
