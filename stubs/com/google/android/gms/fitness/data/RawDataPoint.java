// Stand-in for play-services-fitness's RawDataPoint (not served): a data point whose data sources
// are given as indexes into the enclosing DataSet's source list.
package com.google.android.gms.fitness.data;

/**
 * No CREATOR and not Parcelable, unlike the library class.
 */
public final class RawDataPoint {
    final long timestampNanos;
    final long startTimeNanos;
    final Value[] values;
    final int dataSourceIndex;
    final int originalDataSourceIndex;
    final long rawTimestamp;

    public RawDataPoint(long timestampNanos, long startTimeNanos, Value[] values, int dataSourceIndex,
                        int originalDataSourceIndex, long rawTimestamp) {
        this.timestampNanos = timestampNanos;
        this.startTimeNanos = startTimeNanos;
        this.values = values;
        this.dataSourceIndex = dataSourceIndex;
        this.originalDataSourceIndex = originalDataSourceIndex;
        this.rawTimestamp = rawTimestamp;
    }
}
