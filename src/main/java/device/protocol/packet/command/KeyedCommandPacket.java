/*
 * Frame for address 0x431 with start byte 0x5A and the same 10-byte layout as
 * KeyedCommandAckPacket: subcommand, mode, four IV bytes, four token bytes.
 */
package device.protocol.packet.command;

import device.protocol.packet.Packet;

public class KeyedCommandPacket extends Packet {
    public byte[] token;
    public byte subcommand;

    public KeyedCommandPacket(byte mode_, byte subcommand, byte[] iv, byte[] token) {
        super((byte) 0x5A, 0x431, null);
        this.token = new byte[4];
        // The caller's token array is kept by reference.
        this.token = token;
        this.subcommand = subcommand;
        byte[] content = new byte[10];
        content[0] = subcommand;
        content[1] = mode_;
        // Fewer than four bytes in iv or token makes arraycopy throw; any extra bytes are ignored.
        System.arraycopy(iv, 0, content, 2, 4);
        System.arraycopy(this.token, 0, content, 6, 4);
        setPayload(content);
        this.sessionKey = iv;
    }
}
