package app.weather;

import app.callback3.ResultPayload;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.PreferenceStore;
import app.util.WeatherSync;
import app.util.context.AppContext;
import app.weather.api.WeatherCaller;
import app.weather.model.Language;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.bean.LocalWeatherBean;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.List;

import q.b.Sort;

import r.p.CollectionsKt;
import r.t.c.Intrinsics;
import r.t.c.ObjectRef;

/**
 * Weather presenter that serves Realm-cached data while fresh and otherwise geocodes the city and
 * fetches a daily forecast.
 */
public final class WeatherPresenterImpl implements WeatherPresenter {
    public WeatherView view;

    @Override
    public void loadRecentWeather() {
        // Today's non-future entries, newest id first.
        List recentWeatherList = RealmExtensionsKt.o(new LocalWeatherBean(), "id", Sort.DESCENDING, RecentWeatherQuery.instance);
        WeatherView weatherView = this.view;
        if (weatherView != null) {
            // Only the first five entries are shown.
            weatherView.showWeather(CollectionsKt.p(recentWeatherList, 5));
        }
    }

    @Override
    public void deliver(ResultPayload payload) {
        // The view is kept until clear so asynchronous callbacks can still reach it.
        WeatherView weatherView = (WeatherView) payload;
        Intrinsics.e(weatherView, "mRootView");
        this.view = weatherView;
    }

    public final void requestWeather(String cityName) {
        Intrinsics.e(cityName, "city");
        // Filled by the geocoding callback with the resolved location name, which the forecast
        // request then uses.
        ObjectRef<String> cityName2 = new ObjectRef<>();
        ObjectRef<Language> language = new ObjectRef<>();
        Language selectedLanguage = Language.ZH_HANS;
        language.element = selectedLanguage;
        Language english = Language.EN;
        String locale = Intrinsics.k("", AppContext.currentLocale());
        // Every locale other than simplified Chinese falls back to English
        if (!Intrinsics.a(locale, "zh_CN_#Hans")) {
            // This comparison's result is unused, so "en_US" gets no special handling.
            Intrinsics.a(locale, "en_US");
            selectedLanguage = english;
        }
        language.element = selectedLanguage;
        WeatherCaller.geo(AppApplciation.companion.getContext(), cityName, (Language) language.element, new WeatherLocationCallback(cityName2, language, this));
    }

    @Override
    public void saveWeather(LocalWeatherBean weather) {
        Intrinsics.e(weather, "weather");
        AppLogger.logger.log(Intrinsics.k("sendWeather  ", weather));
        // With no future entry for this city today, the future sync time is reset to 0 to force a
        // new future sync.
        if (RealmExtensionsKt.j(new LocalWeatherBean(), new FutureWeatherQuery(weather)).isEmpty()) {
            PreferenceStore.instance.write("FUTURE_WEATHER_SYNC_TIME", 0L);
        }
        String str = weather.getCityName();
        Intrinsics.e(str, "str");
        PreferenceStore.instance.write("weather_location_city", str);
        WeatherSync.companion.syncWeather(weather.getLatitude(), weather.getLongitude(), weather);
    }

    @Override
    public void loadWeather(String cityName) {
        AppLogger.Logger logger;
        String str;
        PreferenceStore preferenceStore = PreferenceStore.instance;
        long lastSyncTime = preferenceStore.getLong("WEATHER_SYNC_TIME", 0L);
        // The cache lifetime is 6 hours; 6 × 3600 = 21600 seconds.
        float validWeatherCacheDuration = Float.parseFloat("6".isEmpty() ? "2" : "6") * 3600;
        // A null city does nothing, and the view gets no call.
        if (cityName != null) {
            List cachedWeatherList = RealmExtensionsKt.o(new LocalWeatherBean(), "date", Sort.DESCENDING, new CityNameQuery(cityName));
            if (cachedWeatherList.isEmpty()) {
                logger = AppLogger.logger;
                str = "本地数据为空 重新请求";
            } else if (DateUtils.companion.currentTimeSeconds() - lastSyncTime > validWeatherCacheDuration) {
                logger = AppLogger.logger;
                str = "本地天气失效 重新请求";
            } else {
                AppLogger.logger.log(Intrinsics.k("使用本地天气 不重新请求 ", cityName));
                WeatherView weatherView = this.view;
                // Throws if the view was cleared before a cache hit.
                Intrinsics.c(weatherView);
                weatherView.showWeather(cachedWeatherList);
                return;
            }
            logger.log(str);
            requestWeather(cityName);
        }
    }

    @Override
    public void clear() {
        this.view = null;
    }
}
