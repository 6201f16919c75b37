/*
 * Holds a Config and a list of Day entries, whose four strings default to empty rather than null.
 */
package weather.model;

import app.weather.model.Config;

import java.util.List;

public class WeatherData {

    public Config config;

    public List<Day> days;

    public static class Day {

        public String date = "";

        public String high = "";

        public String low = "";

        public String text = "";

    }

}
