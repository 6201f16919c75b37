// Stand-in for play-services-fitness's zzj (not served): the library's versioned constructor that the in-tree creator app.fitness.request.DataSetRequestCreator calls.
package com.google.android.gms.fitness.request;

import android.os.IBinder;
import com.google.android.gms.fitness.data.DataSet;

public class zzj {
    final DataSet dataSet;
    final IBinder callback;
    final boolean flag;

    public zzj(DataSet dataSet, IBinder callback, boolean flag) {
        this.dataSet = dataSet;
        this.callback = callback;
        this.flag = flag;
    }
}
