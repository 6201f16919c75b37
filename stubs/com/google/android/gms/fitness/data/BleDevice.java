// Stand-in for play-services-fitness's BleDevice (not served): the library's versioned constructor that the in-tree creator fitness.parcel.BleDeviceCreator calls.
package com.google.android.gms.fitness.data;

import android.os.Parcelable;
import java.util.List;

/**
 * Unlike the library class, no getters or Parcelable.
 */
public class BleDevice {
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final Parcelable.Creator<BleDevice> CREATOR = new fitness.parcel.BleDeviceCreator();

    final String address;
    final String name;
    final List<String> supportedProfiles;
    final List<DataType> dataTypes;

    public BleDevice(String address, String name, List<String> supportedProfiles, List<DataType> dataTypes) {
        this.address = address;
        this.name = name;
        this.supportedProfiles = supportedProfiles;
        this.dataTypes = dataTypes;
    }
}
