/*
 * Reassembles checksummed frames from an arbitrary byte stream. feed buffers incoming bytes in a
 * ring window and calls scanPackets. The scanner finds a valid frame, copies it out, and drops it
 * along with any junk before it. It then wraps the payload in a ByteReader, hands it to a handler
 * built fresh for the frame type, and tells the listeners. One header object is reused for every
 * frame. feed holds the decoder's monitor while it writes and scans.
 */
package app.decoder;

import app.decoder.filter.ring.RingBuffer;
import app.decoder.stream.ByteReader;
import app.event.EventChannel;
import app.protocol.DecodeNotifier;
import app.protocol.PacketRegistry;

public class StreamDecoder implements Marker {

    public EventChannel<FrameListener> listeners = new EventChannel<>();
    public EventChannel<Boolean> flagBroadcaster = new EventChannel<>(this, -274142511);
    public boolean active;
    public RingBuffer window;
    public PacketRegistry registry;
    public FrameHeaders frameSink;
    public DecodeNotifier notifier;
    public ChunkFilter callback;
    /**
     * Scratch header overwritten on every scan attempt; its fields are meaningful only right after
     * a frame is found.
     */
    public FrameHeaders.FrameHeader header = new FrameHeaders.FrameHeader();

    public StreamDecoder(int initSize, FrameHeaders frameSinkImpl, PacketRegistry frameDecoderRegistry,
                         DecodeNotifier decodeNotifier, ChunkFilter optionalFilter) {
        this.window     = new RingBuffer(initSize);
        this.frameSink  = frameSinkImpl;
        this.registry   = frameDecoderRegistry;
        this.notifier   = decodeNotifier;
        this.callback   = null;
    }

    public void feed(byte[] bytes, int offset, int length) {
        int len = length;
        // Clamps the count so the copy never reads past the array; e.g. offset 10 and length 8 on
        // a 12-byte array gives 2.
        if(offset + len > bytes.length) len = bytes.length - offset;
        synchronized (this) {
            int written = len > 0 ? window.write(bytes, offset, len) : 0;
            // Scanning here consumes complete frames and frees ring space for the bytes that did
            // not fit.
            if(written > 0) scanPackets();
            if(written < len) { // not all bytes fit into the buffer
                len -= written;
                int refilled = window.write(bytes, offset + written, len);
                if(refilled < len) {
                    window.skip(len - refilled); // drop the oldest bytes to make space
                    window.write(bytes, offset + written + refilled, len - refilled);
                }
                scanPackets();
            }
        }
    }


    public final void scanPackets() {

        // Each pass restarts at the read position, because the frame just found and the bytes
        // before it have been removed.
        while(true) {

            // find frame header: 'D' 'G', 16-bit type, 16-bit payload length, payload, 16-bit checksum
            int available = window.available();
            boolean found = false;
            int pos = 0;
            while (pos < available) {
                if (window.peek(pos) != 68 || window.peek(pos + 1) != 71) {
                    pos++;
                    continue;
                }
                // A frame needs at least 8 bytes: marker, type, length and checksum. A shorter
                // tail is left for a later feed.
                if (pos + 8 > available) {
                    pos += 2;
                    continue;
                }
                header.state = 6;
                // Payload length is little-endian at offsets 4 and 5.
                int payloadLength = window.peek(pos + 4) + (window.peek(pos + 5) << 8);
                header.length = payloadLength;
                header.offset = pos;
                // The whole frame is the payload plus 8 bytes of marker, type, length and
                // checksum; state is offset 6, where the payload begins.
                header.end = payloadLength + 8;
                // Oversized lengths, and frames not yet fully buffered, are stepped over by two
                // bytes while the data stays buffered.
                if (payloadLength > 2048 || header.end + pos > available) {
                    pos += 2;
                    continue;
                }
                // checksum covers type, length and payload
                int sum = 0;
                for (int i = 0; i < header.length + 4; i++) {
                    sum += window.peek(pos + 2 + i);
                }
                // The checksum is the low 16 bits of the byte sum, stored little-endian. E.g. type
                // 1, length 2 and payload AA BB sum to 360 = 0x168, stored as 68 01.
                if (window.peek(pos + 6 + header.length) + (window.peek(pos + 7 + header.length) << 8) != (sum & 0xFFFF)) {
                    pos += 2;
                    continue;
                }
                header.type = window.peek(pos + 2) + (window.peek(pos + 3) << 8);
                found = true;
                break;
            }

            if (!found) break;

            // consume target frame as read-only bytes
            byte[] bytes = new byte[header.end];
            int bytesConsumed = window.copyOut(header.offset, bytes);
            // Discards the junk ahead of the frame as well as the frame itself.
            window.skip(header.offset + bytesConsumed);
            ByteReader frameData = new ByteReader(bytes);

            // restrict frame window to payload data
            frameData.setRange(header.state, header.length);

            // instantiate packet handler
            Class handlerClass = registry.classes.get(header.type);
            FrameListener handler;
            if (handlerClass != null) {
                try {
                    // A new handler is made per frame through the no-argument constructor; a
                    // failure is printed and treated as no handler.
                    handler = (FrameListener) handlerClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler = null;
                }
            } else {
                handler = null;
            }
            if(handler != null) handler.onFrame(frameData);

            // notify listeners of the frame type and its handler
            listeners.dispatch(this, header.type, handler);

        }

    }

    /**
     * Publishes only on an actual change, so repeated calls with the same value stay silent.
     */
    public void setActive(boolean active) {
        if(this.active != active) {
            this.active = active;
            flagBroadcaster.publish(active);
        }
    }
}
