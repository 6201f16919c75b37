// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): the Strava API's ActivityType value, kept as the raw String the API sends (no caller reads it).
package com.sweetzpot.stravazpot.activity.model;

public final class ActivityType {
    private final String rawValue;

    public ActivityType(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ActivityType && rawValue.equals(((ActivityType) o).rawValue);
    }

    @Override
    public int hashCode() {
        return rawValue.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(rawValue);
    }
}
