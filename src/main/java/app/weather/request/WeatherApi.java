package app.weather.request;

import android.content.Context;

/**
 * Concrete API holder; base URL and common params come from BaseApi.
 */
public class WeatherApi extends BaseApi {

    public WeatherApi(Context context) {
        super(context);
    }

}
