package com.valbelia.bluetooth;

/**
 * A picture for the watch face (preview or background) is larger than the room the face file
 * reserves for it.
 */
public class ResourceTooLargeException extends Exception {
    /**
     * A checked exception, so callers pushing a face must handle the too-large case.
     */
    public ResourceTooLargeException(String message) {
        super(message);
    }
}
