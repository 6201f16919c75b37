/*
 * Persists one weather record for a city: current, maximum and minimum temperature, a weather
 * code, city and country names, coordinates, a date string and a flag for future weather data.
 * Public getters and setters delegate to the realmGet$ and realmSet$ accessors, which here just
 * read and write the fields so a Realm proxy subclass can intercept them. Unlike the other beans
 * there is only a no-argument constructor, and it makes every string field empty rather than null.
 * IncrementaID reads the stored records and returns one more than the highest id, a value a caller
 * can pass to setId.
 */
package com.tellatra.baoswatch.bean;

import app.helpers.CommonHelpers;

import com.vicpin.krealmextensions.RealmExtensionsKt;

import io.realm.RealmObject;
import io.realm.Sort;
import io.realm.internal.RealmObjectProxy;

import java.util.List;

import io.realm.com_tellatra_baoswatch_bean_LocalWeatherBeanRealmProxyInterface;

import kotlin.collections.CollectionsKt;

/**
 * 天气实体类
 */
public class LocalWeatherBean extends RealmObject implements com_tellatra_baoswatch_bean_LocalWeatherBeanRealmProxyInterface {
    /**
     * 当前气温
     */
    private double currTemp;
    /**
     * 最大气温
     */
    private double maxTemp;
    /**
     * 最小气温
     */
    private double minTemp;
    /**
     * 天气实况
     */
    private int weatherCode;
    /**
     * 城市名称
     */
    private String cityName;
    /**
     * 城市id
     */
    private int cityId;
    /**
     * 国家名称
     */
    private String countryName;
    /**
     * 天气名称
     */
    private String weatherName;
    /**
     * 天气描述
     */
    private String weatherDescribe;
    /**
     * 经纬度
     */
    private double latitude;
    /**
     * Second half of the coordinate pair documented above latitude; it starts at 0.0.
     */
    private double longitude;
    /**
     * 日期
     */
    private String date;
    /**
     * 是未来天气信息
     */
    private boolean isfuture;
    /**
     * Record id, 0 on a new object; IncrementaID derives the next value from the highest id
     * already stored.
     */
    private int id;

