// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): the Strava API's AthleteType value, kept as the raw int the API sends (no caller reads it).
package com.sweetzpot.stravazpot.athlete.model;

public final class AthleteType {
    private final int rawValue;

    public AthleteType(int rawValue) {
        this.rawValue = rawValue;
    }

    public int getRawValue() {
        return rawValue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AthleteType && rawValue == ((AthleteType) o).rawValue;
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
