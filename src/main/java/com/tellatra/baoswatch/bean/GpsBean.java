/*
 * Realm-persisted point of a track: an index, a Date, longitude and latitude, plus height,
 * distance and pace. Every field is a boxed type and can be null; the empty constructor, which
 * Realm uses to create objects, leaves all of them null, while the seven-argument one sets all at
 * once.
 */
package com.tellatra.baoswatch.bean;

import io.realm.RealmObject;

import java.util.Date;

public class GpsBean extends RealmObject {
    /**
     * Boxed Integer, so an unset index is null rather than 0, and unboxing it into an int while
     * null throws NullPointerException.
     */
    private Integer gpsIndex;

    private Date date;
    private Double lon;
    private Double lat;
    private Integer height;
    private Integer distance;
    private Integer pace;



    public GpsBean() {
    }

    public GpsBean(Integer gpsIndex, Date date, Double lon, Double lat, Integer height, Integer distance, Integer pace) {
        this.gpsIndex = gpsIndex;
        this.date = date;
        this.lon = lon;
        this.lat = lat;
        this.height = height;
        this.distance = distance;
        this.pace = pace;
    }

    public Date getDate() {
        return date;
    }

    public Integer getDistance() {
        return distance;
    }

    public Integer getGpsIndex() {
        return gpsIndex;
    }

    public Integer getHeight() {
        return height;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public Integer getPace() {
        return pace;
    }
    public void setDate(Date date) {
        this.date = date;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public void setGpsIndex(Integer gpsIndex) {
        this.gpsIndex = gpsIndex;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public void setPace(Integer pace) {
        this.pace = pace;
    }

    @Override
    public String toString() {
        // Built through the getters, so any unset field prints as null, for example lon=null when
        // no position was stored.
        return "GpsBean(gpsIndex=" + this.getGpsIndex() + ", date=" + this.getDate() + ", lon=" + this.getLon() + ", lat=" + this.getLat() + ", height=" + this.getHeight() + ", distance=" + this.getDistance() + ", pace=" + this.getPace() + ")";
    }
}
