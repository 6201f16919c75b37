/*
 * Rebuilds a zzbm from a safe parcel holding a DataType (field 1), a DataSource (field 2) and a
 * binder (field 3). Each nested object is decoded through its own CREATOR, and fields that do not
 * appear stay null.
 */
package app.fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.zzbm;

public final class DataTypeSourceRequestCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        IBinder iBinder = null;
        DataSource dataSource = null;
        DataType dataType = null;
        // Fields can arrive in any order. If one repeats, its last value is the one kept.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char fieldId = (char) readInt;
            if (fieldId == 1) {
                dataType = SafeParcelReader.createParcelable(parcel, readInt, DataType.CREATOR);
            } else if (fieldId == 2) {
                dataSource = SafeParcelReader.createParcelable(parcel, readInt, DataSource.CREATOR);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                iBinder = SafeParcelReader.readIBinder(parcel, readInt);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Any of the three arguments can be null if its field was absent from the payload.
        return new zzbm(dataType, dataSource, iBinder);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zzbm[i];
    }
}
