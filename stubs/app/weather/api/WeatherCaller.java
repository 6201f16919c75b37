// Stand-in for the QWeather SDK's entry point (vendor SDK, not on Maven Central): city lookup and
// daily forecast, over the SDK copy's WeatherClient (OkHttp) with the base URL and key of BaseApi.
// Listeners are called on the SDK dispatcher's threads, as the copy's WeatherClient does.
package app.weather.api;

import android.content.Context;

import app.weather.geo.GeoBean;
import app.weather.model.Config;
import app.weather.model.Language;
import app.weather.model.UnitSystem;
import app.weather.request.DailyForecastTask;
import app.weather.request.StringCallback;
import app.weather.request.WeatherApi;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import weather.net.WeatherClient;

public final class WeatherCaller {
    private WeatherCaller() {
    }

    public interface GeoListener {
        void onSuccess(GeoBean geoBean);

        void onError(Throwable e);
    }

    public interface DailyListener extends weather.listener.DailyListener {
    }

    /** Looks a city up by name (or "lon,lat") through the "city/lookup" endpoint. */
    public static void geo(Context context, String location, Language lang, GeoListener listener) {
        WeatherApi api = new WeatherApi(context);
        Map<String, String> params = new HashMap<>();
        params.put("location", location);
        if (lang != null) {
            params.put("lang", lang.getCode());
        }
        api.addCommonParams(params);
        WeatherClient.getInstance().getString(api.getBaseUrl() + "city/lookup", params, new StringCallback() {
            @Override
            public void onSuccess(String body) {
                GeoBean bean;
                try {
                    bean = new Gson().fromJson(body, GeoBean.class);
                } catch (RuntimeException e) {
                    listener.onError(e);
                    return;
                }
                if (bean == null) {
                    listener.onError(new RuntimeException(" Geo data is empty"));
                } else if (Config.fromString(bean.code) != Config.OK) {
                    listener.onError(new RuntimeException(" Geo data is empty, " + Config.fromString(bean.code)));
                } else {
                    listener.onSuccess(bean);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                listener.onError(throwable);
            }
        });
    }

    /** Requests the 7-day forecast for a location. */
    public static void daily(Context context, String location, Language lang, UnitSystem unit, DailyListener listener) {
        new DailyForecastTask(new WeatherApi(context), location, lang, unit, 7, listener).fetch();
    }
}
