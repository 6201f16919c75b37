/*
 * Rebuilds an AccountChangeEventsResponse from a SafeParcel-encoded Parcel holding a version code
 * and a typed list of events.
 */
package c.m.a.a.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.AccountChangeEvent;
import com.google.android.gms.auth.AccountChangeEventsResponse;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class d implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList events = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char fieldId = (char) readInt;
            // Id 1 is the version and id 2 the list, each element built by
            // AccountChangeEvent.CREATOR; other ids are skipped.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                } else {
                    events = SafeParcelReader.createTypedList(parcel, readInt, AccountChangeEvent.CREATOR);
                }
            } else {
                versionCode = SafeParcelReader.readInt(parcel, readInt);
            }
        }
        // Checks that parsing stopped exactly at the object's end before building.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // events stays null when field 2 is absent.
        return new AccountChangeEventsResponse(versionCode, events);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AccountChangeEventsResponse[size];
    }
}
