/*
 * Holds one recorded sport session as a Realm model: device and identity fields, totals for time,
 * steps, calories and distance, max, avg and min heart, frequency and pace values, per-sample
 * series kept as strings, and calendar fields. The no-argument constructor seeds most fields with
 * -1 or an empty string. The Parcel constructor runs it first and then overwrites fields in a
 * fixed read order. Every public getter and setter delegates to a realmGet$ or realmSet$ accessor,
 * which on this class touches the plain field, so a Realm proxy subclass can override those
 * accessors to reach stored data; IncrementaID queries stored rows to pick the next id.
 */
package com.tellatra.baoswatch.bean;

import android.os.Parcel;

import com.vicpin.krealmextensions.RealmExtensionsKt;

import io.realm.RealmObject;
import io.realm.Sort;
import io.realm.com_tellatra_baoswatch_bean_SportBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Implementing the proxy interface makes the realmGet$/realmSet$ pairs below the accessor contract
 * Realm works through. The private fields are only ever touched inside those pairs.
 */
public class SportBean extends RealmObject implements com_tellatra_baoswatch_bean_SportBeanRealmProxyInterface {
    /**
     * IncrementaID uses this as its sort key. The no-argument constructor leaves it at 0, and the
     * Parcel constructor reads it first.
     */
    private int id;
    private String macAddress;
    /**
     * Has no default, so it is null on a new instance. The Parcel constructor does not read it
     * either, so toString prints null until setDate is called.
     */
    private Date date;
    private int model;
    private long time;
    private long sportTime;
    private int step;
    private float calories;
    private float distance;
    private String location;
    private int maxHeart;
    private int avgHeart;
    private int minHeart;
    /**
     * These six are boxed Integers, unlike the int heart fields, so their setters accept null even
     * though the constructor starts them at -1.
     */
    private Integer maxFrequency;
    private Integer avgFrequency;
    private Integer minFrequency;
    private Integer maxPace;
    private Integer avgPace;
    private Integer minPace;
    /**
     * All five series start as an empty string rather than null, so a new instance returns a
     * string of length 0 for each.
     */
    private String heartArray;
    private String paceArray;
    private String frequencyArray;
    private String altitudeArray;
    private String speedArray;
    /**
     * Calendar fields start at 0. The Parcel constructor fills year, month and day but never week.
     */
    private int year;
    private int month;
    private int day;
    private int week;
    /**
     * Starts at -1 and is the last value the Parcel constructor reads.
     */
    private int deviceType;
    public SportBean() {
        // Only a Realm proxy subclass passes this check. It binds its object context before the
        // realmSet$ calls below, which that proxy overrides.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Defaults go through realmSet$ rather than field writes, so a proxy receives them through
        // its own accessors. Fields not listed here (id, date, step, calories, distance, year,
        // month, day, week) keep Java's 0 or null.
        realmSet$macAddress("");
        realmSet$model(-1);
        realmSet$time(-1L);
        realmSet$sportTime(-1L);
        realmSet$location("");
        realmSet$maxHeart(-1);
        realmSet$avgHeart(-1);
        realmSet$minHeart(-1);
        realmSet$maxFrequency(-1);
        realmSet$avgFrequency(-1);
        realmSet$minFrequency(-1);
        realmSet$maxPace(-1);
        realmSet$avgPace(-1);
        realmSet$minPace(-1);
        realmSet$heartArray("");
        realmSet$paceArray("");
        realmSet$frequencyArray("");
        realmSet$altitudeArray("");
        realmSet$speedArray("");
        realmSet$deviceType(-1);
    }
    /**
     * Reads in a fixed order: id, macAddress, model, time, sportTime, step, calories, distance,
     * location, the three heart values, the three frequency values, the three pace values, then
     * year, month and day, then heartArray, frequencyArray, altitudeArray and speedArray, and
     * finally deviceType. Whatever wrote the parcel must use exactly this order and these types,
     * or every later value is misread. date, paceArray and week are not read.
     */
    public SportBean(Parcel parcel) {
        // Running the default constructor first means paceArray keeps its empty string, date stays
        // null and week stays 0, since none of them are read below.
        this();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setId(parcel.readInt());
        // String.valueOf with a String argument resolves to the Object overload, so a null read
        // from the parcel becomes the four-character text "null" rather than a null field.
        setMacAddress(String.valueOf(parcel.readString()));
        setModel(parcel.readInt());
        setTime(parcel.readLong());
        setSportTime(parcel.readLong());
        setStep(parcel.readInt());
        setCalories(parcel.readFloat());
        setDistance(parcel.readFloat());
        setLocation(String.valueOf(parcel.readString()));
        setMaxHeart(parcel.readInt());
        setAvgHeart(parcel.readInt());
        setMinHeart(parcel.readInt());
        // Plain ints are read and boxed here, so a frequency or pace value restored from a parcel
        // is never null.
        setMaxFrequency(parcel.readInt());
        setAvgFrequency(parcel.readInt());
        setMinFrequency(parcel.readInt());
        setMaxPace(parcel.readInt());
        setAvgPace(parcel.readInt());
        setMinPace(parcel.readInt());
        // The calendar values sit between the pace values and the string series in the read order.
        setYear(parcel.readInt());
        setMonth(parcel.readInt());
        setDay(parcel.readInt());
        setHeartArray(String.valueOf(parcel.readString()));
        setFrequencyArray(String.valueOf(parcel.readString()));
        setAltitudeArray(String.valueOf(parcel.readString()));
        setSpeedArray(String.valueOf(parcel.readString()));
        setDeviceType(parcel.readInt());
    }
    // Next id: the highest stored id plus one, or 1 when nothing is stored yet.
    public final int IncrementaID() {
        // This new instance only tells the query which Realm class to read; nothing is saved.
        SportBean sportBean = new SportBean();
        // Sorting by id in descending order puts the largest id first, so only the first element
        // matters. For example, stored ids 3, 7 and 5 come back as 7, 5, 3.
        List rs = RealmExtensionsKt.querySorted(sportBean, "id", Sort.DESCENDING);
        // Mapping isEmpty to 1 or 0 and comparing that with 0 is just the empty test. Otherwise
        // the example above gives 7 + 1 = 8. If the largest id is Integer.MAX_VALUE, the addition
        // wraps to a negative number.
        return (rs.isEmpty() ? 1 : 0) != 0 ? 1 : ((SportBean) CollectionsKt.first(rs)).getId() + 1;
    }
    /**
     * Public accessors call realmGet$/realmSet$ instead of using the field. On a managed proxy
     * they read and write the stored object; on a plain instance they use the field. Every getter
     * and setter below follows this pattern.
     */
    public int getId() {
        return realmGet$id();
    }
    public void setId(int id) {
        realmSet$id(id);
    }
    public String getMacAddress() {
        return realmGet$macAddress();
    }
    public void setMacAddress(String macAddress) {
        realmSet$macAddress(macAddress);
    }
    public Date getDate() {
        return realmGet$date();
    }
    public void setDate(Date date) {
        realmSet$date(date);
    }
    public int getModel() {
        return realmGet$model();
    }
    public void setModel(int model) {
        realmSet$model(model);
    }
    public long getTime() {
        return realmGet$time();
    }
    public void setTime(long time) {
        realmSet$time(time);
    }
    public long getSportTime() {
        return realmGet$sportTime();
    }
    public void setSportTime(long sportTime) {
        realmSet$sportTime(sportTime);
    }
    public int getStep() {
        return realmGet$step();
    }
    public void setStep(int step) {
        realmSet$step(step);
    }
    public float getCalories() {
        return realmGet$calories();
    }
    public void setCalories(float calories) {
        realmSet$calories(calories);
    }
    public float getDistance() {
        return realmGet$distance();
    }
    public void setDistance(float distance) {
        realmSet$distance(distance);
    }
    public String getLocation() {
        return realmGet$location();
    }
    public void setLocation(String location) {
        realmSet$location(location);
    }
    public int getMaxHeart() {
        return realmGet$maxHeart();
    }
    public void setMaxHeart(int maxHeart) {
        realmSet$maxHeart(maxHeart);
    }
    public int getAvgHeart() {
        return realmGet$avgHeart();
    }
    public void setAvgHeart(int avgHeart) {
        realmSet$avgHeart(avgHeart);
    }
    public int getMinHeart() {
        return realmGet$minHeart();
    }
    public void setMinHeart(int minHeart) {
        realmSet$minHeart(minHeart);
    }
    /**
     * The returned value is boxed and can be null if a caller stored null. Unboxing it into an int
     * then throws NullPointerException.
     */
    public Integer getMaxFrequency() {
        return realmGet$maxFrequency();
    }
    public void setMaxFrequency(Integer maxFrequency) {
        realmSet$maxFrequency(maxFrequency);
    }
    public Integer getAvgFrequency() {
        return realmGet$avgFrequency();
    }
    public void setAvgFrequency(Integer avgFrequency) {
        realmSet$avgFrequency(avgFrequency);
    }
    public Integer getMinFrequency() {
        return realmGet$minFrequency();
    }
    public void setMinFrequency(Integer minFrequency) {
        realmSet$minFrequency(minFrequency);
    }
    public Integer getMaxPace() {
        return realmGet$maxPace();
    }
    public void setMaxPace(Integer maxPace) {
        realmSet$maxPace(maxPace);
    }
    public Integer getAvgPace() {
        return realmGet$avgPace();
    }
    public void setAvgPace(Integer avgPace) {
        realmSet$avgPace(avgPace);
    }
    public Integer getMinPace() {
        return realmGet$minPace();
    }
    public void setMinPace(Integer minPace) {
        realmSet$minPace(minPace);
    }
    public String getHeartArray() {
        return realmGet$heartArray();
    }
    public void setHeartArray(String heartArray) {
        realmSet$heartArray(heartArray);
    }
    public String getPaceArray() {
        return realmGet$paceArray();
    }
    public void setPaceArray(String paceArray) {
        realmSet$paceArray(paceArray);
    }
    public String getFrequencyArray() {
        return realmGet$frequencyArray();
    }
    public void setFrequencyArray(String frequencyArray) {
        realmSet$frequencyArray(frequencyArray);
    }
    public String getAltitudeArray() {
        return realmGet$altitudeArray();
    }
    public void setAltitudeArray(String altitudeArray) {
        realmSet$altitudeArray(altitudeArray);
    }
    public String getSpeedArray() {
        return realmGet$speedArray();
    }
    public void setSpeedArray(String speedArray) {
        realmSet$speedArray(speedArray);
    }
    public int getYear() {
        return realmGet$year();
    }
    public void setYear(int year) {
        realmSet$year(year);
    }
    public int getMonth() {
        return realmGet$month();
    }
    public void setMonth(int month) {
        realmSet$month(month);
    }
    public int getDay() {
        return realmGet$day();
    }
    public void setDay(int day) {
        realmSet$day(day);
    }
    public int getWeek() {
        return realmGet$week();
    }
    public void setWeek(int week) {
        realmSet$week(week);
    }
    public int getDeviceType() {
        return realmGet$deviceType();
    }
    public void setDeviceType(int deviceType) {
        realmSet$deviceType(deviceType);
    }

