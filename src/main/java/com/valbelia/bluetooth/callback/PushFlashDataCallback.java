package com.valbelia.bluetooth.callback;

import com.valbelia.bluetooth.conn.PushFlashDataController;

/** Steps of writing a file into the watch's flash in packets. */
public interface PushFlashDataCallback {
    /** [totalSize] bytes of the file, [length] bytes that will be sent. */
    void onPrePush(PushFlashDataController controller, long totalSize, long length);

    /**
     * packCurrent of packTotal packs, and sentLength of totalLength bytes, sent so far.
     */
    void onProgress(PushFlashDataController controller, int packTotal, int packCurrent, long totalLength, long sentLength);

    /**
     * Success, cancel and error each end the transfer.
     */
    void onSuccess(PushFlashDataController controller);

    void onCancelled(PushFlashDataController controller);

    void onError(PushFlashDataController controller, Throwable error);
}
