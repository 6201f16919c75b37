/*
 * Converts between a command frame and its bytes: a command id byte, a byte whose high nibble
 * holds the version, then a run of key packets. parse splits the body by asking KeyPacket for one
 * entry at a time and stepping past each entry's header and payload. toBytes only prepends the
 * header to a body already built, for example by KeyPacket.toBytes.
 */
package com.garmetor.wristband2.transport;

import java.util.ArrayList;
import java.util.List;

public class CmdPacket {

    private static final String TAG = "CmdPacket";
    private static final boolean DEBUG = false;

    private static final int DEFAULT_VERSION = 0;
    private static final int HEADER_SIZE = 1/*cmdId*/ + 1/*version*/;

    private byte cmdId;
    private int version;

    private List<KeyPacket> keyPackets;

    private CmdPacket() {

    }

    public static CmdPacket parse(byte[] packet) {
        if (packet.length < HEADER_SIZE) {
            return null;
        }
        CmdPacket cmdPacket = new CmdPacket();
        cmdPacket.setCmdId(packet[0/*cmd id*/]);
        // Version is the upper four bits of byte 1 and the low nibble is dropped, so 0x35 gives
        // version 3.
        cmdPacket.setVersion((packet[1] >> 4/*version*/) & 0x0f);
        cmdPacket.setKeyPackets(new ArrayList<>());

        byte[] keyBytes;
        int copyLength = packet.length - HEADER_SIZE;
        KeyPacket keyPacket;
        // Each pass copies the unread tail and parses one key entry from its start. Example: a
        // 2-byte header, a key with a 3-byte payload, then a key with none gives copyLength 9,
        // then 3, then 0. A tail too short for a whole entry, including an empty body, ends the
        // loop and keeps the entries found so far.
        do {
            keyBytes = new byte[copyLength];
            System.arraycopy(packet, packet.length - copyLength, keyBytes, 0, keyBytes.length);
            keyPacket = KeyPacket.fromBytes(keyBytes);
            if (keyPacket == null) {
                break;
            }
            cmdPacket.getKeyPackets().add(keyPacket);
            copyLength -= KeyPacket.HEADER_SIZE + keyPacket.getPayloadLength();
        } while (copyLength > 0);

        return cmdPacket;
    }

    public static byte[] toBytes(byte cmdId, byte[] payload) {
        byte[] data = new byte[HEADER_SIZE + payload.length];
        data[0] = cmdId;
        // DEFAULT_VERSION is 0, so byte 1 is 0x00 here; payload must be non-null since its length
        // is read.
        data[1] = (byte) (CmdPacket.defaultVersion() << 4 & 0xff);
        System.arraycopy(payload, 0, data, HEADER_SIZE, payload.length);
        return data;
    }

    public static int defaultVersion() {
        return DEFAULT_VERSION;
    }

    public byte getCmdId() {
        return cmdId;
    }

    public void setCmdId(byte cmdId) {
        this.cmdId = cmdId;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setKeyPackets(List<KeyPacket> keyPackets) {
        this.keyPackets = keyPackets;
    }

    public List<KeyPacket> getKeyPackets() {
        return keyPackets;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "cmdId: " + cmdId +
                ", version: " + version;
    }
}
