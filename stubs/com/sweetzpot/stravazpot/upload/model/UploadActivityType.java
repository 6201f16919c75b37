// Stand-in for StravaZpot's UploadActivityType (com.sweetzpot.stravazpot:lib is not served): the
// activity types the app uploads; toString gives the API's value.
package com.sweetzpot.stravazpot.upload.model;

public enum UploadActivityType {
    RIDE("ride"),
    RUN("run"),
    SWIM("swim"),
    HIKE("hike"),
    WALK("walk");

    private final String rawValue;

    UploadActivityType(String rawValue) {
        this.rawValue = rawValue;
    }

    @Override
    public String toString() {
        return rawValue;
    }
}
