// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): the Strava API's Membership value, kept as the raw String the API sends (no caller reads it).
package com.sweetzpot.stravazpot.club.model;

public final class Membership {
    private final String rawValue;

    public Membership(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Membership && rawValue.equals(((Membership) o).rawValue);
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
