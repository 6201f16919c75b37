/*
 * Reads a DataUpdateNotification from a safe-parcel Parcel: two longs from ids 1 and 2, an int
 * from 3, a DataSource from 4 and a DataType from 5, with any other id skipped. Locals start at 0
 * or null, so a sender that omits a field yields that default, and the constructor receives the
 * values in id order.
 */
package fitness.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.DataUpdateNotification;

public final class DataUpdateNotificationCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel){
		int end = SafeParcelReader.validateObjectHeader(parcel);
		long firstLong = 0;
		long secondLong = 0;
		int intValue = 0;
		DataSource dataSource = null;
		DataType dataType = null;
		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			// The field id is the low 16 bits of the header.
			char fieldId = (char) header;
			if (fieldId != 1) {
				if (fieldId != 2) {
					if (fieldId != 3) {
						if (fieldId != 4) {
							if (fieldId != 5) {
								SafeParcelReader.skipUnknownField(parcel, header);
							} else {
								dataType = SafeParcelReader.createParcelable(parcel, header, DataType.CREATOR);
							}
						} else {
							dataSource = SafeParcelReader.createParcelable(parcel, header, DataSource.CREATOR);
						}
					} else {
						intValue = SafeParcelReader.readInt(parcel, header);
					}
				} else {
					secondLong = SafeParcelReader.readLong(parcel, header);
				}
			} else {
				firstLong = SafeParcelReader.readLong(parcel, header);
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new DataUpdateNotification(firstLong, secondLong, intValue, dataSource, dataType);
	}

	@Override
	public final Object[] newArray(int size){
		return new DataUpdateNotification[size];
	}
}
