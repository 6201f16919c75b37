// Stand-in for play-services-fitness's Goal (not served): a fitness goal with its recurrence and
// one objective (metric, duration or frequency). The constructors are the library's versioned ones
// that the in-tree creators (fitness.parcel.Goal/DurationObjective/FrequencyObjectiveCreator) call;
// Recurrence and MetricObjective have no in-tree creator, so theirs are here (field ids 1..3 as
// the library writes them).
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.List;

/**
 * Only getObjectiveType can be read here; the library's Goal also returns its recurrence and each
 * objective through getters such as getRecurrence and getMetricObjective, which this stub lacks.
 */
public class Goal {
    public static final int OBJECTIVE_TYPE_METRIC = 1;
    public static final int OBJECTIVE_TYPE_DURATION = 2;
    public static final int OBJECTIVE_TYPE_FREQUENCY = 3;

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final Parcelable.Creator<Goal> CREATOR = new fitness.parcel.GoalCreator();

    final long createTimeMillis;
    final long expireTimeMillis;
    final List<Integer> activities;
    final Recurrence recurrence;
    final int objectiveType;
    final MetricObjective metricObjective;
    final DurationObjective durationObjective;
    final FrequencyObjective frequencyObjective;

    public Goal(long createTimeMillis, long expireTimeMillis, List<Integer> activities, Recurrence recurrence, int objectiveType,
                MetricObjective metricObjective, DurationObjective durationObjective, FrequencyObjective frequencyObjective) {
        this.createTimeMillis = createTimeMillis;
        this.expireTimeMillis = expireTimeMillis;
        this.activities = activities;
        this.recurrence = recurrence;
        this.objectiveType = objectiveType;
        this.metricObjective = metricObjective;
        this.durationObjective = durationObjective;
        this.frequencyObjective = frequencyObjective;
    }

    public int getObjectiveType() {
        return objectiveType;
    }

    /**
     * The library's Recurrence has getCount and getUnit; this stub keeps count and unit with no
     * getter.
     */
    public static class Recurrence {
        public static final Parcelable.Creator<Recurrence> CREATOR = new Parcelable.Creator<Recurrence>() {
            @Override
            public Recurrence createFromParcel(Parcel parcel) {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                int count = 0;
                int unit = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 1:
                            count = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 2:
                            unit = SafeParcelReader.readInt(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new Recurrence(count, unit);
            }

            @Override
            public Recurrence[] newArray(int size) {
                return new Recurrence[size];
            }
        };

        final int count;
        final int unit;

        public Recurrence(int count, int unit) {
            this.count = count;
            this.unit = unit;
        }
    }

    /**
     * The library's MetricObjective also has a public two-argument constructor and getDataTypeName
     * and getValue; this stub has only the three-argument constructor and no getters.
     */
    public static class MetricObjective {
        public static final Parcelable.Creator<MetricObjective> CREATOR = new Parcelable.Creator<MetricObjective>() {
            @Override
            public MetricObjective createFromParcel(Parcel parcel) {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String dataTypeName = null;
                double value = 0;
                double initialValue = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 1:
                            dataTypeName = SafeParcelReader.createString(parcel, header);
                            break;
                        case 2:
                            value = readDouble(parcel, header);
                            break;
                        case 3:
                            initialValue = readDouble(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new MetricObjective(dataTypeName, value, initialValue);
            }

            @Override
            public MetricObjective[] newArray(int size) {
                return new MetricObjective[size];
            }
        };

        private static double readDouble(Parcel parcel, int header) {
            SafeParcelReader.C(parcel, header, SafeParcelReader.readSize(parcel, header), 8);
            return parcel.readDouble();
        }

        final String dataTypeName;
        final double value;
        final double initialValue;

        public MetricObjective(String dataTypeName, double value, double initialValue) {
            this.dataTypeName = dataTypeName;
            this.value = value;
            this.initialValue = initialValue;
        }
    }

    public static class DurationObjective {
        @SuppressWarnings({"rawtypes", "unchecked"})
        public static final Parcelable.Creator<DurationObjective> CREATOR = new fitness.parcel.DurationObjectiveCreator();

        final long durationNanos;

        /**
         * This takes raw nanoseconds, while the library's public constructor takes a duration and
         * a TimeUnit and its getDuration converts back; this stub has neither.
         */
        public DurationObjective(long durationNanos) {
            this.durationNanos = durationNanos;
        }
    }

    public static class FrequencyObjective {
        @SuppressWarnings({"rawtypes", "unchecked"})
        public static final Parcelable.Creator<FrequencyObjective> CREATOR = new fitness.parcel.FrequencyObjectiveCreator();

        /**
         * The library reads this through getFrequency, which this stub lacks.
         */
        final int frequency;

        public FrequencyObjective(int frequency) {
            this.frequency = frequency;
        }
    }
}
