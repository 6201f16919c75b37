package app.chart.stringaxis;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class StringAxisFormatter extends ValueFormatter {
    public final String[] labels;

    public StringAxisFormatter(String[] labels) {
        this.labels = labels;
    }

    /**
     * Returns the label at the value's index, or the value itself when there is no such label.
     */
    @Override
    public String getAxisLabel(float value, com.github.mikephil.charting.components.AxisBase axis) {
        // The float is truncated toward zero, so 2.7 picks labels[2].
        String label = kotlin.collections.ArraysKt.getOrNull(labels, (int) value);
        return label == null ? String.valueOf(value) : label;
    }
}
