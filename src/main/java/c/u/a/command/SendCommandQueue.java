/*
 * Runs queued command packets against a Bluetooth handler, one at a time. The constructor links
 * the queue and handler both ways, so the handler can reach its queue. The running flag tells
 * whether a send is in flight: process sets it from sendData's result, and drainNext clears it
 * before taking the next packet.
 */
package c.u.a.command;

import java.util.LinkedList;

public class SendCommandQueue {

    public final LinkedList<CommandPacket> queue = new LinkedList<>();
    public BleBluetooth handler = null;

    // entry running state
    public boolean running = true;

    /**
     * A null handler throws here, because the back-reference is assigned at once.
     */
    public SendCommandQueue(BleBluetooth handler) {
        this.handler = handler;
        handler.commandQueue = this;
    }

    public final synchronized void process(final CommandPacket entry) {
        if (handler != null) {
            // Packet types other than 0 and 1 are silently ignored, and running keeps its value.
            switch (entry.type) {
                case 0: // check
                    handler.check(false);
                    break;
                case 1: // send
                    running = handler.sendData(entry.data);
                    break;
            }
        }
    }

    /**
     * When the queue is empty, running stays false and nothing is sent.
     */
    public synchronized void drainNext() {
        running = false;
        if (!queue.isEmpty()) {
            process(queue.poll());
        }
    }
}
