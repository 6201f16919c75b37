// Stand-in for play-services-fitness's StartBleScanRequest (not served): the library's versioned constructor that the in-tree creator app.fitness.request.BleScanRequestCreator calls.
package com.google.android.gms.fitness.request;

import android.os.IBinder;
import com.google.android.gms.fitness.data.DataType;
import java.util.List;

public class StartBleScanRequest {
    final List<DataType> dataTypes;
    final IBinder bleScanCallback;
    final int timeoutSecs;
    final IBinder callback;

    public StartBleScanRequest(List<DataType> dataTypes, IBinder bleScanCallback, int timeoutSecs, IBinder callback) {
        this.dataTypes = dataTypes;
        this.bleScanCallback = bleScanCallback;
        this.timeoutSecs = timeoutSecs;
        this.callback = callback;
    }
}
