package app.chart.stringaxisalt;

import c.k.a.a.e.e;

public final class StringAxisFormatterAlt extends e {
    public final String[] labels;

    public StringAxisFormatterAlt(String[] labels) {
        this.labels = labels;
    }

    /**
     * Returns the label at the value's index, or the value itself when there is no such label.
     */
    @Override
    public String a(float value, c.k.a.a.c.a axis) {
        // Truncation toward zero means 2.0 and 2.7 both pick labels[2].
        String label = q.a.s0.a.A(labels, (int) value);
        return label == null ? String.valueOf(value) : label;
    }
}
