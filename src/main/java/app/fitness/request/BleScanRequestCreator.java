/*
 * Decodes a StartBleScanRequest from a safe parcel. The fields are a DataType list (1), a binder
 * (2), an int (3) and a second binder (4). Each tagged field is read into a local, unknown numbers
 * are skipped, and the end of the object is checked before the four values go to the constructor.
 */
package app.fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.StartBleScanRequest;

import java.util.ArrayList;

public final class BleScanRequestCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int intValue = 0;
        IBinder iBinder = null;
        ArrayList dataTypes = null;
        IBinder secondBinder = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char fieldId = (char) readInt;
            if (fieldId == 1) {
                dataTypes = SafeParcelReader.createTypedList(parcel, readInt, DataType.CREATOR);
            } else if (fieldId == 2) {
                iBinder = SafeParcelReader.readIBinder(parcel, readInt);
            } else if (fieldId == 3) {
                // If field 3 is missing, the request is built with 0 here.
                intValue = SafeParcelReader.readInt(parcel, readInt);
            } else if (fieldId != 4) {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                secondBinder = SafeParcelReader.readIBinder(parcel, readInt);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The arguments follow field numbers 1 to 4, and the absent fields arrive as null or 0.
        return new StartBleScanRequest(dataTypes, iBinder, intValue, secondBinder);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new StartBleScanRequest[i];
    }
}
