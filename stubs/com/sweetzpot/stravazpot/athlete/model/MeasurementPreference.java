// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): the Strava API's MeasurementPreference value, kept as the raw String the API sends (no caller reads it).
package com.sweetzpot.stravazpot.athlete.model;

public final class MeasurementPreference {
    private final String rawValue;

    public MeasurementPreference(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MeasurementPreference && rawValue.equals(((MeasurementPreference) o).rawValue);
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
