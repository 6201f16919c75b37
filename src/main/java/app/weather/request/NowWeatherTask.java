/*
 * Fetches current conditions from the weather/now endpoint and hands a Report to a NowListener.
 * fetch() builds the query map and calls WeatherClient.get2. The callback splits the first
 * returned string into lines, reads the first line as a status Config and routes each line by its
 * leading tag. Only the N line adds data, with its second field becoming the Label value, and the
 * status decides between onSuccess and onError.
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
import weather.listener.NowListener;
import weather.model.Report;
import weather.net.WeatherClient;

public class NowWeatherTask implements BaseApi.Loadable {

    public final WeatherApi api;
    public final String location;
    public final UnitSystem unit;
    public final NowListener listener;
    public final Language lang;

    public NowWeatherTask(WeatherApi api, String location, Language lang, UnitSystem unit, NowListener listener) {
        this.api = api;
        this.location = location;
        this.lang = lang;
        this.unit = unit;
        this.listener = listener;
    }

    @Override
    public void fetch() {

        HashMap<String, String> map = new HashMap<>();
        map.put("location", location);
        if (lang != null) {
            map.put("lang", lang.getCode());
        }
        // A null lang or unit omits that key, and WeatherApi.requestWeather always passes a null
        // unit.
        if (unit != null) {
            map.put("unit", unit.getCode());
        }
        map.put("gzip", "y");
        api.addCommonParams(map);
        WeatherClient.getInstance().get2(api.getBaseUrl() + "weather/now", map, new ResponseCallback<String>() {
            @Override
            public void onSuccess(List<String> list) {
                // A null or empty reply returns silently, and the listener hears nothing.
                if (list == null || list.size() <= 0) {
                    return;
                }
                String json = list.get(0);

                String[] lines = json.split("\n");
                Report report = new Report();
                Report.Label data = new Report.Label();
                List<String> alerts = new ArrayList<>();
                List<String> astros = new ArrayList<>();
                for (int j = 0; j < lines.length; j++) {
                    String line = lines[j];
                    // The status comes from the first line only, and that line is still checked
                    // for tags below.
                    if (j == 0) {
                        report.config = Config.fromString(line);
                    }
                    // Each field: three hex digits giving the length, followed by the value
                    if (line.startsWith("B")) {
                        // The B line's two fields are read and passed over. line then holds the
                        // remainder, which the N, RS and RL checks test.
                        line = line.substring(1);
                        for (int i = 0; i < 2; i++) {
                            if (TextUtils.isEmpty(line)) {
                                line = "000";
                            }
                            int len = Integer.valueOf(line.substring(0, 3), 16);
                            String value = "";
                            if (len > 0) {
                                value = line.substring(3, 3 + len);
                            }
                            if (TextUtils.isEmpty(value)) {
                                value = null;
                            }
                            line = line.substring(3 + len);
                        }
                    }

                    if (line.startsWith("N")) {
                        line = line.substring(1);
                        // The N line holds 15 length-prefixed fields. Once the text runs out, each
                        // remaining field reads as "000", meaning zero length and a null value.
                        for (int i = 0; i < 15; i++) {
                            if (TextUtils.isEmpty(line)) {
                                line = "000";
                            }
                            // For example, "003abc00212" gives field 0 = "abc" and field 1 = "12",
                            // and "12" becomes data.value.
                            int len = Integer.valueOf(line.substring(0, 3), 16);
                            String value = "";
                            if (len > 0) {
                                value = line.substring(3, 3 + len);
                            }
                            if (TextUtils.isEmpty(value)) {
                                value = null;
                            }
                            line = line.substring(3 + len);

                            // Only index 1 is kept; the other 14 values are parsed just to advance
                            // past them.
                            switch (i) {
                                case 1: {
                                    data.value = value;
                                    break;
                                }
                            }
                        }
                    }
                    // RS and RL entries are collected into local lists only.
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
                // data is attached even when no N line came, leaving its value at Label's default.
                report.data = data;
                if (listener != null) {
                    // OK and NO_DATA count as success; any other status goes to onError with the
                    // Config named in the message.
                    if (report.config == Config.OK || report.config == Config.NO_DATA) {
                        listener.onSuccess(report);
                    } else {
                        listener.onError(new RuntimeException(" Weather data is empty, " + report.config));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Failures from get2 reach the listener unchanged.
                if (listener != null) {
                    listener.onError(throwable);
                }
            }
        });

    }
}
