package app.chart.format;

import c.k.a.a.e.e;

public final class PercentFormatter extends e {
    @Override
    public String a(float value, c.k.a.a.c.a axis) {
        StringBuilder sb = new StringBuilder();
        // Adds 100 to the value, so -20 renders as "80%"; the int cast truncates fractions.
        sb.append((int) (100.0f + value));
        sb.append('%');
        return sb.toString();
    }
}
