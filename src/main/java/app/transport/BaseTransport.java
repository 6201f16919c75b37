/*
 * Common base for the byte-stream framers. Subclasses split input into raw chunks through
 * feedChunks and addRaw, and turn chunks into packets through parse and addPacket. Consumers read
 * the packet at index 0 with peekPacket, then drop it with removePacket. Each queue access locks
 * on that queue, and queue exceptions are logged under tag and returned as false or null.
 */
package app.transport;

import app.log.Logger;
import app.queue.ByteQueue;

public abstract class BaseTransport {
    /**
     * This field is static, so a subclass that assigns it, as H4Transport does, changes it for all
     * transports.
     */
    public static String tag = "AbstractTransport";
    public ByteQueue<byte[]> rawQueue;
    public ByteQueue<byte[]> packetQueue;
    public Logger logger = Logger.instance;

    public enum TransportMode {
        Bypass,
        H4,
        H5,
        Ascii,
        Nmea
    }

    public BaseTransport() {
        rawQueue = new ByteQueue<>(500);
        packetQueue = new ByteQueue<>(500);
    }

    public abstract boolean feedChunks(byte[] chunks, int chunkSize);

    public boolean addRaw(byte[] chunk) {
        synchronized (rawQueue) {
            try {
                rawQueue.add(chunk);
            } catch (Exception e) {
                logger.error(tag, e.getMessage());
                return false;
            }
        }
        return true;
    }

    public abstract boolean parse(byte[] chunk);

    public boolean addPacket(byte[] packet) {
        synchronized (packetQueue) {
            try {
                packetQueue.add(packet);
            } catch (Exception e) {
                logger.error(tag, e.getMessage());
                return false;
            }
        }
        return true;
    }

    public byte[] peekPacket() {
        synchronized (packetQueue) {
            try {
                // Any exception from the queue is logged and turned into null.
                return packetQueue.get(0);
            } catch (Exception e) {
                logger.error(tag, e.getMessage());
                return null;
            }
        }
    }

    public int getPacketCount() {
        synchronized (packetQueue) {
            return packetQueue.size();
        }
    }

    public void removePacket() {
        synchronized (packetQueue) {
            try {
                packetQueue.remove(0);
            } catch (Exception e) {
                logger.error(tag, e.getMessage());
            }
        }
    }
}
