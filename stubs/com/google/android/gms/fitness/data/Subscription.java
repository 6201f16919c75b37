// Stand-in for play-services-fitness's Subscription (not served): a recording subscription to a
// data source or data type. The tree only reads it nested in a parcel (SubscriptionRequestCreator),
// so only the creator is here; field ids are the library's (1 source, 2 type, 3 sampling interval,
// 4 accuracy mode).
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * The library's Subscription returns its source and type through getDataSource and getDataType;
 * this stub stores both but has no getters.
 */
public class Subscription {
    public static final Parcelable.Creator<Subscription> CREATOR = new Parcelable.Creator<Subscription>() {
        @Override
        public Subscription createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            DataSource dataSource = null;
            DataType dataType = null;
            long samplingIntervalMicros = 0;
            int accuracyMode = 0;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        dataSource = SafeParcelReader.createParcelable(parcel, header, DataSource.CREATOR);
                        break;
                    case 2:
                        dataType = SafeParcelReader.createParcelable(parcel, header, DataType.CREATOR);
                        break;
                    case 3:
                        samplingIntervalMicros = SafeParcelReader.readLong(parcel, header);
                        break;
                    case 4:
                        accuracyMode = SafeParcelReader.readInt(parcel, header);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new Subscription(dataSource, dataType, samplingIntervalMicros, accuracyMode);
        }

        @Override
        public Subscription[] newArray(int size) {
            return new Subscription[size];
        }
    };

    final DataSource dataSource;
    final DataType dataType;
    final long samplingIntervalMicros;
    final int accuracyMode;

    public Subscription(DataSource dataSource, DataType dataType, long samplingIntervalMicros, int accuracyMode) {
        this.dataSource = dataSource;
        this.dataType = dataType;
        this.samplingIntervalMicros = samplingIntervalMicros;
        this.accuracyMode = accuracyMode;
    }
}
