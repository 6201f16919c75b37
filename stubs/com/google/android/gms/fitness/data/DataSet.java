// Stand-in for play-services-fitness's DataSet (not served): the data points of one data source,
// as GoogleFitHistory builds them for insert and update requests.
package com.google.android.gms.fitness.data;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The library's DataSet also offers addAll for several points; this stub takes them one at a time
 * through add.
 */
public final class DataSet {
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final Parcelable.Creator<DataSet> CREATOR = new fitness.parcel.DataSetCreator();

    private final int versionCode;
    private final DataSource dataSource;
    private final List<DataPoint> dataPoints = new ArrayList<>();
    private final List<DataSource> uniqueDataSources = new ArrayList<>();

    /** The library's versioned constructor: raw points refer to sources by index. */
    public DataSet(int versionCode, DataSource dataSource, List<RawDataPoint> rawDataPoints, List<DataSource> uniqueDataSources) {
        this.versionCode = versionCode;
        this.dataSource = dataSource;
        if (uniqueDataSources != null) {
            this.uniqueDataSources.addAll(uniqueDataSources);
        }
        if (rawDataPoints != null) {
            for (RawDataPoint raw : rawDataPoints) {
                dataPoints.add(new DataPoint(this.uniqueDataSources, raw));
            }
        }
    }

    private DataSet(DataSource dataSource) {
        this.versionCode = 3;
        this.dataSource = dataSource;
        this.uniqueDataSources.add(dataSource);
    }

    public static DataSet create(DataSource dataSource) {
        if (dataSource == null) {
            throw new NullPointerException("DataSource should be specified");
        }
        return new DataSet(dataSource);
    }

    public DataPoint createDataPoint() {
        return new DataPoint(dataSource);
    }

    public void add(DataPoint dataPoint) {
        DataSource pointSource = dataPoint.getDataSource();
        if (!pointSource.getStreamIdentifier().equals(dataSource.getStreamIdentifier())) {
            throw new IllegalArgumentException("Conflicting data sources found " + pointSource + " vs " + dataSource);
        }
        dataPoints.add(dataPoint);
    }

    public List<DataPoint> getDataPoints() {
        return Collections.unmodifiableList(dataPoints);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public DataType getDataType() {
        return dataSource.getDataType();
    }

    public boolean isEmpty() {
        return dataPoints.isEmpty();
    }

    @Override
    public String toString() {
        return "DataSet{" + dataSource + " " + dataPoints + "}";
    }
}
