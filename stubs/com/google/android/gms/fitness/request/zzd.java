// Stand-in for play-services-fitness's zzd (not served): the library's versioned constructor that the in-tree creator app.fitness.request.BleDeviceRequestCreator calls.
package com.google.android.gms.fitness.request;

import android.os.IBinder;
import com.google.android.gms.fitness.data.BleDevice;

public class zzd {
    final String deviceAddress;
    final BleDevice bleDevice;
    final IBinder callback;

    public zzd(String deviceAddress, BleDevice bleDevice, IBinder callback) {
        this.deviceAddress = deviceAddress;
        this.bleDevice = bleDevice;
        this.callback = callback;
    }
}
