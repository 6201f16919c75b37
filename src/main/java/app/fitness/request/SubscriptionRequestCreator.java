/*
 * Rebuilds a zzbi from a safe parcel holding a Subscription (field 1), a boolean (field 2) and a
 * binder (field 3). Each tagged field is read into a local until the end position from the header
 * is reached, and unknown numbers are skipped.
 */
package app.fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.fitness.data.Subscription;
import com.google.android.gms.fitness.request.zzbi;

public final class SubscriptionRequestCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        IBinder iBinder = null;
        Subscription subscription = null;
        boolean flag = false;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char fieldId = (char) readInt;
            if (fieldId == 1) {
                subscription = SafeParcelReader.createParcelable(parcel, readInt, Subscription.CREATOR);
            } else if (fieldId == 2) {
                // The flag stays false unless field 2 is present.
                flag = SafeParcelReader.readBoolean(parcel, readInt);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                iBinder = SafeParcelReader.readIBinder(parcel, readInt);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The arguments follow field numbers 1, 2, 3, and any that were missing arrive as null or
        // false.
        return new zzbi(subscription, flag, iBinder);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zzbi[i];
    }
}
