/*
 * Presenter for the weather screen. It reads and writes LocalWeatherBean records in Realm and
 * decides whether cached city weather is fresh enough. Fetching starts a geocoding request whose
 * callback chains into a daily forecast request, and the result reaches the attached view.
 * attachView sets the view and clear drops it, so results are shown only while a view is attached.
 */
package app.weather;

import app.callback3.ResultPayload;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.PreferenceStore;
import app.util.WeatherSync;
import app.locale.AppContext;
import app.weather.api.WeatherCaller;
import app.weather.model.Language;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.bean.LocalWeatherBean;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.List;

import io.realm.Sort;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class WeatherPresenterImpl implements WeatherPresenter {
    /**
     * Null before attachView and after clear. Some methods check for null here; others require a
     * non-null view.
     */
    public WeatherView view;

    @Override
    public void loadRecentWeather() {
        // Selects today's non-future records, newest id first, and shows at most five of them.
        List recentWeatherList = RealmExtensionsKt.querySorted(new LocalWeatherBean(), "id", Sort.DESCENDING, RecentWeatherQuery.instance);
        WeatherView weatherView = this.view;
        if (weatherView != null) {
            weatherView.showWeather(CollectionsKt.take(recentWeatherList, 5));
        }
    }

    @Override
    public void attachView(WeatherView payload) {
        WeatherView weatherView = (WeatherView) payload;
        Intrinsics.checkNotNullParameter(weatherView, "mRootView");
        this.view = weatherView;
    }

    public final void requestWeather(String cityName) {
        Intrinsics.checkNotNullParameter(cityName, "city");
        // These holders are passed into the callback chain, which writes the resolved city name
        // into cityName2.
        ObjectRef<String> cityName2 = new ObjectRef<>();
        ObjectRef<Language> language = new ObjectRef<>();
        Language selectedLanguage = Language.ZH_HANS;
        language.element = selectedLanguage;
        Language english = Language.EN;
        // Concatenating with "" makes a null locale become the string "null", which then falls
        // back to English.
        String locale = Intrinsics.stringPlus("", AppContext.getLocaleInternal());
        // Every locale other than simplified Chinese falls back to English
        if (!Intrinsics.areEqual(locale, "zh_CN_#Hans")) {
            // The result of this comparison is not used, so "en_US" ends up with the same choice
            // as any other locale.
            Intrinsics.areEqual(locale, "en_US");
            selectedLanguage = english;
        }
        language.element = selectedLanguage;
        WeatherCaller.geo(AppApplciation.getAppContext(), cityName, (Language) language.element, new WeatherLocationCallback(cityName2, language, this));
    }

    @Override
    public void saveWeather(LocalWeatherBean weather) {
        Intrinsics.checkNotNullParameter(weather, "weather");
        AppLogger.log(Intrinsics.stringPlus("sendWeather  ", weather));
        // When no future record exists for today and this city, FUTURE_WEATHER_SYNC_TIME is reset
        // to 0 before the sync runs.
        if (RealmExtensionsKt.query(new LocalWeatherBean(), new FutureWeatherQuery(weather)).isEmpty()) {
            PreferenceStore.instance.write("FUTURE_WEATHER_SYNC_TIME", 0L);
        }
        String str = weather.getCityName();
        Intrinsics.checkNotNullParameter(str, "str");
        // The chosen city name is stored before the sync, under "weather_location_city".
        PreferenceStore.instance.write("weather_location_city", str);
        WeatherSync.Companion.syncWeather(weather.getLatitude(), weather.getLongitude(), weather);
    }

    @Override
    public void loadWeather(String cityName) {
        String str;
        PreferenceStore preferenceStore = PreferenceStore.instance;
        long lastSyncTime = preferenceStore.getLong("WEATHER_SYNC_TIME", 0L);
        // "6" is never empty, so the duration is 6 × 3600 = 21600 seconds.
        float validWeatherCacheDuration = Float.parseFloat("6".isEmpty() ? "2" : "6") * 3600;
        // A null city does nothing: no cache lookup, no request and no view update.
        if (cityName != null) {
            List cachedWeatherList = RealmExtensionsKt.querySorted(new LocalWeatherBean(), "date", Sort.DESCENDING, new CityNameQuery(cityName));
            if (cachedWeatherList.isEmpty()) {
                str = "本地数据为空 重新请求";
            } else if (DateUtils.currentTimeSeconds() - lastSyncTime > validWeatherCacheDuration) {
                str = "本地天气失效 重新请求";
            } else {
                AppLogger.log(Intrinsics.stringPlus("使用本地天气 不重新请求 ", cityName));
                WeatherView weatherView = this.view;
                // This path needs an attached view; a null view throws here.
                Intrinsics.checkNotNull(weatherView);
                weatherView.showWeather(cachedWeatherList);
                return;
            }
            AppLogger.log(str);
            requestWeather(cityName);
        }
    }

    @Override
    public void clear() {
        // Dropping the view means later results have no view to reach.
        this.view = null;
    }
}
