package com.garmetor.wristband2.exceptions;

/**
 * The wristband refused to start sending G-sensor data.
 */
public class GSensorStartFailedException extends Exception {
    public GSensorStartFailedException() {
        super("G-sensor start failed");
    }
}
