// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): the Strava API's Temperature value, kept as the raw float the API sends (no caller reads it).
package com.sweetzpot.stravazpot.common.model;

public final class Temperature {
    private final float rawValue;

    public Temperature(float rawValue) {
        this.rawValue = rawValue;
    }

    public float getRawValue() {
        return rawValue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Temperature && Float.compare(rawValue, ((Temperature) o).rawValue) == 0;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(rawValue);
    }

    @Override
    public String toString() {
        return String.valueOf(rawValue);
    }
}
