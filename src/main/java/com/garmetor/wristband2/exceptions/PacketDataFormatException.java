package com.garmetor.wristband2.exceptions;

import com.garmetor.wristband2.packet.PacketData;

/**
 * A packet from the wristband could not be parsed by the named parser; keeps the packet.
 */
public class PacketDataFormatException extends Exception {
    public final PacketData packet;

    public PacketDataFormatException(String parser, PacketData packet) {
        super(parser + ": bad packet data (cmd " + packet.getCmdId() + ", key " + packet.getKeyId() + ")");
        this.packet = packet;
    }
}
