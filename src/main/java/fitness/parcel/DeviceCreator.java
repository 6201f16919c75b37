/*
 * Decodes a Device from a safe-parcel Parcel, taking strings from ids 1, 2 and 4 and ints from ids
 * 5 and 6. Id 3 and any other id fall through to skipUnknownField. The constructor gets the three
 * strings, then the two ints, in id order.
 */
package fitness.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.fitness.data.Device;

public final class DeviceCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel){
		int end = SafeParcelReader.validateObjectHeader(parcel);
		String firstString = null;
		String secondString = null;
		String thirdString = null;
		int firstInt = 0;
		int secondInt = 0;
		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			// The field id is the low 16 bits of the header.
			char fieldId = (char) header;
			if (fieldId != 1) {
				if (fieldId != 2) {
					// There is no branch for id 3, so such a field is skipped by its encoded size
					// rather than read.
					if (fieldId != 4) {
						if (fieldId != 5) {
							if (fieldId != 6) {
								SafeParcelReader.skipUnknownField(parcel, header);
							} else {
								secondInt = SafeParcelReader.readInt(parcel, header);
							}
						} else {
							firstInt = SafeParcelReader.readInt(parcel, header);
						}
					} else {
						thirdString = SafeParcelReader.createString(parcel, header);
					}
				} else {
					secondString = SafeParcelReader.createString(parcel, header);
				}
			} else {
				firstString = SafeParcelReader.createString(parcel, header);
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new Device(firstString, secondString, thirdString, firstInt, secondInt);
	}

	@Override
	public final Object[] newArray(int size){
		return new Device[size];
	}
}
