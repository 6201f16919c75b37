// Stand-in for play-services-fitness's Bucket (not served): the library's versioned constructor that the in-tree creator fitness.parcel.BucketCreator calls.
package com.google.android.gms.fitness.data;

import java.util.List;

/**
 * No CREATOR or getters, unlike the library class.
 */
public class Bucket {
    final long startTimeMillis;
    final long endTimeMillis;
    final Session session;
    final int activityType;
    final List<DataSet> dataSets;
    final int bucketType;

    public Bucket(long startTimeMillis, long endTimeMillis, Session session, int activityType, List<DataSet> dataSets, int bucketType) {
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;
        this.session = session;
        this.activityType = activityType;
        this.dataSets = dataSets;
        this.bucketType = bucketType;
    }
}
