/*
 * Rebuilds a BleDevice from a safe-parcel encoded Parcel. It reads the object header to find where
 * the object ends, then loops over tagged fields, keeping fields 1 to 4 and skipping any other id.
 * Fields may arrive in any order, and an absent field leaves its local null. newArray lets Parcel
 * allocate typed BleDevice arrays.
 */
package fitness.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.fitness.data.BleDevice;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;

public final class BleDeviceCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel){
		// end is the parcel position just past this object, and the loop below must not read
		// beyond it.
		int end = SafeParcelReader.validateObjectHeader(parcel);
		ArrayList dataTypes = null;
		ArrayList<String> stringList = null;
		String firstString = null;
		String secondString = null;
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
							dataTypes = SafeParcelReader.createTypedList(parcel, header, DataType.CREATOR);
						}
					} else {
						stringList = SafeParcelReader.createStringList(parcel, header);
					}
				} else {
					secondString = SafeParcelReader.createString(parcel, header);
				}
			} else {
				firstString = SafeParcelReader.createString(parcel, header);
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new BleDevice(firstString, secondString, stringList, dataTypes);
	}

	@Override
	public final Object[] newArray(int size){
		return new BleDevice[size];
	}
}
