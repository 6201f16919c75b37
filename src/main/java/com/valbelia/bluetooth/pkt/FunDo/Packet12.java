/*
 * Lists the type 0x0C command codes and decides their acknowledgement result when none is
 * supplied. resolveAck acts only on a request whose ack argument is null. For ten of the codes the
 * first value byte decides the result, and every other code counts as acknowledged.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import androidx.annotation.Nullable;

import app.helpers.CommonHelpers;

public class Packet12 extends BasePacket {
    public static final int TYPE = 0x0C;
    public static final int SUB_192 = 0xC0;
    public static final int SUB_193 = 0xC1;
    public static final int SUB_194 = 0xC2;
    public static final int SUB_195 = 0xC3;
    public static final int SUB_196 = 0xC4;
    public static final int SUB_197 = 0xC5;
    public static final int SUB_198 = 0xC6;
    public static final int SUB_199 = 0xC7;
    public static final int SUB_200 = 0xC8;
    public static final int SUB_201 = 0xC9;
    public static final int SUB_202 = 0xCA;
    public static final int SUB_203 = 0xCB;
    public static final int SUB_204 = 0xCC;
    public static final int SUB_205 = 0xCD;
    public static final int SUB_206 = 0xCE;

    public static final int SUB_210 = 0xD2;
    public static final int SUB_211 = 0xD3;
    public static final int SUB_212 = 0xD4;
    public static final int SUB_213 = 0xD5;
    public static final int SUB_214 = 0xD6;

    public Packet12(int type, int cmd, boolean encrypted, boolean bigData, boolean requireAck, @Nullable Integer checksum, byte[] value, @Nullable Boolean ack, @Nullable Long timestamp) {
        super(type, cmd, encrypted, bigData, requireAck, checksum, value, ack, timestamp);
    }

    public Packet12(byte[] data) {
        super(data);
    }

    public static PacketBuilder builder() {
        return CommonHelpers.createCommandBuilder(Packet12.TYPE);
    }

    @Override
    public void resolveAck(Boolean ack) {
        // A non-null argument, or a packet that is not a request, leaves ackFlag untouched and
        // does not call the base version.
        if (ack == null && isRequest()) {
            switch (getCmd()) {
                case SUB_192:
                case SUB_193:
                case SUB_194:
                case SUB_195:
                case SUB_196:
                case SUB_200:
                case SUB_201:
                case SUB_202:
                case SUB_203:
                case SUB_205: {
                    byte[] value = getValue();
                    // Any non-zero first byte counts as acknowledged, so value {0x00, 0x05} gives
                    // false and {0x02} gives true. An empty value returns early and leaves ackFlag
                    // as it was.
                    if (value.length > 0) {
                        ack = value[0] != 0;
                    } else {
                        return;
                    }
                    break;
                }
                default:
                    ack = true;
                    break;
            }
            // Only ackFlag is written here; the ack field keeps its value.
            this.ackFlag = ack;
        }
    }
}
