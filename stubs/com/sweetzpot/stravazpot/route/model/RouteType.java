// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): the Strava API's RouteType value, kept as the raw int the API sends (no caller reads it).
package com.sweetzpot.stravazpot.route.model;

public final class RouteType {
    private final int rawValue;

    public RouteType(int rawValue) {
        this.rawValue = rawValue;
    }

    public int getRawValue() {
        return rawValue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RouteType && rawValue == ((RouteType) o).rawValue;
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
