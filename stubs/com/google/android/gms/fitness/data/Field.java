// Stand-in for play-services-fitness's Field (not served): a named, typed dimension of a DataType.
// Only the constants the app writes to Google Fit, and the constructor the in-tree FieldCreator
// calls, are here.
package com.google.android.gms.fitness.data;

import android.os.Parcelable;

public final class Field {
    public static final int FORMAT_INT32 = 1;
    public static final int FORMAT_FLOAT = 2;

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final Parcelable.Creator<Field> CREATOR = new fitness.parcel.FieldCreator();

    public static final Field FIELD_STEPS = new Field("steps", FORMAT_INT32, null);
    public static final Field FIELD_CALORIES = new Field("calories", FORMAT_FLOAT, null);
    public static final Field FIELD_DISTANCE = new Field("distance", FORMAT_FLOAT, null);
    public static final Field FIELD_BPM = new Field("bpm", FORMAT_FLOAT, null);
    public static final Field FIELD_HEIGHT = new Field("height", FORMAT_FLOAT, null);
    public static final Field FIELD_WEIGHT = new Field("weight", FORMAT_FLOAT, null);

    private final String name;
    private final int format;
    /**
     * The library returns this from isOptional(); this stub stores it but has no getter.
     */
    private final Boolean optional;

    public Field(String name, int format, Boolean optional) {
        this.name = name;
        this.format = format;
        this.optional = optional;
    }

    public String getName() {
        return name;
    }

    public int getFormat() {
        return format;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Field && name.equals(((Field) o).name) && format == ((Field) o).format);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name + (format == FORMAT_INT32 ? "(i)" : "(f)");
    }
}
