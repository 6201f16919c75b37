// Stand-in for the weather services the app names, which can't be reached from here: the
// QWeather-style API of the weather SDK copy (current weather "v7/weather/now", daily forecast
// "v7/weather/3d|7d|10d|15d|30d", city lookup "v7/city/lookup") and the WMO-style pair that
// WeatherSync uses (city id "wmo/php/wmocityid.php", city forecast "wmo/en/json/{id}_en.json").
// A small HTTP server on this machine (com.sun.net.httpserver, in the JDK). Every answer is
// computed from the request's location: a "lon,lat" pair is used as it is; a city name or id is
// looked up in the city table held here. Temperatures follow a simple climate model (latitude,
// season, hour of day), and the weather text of a place and day is fixed by that place and day,
// so the same request on the same day gets the same answer. The app reaches it through the
// settings app.util.ServiceUrls (WMO pair) and the SDK's "qweather_sp" baseUrl (see BaseApi).
package com.tellatra.serverstandin.weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class WeatherServer {
    public static final int DEFAULT_PORT = 8081;

    /** A place the server knows by name. */
    public static final class City {
        public final String id;
        public final int wmoId;
        public final String name;
        public final String nameZh;
        public final String province;
        public final String country;
        public final double lat;
        public final double lon;

        City(String id, int wmoId, String name, String nameZh, String province, String country, double lat, double lon) {
            this.id = id;
            this.wmoId = wmoId;
            this.name = name;
            this.nameZh = nameZh;
            this.province = province;
            this.country = country;
            this.lat = lat;
            this.lon = lon;
        }
    }

    /** The cities this stand-in holds (ids are its own). */
    public static final List<City> CITIES = Collections.unmodifiableList(java.util.Arrays.asList(
            new City("100001", 101, "Beijing", "北京", "Beijing", "China", 39.90, 116.41),
            new City("100002", 102, "Shanghai", "上海", "Shanghai", "China", 31.23, 121.47),
            new City("100003", 103, "Guangzhou", "广州", "Guangdong", "China", 23.13, 113.26),
            new City("100004", 104, "Shenzhen", "深圳", "Guangdong", "China", 22.54, 114.06),
            new City("100005", 105, "Hong Kong", "香港", "Hong Kong", "China", 22.32, 114.17),
            new City("100006", 106, "Tokyo", "东京", "Tokyo", "Japan", 35.68, 139.69),
            new City("100007", 107, "Singapore", "新加坡", "Singapore", "Singapore", 1.35, 103.82),
            new City("100008", 108, "London", "伦敦", "England", "United Kingdom", 51.51, -0.13),
            new City("100009", 109, "Paris", "巴黎", "Ile-de-France", "France", 48.86, 2.35),
            new City("100010", 110, "New York", "纽约", "New York", "United States", 40.71, -74.01),
            new City("100011", 111, "Sydney", "悉尼", "New South Wales", "Australia", -33.87, 151.21),
            new City("100012", 112, "Moscow", "莫斯科", "Moscow", "Russia", 55.76, 37.62)));

    private static final String[] TEXT_EN = {"Sunny", "Partly Cloudy", "Cloudy", "Overcast", "Light Rain", "Showers", "Light Snow"};
    private static final String[] TEXT_ZH = {"晴", "多云", "阴", "阴天", "小雨", "阵雨", "小雪"};
    private static final String[] ICON = {"100", "103", "101", "104", "305", "300", "400"};

    private final HttpServer server;
    /** Each request as "path?query", in arrival order, for whoever started the server. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private WeatherServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on the given port of this machine (0 = any free port). */
    public static WeatherServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        WeatherServer standIn = new WeatherServer(http);
        http.createContext("/", standIn::handle);
        http.start();
        return standIn;
    }

    public static void main(String[] args) throws IOException {
        WeatherServer standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("weather stand-in at " + standIn.baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://localhost:PORT/" */
    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    /** Base URL of the QWeather-style API ("…/v7/"). */
    public String apiUrl() {
        return baseUrl() + "v7/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * No key is asked for on any path, unlike QWeather, which refuses a request without a valid
     * key.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(query == null ? path : path + "?" + query);
        Map<String, String> params = parseQuery(query);
        try {
            if (path.equals("/v7/weather/now")) {
                reply(exchange, 200, "text/plain", now(params));
            } else if (path.matches("/v7/weather/\\d+d")) {
                int days = Integer.parseInt(path.substring("/v7/weather/".length(), path.length() - 1));
                reply(exchange, 200, "text/plain", daily(params, days));
            } else if (path.equals("/v7/city/lookup")) {
                reply(exchange, 200, "application/json", lookup(params));
            } else if (path.equals("/wmo/php/wmocityid.php")) {
                reply(exchange, 200, "text/plain", wmoCityId(params));
            } else if (path.matches("/wmo/en/json/\\d+_en\\.json")) {
                String id = path.substring("/wmo/en/json/".length(), path.indexOf("_en.json"));
                String body = wmoForecast(Integer.parseInt(id));
                reply(exchange, body == null ? 404 : 200, "application/json", body == null ? "" : body);
            } else {
                reply(exchange, 404, "text/plain", "");
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    // ---- places -------------------------------------------------------------------------

    /** A resolved location: coordinates plus the city when the request named one. */
    static final class Place {
        final double lat;
        final double lon;
        final City city;

        Place(double lat, double lon, City city) {
            this.lat = lat;
            this.lon = lon;
            this.city = city;
        }

        String key() {
            return city != null ? city.id : String.format(Locale.US, "%.2f,%.2f", lat, lon);
        }
    }

    /** "lon,lat", a city id or a city name (English or Chinese); null when unknown. A point within
     * 25 km of a held city counts as that city. */
    static Place resolve(String location) {
        if (location == null || location.trim().isEmpty()) {
            return null;
        }
        String text = location.trim();
        String[] parts = text.split(",");
        if (parts.length == 2) {
            try {
                double lon = Double.parseDouble(parts[0].trim());
                double lat = Double.parseDouble(parts[1].trim());
                if (Math.abs(lat) <= 90 && Math.abs(lon) <= 180) {
                    // a point in a held city is that city, so both kinds of request agree
                    City city = nearest(lat, lon);
                    return new Place(lat, lon, distanceKm(lat, lon, city.lat, city.lon) <= 25 ? city : null);
                }
                return null;
            } catch (NumberFormatException ignored) {
                // not a coordinate pair: try the names
            }
        }
        for (City city : CITIES) {
            if (city.id.equals(text) || city.name.equalsIgnoreCase(text) || city.nameZh.equals(text)) {
                return new Place(city.lat, city.lon, city);
            }
        }
        return null;
    }

    /** Great-circle distance in km. */
    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(a));
    }

    static City nearest(double lat, double lon) {
        City best = null;
        double bestKm = Double.MAX_VALUE;
        for (City city : CITIES) {
            double km = distanceKm(lat, lon, city.lat, city.lon);
            if (km < bestKm) {
                bestKm = km;
                best = city;
            }
        }
        return best;
    }

    // ---- climate model ------------------------------------------------------------------

    /** Mean temperature (°C) of a day at a latitude: warmer near the equator, seasons by hemisphere. */
    static double dayMean(double lat, LocalDate date) {
        double annual = 28 - 0.0055 * lat * lat;
        double amplitude = 0.35 * Math.abs(lat);
        int warmestDay = lat >= 0 ? 200 : 17;
        return annual + amplitude * Math.cos(2 * Math.PI * (date.getDayOfYear() - warmestDay) / 365.0);
    }

    /** 0..6: index into the weather texts, fixed for a place and day; snow only below 2 °C. */
    static int condition(Place place, LocalDate date, double mean) {
        int h = (place.key() + "|" + date).hashCode();
        int index = Math.floorMod(h, 6);
        if (mean < 2 && index >= 4) {
            index = 6;
        }
        return index;
    }

    /** Half the day's high-low spread: 3..5 °C, fixed for a place and day. */
    static int halfRange(Place place, LocalDate date) {
        return 3 + Math.floorMod((date + "|" + place.key()).hashCode(), 3);
    }

    static LocalDateTime localTime(Place place, Instant now) {
        return LocalDateTime.ofInstant(now, ZoneOffset.UTC).plusMinutes(Math.round(place.lon / 15.0 * 60));
    }

    static long toUnit(double celsius, String unit) {
        return Math.round("i".equals(unit) ? celsius * 9 / 5 + 32 : celsius);
    }

    // ---- QWeather-style answers -------------------------------------------------------

    /** One length-prefixed field: three hex digits giving the length, then the value. */
    static String field(Object value) {
        String text = value == null ? "" : String.valueOf(value);
        return String.format(Locale.US, "%03x", text.length()) + text;
    }

    private static String text(int condition, String lang) {
        return "zh".equals(lang) ? TEXT_ZH[condition] : TEXT_EN[condition];
    }

    private String now(Map<String, String> params) {
        Place place = resolve(params.get("location"));
        if (place == null) {
            return "400\n";
        }
        String unit = params.get("unit");
        Instant instant = Instant.now();
        LocalDateTime local = localTime(place, instant);
        LocalDate day = local.toLocalDate();
        double mean = dayMean(place.lat, day);
        int half = halfRange(place, day);
        // coolest around 05:00, warmest around 14:00
        double temp = mean + half * Math.sin(2 * Math.PI * (local.getHour() + local.getMinute() / 60.0 - 8) / 24.0);
        int cond = condition(place, day, mean);
        String lang = params.get("lang");
        StringBuilder n = new StringBuilder("N");
        n.append(field(local.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm"))));   // 0 observation time
        n.append(field(toUnit(temp, unit)));                                                 // 1 temperature
        n.append(field(toUnit(temp - 1, unit)));                                             // 2 feels like
        n.append(field(ICON[cond]));                                                         // 3 icon
        n.append(field(text(cond, lang)));                                                   // 4 text
        n.append(field(180)).append(field("S")).append(field(2)).append(field(8));          // 5-8 wind
        n.append(field(cond >= 4 ? 88 : 55));                                                // 9 humidity
        n.append(field(cond >= 4 ? "1.2" : "0.0"));                                          // 10 precipitation
        n.append(field(1012)).append(field(cond >= 2 ? 10 : 25));                            // 11 pressure, 12 visibility
        n.append(field(cond * 15)).append(field(toUnit(mean - 8, unit)));                    // 13 cloud, 14 dew point
        return "200\n" + "B" + field(local.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm"))) + field("") + "\n" + n + "\n";
    }

    private String daily(Map<String, String> params, int days) {
        Place place = resolve(params.get("location"));
        if (place == null) {
            return "400\n";
        }
        if (days != 3 && days != 7 && days != 10 && days != 15 && days != 30) {
            days = 3;
        }
        String unit = params.get("unit");
        String lang = params.get("lang");
        LocalDate today = localTime(place, Instant.now()).toLocalDate();
        StringBuilder f = new StringBuilder("F");
        for (int i = 0; i < days; i++) {
            LocalDate day = today.plusDays(i);
            double mean = dayMean(place.lat, day);
            int half = halfRange(place, day);
            int cond = condition(place, day, mean);
            if (i > 0) {
                f.append('|');
            }
            f.append(field(day.toString()));                                     // 0 date
            // The same fixed times for every place and day, unlike QWeather, which gives each
            // place's own sunrise and sunset.
            f.append(field("06:30")).append(field("18:30"));                     // 1-2 sunrise, sunset
            f.append(field("")).append(field("")).append(field(""));             // 3-5 moon
            f.append(field(toUnit(mean + half, unit)));                          // 6 high
            f.append(field(toUnit(mean - half, unit)));                          // 7 low
            f.append(field(ICON[cond]));                                         // 8 icon by day
            f.append(field(text(cond, lang)));                                   // 9 text by day
            f.append(field(ICON[cond])).append(field(text(cond, lang)));         // 10-11 night
            // Left empty, whereas QWeather's daily forecast also carries values such as wind,
            // humidity and UV index for each day.
            for (int k = 12; k < 27; k++) {
                f.append(field(""));                                             // 12-26 not given
            }
        }
        return "200\n" + "B" + field(LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm"))) + field("") + "\n" + f + "\n";
    }

    /**
     * Only the twelve held cities can match, and a name only from its start, unlike QWeather's
     * city lookup, which does a fuzzy search of its whole city database.
     */
    private String lookup(Map<String, String> params) {
        String location = params.get("location");
        Place place = resolve(location);
        List<City> found = new ArrayList<>();
        if (place != null) {
            found.add(place.city != null ? place.city : nearest(place.lat, place.lon));
        } else if (location != null && !location.trim().isEmpty()) {
            String text = location.trim().toLowerCase(Locale.ROOT);
            for (City city : CITIES) {
                if (city.name.toLowerCase(Locale.ROOT).startsWith(text) || city.nameZh.startsWith(location.trim())) {
                    found.add(city);
                }
            }
        }
        if (found.isEmpty()) {
            return "{\"code\":\"404\"}";
        }
        boolean zh = "zh".equals(params.get("lang"));
        StringBuilder json = new StringBuilder("{\"code\":\"200\",\"location\":[");
        for (int i = 0; i < found.size(); i++) {
            City city = found.get(i);
            if (i > 0) {
                json.append(',');
            }
            json.append("{\"name\":\"").append(zh ? city.nameZh : city.name)
                    .append("\",\"id\":\"").append(city.id)
                    .append("\",\"lat\":\"").append(city.lat)
                    .append("\",\"lon\":\"").append(city.lon)
                    .append("\",\"adm2\":\"").append(city.name)
                    .append("\",\"adm1\":\"").append(city.province)
                    .append("\",\"country\":\"").append(city.country)
                    .append("\",\"district\":\"").append(city.name).append("\"}");
        }
        return json.append("]}").toString();
    }

    // ---- WMO-style answers ------------------------------------------------------------

    /** The id of the held city nearest to lat/long, as a bare number. */
    private String wmoCityId(Map<String, String> params) {
        double lat = Double.parseDouble(params.get("lat"));
        double lon = Double.parseDouble(params.get("long"));
        return String.valueOf(nearest(lat, lon).wmoId);
    }

    /** Eight days from the city's today, in the WMO city-forecast shape; null for an unknown id. */
    private String wmoForecast(int wmoId) {
        City city = null;
        for (City c : CITIES) {
            if (c.wmoId == wmoId) {
                city = c;
            }
        }
        if (city == null) {
            return null;
        }
        Place place = new Place(city.lat, city.lon, city);
        LocalDate today = localTime(place, Instant.now()).toLocalDate();
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            LocalDate day = today.plusDays(i);
            double mean = dayMean(city.lat, day);
            int half = halfRange(place, day);
            int cond = condition(place, day, mean);
            if (i > 0) {
                days.append(',');
            }
            days.append("{\"forecastDate\":\"").append(day)
                    .append("\",\"wxdesc\":\"\",\"weather\":\"").append(TEXT_EN[cond])
                    .append("\",\"minTemp\":\"").append(toUnit(mean - half, "m"))
                    .append("\",\"maxTemp\":\"").append(toUnit(mean + half, "m"))
                    .append("\",\"minTempF\":\"").append(toUnit(mean - half, "i"))
                    .append("\",\"maxTempF\":\"").append(toUnit(mean + half, "i"))
                    .append("\",\"weatherIcon\":").append(Integer.parseInt(ICON[cond])).append('}');
        }
        return "{\"city\":{\"lang\":\"en\",\"cityName\":\"" + city.name + "\",\"cityLatitude\":\"" + city.lat
                + "\",\"cityLongitude\":\"" + city.lon + "\",\"cityId\":" + city.wmoId
                + ",\"isCapital\":false,\"stationName\":\"" + city.name + "\",\"tourismURL\":\"\",\"tourismBoardName\":\"\""
                + ",\"isDep\":false,\"timeZone\":\"\",\"isDST\":\"N\",\"member\":{\"memId\":" + city.wmoId
                + ",\"memName\":\"" + city.country + "\",\"shortMemName\":\"" + city.country + "\",\"url\":\"\",\"orgName\":\"\",\"logo\":\"\",\"ra\":0}"
                + ",\"forecast\":{\"issueDate\":\"" + today + " 00:00:00\",\"timeZone\":\"\",\"forecastDay\":[" + days + "]}}}";
    }

    // ---- plumbing ---------------------------------------------------------------------

    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery == null) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
                params.put(key, value);
            }
        }
        return params;
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
