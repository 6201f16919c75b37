package io.realm;

import java.util.Date;

/**
 * Stand-in for the accessor interface that the Realm annotation processor generates for
 * com.tellatra.baoswatch.bean.UserInfo (not run in this build): the realmGet$/realmSet$ methods the model implements.
 */
public interface com_tellatra_baoswatch_bean_UserInfoRealmProxyInterface {
    public String realmGet$name();
    public void realmSet$name(String name);
    public String realmGet$iconPath();
    public void realmSet$iconPath(String iconPath);
    public Integer realmGet$gender();
    public void realmSet$gender(Integer gender);
    public Date realmGet$birthday();
    public void realmSet$birthday(Date birthday);
    public float realmGet$height();
    public void realmSet$height(float height);
    public float realmGet$weight();
    public void realmSet$weight(float weight);
    public String realmGet$bloodPressure();
    public void realmSet$bloodPressure(String bloodPressure);
    public float realmGet$walkingStride();
    public void realmSet$walkingStride(float walkingStride);
    public float realmGet$runningStride();
    public void realmSet$runningStride(float runningStride);
    public int realmGet$stepGoal();
    public void realmSet$stepGoal(int stepGoal);
    public float realmGet$distanceGoal();
    public void realmSet$distanceGoal(float distanceGoal);
    public float realmGet$caloriesGoal();
    public void realmSet$caloriesGoal(float caloriesGoal);
    public int realmGet$sleepGoal();
    public void realmSet$sleepGoal(int sleepGoal);
    public double realmGet$latitude();
    public void realmSet$latitude(double latitude);
    public double realmGet$longitude();
    public void realmSet$longitude(double longitude);
}
