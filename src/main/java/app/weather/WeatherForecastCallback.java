/*
 * Receives the daily forecast for a location resolved earlier by geocoding. When the result is OK,
 * it logs every day together with the first location's place names and coordinates. It then builds
 * the local weather list from the first day and first location, records the sync time, and shows
 * the list on the presenter's view. Non-OK results, view errors and request errors are only
 * logged.
 */
package app.weather;

import app.ble2.HealthDataStore;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.PreferenceStore;
import app.weather.api.WeatherCaller;
import app.weather.geo.GeoBean;
import app.weather.model.Config;

import com.tellatra.baoswatch.bean.LocalWeatherBean;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import weather.model.WeatherData;

public final class WeatherForecastCallback implements WeatherCaller.DailyListener {
    public final GeoBean geoBean;
    public final WeatherPresenterImpl presenter;

    @Override
    public void onSuccess(WeatherData weatherData) {
        AppLogger.log(Intrinsics.stringPlus("输出获取7天预报数据onSuccess=", weatherData));
        Config resultCode = weatherData.config;
        String message;
        // Any result code other than Config.OK skips processing and only logs the code.
        if (Config.OK == resultCode) {
            List<WeatherData.Day> days = weatherData.days;
            Intrinsics.checkNotNullExpressionValue(days, "weatherBean.daily");
            GeoBean geo = this.geoBean;
            // This loop only writes logs. Nothing in it affects the data passed to the view.
            for (WeatherData.Day today : days) {
                StringBuilder sb = new StringBuilder();
                sb.append("输出获取7天预报数据onSuccess=");
                sb.append((Object) today.low);
                sb.append("++");
                sb.append((Object) today.high);
                sb.append("++");
                sb.append((Object) today.text);
                sb.append("+\n+");
                // geoBean must be non-null, and locationBean must hold at least one entry.
                // Otherwise checkNotNull or first() throws here, and the loop has no catch for it.
                Intrinsics.checkNotNull(geo);
                List<GeoBean.LocationBean> locations = geo.locationBean;
                Intrinsics.checkNotNullExpressionValue(locations, "GeoBean!!.locationBean");
                sb.append((Object) CollectionsKt.first(locations).country);
                sb.append('+');
                locations = geo.locationBean;
                Intrinsics.checkNotNullExpressionValue(locations, "GeoBean!!.locationBean");
                sb.append((Object) CollectionsKt.first(locations).province);
                sb.append('+');
                locations = geo.locationBean;
                Intrinsics.checkNotNullExpressionValue(locations, "GeoBean!!.locationBean");
                sb.append((Object) CollectionsKt.first(locations).district);
                sb.append('+');
                locations = geo.locationBean;
                Intrinsics.checkNotNullExpressionValue(locations, "GeoBean!!.locationBean");
                sb.append((Object) CollectionsKt.first(locations).city);
                locations = geo.locationBean;
                Intrinsics.checkNotNullExpressionValue(locations, "GeoBean!!.locationBean");
                sb.append((Object) CollectionsKt.first(locations).longitude);
                sb.append("--");
                locations = geo.locationBean;
                Intrinsics.checkNotNullExpressionValue(locations, "GeoBean!!.locationBean");
                sb.append((Object) CollectionsKt.first(locations).latitude);
                AppLogger.log(sb.toString());
            }
            GeoBean resultGeo = this.geoBean;
            WeatherPresenterImpl presenter = this.presenter;
            HealthDataStore.Companion companion = HealthDataStore.Companion;
            // Only the first day of the forecast feeds the stored weather list; later days are
            // logged but dropped. An empty days list throws at first().
            WeatherData.Day firstDay = CollectionsKt.first(days);
            Intrinsics.checkNotNull(resultGeo);
            List<GeoBean.LocationBean> locations = resultGeo.locationBean;
            Intrinsics.checkNotNullExpressionValue(locations, "GeoBean!!.locationBean");
            Object firstLocation = CollectionsKt.first(locations);
            Intrinsics.checkNotNullExpressionValue(firstLocation, "GeoBean!!.locationBean.first()");
            GeoBean.LocationBean first = (GeoBean.LocationBean) firstLocation;
            locations = resultGeo.locationBean;
            Intrinsics.checkNotNullExpressionValue(locations, "GeoBean!!.locationBean");
            String longitude = CollectionsKt.first(locations).longitude;
            locations = resultGeo.locationBean;
            Intrinsics.checkNotNullExpressionValue(locations, "GeoBean!!.locationBean");
            // The first location supplies the place fields, and its longitude and latitude are
            // passed separately to buildWeatherList.
            List<LocalWeatherBean> weatherList = companion.buildWeatherList(firstDay, first, longitude, CollectionsKt.first(locations).latitude);
            long date = DateUtils.currentTimeSeconds();
            // The sync time is stored in seconds. loadWeather compares it against the current time
            // to decide whether the cache is still fresh.
            PreferenceStore.instance.write("WEATHER_SYNC_TIME", date);
            // A successful display returns early, so the final log runs only on failure. An
            // exception from showWeather, including a null view failing checkNotNull, is caught
            // and logged.
            try {
                WeatherView weatherView = presenter.view;
                Intrinsics.checkNotNull(weatherView);
                weatherView.showWeather(weatherList);
                return;
            } catch (Exception exception) {
                exception.printStackTrace();
                message = Intrinsics.stringPlus("onResponse: 解析异常  ", exception);
            }
        } else {
            message = Intrinsics.stringPlus("输出获取7天预报数据onSuccess=failed code: ", resultCode);
        }
        AppLogger.log(message);
    }

    public WeatherForecastCallback(GeoBean geoBean, WeatherPresenterImpl presenter) {
        super();
        this.geoBean = geoBean;
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable e) {
        // A failed request is only logged. The view receives nothing, so it keeps whatever it
        // showed before.
        AppLogger.log(Intrinsics.stringPlus("输出获取7天预报数据onError=", e));
    }
}
