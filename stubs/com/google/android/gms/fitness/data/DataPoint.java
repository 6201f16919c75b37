// Stand-in for play-services-fitness's DataPoint (not served): one reading of a data source over a
// time interval, with one Value per field of the source's data type. Times are kept in nanoseconds,
// as in the library.
package com.google.android.gms.fitness.data;

import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Keeps only part of the library's DataPoint, which also has accessors such as getTimestamp and
 * getOriginalDataSource.
 */
public final class DataPoint {
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final Parcelable.Creator<DataPoint> CREATOR = new fitness.parcel.DataPointCreator();

    private final DataSource dataSource;
    private long timestampNanos;
    private long startTimeNanos;
    private final Value[] values;
    private final DataSource originalDataSource;
    private final long rawTimestamp;

    public DataPoint(DataSource dataSource, long timestampNanos, long startTimeNanos, Value[] values,
                     DataSource originalDataSource, long rawTimestamp) {
        this.dataSource = dataSource;
        this.timestampNanos = timestampNanos;
        this.startTimeNanos = startTimeNanos;
        this.values = values;
        this.originalDataSource = originalDataSource;
        this.rawTimestamp = rawTimestamp;
    }

    DataPoint(DataSource dataSource) {
        this.dataSource = dataSource;
        List<Field> fields = dataSource.getDataType().getFields();
        this.values = new Value[fields.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = new Value(fields.get(i).getFormat());
        }
        this.originalDataSource = null;
        this.rawTimestamp = 0L;
    }

    DataPoint(List<DataSource> sources, RawDataPoint raw) {
        this(sourceAt(sources, raw.dataSourceIndex), raw.timestampNanos, raw.startTimeNanos, raw.values,
                sourceAt(sources, raw.originalDataSourceIndex), raw.rawTimestamp);
    }

    private static DataSource sourceAt(List<DataSource> sources, int index) {
        return index >= 0 && index < sources.size() ? sources.get(index) : null;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public DataType getDataType() {
        return dataSource.getDataType();
    }

    public DataPoint setTimeInterval(long startTime, long endTime, TimeUnit unit) {
        this.startTimeNanos = unit.toNanos(startTime);
        this.timestampNanos = unit.toNanos(endTime);
        return this;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startTimeNanos, TimeUnit.NANOSECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(timestampNanos, TimeUnit.NANOSECONDS);
    }

    public Value getValue(Field field) {
        return values[getDataType().indexOf(field)];
    }

    @Override
    public String toString() {
        return "DataPoint{" + Arrays.toString(values) + "@[" + startTimeNanos + ", " + timestampNanos + "] " + dataSource + "}";
    }
}
