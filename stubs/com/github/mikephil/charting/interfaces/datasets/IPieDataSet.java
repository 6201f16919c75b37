/*
 * Stand-in for MPAndroidChart v3 (not served on Maven Central): a data set drawn as pie slices.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;

public interface IPieDataSet extends IDataSet<PieEntry> {
}
