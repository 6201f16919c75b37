// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): the Strava API's Time value, kept as the raw int the API sends (no caller reads it).
package com.sweetzpot.stravazpot.common.model;

public final class Time {
    private final int rawValue;

    public Time(int rawValue) {
        this.rawValue = rawValue;
    }

    public int getRawValue() {
        return rawValue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Time && rawValue == ((Time) o).rawValue;
    }

    @Override
    public int hashCode() {
        return rawValue;
    }

    @Override
    public String toString() {
        return String.valueOf(rawValue);
    }
}
