package app.ble;

import java.util.List;

/**
 * Keyword lists for grouping weather text into sunny, dusty, rainy and snowy kinds.
 */
public final class WeatherKeywords {
    public static final WeatherKeywords Companion = null;

    /**
     * Some words may appear in more than one list, so the order in which the lists are checked
     * decides the kind.
     */
    public static final List<String> sunnyKeywords = r.p.e.l(new String[]{"Sunny Intervals", "No Rain", "Clearing", "Sunny Periods", "Partly Cloudy", "Partly Bright", "Mild", "Bright", "Sunny", "Fair", "Fine", "Clear", "Dry", "Hot", "Warm", "Cool"});
    public static final List<String> dustKeywords = r.p.e.l(new String[]{"Sandstorm", "Duststorm", "Sand", "Dust", "Fog", "Mist", "Smoke", "Haze", "Overcast", "Cloudy", "Mostly Cloudy", "Windy", "Squall", "Stormy", "Gale"});
    public static final List<String> rainKeywords = r.p.e.l(new String[]{"Thunderstorms", "Thundershowers", "Storm", "Lightning", "Showers", "Heavy Showers", "Rainshower", "Occasional Showers", "Scattered Showers", "Isolated Showers", "Light Showers", "Freezing Rain", "Rain", "Drizzle", "Light Rain", "Wet", "Humid", "Volcanic Ash"});
    /**
     * "Snow" appears twice in this list.
     */
    public static final List<String> snowKeywords = r.p.e.l(new String[]{"Hail", "Blowing", "Snow", "Blizzard", "Snowdrift", "Snowstorm", "Snow Showers", "Flurries", "Snow", "Heavy Snow", "Snowfall", "Light Snow", "Sleet", "Freezing", "Frost", "Cold", "Chilly"});
}
