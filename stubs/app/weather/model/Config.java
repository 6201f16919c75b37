// Stand-in for the QWeather SDK's status code (vendor SDK, not on Maven Central): the first line of
// a reply is the service's status code.
package app.weather.model;

public enum Config {
    OK("200"),
    NO_DATA("204"),
    INVALID_PARAM("400"),
    NO_AUTH("401"),
    NO_BALANCE("402"),
    ACCESS_DENIED("403"),
    NOT_FOUND("404"),
    TOO_MANY_REQUESTS("429"),
    UNKNOWN_ERROR("500");

    private final String code;

    Config(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /** The status for a code such as "200"; UNKNOWN_ERROR for anything else. */
    public static Config fromString(String text) {
        String value = text == null ? "" : text.trim();
        for (Config config : values()) {
            if (config.code.equals(value)) {
                return config;
            }
        }
        return UNKNOWN_ERROR;
    }
}
