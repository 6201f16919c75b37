/*
 * Decodes a Field from a safe-parcel Parcel: a string from id 1, an int from id 2 and a nullable
 * Boolean from id 3, skipping other ids. The Boolean is read by hand so that an absent field and a
 * zero-sized field both give null.
 */
package fitness.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.fitness.data.Field;

public final class FieldCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel){
		int end = SafeParcelReader.validateObjectHeader(parcel);
		Boolean flag = null;
		int intValue = 0;
		String stringValue = null;
		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			// The field id is the low 16 bits of the header.
			char fieldId = (char) header;
			if (fieldId != 1) {
				if (fieldId != 2) {
					if (fieldId != 3) {
						SafeParcelReader.skipUnknownField(parcel, header);
					} else {
						// A zero-sized field stands for a null Boolean.
						int size = SafeParcelReader.readSize(parcel, header);
						if (size == 0) {
							flag = null;
						} else {
							SafeParcelReader.C(parcel, header, size, 4);
							// Any nonzero int yields TRUE and only 0 yields FALSE, so a stored 2
							// reads as TRUE.
							flag = Boolean.valueOf(parcel.readInt() != 0);
						}
					}
				} else {
					intValue = SafeParcelReader.readInt(parcel, header);
				}
			} else {
				stringValue = SafeParcelReader.createString(parcel, header);
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new Field(stringValue, intValue, flag);
	}

	@Override
	public final Object[] newArray(int size) {
		return new Field[size];
	}
}
