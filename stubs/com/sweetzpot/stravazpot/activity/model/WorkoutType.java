// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): the Strava API's WorkoutType value, kept as the raw int the API sends (no caller reads it).
package com.sweetzpot.stravazpot.activity.model;

public final class WorkoutType {
    private final int rawValue;

    public WorkoutType(int rawValue) {
        this.rawValue = rawValue;
    }

    public int getRawValue() {
        return rawValue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WorkoutType && rawValue == ((WorkoutType) o).rawValue;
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
