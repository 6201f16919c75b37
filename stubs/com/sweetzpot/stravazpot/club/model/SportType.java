// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): the Strava API's SportType value, kept as the raw String the API sends (no caller reads it).
package com.sweetzpot.stravazpot.club.model;

public final class SportType {
    private final String rawValue;

    public SportType(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SportType && rawValue.equals(((SportType) o).rawValue);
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
