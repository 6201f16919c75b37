/*
 * Decodes a DataSourcesRequest from a safe parcel: a DataType list (1), a list of Integers (2), a
 * boolean (3) and a binder (4). The Integer list is parsed by hand, while the other fields go
 * through SafeParcelReader helpers. The end check runs before all four values reach the
 * constructor.
 */
package app.fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataSourcesRequest;

import java.util.ArrayList;

public final class DataSourcesRequestCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        IBinder iBinder = null;
        ArrayList<Integer> integers = null;
        ArrayList dataTypes = null;
        boolean flag = false;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char fieldId = (char) readInt;
            if (fieldId == 1) {
                dataTypes = SafeParcelReader.createTypedList(parcel, readInt, DataType.CREATOR);
            } else if (fieldId == 2) {
                // Integer list: element count followed by the values, then skip to the field's end
                int size = SafeParcelReader.readSize(parcel, readInt);
                // A field of size zero gives a null list, not an empty one, just as happens when
                // field 2 is missing.
                if (size == 0) {
                    integers = null;
                } else {
                    // The start of the field body is saved so the position can be set from the
                    // declared size afterward, whatever the loop actually consumed.
                    int dataPosition = parcel.dataPosition();
                    integers = new ArrayList<>();
                    int count = parcel.readInt();
                    for (int i = 0; i < count; i++) {
                        integers.add(Integer.valueOf(parcel.readInt()));
                    }
                    // The position jumps to the field's declared end. For example, three values
                    // make the size 16 (a 4-byte count plus 12 bytes of values), so the position
                    // moves from p to p+16, ready for the next header.
                    parcel.setDataPosition(dataPosition + size);
                }
            } else if (fieldId == 3) {
                flag = SafeParcelReader.readBoolean(parcel, readInt);
            } else if (fieldId != 4) {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                iBinder = SafeParcelReader.readIBinder(parcel, readInt);
            }
        }
        // Checks that the position matches the object end from the header, which catches a
        // declared size that does not fit the object's length.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new DataSourcesRequest(dataTypes, integers, flag, iBinder);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new DataSourcesRequest[i];
    }
}
