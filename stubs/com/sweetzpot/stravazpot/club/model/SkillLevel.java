// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): the Strava API's SkillLevel value, kept as the raw int the API sends (no caller reads it).
package com.sweetzpot.stravazpot.club.model;

public final class SkillLevel {
    private final int rawValue;

    public SkillLevel(int rawValue) {
        this.rawValue = rawValue;
    }

    public int getRawValue() {
        return rawValue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SkillLevel && rawValue == ((SkillLevel) o).rawValue;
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
