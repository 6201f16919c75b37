/*
 * Immutable pair of a dial id and a flag saying whether that dial can change its background;
 * toString formats both for logging.
 */
package com.valbelia.bluetooth.bean;

import androidx.annotation.NonNull;

@Deprecated
public class CustomClockDialStatus {
    public final int dialId;
    public final boolean supportChangeBackground;

    /**
     * The no-argument form delegates to the full constructor with dialId 0 and no background
     * change support.
     */
    public CustomClockDialStatus() {
        this(0, false);
    }

    public CustomClockDialStatus(int dialId, boolean supportChangeBackground) {
        this.dialId = dialId;
        this.supportChangeBackground = supportChangeBackground;
    }

    @Override
    @NonNull
    public String toString() {
        return new StringBuilder("dialId=").append(this.dialId).append(" supportChangeBackground=").append(this.supportChangeBackground).toString();
    }
}
