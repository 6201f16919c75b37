/*
 * Fetches a multi-day forecast and turns the line-based text reply into a WeatherData for a
 * DailyListener. fetch() builds the query map, picks an endpoint from the day count and hands both
 * to WeatherClient.get2. The callback parses the first returned string line by line, routing each
 * line by its leading tag and reading the first line as a status Config. The collected days and
 * that status decide whether the listener gets onSuccess or onError.
 */
package app.weather.request;

import android.text.TextUtils;
import app.weather.model.Config;
import app.weather.model.Language;
import app.weather.model.UnitSystem;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import weather.listener.DailyListener;
import weather.model.WeatherData;
import weather.net.WeatherClient;

public class DailyForecastTask implements BaseApi.Loadable {

    public final WeatherApi api;
    public final UnitSystem unit;
    public final DailyListener listener;
    public final String location;
    /**
     * Forecast length in days; only 3, 7, 10, 15 and 30 pick their own endpoint in fetch().
     */
    public final int days;
    public final Language lang;

    public DailyForecastTask(WeatherApi api, String location, Language lang, UnitSystem unit, int days, DailyListener listener) {
        this.api = api;
        this.location = location;
        this.lang = lang;
        this.unit = unit;
        this.days = days;
        this.listener = listener;
    }

    @Override
    public void fetch() {

        HashMap<String, String> map = new HashMap<>();
        map.put("location", location);
        // A null lang or unit leaves that key out of the query rather than sending an empty value.
        if (lang != null) {
            map.put("lang", lang.getCode());
        }
        if (unit != null) {
            map.put("unit", unit.getCode());
        }
        map.put("gzip", "y");
        api.addCommonParams(map);

        // Defaults to the 3-day endpoint, and any days value outside the switch cases keeps it;
        // for example, days = 5 or 0 requests weather/3d.
        String url = api.getBaseUrl() + "weather/3d";
        switch (days) {
            case 3: {
                url = api.getBaseUrl() + "weather/3d";
                break;
            }
            case 7: {
                url = api.getBaseUrl() + "weather/7d";
                break;
            }
            case 10: {
                url = api.getBaseUrl() + "weather/10d";
                break;
            }
            case 15: {
                url = api.getBaseUrl() + "weather/15d";
                break;
            }
            case 30: {
                url = api.getBaseUrl() + "weather/30d";
                break;
            }
        }
        WeatherClient.getInstance().get2(url, map, new ResponseCallback<String>() {
            @Override
            public void onSuccess(List<String> list) {

                // A null or empty reply returns here without calling the listener, so neither
                // onSuccess nor onError fires.
                if (list == null || list.size() <= 0) {
                    return;
                }
                String json = list.get(0);

                String[] lines = json.split("\n");
                WeatherData weatherData = new WeatherData();
                List<WeatherData.Day> forecastList = new ArrayList<>();
                List<String> alerts = new ArrayList<>();
                List<String> astros = new ArrayList<>();
                for (int j = 0; j < lines.length; j++) {
                    String line = lines[j];
                    // Only the first line is read as the status, and it still falls through to the
                    // tag checks below.
                    if (j == 0) {
                        weatherData.config = Config.fromString(line);
                    }

                    // Each field: three hex digits giving the length, followed by the value
                    if (line.startsWith("B")) {
                        line = line.substring(1);
                        for (int i = 0; i < 2; i++) {
                            // Once the text runs out, "000" stands in, so the field reads as
                            // length zero and its value as null.
                            if (TextUtils.isEmpty(line)) {
                                line = "000";
                            }
                            // For example, "005hello003abc" reads length 0x005 = 5 and the value
                            // "hello", leaving "003abc" for the second pass, which yields "abc".
                            int len = Integer.valueOf(line.substring(0, 3), 16);
                            String value = "";
                            if (len > 0) {
                                // A length that is not hex, or one that runs past the end, throws
                                // NumberFormatException or StringIndexOutOfBoundsException, and
                                // nothing in this callback catches it.
                                value = line.substring(3, 3 + len);
                            }
                            if (TextUtils.isEmpty(value)) {
                                value = null;
                            }
                            // line is reassigned here, so the F, RS and RL checks below test what
                            // remains after the two fields, not the original line.
                            line = line.substring(3 + len);
                        }
                    }

                    if (line.startsWith("F")) {
                        line = line.substring(1);
                        // Each pipe-separated segment is one day; every segment yields a Day,
                        // even an empty one, whose fields then stay null.
                        String[] forecasts = line.split("\\|");
                        // String.split drops trailing empty segments, so "a||" gives one Day,
                        // while empty segments before a non-empty one, as in "a||b", are kept.
                        for (int i = 0; i < forecasts.length; i++) {
                            WeatherData.Day forecast = new WeatherData.Day();
                            String temp = forecasts[i];
                            // Each segment is read as 27 length-prefixed fields in order, and only
                            // fields 0, 6, 7 and 9 are stored. A segment holding only a date
                            // therefore leaves high, low and text null.
                            for (int k = 0; k < 27; k++) {
                                if (TextUtils.isEmpty(temp)) {
                                    temp = "000";
                                }
                                int len2 = Integer.valueOf(temp.substring(0, 3), 16);
                                String value = "";
                                if (len2 > 0) {
                                    value = temp.substring(3, 3 + len2);
                                }
                                if (TextUtils.isEmpty(value)) {
                                    value = null;
                                }
                                temp = temp.substring(3 + len2);
                                switch (k) {
                                    case 0: {
                                        forecast.date = value;
                                        break;
                                    }
                                    case 6: {
                                        forecast.high = value;
                                        break;
                                    }
                                    case 7: {
                                        forecast.low = value;
                                        break;
                                    }
                                    case 9: {
                                        forecast.text = value;
                                        break;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                            }
                            forecastList.add(forecast);
                        }
                    }

                    // Pipe-separated entries of an RS line go to alerts and those of an RL line to
                    // astros; both lists stay local to this callback.
                    if (line.startsWith("RS")) {
                        line = line.substring(2);
                        List<String> list1 = Arrays.asList(line.split("\\|"));
                        alerts.addAll(list1);
                    }

                    if (line.startsWith("RL")) {
                        line = line.substring(2);
                        List<String> list2 = Arrays.asList(line.split("\\|"));
                        astros.addAll(list2);
                    }
                }
                // This is set even when no F line appeared, so days is then an empty list rather
                // than null.
                weatherData.days = forecastList;
                if (listener != null) {
                    // OK and NO_DATA both count as success, so a NO_DATA reply can reach onSuccess
                    // with an empty day list. Any other status becomes an error whose message
                    // names the Config.
                    if (weatherData.config == Config.OK || weatherData.config == Config.NO_DATA) {
                        listener.onSuccess(weatherData);
                    } else {
                        listener.onError(new RuntimeException(" Weather data is empty, " + weatherData.config));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Transport failures from get2 are passed through unchanged.
                if (listener != null) {
                    listener.onError(throwable);
                }
            }
        });
    }
}
