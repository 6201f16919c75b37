/*
 * Axis formatter that reads each value as an offset from 100 percent.
 */
package app.chart.format;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class PercentFormatter extends ValueFormatter {
    @Override
    public String getAxisLabel(float value, com.github.mikephil.charting.components.AxisBase axis) {
        StringBuilder sb = new StringBuilder();
        // Adds 100 and truncates toward zero: -25.5 prints "74%" and 0 prints "100%".
        sb.append((int) (100.0f + value));
        sb.append('%');
        return sb.toString();
    }
}
