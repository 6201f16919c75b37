package com.realsil.sdk.dfu.model;

/**
 * Stand-in for Realtek's OTA SDK (com.realsil.sdk.dfu, not served on Maven Central): progress of
 * an OTA image transfer.
 */
public class DfuProgressInfo {

    private final int progress;

    public DfuProgressInfo(int progress) {
        this.progress = progress;
    }

    /** Percent of the image sent, 0..100. */
    public int getProgress() {
        return progress;
    }
}
