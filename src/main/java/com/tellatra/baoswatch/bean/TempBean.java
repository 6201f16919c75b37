/*
 * Holds one temperature reading for Realm storage, keyed to a device by a MAC address: a float
 * temperature, a history flag, an optional Date and separate year, month, week, day, hour, minute
 * and second ints. Constructors and public accessors go through realmGet$/realmSet$ pairs, which
 * on this class only read and write the private fields. Unlike StepBean, date carries no @NotNull
 * mark and the no-argument constructor leaves it null. The calendar ints are stored as passed and
 * are never derived from date.
 */
package com.tellatra.baoswatch.bean;

import app.helpers.CommonHelpers;

import io.realm.RealmObject;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

import io.realm.com_tellatra_baoswatch_bean_TempBeanRealmProxyInterface;

public class TempBean extends RealmObject implements com_tellatra_baoswatch_bean_TempBeanRealmProxyInterface {

    private String macAddress;
    /**
     * A float with no unit fixed here. It defaults to 0.0f.
     */
    private float temp;
    private boolean isHistory;
    private Date date;
    private int year;
    private int month;
    private int week;
    private int day;
    private int hour;
    private int minute;
    private int second;

    /**
     * Realm requires a public no-argument constructor. This one passes an empty MAC address, 0.0f,
     * false, a null date and zeros for all seven calendar ints.
     */
    public TempBean() {
        this("",0.0f,false, null,0,0,0,0,0,0,0);

    }

    /**
     * Takes the calendar parameters in the order year, month, week, day, hour, minute, second,
     * which differs from StepBean's week-first order. Every argument is stored as given through
     * its realmSet$ method, including a null date.
     */
    public TempBean(@NotNull String macAddress, float temp, boolean isHistory, Date date,
                    int year, int month, int week, int day, int hour, int minute, int second) {
        this.realmSet$macAddress( macAddress);
        this.realmSet$temp( temp);
        this.realmSet$isHistory( isHistory);
        this.realmSet$date( date);
        this.realmSet$year( year);
        this.realmSet$month( month);
        this.realmSet$week( week);
        this.realmSet$day( day);
        this.realmSet$hour( hour);
        this.realmSet$minute( minute);
        this.realmSet$second( second);
    }

    @NotNull
    public String getMacAddress() {
        return realmGet$macAddress();
    }

    public void setMacAddress(@NotNull String macAddress) {
        this.realmSet$macAddress( macAddress);
    }

    public float getTemp() {
        return realmGet$temp();
    }

    public void setTemp(float temp) {
        this.realmSet$temp( temp);
    }

    public boolean isHistory() {
        return realmGet$isHistory();
    }

    public void setHistory(boolean history) {
        this.realmSet$isHistory( history);
    }

    /**
     * Returns null for an instance built with the no-argument constructor until setDate is called,
     * so callers must handle null.
     */
    public Date getDate() {
        return realmGet$date();
    }
    public void  setDate(Date date){
        this.realmSet$date( date);
    }

    public int getYear() {
        return realmGet$year();
    }

    public void setYear(int year) {
        this.realmSet$year( year);
    }

    public int getMonth() {
        return realmGet$month();
    }

    public void setMonth(int month) {
        this.realmSet$month( month);
    }

    public int getWeek() {
        return realmGet$week();
    }

    public void setWeek(int week) {
        this.realmSet$week( week);
    }

    public int getDay() {
        return realmGet$day();
    }

    public void setDay(int day) {
        this.realmSet$day( day);
    }

    public int getHour() {
        return realmGet$hour();
    }

    public void setHour(int hour) {
        this.realmSet$hour( hour);
    }

    public int getMinute() {
        return realmGet$minute();
    }

    public void setMinute(int minute) {
        this.realmSet$minute( minute);
    }

    public int getSecond() {
        return realmGet$second();
    }

    public void setSecond(int second) {
        this.realmSet$second( second);
    }

    /**
     * Lists MAC address, temperature, history flag, date, year, month, week and day in that order,
     * for example TempBean(macAddress='x', temp=21.5, isHistory=false, ...).
     */
    @Override
    public String toString() {
        return CommonHelpers.newBuilderWithString("TempBean(macAddress='")
                .append(this.getMacAddress())
                .append("', temp=")
                .append(this.getTemp())
                .append(", isHistory=")
                .append(this.isHistory())
                .append(", date=")
                .append(getDate())
                .append(", year=")
                .append(getYear())
                .append( ", month=")
                .append(getMonth())
                .append(", week=")
                .append(getWeek())
                .append(", day=")
                .append(getDay())
                .append(')')
                .toString();
    }

    @NotNull
    @Override
    public String realmGet$macAddress() {
        return this.macAddress;
    }

    @Override
    public void realmSet$macAddress(@NotNull String macAddress) {
       this.macAddress=macAddress;
    }

    @Override
    public float realmGet$temp() {
        return this.temp;
    }

    @Override
    public void realmSet$temp(float temp) {
        this.temp=temp;
    }

    @Override
    public boolean realmGet$isHistory() {
        return this.isHistory;
    }

    @Override
    public void realmSet$isHistory(boolean isHistory) {
        this.isHistory=isHistory;

    }

    @Override
    public Date realmGet$date() {
        return this.date;
    }

    @Override
    public void realmSet$date(Date date) {
        this.date=date;
    }

    @Override
    public int realmGet$year() {
        return this.year;
    }

    @Override
    public void realmSet$year(int year) {
        this.year=year;

    }

    @Override
    public int realmGet$month() {
        return this.month;
    }

    @Override
    public void realmSet$month(int month) {
        this.month=month;
    }

    @Override
    public int realmGet$week() {
        return this.week;
    }

    @Override
    public void realmSet$week(int week) {
        this.week=week;
    }

    @Override
    public int realmGet$day() {
        return this.day;
    }

    @Override
    public void realmSet$day(int day) {
        this.day = day;
    }

    @Override
    public int realmGet$hour() {
        return this.hour;
    }

    @Override
    public void realmSet$hour(int hour) {
        this.hour = hour;
    }

    @Override
    public int realmGet$minute() {
        return this.minute;
    }

    @Override
    public void realmSet$minute(int minute) {
        this.minute = minute;
    }

    @Override
    public int realmGet$second() {
        return this.second;
    }

    @Override
    public void realmSet$second(int second) {
        this.second =second;
    }
}
