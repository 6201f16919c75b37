// Stand-in for the QWeather SDK's BaseApi (vendor SDK, not on Maven Central): the base URL and the
// parameters every request carries. Both are settings in the SDK's "qweather_sp" preferences
// (weather.net.Prefs): "baseUrl" replaces the default service address, which is the weather
// stand-in on this machine (com.tellatra.serverstandin.weather.WeatherServer; tests point it at
// their own port), and "key" is the account's API key, sent as the "key" parameter when set; no
// key is made up when it is missing.
package app.weather.request;

import android.content.Context;

import java.util.Map;

import weather.net.Prefs;

public abstract class BaseApi {
    public static final String DEFAULT_BASE_URL = "http://localhost:8081/v7/";
    public static final String PREF_BASE_URL = "baseUrl";
    public static final String PREF_KEY = "key";

    /** A request that can be sent. */
    public interface Loadable {
        void fetch();
    }

    protected final Context context;

    public BaseApi(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public String getBaseUrl() {
        String url = Prefs.get(context, PREF_BASE_URL);
        if (url == null || url.isEmpty()) {
            url = DEFAULT_BASE_URL;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public void addCommonParams(Map<String, String> params) {
        String key = Prefs.get(context, PREF_KEY);
        if (key != null && !key.isEmpty()) {
            params.put("key", key);
        }
    }
}
