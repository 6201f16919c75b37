/*
 * Lists the two unit systems, each carrying the one-letter code sent as the request's unit
 * parameter.
 */
package app.weather.model;

public enum UnitSystem {

    IMPERIAL("i"),
    METRIC("m");

    private final String code;

    UnitSystem(String code) {
        this.code = code;
    }


    public String getCode() {
        return code;
    }
}
