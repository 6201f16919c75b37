/*
 * Decodes a Value from a safe-parcel Parcel, reading one slot per id from 1 to 8: an int, a
 * boolean, a float, a string, a Bundle, an int array, a float array and a byte array, and skipping
 * any other id. Every slot is optional, so unread primitives stay 0 or false and unread objects
 * stay null. The constructor takes them in id order.
 */
package fitness.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.fitness.data.Value;

public final class ValueCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel){
		int end = SafeParcelReader.validateObjectHeader(parcel);
		int intValue = 0;
		boolean boolValue = false;
		float floatValue = 0.0f;
		String stringValue = null;
		Bundle bundle = null;
		int[] intArray = null;
		float[] floatArray = null;
		byte[] bytes = null;
		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			// The field id is the low 16 bits of the header.
			switch ((char) header) {
				case 1:
					intValue = SafeParcelReader.readInt(parcel, header);
					break;
				case 2:
					boolValue = SafeParcelReader.readBoolean(parcel, header);
					break;
				case 3:
					floatValue = SafeParcelReader.readFloat(parcel, header);
					break;
				case 4:
					stringValue = SafeParcelReader.createString(parcel, header);
					break;
				case 5:
					bundle = SafeParcelReader.createBundle(parcel, header);
					break;
				case 6:
					intArray = SafeParcelReader.createIntArray(parcel, header);
					break;
				case 7:
					floatArray = SafeParcelReader.createFloatArray(parcel, header);
					break;
				case 8:
					bytes = SafeParcelReader.createByteArray(parcel, header);
					break;
				default:
					SafeParcelReader.skipUnknownField(parcel, header);
					break;
			}
		}
		// This confirms the reads ended at end, so a mis-sized field cannot go unnoticed before
		// the Value is built.
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new Value(intValue, boolValue, floatValue, stringValue, bundle, intArray, floatArray, bytes);
	}

	@Override
	public final Object[] newArray(int size){
		return new Value[size];
	}
}
