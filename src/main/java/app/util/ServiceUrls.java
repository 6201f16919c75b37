package app.util;

/**
 * Addresses of the outside services the weather, AGPS and Strava code talks to. Each points at
 * this machine, where the stand-ins of com.tellatra.serverstandin.* answer (weather on 8081,
 * AGPS on 8082, Strava on 8083); a run or test that serves a stand-in elsewhere sets the field
 * first. The weather SDK copy has its own setting (BaseApi: "qweather_sp" baseUrl), and the
 * firmware/key server is {@link ServerConfig}.
 */
public final class ServiceUrls {

    /** City id nearest to a position; "?lat=&long=" is appended. */
    public static volatile String weatherCityIdUrl = "http://localhost:8081/wmo/php/wmocityid.php";

    /** Forecast of one city; "xxx_en" is replaced by "{cityId}_en". */
    public static volatile String wmoForecastUrl = "http://localhost:8081/wmo/en/json/xxx_en.json";

    /** The AGPS file; "?mode=&ast_pos=lon,lat" is appended. */
    public static volatile String agpsUrl = "http://localhost:8082/php/agnsstechtotop.php";

    /** Strava web root (OAuth pages and token exchange), no trailing "/". */
    public static volatile String stravaUrl = "http://localhost:8083";

    /** Strava API root (uploads), ending with "/". */
    public static volatile String stravaApiUrl = "http://localhost:8083/api/v3/";

    /**
     * Only static fields; nothing creates an instance. Each field is volatile, so a value set by a
     * test is seen by threads that read it afterwards.
     */
    private ServiceUrls() {
    }
}
