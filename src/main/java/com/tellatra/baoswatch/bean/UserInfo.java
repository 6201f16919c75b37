/*
 * Keeps one user profile as plain fields whose initialisers give every new instance its defaults,
 * such as 170 cm, 60 kg and a 7000-step goal. Each public getter and setter passes through the
 * matching realmGet$ or realmSet$ method, which here reads or writes the field directly, so those
 * methods are where all field access meets. toString reads every value the same way.
 */
package com.tellatra.baoswatch.bean;

import java.util.Calendar;
import java.util.Date;

import io.realm.RealmObject;
import io.realm.com_tellatra_baoswatch_bean_UserInfoRealmProxyInterface;

/**
 * Realm-stored user profile: name and avatar, body data used for step length and calorie
 * estimates, the daily goals sent to the watch, and the last known position used for weather.
 * A new profile starts with the set-up wizard's default values. The public accessors delegate to
 * the com_tellatra_baoswatch_bean_UserInfoRealmProxyInterface realmGet$/realmSet$ methods.
 */
public class UserInfo extends RealmObject implements com_tellatra_baoswatch_bean_UserInfoRealmProxyInterface {
    /**
     * Name and avatar path start as empty strings rather than null, so readers of a fresh profile
     * get text until a caller sets null.
     */
    private String name = "";
    private String iconPath = "";
    /**
     * Boxed Integer, unlike the primitive body and goal fields, so setGender can store null.
     */
    private Integer gender = 0; // 0 and 1 as chosen in the gender picker
    /**
     * Each new profile gets its own Date from defaultBirthday at construction.
     */
    private Date birthday = defaultBirthday();
    private float height = 170.0f; // cm
    private float weight = 60.0f; // kg
    /**
     * Kept as one string; nothing here splits or checks the systolic and diastolic parts.
     */
    private String bloodPressure = "120/80"; // "systolic/diastolic"
    /**
     * Walking and running stride share the 55 cm default and are set separately.
     */
    private float walkingStride = 55.0f; // cm
    private float runningStride = 55.0f; // cm
    private int stepGoal = 7000;
    private float distanceGoal = 5.0f; // km
    private float caloriesGoal = 350.0f; // kcal
    private int sleepGoal = 480; // minutes
    /**
     * Latitude and longitude both start at 0.0 until a position is stored.
     */
    private double latitude = 0.0d;
    private double longitude = 0.0d;

    /**
     * Realm needs a public no-argument constructor; the field initialisers above fill in the
     * defaults.
     */
    public UserInfo() {
    }

