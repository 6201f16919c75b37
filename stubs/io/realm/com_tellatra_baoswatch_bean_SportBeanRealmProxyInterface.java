package io.realm;

import java.util.Date;

/**
 * Stand-in for the accessor interface that the Realm annotation processor generates for
 * com.tellatra.baoswatch.bean.SportBean (not run in this build): the realmGet$/realmSet$ methods the model implements.
 */
public interface com_tellatra_baoswatch_bean_SportBeanRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int id);
    public String realmGet$macAddress();
    public void realmSet$macAddress(String macAddress);
    public Date realmGet$date();
    public void realmSet$date(Date date);
    public int realmGet$model();
    public void realmSet$model(int model);
    public long realmGet$time();
    public void realmSet$time(long time);
    public long realmGet$sportTime();
    public void realmSet$sportTime(long sportTime);
    public int realmGet$step();
    public void realmSet$step(int step);
    public float realmGet$calories();
    public void realmSet$calories(float calories);
    public float realmGet$distance();
    public void realmSet$distance(float distance);
    public String realmGet$location();
    public void realmSet$location(String location);
    public int realmGet$maxHeart();
    public void realmSet$maxHeart(int maxHeart);
    public int realmGet$avgHeart();
    public void realmSet$avgHeart(int avgHeart);
    public int realmGet$minHeart();
    public void realmSet$minHeart(int minHeart);
    public Integer realmGet$maxFrequency();
    public void realmSet$maxFrequency(Integer maxFrequency);
    public Integer realmGet$avgFrequency();
    public void realmSet$avgFrequency(Integer avgFrequency);
    public Integer realmGet$minFrequency();
    public void realmSet$minFrequency(Integer minFrequency);
    public Integer realmGet$maxPace();
    public void realmSet$maxPace(Integer maxPace);
    public Integer realmGet$avgPace();
    public void realmSet$avgPace(Integer avgPace);
    public Integer realmGet$minPace();
    public void realmSet$minPace(Integer minPace);
    public String realmGet$heartArray();
    public void realmSet$heartArray(String heartArray);
    public String realmGet$paceArray();
    public void realmSet$paceArray(String paceArray);
    public String realmGet$frequencyArray();
    public void realmSet$frequencyArray(String frequencyArray);
    public String realmGet$altitudeArray();
    public void realmSet$altitudeArray(String altitudeArray);
    public String realmGet$speedArray();
    public void realmSet$speedArray(String speedArray);
    public int realmGet$year();
    public void realmSet$year(int year);
    public int realmGet$month();
    public void realmSet$month(int month);
    public int realmGet$day();
    public void realmSet$day(int day);
    public int realmGet$week();
    public void realmSet$week(int week);
    public int realmGet$deviceType();
    public void realmSet$deviceType(int deviceType);
}
