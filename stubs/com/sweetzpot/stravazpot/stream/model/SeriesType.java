// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): the Strava API's SeriesType value, kept as the raw String the API sends (no caller reads it).
package com.sweetzpot.stravazpot.stream.model;

public final class SeriesType {
    private final String rawValue;

    public SeriesType(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SeriesType && rawValue.equals(((SeriesType) o).rawValue);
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