    public LocalWeatherBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Numeric fields keep their Java defaults (0, 0.0, false); only the five strings are set,
        // so getters and toString return empty text rather than null.
        realmSet$cityName("");
        realmSet$countryName("");
        realmSet$weatherName("");
        realmSet$weatherDescribe("");
        realmSet$date("");
    }

    /**
     * 自增ID
     */
    public final int IncrementaID() {
        // The new LocalWeatherBean tells querySorted which model to query, and building it runs
        // the constructor above; the result holds the stored records ordered by id, highest first.
        List<LocalWeatherBean> realm = RealmExtensionsKt.querySorted(new LocalWeatherBean(), "id", Sort.DESCENDING);
        // With no stored records the first id handed out is 1.
        if (realm.isEmpty()) {
            return 1;
        }
        // Example: stored ids 3, 7 and 5 sort to 7, 5, 3, and the result is 7 + 1 = 8. Gaps left
        // by removed records are not reused, and if the highest id is Integer.MAX_VALUE the
        // addition wraps to Integer.MIN_VALUE.
        return ((LocalWeatherBean) CollectionsKt.first(realm)).getId() + 1;
    }

    public double getCurrTemp() {
        return realmGet$currTemp();
    }

    public void setCurrTemp(double currTemp) {
        realmSet$currTemp(currTemp);
    }

    public double getMaxTemp() {
        return realmGet$maxTemp();
    }

    public void setMaxTemp(double maxTemp) {
        realmSet$maxTemp(maxTemp);
    }

    public double getMinTemp() {
        return realmGet$minTemp();
    }

    public void setMinTemp(double minTemp) {
        realmSet$minTemp(minTemp);
    }

    public int getWeatherCode() {
        return realmGet$weatherCode();
    }

    public void setWeatherCode(int weatherCode) {
        realmSet$weatherCode(weatherCode);
    }

    public String getCityName() {
        return realmGet$cityName();
    }

    public void setCityName(String cityName) {
        realmSet$cityName(cityName);
    }

    public int getCityId() {
        return realmGet$cityId();
    }

    public void setCityId(int cityId) {
        realmSet$cityId(cityId);
    }

    public String getCountryName() {
        return realmGet$countryName();
    }

    public void setCountryName(String countryName) {
        realmSet$countryName(countryName);
    }

    public String getWeatherName() {
        return realmGet$weatherName();
    }

    public void setWeatherName(String weatherName) {
        realmSet$weatherName(weatherName);
    }

    public String getWeatherDescribe() {
        return realmGet$weatherDescribe();
    }

    public void setWeatherDescribe(String weatherDescribe) {
        realmSet$weatherDescribe(weatherDescribe);
    }

    public double getLatitude() {
        return realmGet$latitude();
    }

    public void setLatitude(double latitude) {
        realmSet$latitude(latitude);
    }

    public double getLongitude() {
        return realmGet$longitude();
    }

    public void setLongitude(double longitude) {
        realmSet$longitude(longitude);
    }

    public String getDate() {
        return realmGet$date();
    }

    public void setDate(String date) {
        realmSet$date(date);
    }

    public boolean getIsfuture() {
        return realmGet$isfuture();
    }

    public void setIsfuture(boolean isfuture) {
        realmSet$isfuture(isfuture);
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    /**
     * The realmGet$ and realmSet$ pairs below only touch the backing fields; the public accessors
     * above call nothing else, which lets a Realm proxy subclass stand in for them.
     */
    @Override
    public int realmGet$cityId() {
        return cityId;
    }

    @Override
    public String realmGet$cityName() {
        return cityName;
    }

    @Override
    public String realmGet$countryName() {
        return countryName;
    }

    @Override
    public double realmGet$currTemp() {
        return currTemp;
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isfuture() {
        return isfuture;
    }

    @Override
    public double realmGet$latitude() {
        return latitude;
    }

    @Override
    public double realmGet$longitude() {
        return longitude;
    }

    @Override
    public double realmGet$maxTemp() {
        return maxTemp;
    }

    @Override
    public double realmGet$minTemp() {
        return minTemp;
    }

    @Override
    public int realmGet$weatherCode() {
        return weatherCode;
    }

    @Override
    public String realmGet$weatherDescribe() {
        return weatherDescribe;
    }

    @Override
    public String realmGet$weatherName() {
        return weatherName;
    }

    @Override
    public void realmSet$cityId(int cityId) {
        this.cityId = cityId;
    }

    @Override
    public void realmSet$cityName(String cityName) {
        this.cityName = cityName;
    }

    @Override
    public void realmSet$countryName(String countryName) {
        this.countryName = countryName;
    }

    @Override
    public void realmSet$currTemp(double currTemp) {
        this.currTemp = currTemp;
    }

    @Override
    public void realmSet$date(String date) {
        this.date = date;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$isfuture(boolean isfuture) {
        this.isfuture = isfuture;
    }

    @Override
    public void realmSet$latitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public void realmSet$longitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public void realmSet$maxTemp(double maxTemp) {
        this.maxTemp = maxTemp;
    }

    @Override
    public void realmSet$minTemp(double minTemp) {
        this.minTemp = minTemp;
    }

    @Override
    public void realmSet$weatherCode(int weatherCode) {
        this.weatherCode = weatherCode;
    }

    @Override
    public void realmSet$weatherDescribe(String weatherDescribe) {
        this.weatherDescribe = weatherDescribe;
    }

    @Override
    public void realmSet$weatherName(String weatherName) {
        this.weatherName = weatherName;
    }

    @Override
    public String toString() {
        // The label reads WeatherBean rather than the class name, and id is not printed. String
        // fields are wrapped in single quotes, and doubles use default Java formatting, so a
        // temperature of 21 prints as 21.0.
        StringBuilder newBuilderWithString = CommonHelpers.newBuilderWithString("WeatherBean(currTemp=");
        newBuilderWithString.append(getCurrTemp());
        newBuilderWithString.append(", maxTemp=");
        newBuilderWithString.append(getMaxTemp());
        newBuilderWithString.append(", minTemp=");
        newBuilderWithString.append(getMinTemp());
        newBuilderWithString.append(", weatherCode=");
        newBuilderWithString.append(getWeatherCode());
        newBuilderWithString.append(", cityName='");
        newBuilderWithString.append(getCityName());
        newBuilderWithString.append("', cityId=");
        newBuilderWithString.append(getCityId());
        newBuilderWithString.append(", countryName='");
        newBuilderWithString.append(getCountryName());
        newBuilderWithString.append("', weatherName='");
        newBuilderWithString.append(getWeatherName());
        newBuilderWithString.append("', weatherDescribe='");
        newBuilderWithString.append(getWeatherDescribe());
        newBuilderWithString.append("', latitude=");
        newBuilderWithString.append(getLatitude());
        newBuilderWithString.append(", longitude=");
        newBuilderWithString.append(getLongitude());
        newBuilderWithString.append(", date='");
        newBuilderWithString.append(getDate());
        newBuilderWithString.append("', isfuture=");
        newBuilderWithString.append(getIsfuture());
        newBuilderWithString.append(')');
        return newBuilderWithString.toString();
    }
}
