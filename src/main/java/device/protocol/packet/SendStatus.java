/*
 * Delivery state of a Packet, which starts as NotSend when constructed.
 */
package device.protocol.packet;

public enum SendStatus {
    NotSend,
    Sent,
    Success;

    private SendStatus() {
    }
}
