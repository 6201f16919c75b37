/*
 * Rebuilds an AccountChangeEvent from a SafeParcel-encoded Parcel and creates typed arrays of it.
 */
package c.m.a.a.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.AccountChangeEvent;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class b implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int eventIndex = 0;
        // Gives the offset where this object's data ends; fields are read until the position
        // reaches it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        long eventId = 0;
        String accountName = null;
        String changeData = null;
        int changeType = 0;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The char cast keeps the low 16 bits of the header as the field id; the full header
            // goes to each read call.
            switch ((char) readInt) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 2:
                    eventId = SafeParcelReader.readLong(parcel, readInt);
                    break;
                case 3:
                    accountName = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 4:
                    changeType = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 5:
                    // eventIndex is field 5 and changeType is field 4, so wire ids do not follow
                    // constructor order.
                    eventIndex = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 6:
                    changeData = SafeParcelReader.createString(parcel, readInt);
                    break;
                default:
                    // Unknown ids are skipped, so extra fields still parse. Absent fields keep
                    // their 0 or null defaults.
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AccountChangeEvent(versionCode, eventId, accountName, changeType, eventIndex, changeData);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AccountChangeEvent[size];
    }
}
