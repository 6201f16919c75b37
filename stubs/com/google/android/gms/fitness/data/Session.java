// Stand-in for play-services-fitness's Session (not served): a time interval with a name and an
// activity. The tree only reads sessions nested in parcels (buckets, delete requests), so only the
// creator is here; field ids are the library's (1 start, 2 end, 3 name, 4 identifier,
// 5 description, 7 activity, 8 application, 9 active time).
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Of the library's getters this stub keeps only getName and getIdentifier; start and end time,
 * description, activity, application and active time are stored but cannot be read through getters
 * such as getStartTime or getActivity.
 */
public class Session {
    public static final Parcelable.Creator<Session> CREATOR = new Parcelable.Creator<Session>() {
        @Override
        public Session createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            long startTimeMillis = 0;
            long endTimeMillis = 0;
            String name = null;
            String identifier = null;
            String description = null;
            int activity = 0;
            zza application = null;
            Long activeTimeMillis = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        startTimeMillis = SafeParcelReader.readLong(parcel, header);
                        break;
                    case 2:
                        endTimeMillis = SafeParcelReader.readLong(parcel, header);
                        break;
                    case 3:
                        name = SafeParcelReader.createString(parcel, header);
                        break;
                    case 4:
                        identifier = SafeParcelReader.createString(parcel, header);
                        break;
                    case 5:
                        description = SafeParcelReader.createString(parcel, header);
                        break;
                    case 7:
                        activity = SafeParcelReader.readInt(parcel, header);
                        break;
                    case 8:
                        application = SafeParcelReader.createParcelable(parcel, header, zza.CREATOR);
                        break;
                    case 9:
                        activeTimeMillis = SafeParcelReader.readLongObject(parcel, header);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new Session(startTimeMillis, endTimeMillis, name, identifier, description, activity, application, activeTimeMillis);
        }

        @Override
        public Session[] newArray(int size) {
            return new Session[size];
        }
    };

    final long startTimeMillis;
    final long endTimeMillis;
    final String name;
    final String identifier;
    final String description;
    final int activity;
    final zza application;
    final Long activeTimeMillis;

    public Session(long startTimeMillis, long endTimeMillis, String name, String identifier, String description, int activity,
                   zza application, Long activeTimeMillis) {
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;
        this.name = name;
        this.identifier = identifier;
        this.description = description;
        this.activity = activity;
        this.application = application;
        this.activeTimeMillis = activeTimeMillis;
    }

    public String getName() {
        return name;
    }

    public String getIdentifier() {
        return identifier;
    }
}
