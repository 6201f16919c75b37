// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): the Strava API's ClubType value, kept as the raw String the API sends (no caller reads it).
package com.sweetzpot.stravazpot.club.model;

public final class ClubType {
    private final String rawValue;

    public ClubType(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ClubType && rawValue.equals(((ClubType) o).rawValue);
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
