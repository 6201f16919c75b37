/*
 * Rebuilds a DataType from a safe-parcel Parcel. Field 1 gives a string, field 2 a typed list of
 * Field objects and fields 3 and 4 two more strings, while any other id is skipped. The values
 * keep id order when passed to the constructor.
 */
package fitness.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;

import java.util.ArrayList;

public final class DataTypeCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel){
		int end = SafeParcelReader.validateObjectHeader(parcel);
		String firstString = null;
		ArrayList fields = null;
		String secondString = null;
		String thirdString = null;
		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			// The field id is the low 16 bits of the header.
			char fieldId = (char) header;
			if (fieldId != 1) {
				if (fieldId != 2) {
					if (fieldId != 3) {
						if (fieldId != 4) {
							SafeParcelReader.skipUnknownField(parcel, header);
						} else {
							thirdString = SafeParcelReader.createString(parcel, header);
						}
					} else {
						secondString = SafeParcelReader.createString(parcel, header);
					}
				} else {
					// Each list element is decoded by Field.CREATOR, and an absent field 2 leaves
					// the list null rather than empty.
					fields = SafeParcelReader.createTypedList(parcel, header, Field.CREATOR);
				}
			} else {
				firstString = SafeParcelReader.createString(parcel, header);
			}
		}
		// This confirms the loop consumed exactly up to end before the object is built.
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new DataType(firstString, fields, secondString, thirdString);
	}

	@Override
	public final Object[] newArray(int size){
		return new DataType[size];
	}
}
