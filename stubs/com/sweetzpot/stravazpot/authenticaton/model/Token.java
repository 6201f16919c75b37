// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib is not served): the Strava API's Token value, kept as the raw String the API sends (no caller reads it).
package com.sweetzpot.stravazpot.authenticaton.model;

public final class Token {
    private final String rawValue;

    public Token(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Token && rawValue.equals(((Token) o).rawValue);
    }

    @Override
    public int hashCode() {
        return rawValue.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(rawValue);
    }
}
