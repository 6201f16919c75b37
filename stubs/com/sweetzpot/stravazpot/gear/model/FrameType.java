// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): the Strava API's FrameType value, kept as the raw int the API sends (no caller reads it).
package com.sweetzpot.stravazpot.gear.model;

public final class FrameType {
    private final int rawValue;

    public FrameType(int rawValue) {
        this.rawValue = rawValue;
    }

    public int getRawValue() {
        return rawValue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FrameType && rawValue == ((FrameType) o).rawValue;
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
