// Stand-in for play-services-fitness's DataSource (not served): the stream a data set belongs to,
// made of its data type, source type (0 = raw), device, owning application and stream name.
package com.google.android.gms.fitness.data;

import android.os.Parcelable;

/**
 * Unlike the library, whose DataSource equals and hashCode follow the stream identifier, this stub
 * keeps Object identity, so two sources with the same fields are not equal.
 */
public final class DataSource {
    public static final int TYPE_RAW = 0;
    public static final int TYPE_DERIVED = 1;

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final Parcelable.Creator<DataSource> CREATOR = new fitness.parcel.DataSourceCreator();

    private final DataType dataType;
    private final int type;
    private final Device device;
    private final zza application;
    private final String streamName;

    public DataSource(DataType dataType, int type, Device device, zza application, String streamName) {
        this.dataType = dataType;
        this.type = type;
        this.device = device;
        this.application = application;
        this.streamName = streamName;
    }

    public DataType getDataType() {
        return dataType;
    }

    public int getType() {
        return type;
    }

    public Device getDevice() {
        return device;
    }

    public String getAppPackageName() {
        return application == null ? null : application.getPackageName();
    }

    public String getStreamName() {
        return streamName;
    }

    /** The unique identifier of the stream: type:dataType:package:device:stream. */
    public String getStreamIdentifier() {
        StringBuilder sb = new StringBuilder(type == TYPE_RAW ? "raw" : "derived");
        sb.append(':').append(dataType.getName());
        if (application != null) {
            sb.append(':').append(application.getPackageName());
        }
        if (device != null) {
            sb.append(':').append(device.getManufacturer()).append(':').append(device.getModel()).append(':').append(device.getUid());
        }
        if (streamName != null) {
            sb.append(':').append(streamName);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "DataSource{" + getStreamIdentifier() + "}";
    }
}
