// Stand-in for play-services-fitness's DataReadRequest (not served): the library's versioned constructor that the in-tree creator app.fitness.request.DataReadRequestCreator calls.
package com.google.android.gms.fitness.request;

import android.os.IBinder;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import java.util.List;

/**
 * Unlike the library's class, this stub has no Builder and no getters such as getDataTypes,
 * getAggregatedDataTypes or getBucketDuration.
 */
public class DataReadRequest {
    final List<DataType> dataTypes;
    final List<DataSource> dataSources;
    final long startTimeMillis;
    final long endTimeMillis;
    final List<DataType> aggregatedDataTypes;
    final List<DataSource> aggregatedDataSources;
    final int bucketType;
    final long bucketDurationMillis;
    final DataSource activityDataSource;
    final int limit;
    final boolean flushBufferBeforeRead;
    final boolean areServerQueriesEnabled;
    final IBinder callback;
    final List<Long> intervalStartTimes;
    final List<Long> intervalEndTimes;

    public DataReadRequest(List<DataType> dataTypes, List<DataSource> dataSources, long startTimeMillis, long endTimeMillis, List<DataType> aggregatedDataTypes, List<DataSource> aggregatedDataSources, int bucketType, long bucketDurationMillis, DataSource activityDataSource, int limit, boolean flushBufferBeforeRead, boolean areServerQueriesEnabled, IBinder callback, List<Long> intervalStartTimes, List<Long> intervalEndTimes) {
        this.dataTypes = dataTypes;
        this.dataSources = dataSources;
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;
        this.aggregatedDataTypes = aggregatedDataTypes;
        this.aggregatedDataSources = aggregatedDataSources;
        this.bucketType = bucketType;
        this.bucketDurationMillis = bucketDurationMillis;
        this.activityDataSource = activityDataSource;
        this.limit = limit;
        this.flushBufferBeforeRead = flushBufferBeforeRead;
        this.areServerQueriesEnabled = areServerQueriesEnabled;
        this.callback = callback;
        this.intervalStartTimes = intervalStartTimes;
        this.intervalEndTimes = intervalEndTimes;
    }
}
