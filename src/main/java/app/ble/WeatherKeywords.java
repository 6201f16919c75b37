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
    public static final List<String> sunnyKeywords = kotlin.collections.CollectionsKt.listOf(new String[]{"Sunny Intervals", "No Rain", "Clearing", "Sunny Periods", "Partly Cloudy", "Partly Bright", "Mild", "Bright", "Sunny", "Fair", "Fine", "Clear", "Dry", "Hot", "Warm", "Cool"});
    public static final List<String> dustKeywords = kotlin.collections.CollectionsKt.listOf(new String[]{"Sandstorm", "Duststorm", "Sand", "Dust", "Fog", "Mist", "Smoke", "Haze", "Overcast", "Cloudy", "Mostly Cloudy", "Windy", "Squall", "Stormy", "Gale"});
    public static final List<String> rainKeywords = kotlin.collections.CollectionsKt.listOf(new String[]{"Thunderstorms", "Thundershowers", "Storm", "Lightning", "Showers", "Heavy Showers", "Rainshower", "Occasional Showers", "Scattered Showers", "Isolated Showers", "Light Showers", "Freezing Rain", "Rain", "Drizzle", "Light Rain", "Wet", "Humid", "Volcanic Ash"});
    /**
     * "Snow" appears twice in this list.
     */
    public static final List<String> snowKeywords = kotlin.collections.CollectionsKt.listOf(new String[]{"Hail", "Blowing", "Snow", "Blizzard", "Snowdrift", "Snowstorm", "Snow Showers", "Flurries", "Snow", "Heavy Snow", "Snowfall", "Light Snow", "Sleet", "Freezing", "Frost", "Cold", "Chilly"});

    /**
     * Weather code of a weather text for the watch: 3 snow, 2 rain, 1 cloud, fog or dust, 0 sunny.
     * Precipitation is checked first (snow before rain, so "Snow Showers" is snow), then the sunny
     * list (so "Partly Cloudy" is sunny), then the dust one; text matching no keyword counts as
     * sunny.
     */
    public static int weatherTypeWithPrecip(String text) {
        if (text == null) {
            return 0;
        }
        String lower = text.toLowerCase(java.util.Locale.ROOT);
        if (containsAny(lower, snowKeywords)) {
            return 3;
        }
        if (containsAny(lower, rainKeywords)) {
            return 2;
        }
        if (containsAny(lower, sunnyKeywords)) {
            return 0;
        }
        if (containsAny(lower, dustKeywords)) {
            return 1;
        }
        return 0;
    }

    private static boolean containsAny(String lowerText, List<String> keywords) {
        for (String keyword : keywords) {
            if (lowerText.contains(keyword.toLowerCase(java.util.Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
