/*
 * Realm-persisted record of one reading. It holds a device MAC address, an integer blood-oxygen
 * value, a history flag, a Date, and separate year, month, week, day, hour, minute and second
 * fields. The calendar fields are stored independently of date, and nothing here keeps them
 * consistent; callers fill both. Getters and setters are plain field accessors, and the history
 * flag is read with isHistory and written with setHistory.
 */
package com.tellatra.baoswatch.bean;

import io.realm.RealmObject;

import java.util.Date;

public class BOBean extends RealmObject {
    private String macAddress;
    private int bloodOxygen;
    private boolean isHistory;
    private Date date;
    private int year;
    private int month;
    private int week;
    private int day;
    private int hour;
    private int minute;
    private int second;

    public BOBean() {
        // Realm needs a public no-argument constructor to build instances; this one delegates with
        // an empty address, zeros, false and a null date.
        this("", 0, false, null, 0, 0, 0, 0, 0, 0, 0);
    }

    public BOBean(String macAddress, int bloodOxygen, boolean isHistory, Date date, int year, int month, int week,
            int day, int hour, int minute, int second) {
        super();
        this.macAddress = macAddress;
        this.bloodOxygen = bloodOxygen;
        this.isHistory = isHistory;
        this.date = date;
        this.year = year;
        this.month = month;
        this.week = week;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public int getBloodOxygen() {
        return bloodOxygen;
    }

    public Date getDate() {
        return date;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getMinute() {
        return minute;
    }

    public int getMonth() {
        return month;
    }

    public int getSecond() {
        return second;
    }

    public int getWeek() {
        return week;
    }

    public int getYear() {
        return year;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public void setBloodOxygen(int bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setHistory(boolean history) {
        this.isHistory = history;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public String toString() {
        // hour, minute and second are not printed, so the time of day shows only through date.
        return "BOBean(macAddress='" + getMacAddress() + "', bloodOxygen=" + getBloodOxygen() + ", isHistory="
                + isHistory() + ", date=" + getDate() + ", year=" + getYear() + ", month=" + getMonth() + ", week="
                + getWeek() + ", day=" + getDay() + ')';
    }


}
