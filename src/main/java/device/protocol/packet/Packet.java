/*
 * Builds outgoing device protocol frames. A frame is a type byte, the start byte, a two-byte
 * little-endian length, a two-byte little-endian address and then the payload. The length counts
 * the address bytes plus the payload. setPayload recomputes the length whenever the payload
 * changes, and toBytes picks the type byte from the class-wide extendedFrame switch.
 */
package device.protocol.packet;

import java.util.ArrayList;
import java.util.List;

import device.protocol.packet.SendStatus;

public class Packet {
    /**
     * Static switch shared by every Packet: when true, toBytes ORs extendedCommand (0x10) into the
     * type byte, so 5 becomes 0x15.
     */
    public static boolean extendedFrame;

    public byte[] addressBytes;
    public SendStatus status;
    public int counter;
    public int dataLength;
    public byte[] lengthBytes;
    public byte[] payload;
    public byte[] reserveBytes;
    public int retryCount;
    public byte[] sessionKey;
    public byte startByte;
    public byte typeFlag;
    public byte extendedCommand = 0x10;

    public Packet(byte startByte, int address, byte[] payload) {
        this.typeFlag = 5;
        this.lengthBytes = new byte[2];
        this.addressBytes = new byte[2];
        this.status = SendStatus.NotSend;
        this.sessionKey = new byte[4];
        this.reserveBytes = new byte[4];
        this.retryCount = 0;
        this.startByte = startByte;
        // Low byte first, so address 0x431 becomes {0x31, 0x04}; this must be set before
        // setPayload, which reads addressBytes.length.
        this.addressBytes = new byte[]{(byte) (address & 0xff), (byte) ((address >> 8) & 0xff)};
        setPayload(payload);
    }

    public byte[] toBytes() {
        if (extendedFrame) {
            return this.buildFrame(this.extendedCommand);
        }
        return this.buildFrame((byte) 0);
    }

    public byte[] buildFrame(byte extra) {
        List<Byte> result = new ArrayList<>();
        // Example for a 10-byte payload at address 0x431, non-extended: 05 5A 0C 00 31 04 followed
        // by the payload, 16 bytes in total.
        result.add((byte) (typeFlag | extra));
        result.add(startByte);
        result.add(lengthBytes[0]);
        result.add(lengthBytes[1]);
        result.add(addressBytes[0]);
        result.add(addressBytes[1]);

        if (payload != null) {
            for(byte temp : payload) {
                result.add(temp);
            }
        }
        Byte[] array = result.toArray(new Byte[result.size()]);
        byte[] bytes = new byte[array.length];
        for(int i=0;i<array.length;i++) {
            bytes[i] = array[i].byteValue();
        }
        return bytes;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
        // The length starts at 2 for the address alone, so a null payload yields 2 and a 10-byte
        // payload yields 12.
        this.dataLength = addressBytes.length;
        if (payload != null) {
            this.dataLength = addressBytes.length + payload.length;
            this.payload = payload;
        }
        // Only the low 16 bits are kept, so lengths above 65535 wrap.
        lengthBytes[0] = (byte) (dataLength & 0xff);
        lengthBytes[1] = (byte) ((dataLength >> 8) & 0xff);
    }

    public boolean hasStartByte() {
        return this.startByte == 0x5A;
    }
}
