package com.tellatra.baoswatch.view.circleprogress.utils;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

/**
 * Small helpers of the circle progress view: measuring, dp conversion, text height and the
 * format string for a number of decimals.
 */
public final class MiscUtil {

    private MiscUtil() {
    }

    /** The size from the measure spec; defaultSize where the spec leaves it open (capped by AT_MOST). */
    public static int measure(int measureSpec, int defaultSize) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        if (mode == View.MeasureSpec.EXACTLY) {
            return size;
        }
        if (mode == View.MeasureSpec.AT_MOST) {
            // AT_MOST gives the default size, but no more than the limit.
            return Math.min(defaultSize, size);
        }
        return defaultSize;
    }

    public static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds half away from zero. 1.5 dp at density 1.5 gives (int) 2.75 = 2, and -1.5 dp
        // gives (int) -2.75 = -2.
        return (int) (dip * density + 0.5f * (dip >= 0 ? 1 : -1));
    }

    /** Height of the text above the baseline less the descent: half of it centres digits on a y. */
    public static float measureTextHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return Math.abs(metrics.ascent) - metrics.descent;
    }

    /** "%.0f", "%.1f", ... for the given number of decimals (negative counts as 0). */
    public static String getPrecisionFormat(int precision) {
        // 2 gives "%.2f", which String.format turns 3.14159 into "3.14" with.
        return "%." + Math.max(0, precision) + "f";
    }
}
