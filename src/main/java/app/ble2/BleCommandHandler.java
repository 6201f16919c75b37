package app.ble2;

/**
 * Receives each reply that {@link app.protocol.parser.PacketParser} decodes: the packet's type
 * (group) byte, its command byte and the decoded value.
 */
public interface BleCommandHandler {
    /**
     * value is typed Object, so each handler casts it according to type and command.
     */
    void onCommand(byte type, byte command, Object value);
}
