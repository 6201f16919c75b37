// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): the Strava API's ResourceState value, kept as the raw int the API sends (no caller reads it).
package com.sweetzpot.stravazpot.common.model;

public final class ResourceState {
    private final int rawValue;

    public ResourceState(int rawValue) {
        this.rawValue = rawValue;
    }

    public int getRawValue() {
        return rawValue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceState && rawValue == ((ResourceState) o).rawValue;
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