    @Override
    public String toString() {
        // Reads every field through the getters, so a proxy prints its stored values. Only
        // macAddress and location are wrapped in single quotes. A null date or a null boxed value
        // prints as null.
        return "SportBean(id=" + getId() + ", macAddress='" + getMacAddress() + "', date=" + getDate() + ", model=" + getModel() + ", time=" + getTime() + ", sportTime=" + getSportTime() + ", step=" + getStep() + ", calories=" + getCalories() + ", distance=" + getDistance() + ", location='" + getLocation() + "', maxHeart=" + getMaxHeart() + ", avgHeart=" + getAvgHeart() + ", minHeart=" + getMinHeart() + ", maxFrequency=" + getMaxFrequency() + ", avgFrequency=" + getAvgFrequency() + ", minFrequency=" + getMinFrequency() + ", maxPace=" + getMaxPace() + ", avgPace=" + getAvgPace() + ", minPace=" + getMinPace() + ", heartArray=" + getHeartArray() + ", paceArray=" + getPaceArray() + ", frequencyArray=" + getFrequencyArray() + ", altitudeArray=" + getAltitudeArray() + ", speedArray=" + getSpeedArray() + ", year=" + getYear() + ", month=" + getMonth() + ", day=" + getDay() + ", week=" + getWeek() + ", deviceType=" + getDeviceType() + ')';
    }

