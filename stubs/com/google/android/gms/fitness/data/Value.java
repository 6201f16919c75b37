// Stand-in for play-services-fitness's Value (not served): one field value of a data point, kept
// in the library's layout (format, set flag, numeric value, and the non-numeric forms).
package com.google.android.gms.fitness.data;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * This stub has no setters or readers for the string, map or array forms, such as the library's
 * setString and asString.
 */
public final class Value {
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final Parcelable.Creator<Value> CREATOR = new fitness.parcel.ValueCreator();

    private final int format;
    private boolean isSet;
    private float value;
    private final String stringValue;
    private final Bundle mapValue;
    private final int[] intArrayValue;
    private final float[] floatArrayValue;
    private final byte[] blob;

    public Value(int format, boolean isSet, float value, String stringValue, Bundle mapValue, int[] intArrayValue,
                 float[] floatArrayValue, byte[] blob) {
        this.format = format;
        this.isSet = isSet;
        this.value = value;
        this.stringValue = stringValue;
        this.mapValue = mapValue;
        this.intArrayValue = intArrayValue;
        this.floatArrayValue = floatArrayValue;
        this.blob = blob;
    }

    Value(int format) {
        this(format, false, 0f, null, null, null, null, null);
    }

    public int getFormat() {
        return format;
    }

    public boolean isSet() {
        return isSet;
    }

    public void setInt(int v) {
        if (format != Field.FORMAT_INT32) {
            throw new IllegalStateException("Attempting to set an int value to a field that is not in INT32 format.");
        }
        isSet = true;
        value = Float.intBitsToFloat(v);
    }

    public void setFloat(float v) {
        if (format != Field.FORMAT_FLOAT) {
            throw new IllegalStateException("Attempting to set an float value to a field that is not in FLOAT format.");
        }
        isSet = true;
        value = v;
    }

    public int asInt() {
        if (format != Field.FORMAT_INT32) {
            throw new IllegalStateException("Value is not in int format");
        }
        return Float.floatToRawIntBits(value);
    }

    public float asFloat() {
        if (format != Field.FORMAT_FLOAT) {
            throw new IllegalStateException("Value is not in float format");
        }
        return value;
    }

    @Override
    public String toString() {
        if (!isSet) {
            return "unset";
        }
        // For a string, map or array format this prints the numeric value, where the library
        // prints the string, map or array form.
        return format == Field.FORMAT_INT32 ? Integer.toString(asInt()) : Float.toString(value);
    }
}
