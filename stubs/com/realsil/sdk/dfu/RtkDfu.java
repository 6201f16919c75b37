package com.realsil.sdk.dfu;

import android.content.Context;

/**
 * Stand-in for Realtek's OTA SDK (com.realsil.sdk.dfu, not served on Maven Central): the OTA
 * part's setup, whether it logs its steps.
 */
public final class RtkDfu {

    /** Whether the OTA part logs its steps (through RtkCore's log). */
    public static boolean DEBUG_ENABLE;

    private RtkDfu() {
    }

    public static void initialize(Context context, boolean debug) {
        DEBUG_ENABLE = debug;
    }
}
