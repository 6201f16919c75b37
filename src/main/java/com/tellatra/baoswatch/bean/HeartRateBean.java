/*
 * Persists one heart-rate reading for a device address. The reading's time is held both as a Date
 * and as separate year, month, week, day, hour, minute and second numbers, along with a history
 * flag. Every public getter, setter and constructor goes through the realmGet$ and realmSet$
 * accessors rather than the fields, so a Realm proxy subclass that overrides those accessors sees
 * every read and write. The no-argument constructor routes through the mask constructor, which
 * fills in defaults and then calls the eleven-argument constructor that stores the values.
 */
package com.tellatra.baoswatch.bean;

import app.helpers.CommonHelpers;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

import kotlin.jvm.internal.DefaultConstructorMarker;

import io.realm.com_tellatra_baoswatch_bean_HeartRateBeanRealmProxyInterface;

public class HeartRateBean extends RealmObject implements com_tellatra_baoswatch_bean_HeartRateBeanRealmProxyInterface {
    /**
     * Time of the reading; when the no-argument constructor is used it becomes the moment of
     * construction.
     */
    private Date date;
    private int day;
    private int heartrate;
    private int hour;
    private String macAddress;
    private int minute;
    private int month;
    private int second;
    private int week;
    private int year;
    private boolean isHistory;

    public HeartRateBean() {
        // 2047 is 0x7FF, the low eleven bits, one per parameter, so every null, zero or false
        // passed here is swapped for its default: an empty address, zero numbers, false and a Date
        // of the current time.
        this(null, 0, false, null, 0, 0, 0, 0, 0, 0, 0, 2047, null);
        // Each constructor in the chain repeats this check, so the context is injected however the
        // object is built; on a plain instance the test is false and nothing happens.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public HeartRateBean(String macAddress, int heartrate, boolean isHistory, Date date, int year, int month, int week, int day, int hour, int minute, int second) {
        super();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Values go through realmSet$ rather than direct assignment so that a proxy subclass
        // overriding the setters receives them; no field depends on another, so the order carries
        // no meaning.
        realmSet$macAddress(macAddress);
        realmSet$heartrate(heartrate);
        realmSet$isHistory(isHistory);
        realmSet$date(date);
        realmSet$year(year);
        realmSet$month(month);
        realmSet$week(week);
        realmSet$day(day);
        realmSet$hour(hour);
        realmSet$minute(minute);
        realmSet$second(second);
    }

