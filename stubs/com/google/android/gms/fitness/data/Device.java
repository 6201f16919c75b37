// Stand-in for play-services-fitness's Device (not served): the hardware a data source reads from.
package com.google.android.gms.fitness.data;

import android.os.Parcelable;

/**
 * Unlike the library, this stub defines no device type constants such as TYPE_PHONE.
 */
public final class Device {
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final Parcelable.Creator<Device> CREATOR = new fitness.parcel.DeviceCreator();

    private final String manufacturer;
    private final String model;
    private final String uid;
    private final int type;
    private final int platformType;

    public Device(String manufacturer, String model, String uid, int type, int platformType) {
        this.manufacturer = manufacturer;
        this.model = model;
        this.uid = uid;
        this.type = type;
        this.platformType = platformType;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getUid() {
        return uid;
    }

    public int getType() {
        return type;
    }
}
