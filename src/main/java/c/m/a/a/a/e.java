/*
 * Rebuilds a TokenData from a SafeParcel-encoded Parcel, reading seven numbered fields in any
 * order and skipping unknown ones.
 */
package c.m.a.a.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.TokenData;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class e implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String token = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String scopeData = null;
        ArrayList<String> scopes = null;
        // Boxed, so a missing expiration stays null instead of becoming 0.
        Long expiration = null;
        // Both flags default to false when their fields are absent.
        boolean cached = false;
        boolean snowballed = false;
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
                    token = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    expiration = SafeParcelReader.readLongObject(parcel, readInt);
                    break;
                case 4:
                    cached = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 5:
                    snowballed = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 6:
                    // Field 6 is a list of strings; field 7 is a separate single string.
                    scopes = SafeParcelReader.createStringList(parcel, readInt);
                    break;
                case 7:
                    scopeData = SafeParcelReader.createString(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Position must sit at end here. The constructor then takes the fields in its own order,
        // which differs from the wire ids.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new TokenData(versionCode, token, expiration, cached, snowballed, scopes, scopeData);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TokenData[size];
    }
}
