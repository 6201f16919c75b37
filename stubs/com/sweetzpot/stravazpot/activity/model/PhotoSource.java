// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): the Strava API's PhotoSource value, kept as the raw int the API sends (no caller reads it).
package com.sweetzpot.stravazpot.activity.model;

public final class PhotoSource {
    private final int rawValue;

    public PhotoSource(int rawValue) {
        this.rawValue = rawValue;
    }

    public int getRawValue() {
        return rawValue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PhotoSource && rawValue == ((PhotoSource) o).rawValue;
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
