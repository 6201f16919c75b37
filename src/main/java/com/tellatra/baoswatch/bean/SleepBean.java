/*
 * Stores one sleep record for a device identified by a MAC address string as a Realm model. It
 * holds a Date, a subsection flag, a calendar breakdown from year down to minute, a sleep mode,
 * light, deep and sober amounts, and a subTime value. Every field except the Date and the MAC
 * string is a primitive, so it defaults to false or 0 rather than null. Public getters and setters
 * forward to realmGet$/realmSet$ accessors that a Realm-managed proxy can override, and the
 * constructors set fields through the same accessors. The Date and the separate year-to-minute
 * fields are stored independently, and this class does not keep them in step.
 */
package com.tellatra.baoswatch.bean;

import io.realm.RealmObject;

import java.util.Date;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class SleepBean extends RealmObject {

    /**
     * Defaults to an empty string rather than null in both the no-argument constructor and the
     * mask constructor.
     */
    private String macAddress;
    /**
     * May be null; no constructor path supplies a default Date.
     */
    private Date date;
    private boolean subsection;
    // 年
    private int year;
    // 月
    private int month;
    // 周
    private int week;
    // 天
    private int day;
    // 时
    private int hour;
    // 分
    private int minute;
    // 睡眠模式
    private int sleepMode;
    // 浅
    private int light;
    // 深
    private int deep;
    // 清醒
    private int sober;
    private int subTime;

    /**
     * Stores each value exactly as given, with no checks on month, day, hour or minute ranges and
     * no checks on negative light, deep or sober values.
     */
    public SleepBean(String macAddress, Date date, boolean subsection, int year, int month, int week, int day, int
            hour, int minute, int sleepMode, int light, int deep, int sober, int subTime) {
        super();
        realmSet$macAddress(macAddress);
        realmSet$date(date);
        realmSet$subsection(subsection);
        realmSet$year(year);
        realmSet$month(month);
        realmSet$week(week);
        realmSet$day(day);
        realmSet$hour(hour);
        realmSet$minute(minute);
        realmSet$sleepMode(sleepMode);
        realmSet$light(light);
        realmSet$deep(deep);
        realmSet$sober(sober);
        realmSet$subTime(subTime);
    }

    // Default-argument constructor: every bit set in mask replaces the matching argument with its default
    public SleepBean(String macAddress, Date date, boolean subsection, int year, int month, int week, int day, int
            hour, int minute, int sleepMode, int light, int deep, int sober, int subTime, int mask,
            DefaultConstructorMarker marker) {
        // Defaults are an empty string for macAddress, null for date, false for subsection and 0
        // for every int. Example: mask 0x3 sets bits 1 and 2, so macAddress becomes empty and date
        // null while the other twelve arguments pass through; marker is not read.
        this((mask & 1) != 0 ? "" : macAddress, (mask & 2) != 0 ? null : date, (mask & 4) != 0 ? false : subsection,
                (mask & 8) != 0 ? 0 : year, (mask & 0x10) != 0 ? 0 : month, (mask & 0x20) != 0 ? 0 : week,
                (mask & 0x40) != 0 ? 0 : day, (mask & 0x80) != 0 ? 0 : hour, (mask & 0x100) != 0 ? 0 : minute,
                (mask & 0x200) != 0 ? 0 : sleepMode, (mask & 0x400) != 0 ? 0 : light, (mask & 0x800) != 0 ? 0 : deep,
                (mask & 0x1000) != 0 ? 0 : sober, (mask & 0x2000) != 0 ? 0 : subTime);
    }

    public SleepBean() {
        // Realm needs a public no-argument constructor; this one gives the same result as the mask
        // constructor with all fourteen bits, 0x3FFF, set.
        this("", null, false, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    public String getMacAddress() {
        return realmGet$macAddress();
    }

    public Date getDate() {
        return realmGet$date();
    }

    public boolean getSubsection() {
        return realmGet$subsection();
    }

    public int getYear() {
        return realmGet$year();
    }

    public int getMonth() {
        return realmGet$month();
    }

    public int getWeek() {
        return realmGet$week();
    }

    public int getDay() {
        return realmGet$day();
    }

    public int getHour() {
        return realmGet$hour();
    }

    public int getMinute() {
        return realmGet$minute();
    }

    public int getSleepMode() {
        return realmGet$sleepMode();
    }

    public int getLight() {
        return realmGet$light();
    }

    public int getDeep() {
        return realmGet$deep();
    }

    public int getSober() {
        return realmGet$sober();
    }

    public int getSubTime() {
        return realmGet$subTime();
    }

    public void setMacAddress(String macAddress) {
        realmSet$macAddress(macAddress);
    }

    public void setDate(Date date) {
        realmSet$date(date);
    }

    public void setSubsection(boolean subsection) {
        realmSet$subsection(subsection);
    }

    public void setYear(int year) {
        realmSet$year(year);
    }

    public void setMonth(int month) {
        realmSet$month(month);
    }

    public void setWeek(int week) {
        realmSet$week(week);
    }

    public void setDay(int day) {
        realmSet$day(day);
    }

    public void setHour(int hour) {
        realmSet$hour(hour);
    }

    public void setMinute(int minute) {
        realmSet$minute(minute);
    }

    public void setSleepMode(int sleepMode) {
        realmSet$sleepMode(sleepMode);
    }

    public void setLight(int light) {
        realmSet$light(light);
    }

    public void setDeep(int deep) {
        realmSet$deep(deep);
    }

    public void setSober(int sober) {
        realmSet$sober(sober);
    }

    public void setSubTime(int subTime) {
        realmSet$subTime(subTime);
    }

    public String realmGet$macAddress() {
        return this.macAddress;
    }

    public Date realmGet$date() {
        return this.date;
    }

    public boolean realmGet$subsection() {
        return this.subsection;
    }

    public int realmGet$year() {
        return this.year;
    }

    public int realmGet$month() {
        return this.month;
    }

    public int realmGet$week() {
        return this.week;
    }

    public int realmGet$day() {
        return this.day;
    }

    public int realmGet$hour() {
        return this.hour;
    }

    public int realmGet$minute() {
        return this.minute;
    }

    public int realmGet$sleepMode() {
        return this.sleepMode;
    }

    public int realmGet$light() {
        return this.light;
    }

    public int realmGet$deep() {
        return this.deep;
    }

    public int realmGet$sober() {
        return this.sober;
    }

    public int realmGet$subTime() {
        return this.subTime;
    }

    public void realmSet$macAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void realmSet$date(Date date) {
        this.date = date;
    }

    public void realmSet$subsection(boolean subsection) {
        this.subsection = subsection;
    }

    public void realmSet$year(int year) {
        this.year = year;
    }

    public void realmSet$month(int month) {
        this.month = month;
    }

    public void realmSet$week(int week) {
        this.week = week;
    }

    public void realmSet$day(int day) {
        this.day = day;
    }

    public void realmSet$hour(int hour) {
        this.hour = hour;
    }

    public void realmSet$minute(int minute) {
        this.minute = minute;
    }

    public void realmSet$sleepMode(int sleepMode) {
        this.sleepMode = sleepMode;
    }

    public void realmSet$light(int light) {
        this.light = light;
    }

    public void realmSet$deep(int deep) {
        this.deep = deep;
    }

    public void realmSet$sober(int sober) {
        this.sober = sober;
    }

    public void realmSet$subTime(int subTime) {
        this.subTime = subTime;
    }

    public String toString() {
        // Only macAddress is wrapped in single quotes, and a null Date prints as the text null.
        return "SleepBean(macAddress='" + getMacAddress() + "', date=" + getDate() + ", subsection=" +
                getSubsection() + ", year=" + getYear() + ", month=" + getMonth() + ", week=" +
                getWeek() + ", day=" + getDay() + ", hour=" + getHour() + ", minute=" +
                getMinute() + ", sleepMode=" + getSleepMode() + ", light=" + getLight() + ", deep=" +
                getDeep() + ", sober=" + getSober() + ", subTime=" + getSubTime() + ')';
    }
}