    /**
     * A proxy overrides each of these plain-field pairs, which is why the getters and setters
     * above call them rather than the fields.
     */
    @Override
    public int realmGet$id() {
        return this.id;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public String realmGet$macAddress() {
        return this.macAddress;
    }

    @Override
    public void realmSet$macAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public Date realmGet$date() {
        return this.date;
    }

    @Override
    public void realmSet$date(Date date) {
        this.date = date;
    }

    @Override
    public int realmGet$model() {
        return this.model;
    }

    @Override
    public void realmSet$model(int model) {
        this.model = model;
    }

    @Override
    public long realmGet$time() {
        return this.time;
    }

    @Override
    public void realmSet$time(long time) {
        this.time = time;
    }

    @Override
    public long realmGet$sportTime() {
        return this.sportTime;
    }

    @Override
    public void realmSet$sportTime(long sportTime) {
        this.sportTime = sportTime;
    }

    @Override
    public int realmGet$step() {
        return this.step;
    }

    @Override
    public void realmSet$step(int step) {
        this.step = step;
    }

    @Override
    public float realmGet$calories() {
        return this.calories;
    }

    @Override
    public void realmSet$calories(float calories) {
        this.calories = calories;
    }

    @Override
    public float realmGet$distance() {
        return this.distance;
    }

    @Override
    public void realmSet$distance(float distance) {
        this.distance = distance;
    }

    @Override
    public String realmGet$location() {
        return this.location;
    }

    @Override
    public void realmSet$location(String location) {
        this.location = location;
    }

    @Override
    public int realmGet$maxHeart() {
        return this.maxHeart;
    }

    @Override
    public void realmSet$maxHeart(int maxHeart) {
        this.maxHeart = maxHeart;
    }

    @Override
    public int realmGet$avgHeart() {
        return this.avgHeart;
    }

    @Override
    public void realmSet$avgHeart(int avgHeart) {
        this.avgHeart = avgHeart;
    }

    @Override
    public int realmGet$minHeart() {
        return this.minHeart;
    }

    @Override
    public void realmSet$minHeart(int minHeart) {
        this.minHeart = minHeart;
    }

    /**
     * The boxed accessors pass null through unchanged in both directions.
     */
    @Override
    public Integer realmGet$maxFrequency() {
        return this.maxFrequency;
    }

    @Override
    public void realmSet$maxFrequency(Integer maxFrequency) {
        this.maxFrequency = maxFrequency;
    }

    @Override
    public Integer realmGet$avgFrequency() {
        return this.avgFrequency;
    }

    @Override
    public void realmSet$avgFrequency(Integer avgFrequency) {
        this.avgFrequency = avgFrequency;
    }

    @Override
    public Integer realmGet$minFrequency() {
        return this.minFrequency;
    }

    @Override
    public void realmSet$minFrequency(Integer minFrequency) {
        this.minFrequency = minFrequency;
    }

    @Override
    public Integer realmGet$maxPace() {
        return this.maxPace;
    }

    @Override
    public void realmSet$maxPace(Integer maxPace) {
        this.maxPace = maxPace;
    }

    @Override
    public Integer realmGet$avgPace() {
        return this.avgPace;
    }

    @Override
    public void realmSet$avgPace(Integer avgPace) {
        this.avgPace = avgPace;
    }

    @Override
    public Integer realmGet$minPace() {
        return this.minPace;
    }

    @Override
    public void realmSet$minPace(Integer minPace) {
        this.minPace = minPace;
    }

    /**
     * No check or conversion is done: any string, including null, is stored as given.
     */
    @Override
    public String realmGet$heartArray() {
        return this.heartArray;
    }

    @Override
    public void realmSet$heartArray(String heartArray) {
        this.heartArray = heartArray;
    }

    @Override
    public String realmGet$paceArray() {
        return this.paceArray;
    }

    @Override
    public void realmSet$paceArray(String paceArray) {
        this.paceArray = paceArray;
    }

    @Override
    public String realmGet$frequencyArray() {
        return this.frequencyArray;
    }

    @Override
    public void realmSet$frequencyArray(String frequencyArray) {
        this.frequencyArray = frequencyArray;
    }

    @Override
    public String realmGet$altitudeArray() {
        return this.altitudeArray;
    }

    @Override
    public void realmSet$altitudeArray(String altitudeArray) {
        this.altitudeArray = altitudeArray;
    }

    @Override
    public String realmGet$speedArray() {
        return this.speedArray;
    }

    @Override
    public void realmSet$speedArray(String speedArray) {
        this.speedArray = speedArray;
    }

    @Override
    public int realmGet$year() {
        return this.year;
    }

    @Override
    public void realmSet$year(int year) {
        this.year = year;
    }

    @Override
    public int realmGet$month() {
        return this.month;
    }

    @Override
    public void realmSet$month(int month) {
        this.month = month;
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
    public int realmGet$week() {
        return this.week;
    }

    @Override
    public void realmSet$week(int week) {
        this.week = week;
    }

    /**
     * deviceType is the last value the Parcel constructor reads.
     */
    @Override
    public int realmGet$deviceType() {
        return this.deviceType;
    }

    @Override
    public void realmSet$deviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
