package com.valbelia.bluetooth.callback;

import com.valbelia.bluetooth.conn.ClockDialPushController;

/** Steps of pushing a clock dial (or its background) to the watch. */
public interface ClockDialPushCallback {
    /**
     * Comes first, as soon as start accepts the push.
     */
    void onPreparing(ClockDialPushController controller);

    void onValidating(ClockDialPushController controller);

    /**
     * percent runs from 0 to 100 and is reported only when it changes.
     */
    void onProgress(ClockDialPushController controller, int percent);

    /**
     * Each push ends with exactly one of onSuccess, onCancelled or onError.
     */
    void onSuccess(ClockDialPushController controller);

    void onCancelled(ClockDialPushController controller);

    void onError(ClockDialPushController controller, Throwable error);
}
