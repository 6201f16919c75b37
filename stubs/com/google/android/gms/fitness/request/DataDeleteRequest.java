// Stand-in for play-services-fitness's DataDeleteRequest (not served): the library's versioned constructor that the in-tree creator app.fitness.request.DataDeleteRequestCreator calls.
package com.google.android.gms.fitness.request;

import android.os.IBinder;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Session;
import java.util.List;

/**
 * Unlike the library's class, this stub has no Builder and no getters such as getDataTypes or
 * getSessions.
 */
public class DataDeleteRequest {
    final long startTimeMillis;
    final long endTimeMillis;
    final List<DataSource> dataSources;
    final List<DataType> dataTypes;
    final List<Session> sessions;
    final boolean deleteAllData;
    final boolean deleteAllSessions;
    final boolean deleteByTimeRange;
    final boolean deleteByDataSource;
    final IBinder callback;

    public DataDeleteRequest(long startTimeMillis, long endTimeMillis, List<DataSource> dataSources, List<DataType> dataTypes, List<Session> sessions, boolean deleteAllData, boolean deleteAllSessions, boolean deleteByTimeRange, boolean deleteByDataSource, IBinder callback) {
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;
        this.dataSources = dataSources;
        this.dataTypes = dataTypes;
        this.sessions = sessions;
        this.deleteAllData = deleteAllData;
        this.deleteAllSessions = deleteAllSessions;
        this.deleteByTimeRange = deleteByTimeRange;
        this.deleteByDataSource = deleteByDataSource;
        this.callback = callback;
    }
}
