/*
 * Decodes a Goal from a safe-parcel Parcel: two longs, a list of Integers, a Recurrence, an int
 * and three objective objects, read from ids 1 to 8 and passed to the constructor in that order,
 * with other ids skipped. The reader does not check how many objectives are present, and each
 * absent one stays null.
 */
package fitness.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.fitness.data.Goal;

import java.util.ArrayList;

public final class GoalCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel){
		int end = SafeParcelReader.validateObjectHeader(parcel);
		long firstLong = 0;
		long secondLong = 0;
		Goal.Recurrence recurrence = null;
		Goal.MetricObjective metricObjective = null;
		Goal.DurationObjective durationObjective = null;
		Goal.FrequencyObjective frequencyObjective = null;
		// The list is pre-built and filled in place by readList, so the Goal never receives a null
		// list. With no field 3 it is empty, and a second field 3 adds to the same list.
		ArrayList<Integer> intList = new ArrayList<>();
		int intValue = 0;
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
					// The class's own loader resolves the element classes stored in the list.
					SafeParcelReader.readList(parcel, header, intList, GoalCreator.class.getClassLoader());
					break;
				case 4:
					recurrence = SafeParcelReader.createParcelable(parcel, header, Goal.Recurrence.CREATOR);
					break;
				case 5:
					intValue = SafeParcelReader.readInt(parcel, header);
					break;
				case 6:
					metricObjective = SafeParcelReader.createParcelable(parcel, header, Goal.MetricObjective.CREATOR);
					break;
				case 7:
					durationObjective = SafeParcelReader.createParcelable(parcel, header, Goal.DurationObjective.CREATOR);
					break;
				case 8:
					frequencyObjective = SafeParcelReader.createParcelable(parcel, header, Goal.FrequencyObjective.CREATOR);
					break;
				default:
					SafeParcelReader.skipUnknownField(parcel, header);
					break;
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new Goal(
				firstLong, secondLong, intList, recurrence, intValue, metricObjective, durationObjective, frequencyObjective);
	}

	@Override
	public final Object[] newArray(int size){
		return new Goal[size];
	}
}
