/*
 * Decodes a Bucket from a safe-parcel Parcel by walking its tagged fields up to the object's end
 * offset, assigning fields 1 to 6 and skipping unknown ids. Absent numeric fields stay 0 and
 * absent objects stay null, and a repeated id overwrites the earlier value.
 */
package fitness.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Session;

import java.util.ArrayList;

public final class BucketCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel){
		int end = SafeParcelReader.validateObjectHeader(parcel);
		long firstLong = 0;
		long secondLong = 0;
		Session session = null;
		ArrayList dataSets = null;
		int firstInt = 0;
		int secondInt = 0;
		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			// The field id is the low 16 bits of the header.
			switch ((char) header) {
				case 1:
					firstLong = SafeParcelReader.readLong(parcel, header);
					break;
				case 2:
					secondLong = SafeParcelReader.readLong(parcel, header);
					break;
				case 3:
					// Nested objects are decoded by their own CREATOR, so the Session reader runs
					// from the current position.
					session = SafeParcelReader.createParcelable(parcel, header, Session.CREATOR);
					break;
				case 4:
					firstInt = SafeParcelReader.readInt(parcel, header);
					break;
				case 5:
					dataSets = SafeParcelReader.createTypedList(parcel, header, DataSet.CREATOR);
					break;
				case 6:
					secondInt = SafeParcelReader.readInt(parcel, header);
					break;
				default:
					SafeParcelReader.skipUnknownField(parcel, header);
					break;
			}
		}
		// Reading must stop exactly at end, so a field that overran or fell short of its length is
		// caught here before the Bucket is built.
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new Bucket(firstLong, secondLong, session, firstInt, dataSets, secondInt);
	}

	@Override
	public final Object[] newArray(int size){
		return new Bucket[size];
	}
}
