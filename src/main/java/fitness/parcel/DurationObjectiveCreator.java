/*
 * Reads a Goal.DurationObjective from a safe-parcel Parcel, keeping the long in field 1 and
 * skipping every other field. If field 1 is absent the duration stays 0.
 */
package fitness.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.fitness.data.Goal;

public final class DurationObjectiveCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel){
		int end = SafeParcelReader.validateObjectHeader(parcel);
		long duration = 0;
		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			// The field id is the low 16 bits of the header.
			if ((char) header != 1) {
				SafeParcelReader.skipUnknownField(parcel, header);
			} else {
				duration = SafeParcelReader.readLong(parcel, header);
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, end);
		// A repeated field 1 overwrites the earlier one, so the last value in the parcel wins.
		return new Goal.DurationObjective(duration);
	}

	@Override
	public final Object[] newArray(int size) {
		return new Goal.DurationObjective[size];
	}
}
