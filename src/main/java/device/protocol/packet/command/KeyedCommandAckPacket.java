/*
 * Frame sent to address 0x433 with start byte 0x5A and a 10-byte payload laid out as subcommand,
 * mode, four IV bytes and four token bytes.
 */
package device.protocol.packet.command;

import device.protocol.packet.Packet;

public class KeyedCommandAckPacket extends Packet {
    public byte[] token;
    public byte subcommand;

    public KeyedCommandAckPacket(byte mode_, byte subcommand, byte[] iv, byte[] token) {
        super((byte) 0x5A, 0x433, null);
        this.token = token;
        this.subcommand = subcommand;
        byte[] content = new byte[10];
        content[0] = subcommand;
        content[1] = mode_;
        // iv and token each need at least four bytes, or arraycopy throws; only the first four of
        // each are sent.
        System.arraycopy(iv, 0, content, 2, 4);
        System.arraycopy(this.token, 0, content, 6, 4);
        setPayload(content);
        // sessionKey refers to the caller's iv array itself.
        this.sessionKey = iv;
    }
}
