package com.realsil.sdk.dfu;

/**
 * Stand-in for Realtek's OTA SDK (com.realsil.sdk.dfu, not served on Maven Central): a failure of
 * the SDK, here of loading an image file.
 */
public class DfuException extends Exception {

    public DfuException(String message) {
        super(message);
    }
}
