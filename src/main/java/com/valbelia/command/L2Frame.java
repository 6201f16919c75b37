/*
 * Keeps the fields of a command frame in mutable properties and fills them from bytes in decode.
 * encode builds bytes from its own arguments and neither reads nor sets the fields. l2Length
 * changes only through its setter, and toString renders every field.
 */
package com.valbelia.command;

import app.helpers.CommonHelpers;
import java.util.Arrays;

@Deprecated
public class L2Frame {
    public static final int VERSION_DEFAULT = 0;
    private int command;
    private int key;
    private byte[] keyValue;
    private int l2Length;
    private int length;
    private int version;

    public int getCommand() {
        return this.command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    // Layout: command, version (high nibble), key, 9-bit length, value.
    public void decode(byte[] data) {
        // data must hold at least 5 bytes; command and key come from signed bytes, so 0x80 is
        // stored as -128.
        setCommand(data[0]);
        setVersion((data[1] & 240) >> 4);
        setKey(data[2]);
        // Only bit 0 of byte 3 is used, so lengths range over 0..511; bytes 01 04 give 260.
        setLength(((data[3] & 1) << 8) | (data[4] & 255));
        // When the length differs from the byte count after offset 5, command, version, key and
        // length are already set, but keyValue keeps its previous value.
        if (getLength() != data.length - 5) {
            return;
        }
        byte[] value = new byte[getLength()];
        System.arraycopy(data, 5, value, 0, getLength());
        setKeyValue(value);
    }

    @Deprecated
    public byte[] encode(byte command, byte key, byte[] keyValue) {
        byte[] data = new byte[((keyValue == null ? 0 : keyValue.length) + 5)];
        data[0] = command;
        // The version nibble is always written as 0.
        data[1] = (byte) ((0 << 4) | 0);
        data[2] = key;
        // Lengths above 511 lose their higher bits: a length of 600 writes 00 58, which decodes as
        // 88.
        data[3] = (byte) ((keyValue == null ? 0 : keyValue.length >> 8) & 1);
        data[4] = (byte) ((keyValue == null ? 0 : keyValue.length) & 255);
        if (keyValue != null) {
            System.arraycopy(keyValue, 0, data, 5, keyValue.length);
        }
        return data;
    }

    public int getKey() {
        return this.key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setKeyValue(byte[] keyValue) {
        this.keyValue = keyValue;
    }

    public byte[] encodeDelegated(byte command, byte key, byte[] keyValue) {
        return CommonHelpers.encodeCommand(command, key, keyValue);
    }


    public int getL2Length() {
        return this.l2Length;
    }

    public void setL2Length(int l2Length) {
        this.l2Length = l2Length;
    }

    public int getLength() {
        return this.length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getVersion() {
        return this.version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public byte[] getKeyValue() {
        return this.keyValue;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = CommonHelpers.newBuilderWithString("KCTBLE_L2Bean{version=");
        stringBuilder.append(this.version);
        stringBuilder.append(", command=").append(this.command);
        stringBuilder.append(", key=").append(this.key);
        stringBuilder.append(", length=").append(this.length);
        stringBuilder.append(", keyValue=").append(Arrays.toString(this.keyValue));
        stringBuilder.append(", l2length=");
        return CommonHelpers.appendIntCharReturn(stringBuilder, this.l2Length, '}');
    }
}
