package app.chart.stringaxisalt;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class StringAxisFormatterAlt extends ValueFormatter {
    public final String[] labels;

    public StringAxisFormatterAlt(String[] labels) {
        this.labels = labels;
    }

    /**
     * Returns the label at the value's index, or the value itself when there is no such label.
     */
    @Override
    public String getAxisLabel(float value, com.github.mikephil.charting.components.AxisBase axis) {
        // Truncation toward zero means 2.0 and 2.7 both pick labels[2].
        String label = kotlin.collections.ArraysKt.getOrNull(labels, (int) value);
        return label == null ? String.valueOf(value) : label;
    }
}
