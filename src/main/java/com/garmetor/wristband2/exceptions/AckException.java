package com.garmetor.wristband2.exceptions;

/**
 * The wristband did not acknowledge a packet after all tries; keeps the packet's bytes.
 */
public class AckException extends Exception {
    public final byte[] packet;

    public AckException(byte[] packet) {
        super("no ack for packet of " + packet.length + " bytes");
        this.packet = packet;
    }
}
