/*
 * Builds a DataSet from a safe-parcel Parcel: a source from field 1, raw data points from field 3,
 * a list of sources from field 4 and an int from field 1000, with other ids skipped. The int comes
 * last in id order but is passed to the constructor first.
 */
package fitness.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.RawDataPoint;

import java.util.ArrayList;

public final class DataSetCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel){
		int end = SafeParcelReader.validateObjectHeader(parcel);
		DataSource dataSource = null;
		ArrayList dataSources = null;
		// The list is created up front and filled in place by readList, so the DataSet always gets
		// a non-null list, empty when field 3 is absent. A repeated field 3 adds its entries to
		// the same list.
		ArrayList<RawDataPoint> rawDataPoints = new ArrayList<>();
		int intValue = 0;
		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			// The field id is the low 16 bits of the header.
			char fieldId = (char) header;
			if (fieldId != 1) {
				if (fieldId != 3) {
					if (fieldId != 4) {
						if (fieldId != 1000) {
							SafeParcelReader.skipUnknownField(parcel, header);
						} else {
							intValue = SafeParcelReader.readInt(parcel, header);
						}
					} else {
						dataSources = SafeParcelReader.createTypedList(parcel, header, DataSource.CREATOR);
					}
				} else {
					SafeParcelReader.readList(parcel, header, rawDataPoints, DataSetCreator.class.getClassLoader());
				}
			} else {
				dataSource = SafeParcelReader.createParcelable(parcel, header, DataSource.CREATOR);
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new DataSet(intValue, dataSource, rawDataPoints, dataSources);
	}

	@Override
	public final Object[] newArray(int size){
		return new DataSet[size];
	}
}
