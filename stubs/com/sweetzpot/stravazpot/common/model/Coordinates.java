// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): a latitude/longitude pair, written in JSON as [lat, lng].
package com.sweetzpot.stravazpot.common.model;

public final class Coordinates {
    private final double latitude;
    private final double longitude;

    public Coordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Coordinates && Double.compare(latitude, ((Coordinates) o).latitude) == 0
                && Double.compare(longitude, ((Coordinates) o).longitude) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return "[" + latitude + ", " + longitude + "]";
    }
}
