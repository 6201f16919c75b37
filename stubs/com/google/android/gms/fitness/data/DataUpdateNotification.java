// Stand-in for play-services-fitness's DataUpdateNotification (not served): the library's versioned constructor that the in-tree creator fitness.parcel.DataUpdateNotificationCreator calls.
package com.google.android.gms.fitness.data;

/**
 * No getters or CREATOR, unlike the library class.
 */
public class DataUpdateNotification {
    final long updateStartTimeNanos;
    final long updateEndTimeNanos;
    final int operationType;
    final DataSource dataSource;
    final DataType dataType;

    public DataUpdateNotification(long updateStartTimeNanos, long updateEndTimeNanos, int operationType, DataSource dataSource, DataType dataType) {
        this.updateStartTimeNanos = updateStartTimeNanos;
        this.updateEndTimeNanos = updateEndTimeNanos;
        this.operationType = operationType;
        this.dataSource = dataSource;
        this.dataType = dataType;
    }
}
