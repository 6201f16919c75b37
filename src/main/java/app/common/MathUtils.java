package app.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Division that gives 0 instead of failing when the divisor is 0: averages, speeds (metres per
 * second), paces and the scale factors of the dial editor.
 */
public final class MathUtils {

    private MathUtils() {
    }

    public static double divide(double dividend, double divisor) {
        // Also true for -0.0. A NaN divisor is not caught and gives NaN.
        if (divisor == 0) {
            return 0;
        }
        return dividend / divisor;
    }

    /** The quotient rounded half-up to the given number of decimals (0 for a whole number). */
    public static double divide(double dividend, double divisor, int scale) {
        if (divisor == 0) {
            return 0;
        }
        // BigDecimal.valueOf throws NumberFormatException for a NaN or infinite input. Example:
        // divide(1, 3, 2) gives 0.33.
        return BigDecimal.valueOf(dividend).divide(BigDecimal.valueOf(divisor), scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** For Kotlin callers with whole numbers (Kotlin does not widen Int to Double). */
    public static double divide(int dividend, int divisor, int scale) {
        // Example: divide(7, 2, 1) gives 3.5; divide(7, 0, 1) gives 0.
        return divide((double) dividend, (double) divisor, scale);
    }
}
