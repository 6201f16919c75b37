package app.util;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.bean.LocalWeatherBean;

import kotlin.jvm.internal.Ref;

import app.weather.api.WeatherCaller;
import app.weather.model.Config;
import app.weather.model.Language;
import weather.listener.NowListener;
import weather.model.Report;

/**
 * First step of the weather sync (WeatherSync.syncWeather): receives the current weather at the
 * phone's position, keeps its temperature for today's row (HealthDataStore.saveWeather) and then
 * looks the position up (WeatherForecastLoader), which fetches the forecast. On failure the
 * weather already stored is sent to the watch.
 */
public final class WeatherResultListener implements NowListener {
    /** Temperature of the last successful "now" request; 99 means unknown. */
    public static volatile double currentTemp = 99.0;

    public final double longitude;
    public final double latitude;
    public final String cityName;
    public final Language language;
    public final boolean forceRefresh;
    public final LocalWeatherBean localWeather;

    public WeatherResultListener(double longitude, double latitude, String cityName, Language language,
                                 boolean forceRefresh, LocalWeatherBean localWeather) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.cityName = cityName;
        this.language = language;
        this.forceRefresh = forceRefresh;
        this.localWeather = localWeather;
    }

    @Override
    public void onSuccess(Report report) {
        // A null report or any config other than OK ends the sync here, and the watch still gets
        // the weather already stored.
        if (report == null || report.config != Config.OK) {
            AppLogger.log("当前天气请求失败 " + (report == null ? null : report.config));
            WeatherSync.Companion.sendWeather(localWeather);
            return;
        }
        // When the value is missing or not a number, currentTemp keeps what it had, which is 99 if
        // no request has succeeded yet.
        if (report.data != null && report.data.value != null) {
            try {
                // trim lets a padded value such as " 23 " parse as 23.0.
                currentTemp = Double.parseDouble(report.data.value.trim());
            } catch (NumberFormatException e) {
                AppLogger.log("当前温度无法解析 " + report.data.value);
            }
        }
        // WeatherForecastLoader takes the city and language in Kotlin Ref holders; they start from
        // this request's values.
        Ref.ObjectRef<String> city = new Ref.ObjectRef<>();
        city.element = cityName;
        Ref.ObjectRef<Language> lang = new Ref.ObjectRef<>();
        lang.element = language;
        // The SDK takes the position as "longitude,latitude".
        WeatherCaller.geo(AppApplciation.Companion.getAppContext(), longitude + "," + latitude, language,
                new WeatherForecastLoader(latitude, longitude, city, lang, forceRefresh, localWeather));
    }

    @Override
    public void onError(Throwable e) {
        // A thrown failure ends the same way as a bad report: the stored weather is sent.
        AppLogger.log("当前天气请求失败 " + e);
        WeatherSync.Companion.sendWeather(localWeather);
    }
}
