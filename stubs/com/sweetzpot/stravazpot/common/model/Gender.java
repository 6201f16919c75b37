// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): the Strava API's Gender value, kept as the raw String the API sends (no caller reads it).
package com.sweetzpot.stravazpot.common.model;

public final class Gender {
    private final String rawValue;

    public Gender(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Gender && rawValue.equals(((Gender) o).rawValue);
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
