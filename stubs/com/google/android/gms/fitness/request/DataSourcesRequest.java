// Stand-in for play-services-fitness's DataSourcesRequest (not served): the library's versioned constructor that the in-tree creator app.fitness.request.DataSourcesRequestCreator calls.
package com.google.android.gms.fitness.request;

import android.os.IBinder;
import com.google.android.gms.fitness.data.DataType;
import java.util.List;

public class DataSourcesRequest {
    final List<DataType> dataTypes;
    final List<Integer> dataSourceTypes;
    final boolean includeDbOnlySources;
    final IBinder callback;

    public DataSourcesRequest(List<DataType> dataTypes, List<Integer> dataSourceTypes, boolean includeDbOnlySources, IBinder callback) {
        this.dataTypes = dataTypes;
        this.dataSourceTypes = dataSourceTypes;
        this.includeDbOnlySources = includeDbOnlySources;
        this.callback = callback;
    }
}
