/*
 * Holds one step-count reading for Realm storage, tied to a device by a MAC address string: a step
 * total, distance, calorie, a history flag, a Date, and separate week, year, month, day and hour
 * ints. As in the other beans, the constructors and public accessors go through
 * realmGet$/realmSet$ pairs, which on this class only read and write the private fields. Nothing
 * here derives the calendar ints from the Date, so callers set both and must keep them in
 * agreement.
 */
package com.tellatra.baoswatch.bean;

import app.helpers.CommonHelpers;

import io.realm.RealmObject;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

import io.realm.com_tellatra_baoswatch_bean_StepBeanRealmProxyInterface;

public class StepBean extends RealmObject implements com_tellatra_baoswatch_bean_StepBeanRealmProxyInterface {
    private String macAddress;
    private int step;
    private float distance;
    private float calorie;
    /**
     * Exposed as isHistory() and setHistory(). The realm pair keeps the full field name,
     * realmGet$isHistory/realmSet$isHistory.
     */
    private boolean isHistory;
    /**
     * Stored next to the split calendar ints but independent of them. The default constructor
     * fills it with the time of construction while leaving week through hour at 0.
     */
    private Date date;
    /**
     * Week, year, month, day and hour are stored as given with no range check. Their base, for
     * example whether month counts from 0 or 1, is set by whoever writes them.
     */
    private int week;
    private int year;
    private int month;
    private int day;
    private int hour;

    /**
     * Realm requires a public no-argument constructor. This one passes an empty MAC address,
     * zeros, false and new Date(), so date is non-null even on a default instance while the
     * calendar ints stay 0.
     */
    public StepBean() {
        this("",0,0.0f,0, false, new Date(),0,0,0,0,0);
    }
    /**
     * Stores each argument through its realmSet$ method in parameter order. Week comes before year
     * here, whereas TempBean's constructor takes year, month, week, so arguments cannot be copied
     * between the two by position.
     */
    public StepBean(@NotNull String macAddress,int step, float distance, float calorie, boolean isHistory,
                    @NotNull Date date, int week, int year, int month, int day, int hour){
        this.realmSet$macAddress(macAddress);
        this.realmSet$step(step);
        this.realmSet$distance(distance);
        this.realmSet$calorie(calorie);
        this.realmSet$isHistory(isHistory);
        this.realmSet$date(date);
        this.realmSet$week(week);
        this.realmSet$year(year);
        this.realmSet$month(month);
        this.realmSet$day(day);
        this.realmSet$hour(hour);

    }
    @NotNull
    public String getMacAddress() {
        return realmGet$macAddress();
    }

    public void setMacAddress(@NotNull String macAddress) {
        this.realmSet$macAddress(macAddress);
    }

    public int getStep() {
        return realmGet$step();
    }

    public void setStep(int step) {
        this.realmSet$step(step);
    }

    public float getDistance() {
        return realmGet$distance();
    }

    public void setDistance(float distance) {
        this.realmSet$distance( distance);
    }

    public float getCalorie() {
        return realmGet$calorie();
    }

    public void setCalorie(float calorie) {
        this.realmSet$calorie( calorie);
    }

    /**
     * Reads the isHistory field. It is paired with setHistory rather than setIsHistory.
     */
    public boolean isHistory() {
        return realmGet$isHistory();
    }

    public void setHistory(boolean history) {
        this.realmSet$isHistory( history);
    }

    @NotNull
    public Date getDate() {
        return realmGet$date();
    }

    public void setDate(@NotNull Date date) {
        this.realmSet$date( date);
    }

    public int getWeek() {
        return realmGet$week();
    }

    public void setWeek(int week) {
        this.realmSet$week( week);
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

    /**
     * Appends every field in declaration order and quotes only the MAC address, for example
     * StepBean(macAddress='x', step=10, distance=0.0, ...).
     */
    @Override
    public String toString() {
        return CommonHelpers.newBuilderWithString(
                        "StepBean(macAddress='").append(this.getMacAddress())
                .append("', step=")
                .append(getStep())
                .append(", distance=")
                .append(getDistance())
                .append(", calorie=")
                .append(getCalorie())
                .append(", isHistory=")
                .append(isHistory())
                .append(", date=")
                .append(getDate())
                .append(", week=")
                .append(getWeek())
                .append(", year=")
                .append(getYear())
                .append(", month=")
                .append(getMonth())
                .append(", day=")
                .append(getDay())
                .append(", hour=")
                .append(getHour())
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
    public int realmGet$step() {
        return this.step;
    }

    @Override
    public void realmSet$step(int step) {
        this.step=step;
    }

    @Override
    public float realmGet$distance() {
        return this.distance;
    }

    @Override
    public void realmSet$distance(float distance) {
        this.distance=distance;
    }

    @Override
    public float realmGet$calorie() {
        return this.calorie;
    }

    @Override
    public void realmSet$calorie(float calorie) {
        this.calorie = calorie;
    }

    @Override
    public boolean realmGet$isHistory() {
        return this.isHistory;
    }

    @Override
    public void realmSet$isHistory(boolean isHistory) {
        this.isHistory = isHistory;
    }

    @NotNull
    @Override
    public Date realmGet$date() {
        return this.date;
    }

    @Override
    public void realmSet$date(@NotNull Date date) {
        this.date=date;
    }

    @Override
    public int realmGet$week() {
        return this.week;
    }

    @Override
    public void realmSet$week(int week) {
        this.week = week;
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
    public int realmGet$day() {
        return this.day;
    }

    @Override
    public void realmSet$day(int day) {
        this.day=day;
    }

    @Override
    public int realmGet$hour() {
        return this.hour;
    }

    @Override
    public void realmSet$hour(int hour) {
        this.hour = hour;
    }
}
