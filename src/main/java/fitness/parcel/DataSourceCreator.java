/*
 * Decodes a DataSource from a safe-parcel Parcel, reading a DataType from id 1, an int from 3, a
 * Device from 4, a zza object from 5 and a string from 6, and skipping id 2 or any other id. Each
 * nested object is decoded by its own CREATOR starting at the current position, and the loop ends
 * once the position reaches the object's end.
 */
package fitness.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Device;
import com.google.android.gms.fitness.data.zza;

public final class DataSourceCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel){
		int end = SafeParcelReader.validateObjectHeader(parcel);
		// This stays null when field 5 is absent, and it is passed fourth, after the Device,
		// matching id order.
		zza stringHolder = null;
		DataType dataType = null;
		Device device = null;
		String stringValue = null;
		int intValue = 0;
		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			// The field id is the low 16 bits of the header.
			char fieldId = (char) header;
			if (fieldId != 1) {
				if (fieldId != 3) {
					if (fieldId != 4) {
						if (fieldId != 5) {
							if (fieldId != 6) {
								SafeParcelReader.skipUnknownField(parcel, header);
							} else {
								stringValue = SafeParcelReader.createString(parcel, header);
							}
						} else {
							stringHolder = SafeParcelReader.createParcelable(parcel, header, zza.CREATOR);
						}
					} else {
						device = SafeParcelReader.createParcelable(parcel, header, Device.CREATOR);
					}
				} else {
					intValue = SafeParcelReader.readInt(parcel, header);
				}
			} else {
				dataType = SafeParcelReader.createParcelable(parcel, header, DataType.CREATOR);
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new DataSource(dataType, intValue, device, stringHolder, stringValue);
	}

	@Override
	public final Object[] newArray(int size){
		return new DataSource[size];
	}
}
