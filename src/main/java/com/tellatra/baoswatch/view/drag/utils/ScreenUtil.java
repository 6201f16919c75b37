package com.tellatra.baoswatch.view.drag.utils;

import android.content.Context;

/**
 * Screen unit conversion for the dial editing views.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. 10 dp at density 2.75 gives
        // 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
