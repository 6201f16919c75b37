/*
 * Rebuilds a zzf from a safe parcel holding a binder (field 1), a DataType (field 2) and a boolean
 * (field 4), and returns typed arrays of zzf for Parcel. Values that are missing stay null or
 * false.
 */
package app.fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.zzf;

public final class DataTypeRequestCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        IBinder iBinder = null;
        DataType dataType = null;
        boolean flag = false;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char fieldId = (char) readInt;
            if (fieldId == 1) {
                iBinder = SafeParcelReader.readIBinder(parcel, readInt);
            } else if (fieldId == 2) {
                dataType = SafeParcelReader.createParcelable(parcel, readInt, DataType.CREATOR);
            } else if (fieldId != 4) {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                flag = SafeParcelReader.readBoolean(parcel, readInt);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The constructor order matches the field numbers 1, 2, 4.
        return new zzf(iBinder, dataType, flag);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zzf[i];
    }
}
