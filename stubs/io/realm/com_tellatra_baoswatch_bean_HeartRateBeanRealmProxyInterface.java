package io.realm;

import java.util.Date;

/**
 * Stand-in for the accessor interface that the Realm annotation processor generates for
 * com.tellatra.baoswatch.bean.HeartRateBean (not run in this build): the realmGet$/realmSet$ methods the model implements.
 */
public interface com_tellatra_baoswatch_bean_HeartRateBeanRealmProxyInterface {
    public Date realmGet$date();
    public void realmSet$date(Date date);
    public int realmGet$day();
    public void realmSet$day(int day);
    public int realmGet$heartrate();
    public void realmSet$heartrate(int heartrate);
    public int realmGet$hour();
    public void realmSet$hour(int hour);
    public boolean realmGet$isHistory();
    public void realmSet$isHistory(boolean isHistory);
    public String realmGet$macAddress();
    public void realmSet$macAddress(String macAddress);
    public int realmGet$minute();
    public void realmSet$minute(int minute);
    public int realmGet$month();
    public void realmSet$month(int month);
    public int realmGet$second();
    public void realmSet$second(int second);
    public int realmGet$week();
    public void realmSet$week(int week);
    public int realmGet$year();
    public void realmSet$year(int year);
}
