/*
 * Decodes a DataDeleteRequest from a safe parcel. It reads two longs, three typed lists (data
 * sources, data types, sessions), four booleans and a binder. The header gives the end position, a
 * switch on the field number fills one local per field, and the object's end is checked before the
 * constructor runs. Any field that is missing keeps its default of 0, null or false.
 */
package app.fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.DataDeleteRequest;

import java.util.ArrayList;

public final class DataDeleteRequestCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        long firstLong = 0;
        long secondLong = 0;
        ArrayList dataSources = null;
        ArrayList dataTypes = null;
        ArrayList sessions = null;
        IBinder iBinder = null;
        boolean firstFlag = false;
        boolean secondFlag = false;
        boolean thirdFlag = false;
        boolean fourthFlag = false;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The char cast takes the field number from the low 16 bits of the header.
            // Escape-character cases such as '\b' are just 8, 9 and 10.
            switch ((char) readInt) {
                case 1:
                    firstLong = SafeParcelReader.readLong(parcel, readInt);
                    break;
                case 2:
                    secondLong = SafeParcelReader.readLong(parcel, readInt);
                    break;
                case 3:
                    dataSources = SafeParcelReader.createTypedList(parcel, readInt, DataSource.CREATOR);
                    break;
                case 4:
                    dataTypes = SafeParcelReader.createTypedList(parcel, readInt, DataType.CREATOR);
                    break;
                case 5:
                    sessions = SafeParcelReader.createTypedList(parcel, readInt, Session.CREATOR);
                    break;
                case 6:
                    firstFlag = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 7:
                    secondFlag = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case '\b':
                    iBinder = SafeParcelReader.readIBinder(parcel, readInt);
                    break;
                // Field 9 is never read. It falls through to the default branch and is skipped,
                // like any number above 11.
                case '\t':
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
                case '\n':
                    thirdFlag = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 11:
                    fourthFlag = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The constructor order is not the field order. The binder from field 8 goes last, after
        // the booleans from fields 6, 7, 10 and 11.
        return new DataDeleteRequest(firstLong, secondLong, dataSources, dataTypes, sessions, firstFlag, secondFlag, thirdFlag, fourthFlag, iBinder);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new DataDeleteRequest[i];
    }
}
