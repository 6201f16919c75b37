// Stand-in for the QWeather SDK's language setting (vendor SDK, not on Maven Central): getCode() is
// sent as the "lang" parameter.
package app.weather.model;

public enum Language {
    ZH_HANS("zh"),
    EN("en");

    private final String code;

    Language(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
