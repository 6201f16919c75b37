package app.util;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.bean.LocalWeatherBean;
import app.ble2.HealthDataStore;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.List;

/**
 * Callback for the lookup step. On a result it takes the first entry's name as the city and starts
 * the 7-day forecast request. The Ref holders are shared, so the name written here is seen by
 * anyone holding the same ObjectRef.
 */
public final class WeatherForecastLoader implements c.x.a.e.a.a_2 {
    public final double latitude;
    public final double longitude;
    public final Ref.ObjectRef<String> cityName;
    public final Ref.ObjectRef<c.x.a.c.a.c_2> cityInfo;
    public final boolean forceRefresh;
    public final LocalWeatherBean localWeather;

    public WeatherForecastLoader(double latitude,double longitude,Ref.ObjectRef<String> cityName,Ref.ObjectRef<c.x.a.c.a.c_2> cityInfo,boolean forceRefresh,LocalWeatherBean localWeather){
        this.latitude = latitude;
        this.longitude=longitude;
        this.cityName=cityName;
        this.cityInfo=cityInfo;
        this.forceRefresh=forceRefresh;
        this.localWeather=localWeather;
    }

    @Override
    public void a(c.x.a.c.b.a  success){
        // cityName becomes null when success.b is null or its first element is null. An empty list
        // makes CollectionsKt.first throw NoSuchElementException.
        this.cityName.element = success.b!=null && CollectionsKt.first(success.b)!=null ? CollectionsKt.first(success.b).b : null;
        AppLogger.Companion.log("输出获取7天预报数据onError=="+cityName.element);

        // success is passed on so the callback can store its first location alongside today's
        // weather.
        c.x.a.e.a.b forecastCallback = new ForecastCallback(this.forceRefresh, this.longitude, this.latitude, localWeather, success);
        c.x.a.e.a.b(AppApplciation.Companion.getAppContext(), cityName.element, cityInfo.element, null, forecastCallback);
    }

    @Override
    public void onError(Throwable t){
        AppLogger.Companion.log("输出获取7天预报数据onError=="+t+"++"+latitude+","+longitude);
    }

    public static final class ForecastCallback implements c.x.a.e.a.b {
        public final boolean forceRefresh;
        public final double longitude;
        public final double latitude;
        public final LocalWeatherBean localWeather;
        public final c.x.a.c.b.a geoBean;
        public ForecastCallback(boolean forceRefresh,double longitude,double latitude,LocalWeatherBean localWeather,c.x.a.c.b.a geoBean){
            this.forceRefresh=forceRefresh;
            this.longitude=longitude;
            this.latitude=latitude;
            this.localWeather=localWeather;
            this.geoBean=geoBean;
        }
        @Override
        public void a(c.x.a.c.c.a weatherBean){
            AppLogger.Companion logger=AppLogger.Companion;
                 logger.log("输出获取7天预报数据onSuccess="+weatherBean);
            // Only an OK status stores weather and runs the sync gate. Any other code is only
            // logged.
            if (c.x.a.c.a.a.OK == weatherBean.a) {

                List<c.x.a.c.c.a.a_2> forecast = weatherBean.b;
                Intrinsics.checkNotNullExpressionValue(forecast, "weatherBean.daily");
                for(c.x.a.c.c.a.a_2 it:forecast){
                    AppLogger.Companion.log("输出获取7天预报数据onSuccess="+it.c+"++"+it.b+"++"+it.d+"+\n+"
                            +CollectionsKt.first(geoBean.b).e+'+'
                            +CollectionsKt.first(geoBean.b).f+'+'
                            +CollectionsKt.first(geoBean.b).h+'+'
                            +CollectionsKt.first(geoBean.b).g);
                }

                HealthDataStore.Companion healthStore=HealthDataStore.Companion;
                // The first daily entry is taken as today. An empty daily list throws here.
                c.x.a.c.c.a.a_2 today=CollectionsKt.first(forecast);
                c.x.a.c.b.a.a_2 firstLocation=CollectionsKt.first(geoBean.b);
                healthStore.saveWeather(today,  firstLocation, CollectionsKt.first(geoBean.b).d, CollectionsKt.first(geoBean.b).c);

                DateUtils.Companion timeUtils=DateUtils.Companion;
                long currentTimeSeconds = timeUtils.currentTimeSeconds();
                PreferenceStore preferences = PreferenceStore.INSTANCE;
                // WEATHER_SYNC_TIME is written on every OK result. FUTURE_WEATHER_SYNC_TIME is
                // only read here, so the 6-hour gate depends on whoever stores it.
                preferences.write("WEATHER_SYNC_TIME", currentTimeSeconds);
                final long lastSyncSec = preferences.getLong("FUTURE_WEATHER_SYNC_TIME", 0L);
                // With no stored time the default 0 makes the elapsed value the whole epoch
                // seconds, far above 21600, so the first run always requests.
                float elapsedSeconds = timeUtils.currentTimeSeconds() - lastSyncSec;
                // 6 * 3600 = 21600 seconds. forceRefresh skips the gate. Otherwise the given
                // localWeather is handed on unchanged.
                if (elapsedSeconds > (float) 6 * 3600 || forceRefresh/* 距离上次同步 超过6小时 */) {
                    AppLogger.Companion.log("请求未来天气 ");
                    WeatherSync.INSTANCE.requestFutureWeather(longitude, latitude, localWeather);
                } else {
                    AppLogger.Companion.log("不请求未来天气 ");
                    WeatherSync.INSTANCE.useLocalWeather(localWeather);
                }

            }else{
                AppLogger.Companion.log("输出获取7天预报数据onSuccess=failed code: "+weatherBean.a);
            }
        }
        //7天预报请求失败
        @Override public void onError(Throwable t) {
            AppLogger.Companion.log("输出获取7天预报数据onError="+t);
        }
    }
}
