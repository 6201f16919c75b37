// Stand-in for play-services-fitness's zzf (not served): the library's versioned constructor that the in-tree creator app.fitness.request.DataTypeRequestCreator calls.
package com.google.android.gms.fitness.request;

import android.os.IBinder;
import com.google.android.gms.fitness.data.DataType;

public class zzf {
    final IBinder callback;
    final DataType dataType;
    final boolean flag;

    public zzf(IBinder callback, DataType dataType, boolean flag) {
        this.callback = callback;
        this.dataType = dataType;
        this.flag = flag;
    }
}