    // Each set bit in mask replaces the matching parameter with its default value.
    public HeartRateBean(String macAddress, int heartrate, boolean isHistory, Date date, int year, int month, int week, int day, int hour, int minute, int second, int mask, DefaultConstructorMarker marker) {
        // Bit n of mask picks the default for the nth parameter, with macAddress as bit 0 and
        // second as bit 10 (0x400). For example, mask 9 (bits 0 and 3) gives an empty address and
        // a fresh Date while the other nine values pass through unchanged. The marker argument is
        // never read; it only gives this overload a distinct signature.
        this((mask & 1) != 0 ? "" : macAddress, (mask & 2) != 0 ? 0 : heartrate, (mask & 4) != 0 ? false : isHistory,
                (mask & 8) != 0 ? new Date() : date, (mask & 0x10) != 0 ? 0 : year, (mask & 0x20) != 0 ? 0 : month,
                (mask & 0x40) != 0 ? 0 : week, (mask & 0x80) != 0 ? 0 : day, (mask & 0x100) != 0 ? 0 : hour,
                (mask & 0x200) != 0 ? 0 : minute, (mask & 0x400) != 0 ? 0 : second);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads through realmGet$ so a proxy can supply its stored value; on a plain instance this is
     * just the field.
     */
    public Date getDate() {
        return realmGet$date();
    }

    public void setDate(Date date) {
        realmSet$date(date);
    }

    public int getDay() {
        return realmGet$day();
    }

    public void setDay(int day) {
        realmSet$day(day);
    }

    public int getHeartrate() {
        return realmGet$heartrate();
    }

    public void setHeartrate(int heartrate) {
        realmSet$heartrate(heartrate);
    }

    public int getHour() {
        return realmGet$hour();
    }

    public void setHour(int hour) {
        realmSet$hour(hour);
    }

    public boolean isHistory() {
        return realmGet$isHistory();
    }

    public void setHistory(boolean history) {
        realmSet$isHistory(history);
    }

    public String getMacAddress() {
        return realmGet$macAddress();
    }

    public void setMacAddress(String macAddress) {
        realmSet$macAddress(macAddress);
    }

    public int getMinute() {
        return realmGet$minute();
    }

    public void setMinute(int minute) {
        realmSet$minute(minute);
    }

    public int getMonth() {
        return realmGet$month();
    }

    public void setMonth(int month) {
        realmSet$month(month);
    }

    public int getSecond() {
        return realmGet$second();
    }

    public void setSecond(int second) {
        realmSet$second(second);
    }

    public int getWeek() {
        return realmGet$week();
    }

    public void setWeek(int week) {
        realmSet$week(week);
    }

    public int getYear() {
        return realmGet$year();
    }

    public void setYear(int year) {
        realmSet$year(year);
    }

    /**
     * The realmGet$ and realmSet$ pairs below only read and write the backing fields; the public
     * accessors above call nothing else, which makes these the points a Realm proxy subclass can
     * override.
     */
    @Override
    public Date realmGet$date() {
        return date;
    }

    @Override
    public int realmGet$day() {
        return day;
    }

    @Override
    public int realmGet$heartrate() {
        return heartrate;
    }

    @Override
    public int realmGet$hour() {
        return hour;
    }

    @Override
    public boolean realmGet$isHistory() {
        return isHistory;
    }

    @Override
    public String realmGet$macAddress() {
        return macAddress;
    }

    @Override
    public int realmGet$minute() {
        return minute;
    }

    @Override
    public int realmGet$month() {
        return month;
    }

    @Override
    public int realmGet$second() {
        return second;
    }

    @Override
    public int realmGet$week() {
        return week;
    }

    @Override
    public int realmGet$year() {
        return year;
    }

    @Override
    public void realmSet$date(Date date) {
        this.date = date;
    }

    @Override
    public void realmSet$day(int day) {
        this.day = day;
    }

    @Override
    public void realmSet$heartrate(int heartrate) {
        this.heartrate = heartrate;
    }

    @Override
    public void realmSet$hour(int hour) {
        this.hour = hour;
    }

    @Override
    public void realmSet$isHistory(boolean isHistory) {
        this.isHistory = isHistory;
    }

    @Override
    public void realmSet$macAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public void realmSet$minute(int minute) {
        this.minute = minute;
    }

    @Override
    public void realmSet$month(int month) {
        this.month = month;
    }

    @Override
    public void realmSet$second(int second) {
        this.second = second;
    }

    @Override
    public void realmSet$week(int week) {
        this.week = week;
    }

    @Override
    public void realmSet$year(int year) {
        this.year = year;
    }

    @Override
    public String toString() {
        // Prints the address, rate, history flag, date and year through day, all read via the
        // public getters; hour, minute and second are not included. Only the address is wrapped in
        // single quotes, and a null address or date prints as the word null.
        StringBuilder newBuilderWithString = CommonHelpers.newBuilderWithString("HeartRateBean(macAddress='");
        newBuilderWithString.append(getMacAddress());
        newBuilderWithString.append("', heartrate=");
        newBuilderWithString.append(getHeartrate());
        newBuilderWithString.append(", isHistory=");
        newBuilderWithString.append(isHistory());
        newBuilderWithString.append(", date=");
        newBuilderWithString.append(getDate());
        newBuilderWithString.append(", year=");
        newBuilderWithString.append(getYear());
        newBuilderWithString.append(", month=");
        newBuilderWithString.append(getMonth());
        newBuilderWithString.append(", week=");
        newBuilderWithString.append(getWeek());
        newBuilderWithString.append(", day=");
        newBuilderWithString.append(getDay());
        newBuilderWithString.append(')');
        return newBuilderWithString.toString();
    }
}
