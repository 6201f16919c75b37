/*
 * Turns a safe-parcel payload into a zzd built from a string (field 1), a BleDevice (field 2) and
 * a binder (field 3). The header gives the object's end position, and the loop reads tagged fields
 * until it gets there. Each value starts as null and stays null if its field never appears.
 */
package app.fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.fitness.data.BleDevice;
import com.google.android.gms.fitness.request.zzd;

public final class BleDeviceRequestCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        BleDevice bleDevice = null;
        IBinder iBinder = null;
        // Fields may come in any order. If a field number repeats, the later value overwrites the
        // earlier one.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char fieldId = (char) readInt;
            if (fieldId == 1) {
                str = SafeParcelReader.createString(parcel, readInt);
            } else if (fieldId == 2) {
                bleDevice = SafeParcelReader.createParcelable(parcel, readInt, BleDevice.CREATOR);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                iBinder = SafeParcelReader.readIBinder(parcel, readInt);
            }
        }
        // Checks that reading stopped exactly at the end position taken from the header, so a
        // field whose size does not match what was consumed is not passed over silently.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzd(str, bleDevice, iBinder);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zzd[i];
    }
}
