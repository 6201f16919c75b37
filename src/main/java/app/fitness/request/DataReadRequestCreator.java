/*
 * Decodes a DataReadRequest from a safe parcel. It has fifteen fields: typed DataType and
 * DataSource lists, three longs, two ints, a single DataSource, two booleans, a binder and two
 * lists of longs. A switch on each field number puts the value into its own local, and unknown
 * numbers are skipped. After the end check, every local goes to one constructor call, and any
 * field that is absent keeps null, 0 or false.
 */
package app.fitness.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;

import java.util.ArrayList;

public final class DataReadRequestCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int firstInt = 0;
        long firstLong = 0;
        long secondLong = 0;
        ArrayList dataTypes = null;
        ArrayList dataSources = null;
        ArrayList moreDataTypes = null;
        ArrayList moreDataSources = null;
        DataSource dataSource = null;
        IBinder iBinder = null;
        // These two lists come from fields 18 and 19. They stay null, not empty, when the payload
        // leaves them out.
        ArrayList<Long> firstLongList = null;
        ArrayList<Long> secondLongList = null;
        long thirdLong = 0;
        int secondInt = 0;
        boolean firstFlag = false;
        boolean secondFlag = false;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // '\b', '\t', '\n', '\f' and '\r' are field numbers 8, 9, 10, 12 and 13.
            switch ((char) readInt) {
                case 1:
                    dataTypes = SafeParcelReader.createTypedList(parcel, readInt, DataType.CREATOR);
                    break;
                case 2:
                    dataSources = SafeParcelReader.createTypedList(parcel, readInt, DataSource.CREATOR);
                    break;
                case 3:
                    firstLong = SafeParcelReader.readLong(parcel, readInt);
                    break;
                case 4:
                    secondLong = SafeParcelReader.readLong(parcel, readInt);
                    break;
                case 5:
                    moreDataTypes = SafeParcelReader.createTypedList(parcel, readInt, DataType.CREATOR);
                    break;
                case 6:
                    moreDataSources = SafeParcelReader.createTypedList(parcel, readInt, DataSource.CREATOR);
                    break;
                case 7:
                    firstInt = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case '\b':
                    thirdLong = SafeParcelReader.readLong(parcel, readInt);
                    break;
                case '\t':
                    dataSource = SafeParcelReader.createParcelable(parcel, readInt, DataSource.CREATOR);
                    break;
                case '\n':
                    secondInt = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case '\f':
                    firstFlag = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case '\r':
                    secondFlag = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 14:
                    iBinder = SafeParcelReader.readIBinder(parcel, readInt);
                    break;
                case 18:
                    firstLongList = SafeParcelReader.createLongList(parcel, readInt);
                    break;
                case 19:
                    secondLongList = SafeParcelReader.createLongList(parcel, readInt);
                    break;
                // The default branch covers the numbers this switch leaves out: 11, 15 to 17, and
                // anything above 19.
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The argument order differs from field numbering. For example, the int from field 7 comes
        // after the lists from fields 5 and 6 and before the long from field 8, and the binder
        // from field 14 comes just before the two long lists.
        return new DataReadRequest(dataTypes, dataSources, firstLong, secondLong, moreDataTypes, moreDataSources, firstInt, thirdLong, dataSource, secondInt, firstFlag, secondFlag, iBinder, firstLongList, secondLongList);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new DataReadRequest[i];
    }
}
