// Stand-in for play-services-fitness's zzbi (not served): the library's versioned constructor that the in-tree creator app.fitness.request.SubscriptionRequestCreator calls.
package com.google.android.gms.fitness.request;

import android.os.IBinder;
import com.google.android.gms.fitness.data.Subscription;

public class zzbi {
    final Subscription subscription;
    final boolean flag;
    final IBinder callback;

    public zzbi(Subscription subscription, boolean flag, IBinder callback) {
        this.subscription = subscription;
        this.flag = flag;
        this.callback = callback;
    }
}
