/*
 * Holds one key of a command packet as a plain mutable holder; the two-argument constructor sets
 * only the ids, leaving keyData null until setKeyData.
 */
package com.garmetor.wristband2.packet;

/**
 * One key of a command packet: command id, key id and the key's data.
 */
public class PacketData {
    private byte cmdId;
    private byte keyId;
    private byte[] keyData;

    public PacketData() {
    }

    public PacketData(byte cmdId, byte keyId) {
        this.cmdId = cmdId;
        this.keyId = keyId;
    }

    public byte getCmdId() {
        return cmdId;
    }

    public void setCmdId(byte cmdId) {
        this.cmdId = cmdId;
    }

    public byte getKeyId() {
        return keyId;
    }

    public void setKeyId(byte keyId) {
        this.keyId = keyId;
    }

    public byte[] getKeyData() {
        return keyData;
    }

    /**
     * Stores the caller's array itself; later writes to it change this packet's data.
     */
    public void setKeyData(byte[] keyData) {
        this.keyData = keyData;
    }
}
