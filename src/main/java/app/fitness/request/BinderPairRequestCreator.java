/*
 * Rebuilds a zzbg from a safe-parcel payload whose two binder fields, numbered 1 and 2, feed its
 * constructor in that order. A field that is absent stays null. Unknown field numbers are skipped,
 * so a payload with extra fields still parses.
 */
package app.fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.fitness.request.zzbg;

public final class BinderPairRequestCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        IBinder firstBinder = null;
        IBinder secondBinder = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The cast keeps the low 16 bits of the header int, which carry the field number. The
            // full int still goes to the reader so it can find the field's size.
            char fieldId = (char) readInt;
            if (fieldId == 1) {
                firstBinder = SafeParcelReader.readIBinder(parcel, readInt);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                secondBinder = SafeParcelReader.readIBinder(parcel, readInt);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzbg(firstBinder, secondBinder);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Parcel calls this when it reads an array of these objects; every slot starts out null.
        return new zzbg[i];
    }
}
