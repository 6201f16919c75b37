/*
 * Builds a zza object from a safe-parcel Parcel holding one string in field 1. Other fields are
 * skipped, and a missing field 1 passes null to the constructor.
 */
package fitness.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.fitness.data.zza;

public final class SingleStringCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel){
		int end = SafeParcelReader.validateObjectHeader(parcel);
		String stringValue = null;
		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			// The field id is the low 16 bits of the header.
			if ((char) header != 1) {
				SafeParcelReader.skipUnknownField(parcel, header);
			} else {
				stringValue = SafeParcelReader.createString(parcel, header);
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, end);
		// A repeated field 1 overwrites the earlier one, so the last string read is the one kept.
		return new zza(stringValue);
	}

	@Override
	public final Object[] newArray(int size) {
		return new zza[size];
	}
}
