/*
 * Realm-persisted record of one reading holding sbp and dbp values with a device MAC address, a
 * history flag, a Date, and separate year, month, week and day fields. Unlike BOBean it has no
 * hour, minute or second fields, so the time of day lives only in date. The calendar fields are
 * set independently of date, with no check that they match.
 */
package com.tellatra.baoswatch.bean;

import io.realm.RealmObject;

import java.util.Date;

public class BPBean extends RealmObject {
    private String macAddress;
    private int sbp;
    private int dbp;
    private boolean isHistory;
    private Date date;
    private int year;
    private int month;
    private int week;
    private int day;

    public BPBean() {
        // Gives Realm its required no-argument constructor, with an empty address, zero readings,
        // false and a null date.
        this("", 0, 0, false, null, 0, 0, 0, 0);
    }

    public BPBean(String macAddress, int sbp, int dbp, boolean isHistory, Date date, int year, int month, int week,
            int day) {
        super();
        this.macAddress = macAddress;
        this.sbp = sbp;
        this.dbp = dbp;
        this.isHistory = isHistory;
        this.date = date;
        this.year = year;
        this.month = month;
        this.week = week;
        this.day = day;
    }

    public Date getDate() {
        return date;
    }

    public int getDay() {
        return day;
    }

    public int getDbp() {
        return dbp;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getMonth() {
        return month;
    }

    public int getSbp() {
        return sbp;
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

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDbp(int dbp) {
        this.dbp = dbp;
    }

    public void setHistory(boolean history) {
        this.isHistory = history;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setSbp(int sbp) {
        this.sbp = sbp;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public String toString() {
        // Prints every stored field.
        return "BPBean(macAddress='" + getMacAddress() + "', sbp=" + getSbp() + ", dbp=" + getDbp() + ", isHistory="
                + isHistory() + ", date=" + getDate() + ", year=" + getYear() + ", month=" + getMonth() + ", week="
                + getWeek() + ", day=" + getDay() + ')';
    }


}
