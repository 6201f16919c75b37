package app.chart.stringaxis;

import c.k.a.a.e.e;

public final class StringAxisFormatter extends e {
    public final String[] labels;

    public StringAxisFormatter(String[] labels) {
        this.labels = labels;
    }

    /**
     * Returns the label at the value's index, or the value itself when there is no such label.
     */
    @Override
    public String a(float value, c.k.a.a.c.a axis) {
        // The float is truncated toward zero, so 2.7 picks labels[2].
        String label = q.a.s0.a.A(labels, (int) value);
        return label == null ? String.valueOf(value) : label;
    }
}
