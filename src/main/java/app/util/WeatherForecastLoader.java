/*
 * Chains two weather requests: a geocoding result for a coordinate pair triggers a daily forecast
 * request for the first location found. When the forecast comes back OK, its first day is stored
 * with that location and the weather sync time is recorded. Then either the future weather is
 * requested or the local weather is sent, depending on how long ago the future sync ran and on
 * forceRefresh. Errors in either step are only logged.
 */
package app.util;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.bean.LocalWeatherBean;
import app.ble2.HealthDataStore;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.List;

import app.weather.api.WeatherCaller;
import app.weather.geo.GeoBean;
import app.weather.model.Config;
import app.weather.model.Language;
import weather.model.WeatherData;

public final class WeatherForecastLoader implements WeatherCaller.GeoListener {
    public final double latitude;
    public final double longitude;
    /**
     * Ref holders are shared with whoever created this listener, so the name written in onSuccess
     * is visible there too; cityInfo is only read.
     */
    public final Ref.ObjectRef<String> cityName;
    public final Ref.ObjectRef<Language> cityInfo;
    public final boolean forceRefresh;
    public final LocalWeatherBean localWeather;

    public WeatherForecastLoader(double latitude,double longitude,Ref.ObjectRef<String> cityName,Ref.ObjectRef<Language> cityInfo,boolean forceRefresh,LocalWeatherBean localWeather){
        this.latitude = latitude;
        this.longitude=longitude;
        this.cityName=cityName;
        this.cityInfo=cityInfo;
        this.forceRefresh=forceRefresh;
        this.localWeather=localWeather;
    }

    @Override
    public void onSuccess(GeoBean success){
        // cityName becomes null when success.b is null or its first element is null. An empty list
        // also leaves cityName null.
        this.cityName.element = success.locationBean!=null && CollectionsKt.firstOrNull(success.locationBean)!=null ? CollectionsKt.first(success.locationBean).name : null;
        AppLogger.log("输出获取7天预报数据onError=="+cityName.element);

        // The GeoBean is handed on so the forecast callback can store the same first location.
        WeatherCaller.DailyListener forecastCallback = new ForecastCallback(this.forceRefresh, this.longitude, this.latitude, localWeather, success);
        WeatherCaller.daily(AppApplciation.Companion.getAppContext(), cityName.element, cityInfo.element, null, forecastCallback);
    }

    /**
     * A failed geocode stops the chain; no forecast is requested.
     */
    @Override
    public void onError(Throwable t){
        AppLogger.log("输出获取7天预报数据onError=="+t+"++"+latitude+","+longitude);
    }

    public static final class ForecastCallback implements WeatherCaller.DailyListener {
        public final boolean forceRefresh;
        public final double longitude;
        public final double latitude;
        public final LocalWeatherBean localWeather;
        public final GeoBean geoBean;
        public ForecastCallback(boolean forceRefresh,double longitude,double latitude,LocalWeatherBean localWeather,GeoBean geoBean){
            this.forceRefresh=forceRefresh;
            this.longitude=longitude;
            this.latitude=latitude;
            this.localWeather=localWeather;
            this.geoBean=geoBean;
        }
        @Override
        public void onSuccess(WeatherData weatherBean){
                 AppLogger.log("输出获取7天预报数据onSuccess="+weatherBean);
            if (Config.OK == weatherBean.config) {

                List<WeatherData.Day> forecast = weatherBean.days;
                Intrinsics.checkNotNullExpressionValue(forecast, "weatherBean.daily");
                // first on geoBean.locationBean throws when the list is empty, so this branch
                // needs at least one location.
                for(WeatherData.Day it:forecast){
                    AppLogger.log("输出获取7天预报数据onSuccess="+it.low+"++"+it.high+"++"+it.text+"+\n+"
                            +CollectionsKt.first(geoBean.locationBean).city+'+'
                            +CollectionsKt.first(geoBean.locationBean).province+'+'
                            +CollectionsKt.first(geoBean.locationBean).district+'+'
                            +CollectionsKt.first(geoBean.locationBean).country);
                }

                HealthDataStore.Companion healthStore=HealthDataStore.Companion;
                // first throws on an empty days list; only the first entry gets saved.
                WeatherData.Day today=CollectionsKt.first(forecast);
                GeoBean.LocationBean firstLocation=CollectionsKt.first(geoBean.locationBean);
                healthStore.saveWeather(today,  firstLocation, CollectionsKt.first(geoBean.locationBean).longitude, CollectionsKt.first(geoBean.locationBean).latitude);
                long currentTimeSeconds = DateUtils.currentTimeSeconds();
                PreferenceStore preferences = PreferenceStore.instance;
                // This key differs from the one read next, so writing it does not reset the
                // six-hour check.
                preferences.write("WEATHER_SYNC_TIME", currentTimeSeconds);
                final long lastSyncSec = preferences.getLong("FUTURE_WEATHER_SYNC_TIME", 0L);
                // With lastSyncSec 0 (never synced) elapsed is the full current time value; a sync
                // 3 hours ago gives 10800 seconds, under 6 * 3600 = 21600, so only the local
                // weather is sent unless forceRefresh is set.
                float elapsedSeconds = DateUtils.currentTimeSeconds() - lastSyncSec;
                if (elapsedSeconds > (float) 6 * 3600 || forceRefresh/* 距离上次同步 超过6小时 */) {
                    AppLogger.log("请求未来天气 ");
                    WeatherSync.Companion.queryCityId(latitude, longitude, localWeather);
                } else {
                    AppLogger.log("不请求未来天气 ");
                    WeatherSync.Companion.sendWeather(localWeather);
                }

            }else{
                // Any config other than OK ends here: nothing is saved, recorded or sent.
                AppLogger.log("输出获取7天预报数据onSuccess=failed code: "+weatherBean.config);
            }
        }
        //7天预报请求失败
        @Override public void onError(Throwable t) {
            AppLogger.log("输出获取7天预报数据onError="+t);
        }
    }
}
