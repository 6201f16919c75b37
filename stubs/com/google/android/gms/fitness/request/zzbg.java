// Stand-in for play-services-fitness's zzbg (not served): the library's versioned constructor that the in-tree creator app.fitness.request.BinderPairRequestCreator calls.
package com.google.android.gms.fitness.request;

import android.os.IBinder;

public class zzbg {
    final IBinder first;
    final IBinder callback;

    public zzbg(IBinder first, IBinder callback) {
        this.first = first;
        this.callback = callback;
    }
}
