package app.util;

/**
 * The one server the dial, wallpaper and firmware code talks to (time, dial lists, firmware
 * check, update report, key check and the files they name). It points at this machine; a run or
 * test that serves the stand-in elsewhere on this machine sets {@link #baseUrl} first.
 */
public final class ServerConfig {

    /** Scheme, host and port, ending with "/". */
    public static volatile String baseUrl = "http://localhost:8080/";

    private ServerConfig() {
    }

    /** The server address followed by path (given without a leading "/"), e.g. "api/v1/user/". */
    public static String url(String path) {
        // No slash is added, so baseUrl must end with "/" and path must not start with one.
        return baseUrl + path;
    }
}
