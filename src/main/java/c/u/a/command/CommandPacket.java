package c.u.a.command;

/**
 * One entry of {@link SendCommandQueue}: a packet to write (type 1) or a link check (type 0).
 */
public class CommandPacket {
    public static final int TYPE_CHECK = 0;
    public static final int TYPE_SEND = 1;

    public final byte[] data;
    public final int type;

    public CommandPacket(byte[] data) {
        this.data = data;
        // This constructor always builds a send entry.
        this.type = TYPE_SEND;
    }
}
