package com.realsil.sdk.dfu.model;

/**
 * Stand-in for Realtek's OTA SDK (com.realsil.sdk.dfu, not served on Maven Central): transfer
 * speed reported with a process state.
 */
public class Throughput {

    private final long bytesPerSecond;

    public Throughput(long bytesPerSecond) {
        this.bytesPerSecond = bytesPerSecond;
    }

    public long getBytesPerSecond() {
        return bytesPerSecond;
    }
}
