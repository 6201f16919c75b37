// Stand-in for play-services-fitness's DataType (not served): the schema of a data stream (name,
// fields, and the OAuth scopes that read and write it). Only the types the app writes to Google
// Fit are here. The AGGREGATE_ constants are the same objects as their input types, as in the
// library.
package com.google.android.gms.fitness.data;

import android.os.Parcelable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Has a CREATOR but is not Parcelable, unlike the library class, so a type cannot be written to a
 * parcel.
 */
public final class DataType {
    private static final String SCOPE = "https://www.googleapis.com/auth/fitness.";

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final Parcelable.Creator<DataType> CREATOR = new fitness.parcel.DataTypeCreator();

    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta",
            Collections.singletonList(Field.FIELD_STEPS), SCOPE + "activity.read", SCOPE + "activity.write");
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType("com.google.calories.expended",
            Collections.singletonList(Field.FIELD_CALORIES), SCOPE + "activity.read", SCOPE + "activity.write");
    public static final DataType TYPE_DISTANCE_DELTA = new DataType("com.google.distance.delta",
            Collections.singletonList(Field.FIELD_DISTANCE), SCOPE + "location.read", SCOPE + "location.write");
    public static final DataType TYPE_HEART_RATE_BPM = new DataType("com.google.heart_rate.bpm",
            Collections.singletonList(Field.FIELD_BPM), SCOPE + "body.read", SCOPE + "body.write");
    public static final DataType TYPE_HEIGHT = new DataType("com.google.height",
            Collections.singletonList(Field.FIELD_HEIGHT), SCOPE + "body.read", SCOPE + "body.write");
    public static final DataType TYPE_WEIGHT = new DataType("com.google.weight",
            Collections.singletonList(Field.FIELD_WEIGHT), SCOPE + "body.read", SCOPE + "body.write");

    public static final DataType AGGREGATE_STEP_COUNT_DELTA = TYPE_STEP_COUNT_DELTA;
    public static final DataType AGGREGATE_CALORIES_EXPENDED = TYPE_CALORIES_EXPENDED;
    public static final DataType AGGREGATE_DISTANCE_DELTA = TYPE_DISTANCE_DELTA;

    private final String name;
    private final List<Field> fields;
    private final String readScope;
    private final String writeScope;

    public DataType(String name, List<Field> fields, String readScope, String writeScope) {
        this.name = name;
        this.fields = fields == null ? Collections.<Field>emptyList() : Collections.unmodifiableList(fields);
        this.readScope = readScope;
        this.writeScope = writeScope;
    }

    public String getName() {
        return name;
    }

    public List<Field> getFields() {
        return fields;
    }

    public int indexOf(Field field) {
        int index = fields.indexOf(field);
        if (index < 0) {
            throw new IllegalArgumentException(field + " not a field of " + this);
        }
        return index;
    }

    /** The scope for reading (access 0) or writing (access 1) this type. */
    public String getScope(int access) {
        return access == 1 ? writeScope : readScope;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof DataType && name.equals(((DataType) o).name) && fields.equals(((DataType) o).fields));
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "DataType{" + name + Arrays.toString(fields.toArray()) + "}";
    }
}
