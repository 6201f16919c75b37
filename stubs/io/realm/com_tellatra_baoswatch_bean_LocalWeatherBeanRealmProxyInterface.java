package io.realm;

/**
 * Stand-in for the accessor interface that the Realm annotation processor generates for
 * com.tellatra.baoswatch.bean.LocalWeatherBean (not run in this build): the realmGet$/realmSet$ methods the model implements.
 */
public interface com_tellatra_baoswatch_bean_LocalWeatherBeanRealmProxyInterface {
    public int realmGet$cityId();
    public void realmSet$cityId(int cityId);
    public String realmGet$cityName();
    public void realmSet$cityName(String cityName);
    public String realmGet$countryName();
    public void realmSet$countryName(String countryName);
    public double realmGet$currTemp();
    public void realmSet$currTemp(double currTemp);
    public String realmGet$date();
    public void realmSet$date(String date);
    public int realmGet$id();
    public void realmSet$id(int id);
    public boolean realmGet$isfuture();
    public void realmSet$isfuture(boolean isfuture);
    public double realmGet$latitude();
    public void realmSet$latitude(double latitude);
    public double realmGet$longitude();
    public void realmSet$longitude(double longitude);
    public double realmGet$maxTemp();
    public void realmSet$maxTemp(double maxTemp);
    public double realmGet$minTemp();
    public void realmSet$minTemp(double minTemp);
    public int realmGet$weatherCode();
    public void realmSet$weatherCode(int weatherCode);
    public String realmGet$weatherDescribe();
    public void realmSet$weatherDescribe(String weatherDescribe);
    public String realmGet$weatherName();
    public void realmSet$weatherName(String weatherName);
}
