// Stand-in for play-services-fitness's zzbk (not served): the library's versioned constructor that the in-tree creator app.fitness.request.StringBinderRequestCreator calls.
package com.google.android.gms.fitness.request;

import android.os.IBinder;

public class zzbk {
    final String value;
    final IBinder callback;

    public zzbk(String value, IBinder callback) {
        this.value = value;
        this.callback = callback;
    }
}
