/*
 * Stand-in for MPAndroidChart v3 (not served on Maven Central): a data set drawn as a line.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;

public interface ILineDataSet extends IDataSet<Entry> {

    LineDataSet.Mode getMode();

    float getLineWidth();

    boolean isDrawFilledEnabled();

    int getFillColor();

    int getFillAlpha();

    IFillFormatter getFillFormatter();

    boolean isDrawCirclesEnabled();

    int getCircleColor(int index);

    float getCircleRadius();

    boolean isDrawCircleHoleEnabled();

    int getCircleHoleColor();
}