    /**
     * Clears the calendar before setting the date so hour, minute, second and millisecond are
     * zero; without it they would keep the current time, giving for example 1 Jan 1996 14:37
     * instead of midnight in the default time zone.
     */
    private static Date defaultBirthday() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(1996, Calendar.JANUARY, 1);
        return calendar.getTime();
    }

    public String getName() {
        return realmGet$name();
    }

    /**
     * Stores the name as given; null is not rejected.
     */
    public void setName(String name) {
        realmSet$name(name);
    }

    public String getIconPath() {
        return realmGet$iconPath();
    }

    public void setIconPath(String iconPath) {
        realmSet$iconPath(iconPath);
    }

    public Integer getGender() {
        return realmGet$gender();
    }

    /**
     * Accepts null because gender is a boxed Integer; getGender then returns null.
     */
    public void setGender(Integer gender) {
        realmSet$gender(gender);
    }

    /**
     * Returns the stored Date object itself, so changing it changes the profile's birthday.
     */
    public Date getBirthday() {
        return realmGet$birthday();
    }

    public void setBirthday(Date birthday) {
        realmSet$birthday(birthday);
    }

    public float getHeight() {
        return realmGet$height();
    }

    /**
     * Height in cm and weight in kg, per the field defaults; setters store any float, zero
     * included.
     */
    public void setHeight(float height) {
        realmSet$height(height);
    }

    public float getWeight() {
        return realmGet$weight();
    }

    public void setWeight(float weight) {
        realmSet$weight(weight);
    }

    /**
     * Returns the text as stored, by default "120/80", systolic before diastolic.
     */
    public String getBloodPressure() {
        return realmGet$bloodPressure();
    }

    public void setBloodPressure(String bloodPressure) {
        realmSet$bloodPressure(bloodPressure);
    }

    public float getWalkingStride() {
        return realmGet$walkingStride();
    }

    public void setWalkingStride(float walkingStride) {
        realmSet$walkingStride(walkingStride);
    }

    public float getRunningStride() {
        return realmGet$runningStride();
    }

    public void setRunningStride(float runningStride) {
        realmSet$runningStride(runningStride);
    }

    /**
     * The step goal is a whole count, while the distance and calorie goals are floats.
     */
    public int getStepGoal() {
        return realmGet$stepGoal();
    }

    /**
     * No range check: zero or negative goals are stored as given.
     */
    public void setStepGoal(int stepGoal) {
        realmSet$stepGoal(stepGoal);
    }

    public float getDistanceGoal() {
        return realmGet$distanceGoal();
    }

    public void setDistanceGoal(float distanceGoal) {
        realmSet$distanceGoal(distanceGoal);
    }

    public float getCaloriesGoal() {
        return realmGet$caloriesGoal();
    }

    public void setCaloriesGoal(float caloriesGoal) {
        realmSet$caloriesGoal(caloriesGoal);
    }

    /**
     * Sleep goal in minutes: the default 480 is 8 hours.
     */
    public int getSleepGoal() {
        return realmGet$sleepGoal();
    }

    public void setSleepGoal(int sleepGoal) {
        realmSet$sleepGoal(sleepGoal);
    }

    public double getLatitude() {
        return realmGet$latitude();
    }

    /**
     * Stored without range checks, so any double, including values outside a valid coordinate
     * range, is kept.
     */
    public void setLatitude(double latitude) {
        realmSet$latitude(latitude);
    }

    public double getLongitude() {
        return realmGet$longitude();
    }

    public void setLongitude(double longitude) {
        realmSet$longitude(longitude);
    }

    /**
     * This and each following realmGet$/realmSet$ pair reads or writes the backing field with no
     * checks or conversion.
     */
    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$iconPath() {
        return iconPath;
    }

    @Override
    public void realmSet$iconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    @Override
    public Integer realmGet$gender() {
        return gender;
    }

    @Override
    public void realmSet$gender(Integer gender) {
        this.gender = gender;
    }

    @Override
    public Date realmGet$birthday() {
        return birthday;
    }

    @Override
    public void realmSet$birthday(Date birthday) {
        this.birthday = birthday;
    }

    @Override
    public float realmGet$height() {
        return height;
    }

    @Override
    public void realmSet$height(float height) {
        this.height = height;
    }

    @Override
    public float realmGet$weight() {
        return weight;
    }

    @Override
    public void realmSet$weight(float weight) {
        this.weight = weight;
    }

    @Override
    public String realmGet$bloodPressure() {
        return bloodPressure;
    }

    @Override
    public void realmSet$bloodPressure(String bloodPressure) {
        this.bloodPressure = bloodPressure;
    }

    @Override
    public float realmGet$walkingStride() {
        return walkingStride;
    }

    @Override
    public void realmSet$walkingStride(float walkingStride) {
        this.walkingStride = walkingStride;
    }

    @Override
    public float realmGet$runningStride() {
        return runningStride;
    }

    @Override
    public void realmSet$runningStride(float runningStride) {
        this.runningStride = runningStride;
    }

    @Override
    public int realmGet$stepGoal() {
        return stepGoal;
    }

    @Override
    public void realmSet$stepGoal(int stepGoal) {
        this.stepGoal = stepGoal;
    }

    @Override
    public float realmGet$distanceGoal() {
        return distanceGoal;
    }

    @Override
    public void realmSet$distanceGoal(float distanceGoal) {
        this.distanceGoal = distanceGoal;
    }

    @Override
    public float realmGet$caloriesGoal() {
        return caloriesGoal;
    }

    @Override
    public void realmSet$caloriesGoal(float caloriesGoal) {
        this.caloriesGoal = caloriesGoal;
    }

    @Override
    public int realmGet$sleepGoal() {
        return sleepGoal;
    }

    @Override
    public void realmSet$sleepGoal(int sleepGoal) {
        this.sleepGoal = sleepGoal;
    }

    @Override
    public double realmGet$latitude() {
        return latitude;
    }

    @Override
    public void realmSet$latitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public double realmGet$longitude() {
        return longitude;
    }

    @Override
    public void realmSet$longitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Builds the text from the realmGet$ methods, so it shows the same values as the public
     * getters; birthday prints in Date.toString form.
     */
    @Override
    public String toString() {
        return "UserInfo{name=" + realmGet$name() + ", iconPath=" + realmGet$iconPath() + ", gender=" + realmGet$gender() + ", birthday=" + realmGet$birthday() + ", height=" + realmGet$height() + ", weight=" + realmGet$weight() + ", bloodPressure=" + realmGet$bloodPressure() + ", walkingStride=" + realmGet$walkingStride() + ", runningStride=" + realmGet$runningStride() + ", stepGoal=" + realmGet$stepGoal() + ", distanceGoal=" + realmGet$distanceGoal() + ", caloriesGoal=" + realmGet$caloriesGoal() + ", sleepGoal=" + realmGet$sleepGoal() + ", latitude=" + realmGet$latitude() + ", longitude=" + realmGet$longitude() + '}';
    }
}
