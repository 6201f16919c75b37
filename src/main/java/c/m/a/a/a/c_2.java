/*
 * Rebuilds an AccountChangeEventsRequest from a SafeParcel-encoded Parcel: version, event index,
 * account name and a nested Account.
 */
package c.m.a.a.a;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.AccountChangeEventsRequest;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class c_2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Account account = null;
        String accountName = null;
        int versionCode = 0;
        int eventIndex = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header are the field id; the full header is passed to each
            // read.
            char fieldId = (char) readInt;
            if (fieldId == 1) {
                versionCode = SafeParcelReader.readInt(parcel, readInt);
            } else if (fieldId == 2) {
                eventIndex = SafeParcelReader.readInt(parcel, readInt);
            } else if (fieldId == 3) {
                accountName = SafeParcelReader.createString(parcel, readInt);
            } else if (fieldId != 4) {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                account = SafeParcelReader.createParcelable(parcel, readInt, Account.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Fields never sent keep their defaults: 0 for the ints, null for the name and account.
        return new AccountChangeEventsRequest(versionCode, eventIndex, accountName, account);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AccountChangeEventsRequest[size];
    }
}
