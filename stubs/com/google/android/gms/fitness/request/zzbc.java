// Stand-in for play-services-fitness's zzbc (not served): the library's versioned constructor that the in-tree creator app.fitness.request.PendingIntentRequestCreator calls.
package com.google.android.gms.fitness.request;

import android.app.PendingIntent;
import android.os.IBinder;

public class zzbc {
    final PendingIntent pendingIntent;
    final IBinder callback;

    public zzbc(PendingIntent pendingIntent, IBinder callback) {
        this.pendingIntent = pendingIntent;
        this.callback = callback;
    }
}
