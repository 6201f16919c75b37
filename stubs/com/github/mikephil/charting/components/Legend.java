/*
 * Stand-in for MPAndroidChart v3 (not served on Maven Central): the legend. While enabled, the
 * chart draws one colour square and label per labelled data set below the content.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
