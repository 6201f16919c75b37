// Stand-in for play-services-fitness's zzbm (not served): the library's versioned constructor that the in-tree creator app.fitness.request.DataTypeSourceRequestCreator calls.
package com.google.android.gms.fitness.request;

import android.os.IBinder;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

public class zzbm {
    final DataType dataType;
    final DataSource dataSource;
    final IBinder callback;

    public zzbm(DataType dataType, DataSource dataSource, IBinder callback) {
        this.dataType = dataType;
        this.dataSource = dataSource;
        this.callback = callback;
    }
}
