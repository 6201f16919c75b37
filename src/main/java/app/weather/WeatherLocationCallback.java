/*
 * Handles the result of a geocoding lookup for a city. It stores the first location's name into
 * the shared city holder, logs it, and then requests the daily forecast. The request uses that
 * name and the shared language, with a WeatherForecastCallback that carries the same GeoBean and
 * presenter.
 */
package app.weather;

import app.util.AppLogger;
import app.weather.api.WeatherCaller;
import app.weather.geo.GeoBean;
import app.weather.model.Language;

import com.tellatra.baoswatch.AppApplciation;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class WeatherLocationCallback implements WeatherCaller.GeoListener {
    public final ObjectRef<String> cityRef;
    public final ObjectRef<Language> langRef;
    public final WeatherPresenterImpl presenter;

    @Override
    public void onSuccess(GeoBean geoBean) {
        ObjectRef<String> cityRef = this.cityRef;
        List<GeoBean.LocationBean> locations = geoBean.locationBean;
        GeoBean.LocationBean location;
        String cityName;
        // The name is null when locationBean is null or empty; otherwise the first entry's name is
        // used.
        if (locations != null && (location = CollectionsKt.firstOrNull(locations)) != null) {
            cityName = location.name;
        } else {
            cityName = null;
        }
        // The city holder is shared with the presenter that created this callback, so the resolved
        // name is visible through it as well.
        cityRef.element = cityName;
        List<GeoBean.LocationBean> loggedLocations = geoBean.locationBean;
        GeoBean.LocationBean loggedLocation;
        String loggedName;
        if (loggedLocations != null && (loggedLocation = CollectionsKt.firstOrNull(loggedLocations)) != null) {
            loggedName = loggedLocation.name;
        } else {
            loggedName = null;
        }
        AppLogger.log(Intrinsics.stringPlus("输出获取7天预报数据onError==", loggedName));
        AppLogger.log(Intrinsics.stringPlus("输出获取7天预报数据onError===", this.langRef.element));
        // The resolved name can be null here. The whole GeoBean goes to the forecast callback,
        // which reads coordinates from it.
        WeatherCaller.daily(AppApplciation.getAppContext(), this.cityRef.element, this.langRef.element, null, new WeatherForecastCallback(geoBean, this.presenter));
    }

    public WeatherLocationCallback(ObjectRef<String> cityRef, ObjectRef<Language> langRef, WeatherPresenterImpl presenter) {
        super();
        this.cityRef = cityRef;
        this.langRef = langRef;
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable e) {
        // A geocoding error is only logged. No forecast request is made.
        AppLogger.log(Intrinsics.stringPlus("输出获取7天预报数据onError==", e));
    }
}
