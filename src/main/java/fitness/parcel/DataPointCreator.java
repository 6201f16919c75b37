/*
 * Reads a DataPoint from a safe-parcel Parcel, mapping field ids 1 and 3 to 7 onto locals and
 * skipping anything else, including id 2. The constructor takes the first data source, then fields
 * 3, 4, 5, 6 and 7 in id order, so the long from field 3 is passed before the one from field 4.
 */
package fitness.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.Value;

public final class DataPointCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel){
		int end = SafeParcelReader.validateObjectHeader(parcel);
		DataSource dataSource = null;
		long secondLong = 0;
		long firstLong = 0;
		Value[] values = null;
		DataSource secondDataSource = null;
		long thirdLong = 0;
		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			// The field id is the low 16 bits of the header.
			char fieldId = (char) header;
			// Ids 1 and 3 are tested before the switch. The remaining ids share one switch whose
			// default skips the field by its encoded size, so an id such as 2 does not stall the
			// loop.
			if (fieldId != 1) {
				if (fieldId != 3) {
					switch (fieldId) {
						case 4:
							secondLong = SafeParcelReader.readLong(parcel, header);
							break;
						case 5:
							values = SafeParcelReader.createTypedArray(parcel, header, Value.CREATOR);
							break;
						case 6:
							secondDataSource = SafeParcelReader.createParcelable(parcel, header, DataSource.CREATOR);
							break;
						case 7:
							thirdLong = SafeParcelReader.readLong(parcel, header);
							break;
						default:
							SafeParcelReader.skipUnknownField(parcel, header);
							break;
					}
				} else {
					firstLong = SafeParcelReader.readLong(parcel, header);
				}
			} else {
				dataSource = SafeParcelReader.createParcelable(parcel, header, DataSource.CREATOR);
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new DataPoint(dataSource, firstLong, secondLong, values, secondDataSource, thirdLong);
	}

	@Override
	public final Object[] newArray(int size){
		return new DataPoint[size];
	}
}
