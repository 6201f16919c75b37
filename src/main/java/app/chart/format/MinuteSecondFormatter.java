/*
 * Chart axis formatter that treats each axis unit as ten seconds and prints the value as
 * minutes:seconds.
 */
package app.chart.format;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class MinuteSecondFormatter extends ValueFormatter {
    @Override
    public String getAxisLabel(float value, com.github.mikephil.charting.components.AxisBase axis) {
        float seconds = value * 10;
        // Example: value 12.5 gives 125 s, floor(125/60) = 2 minutes and 125 % 60 = 5 seconds,
        // padded to "2:05"; fractions of a second are truncated, so 12.34 gives "2:03".
        int minutes = (int) Math.floor((double) seconds / 60.0D);
        String secondResult = String.valueOf((int) (seconds % 60));
        StringBuilder result = new StringBuilder();
        result.append(minutes);
        result.append(':');
        String paddedSeconds = secondResult;
        if (secondResult.length() < 2) {
            paddedSeconds = "0" + secondResult;
        }

        result.append(paddedSeconds);
        return result.toString();
    }
}
