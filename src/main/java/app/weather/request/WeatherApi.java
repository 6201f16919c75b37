package app.weather.request;

import android.content.Context;

import app.weather.model.Language;
import weather.listener.NowListener;

/**
 * Concrete API holder; base URL and common params come from BaseApi.
 */
public class WeatherApi extends BaseApi {

    public WeatherApi(Context context) {
        super(context);
    }

    /** Requests the current weather at a location ("lon,lat" or a city id). */
    public static void requestWeather(Context context, String location, Language lang, NowListener listener) {
        new NowWeatherTask(new WeatherApi(context), location, lang, null, listener).fetch();
    }

}
