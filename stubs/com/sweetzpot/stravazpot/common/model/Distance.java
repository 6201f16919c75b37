// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): the Strava API's Distance value, kept as the raw float the API sends (no caller reads it).
package com.sweetzpot.stravazpot.common.model;

public final class Distance {
    private final float rawValue;

    public Distance(float rawValue) {
        this.rawValue = rawValue;
    }

    public float getRawValue() {
        return rawValue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Distance && Float.compare(rawValue, ((Distance) o).rawValue) == 0;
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
