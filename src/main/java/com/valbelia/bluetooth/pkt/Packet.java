/*
 * Holds the bytes of one packet, either as a single array or as a list of chunks. getData joins
 * the chunks on demand and caches the result until addChunk adds more. The packet also carries an
 * optional timestamp and a nullable ack flag, which isAckFlag reads as false when null.
 * PacketFactory.parse inspects the first byte and the length to choose between the FunDo packet
 * factory, Packet1.FramedPacket and a plain Packet.
 */
package com.valbelia.bluetooth.pkt;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valbelia.bluetooth.pkt.FunDo.BasePacket;
import com.valbelia.bluetooth.pkt.FunDo.Packet1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class Packet {
    public static final AtomicInteger ID_COUNTER = new AtomicInteger();
    @Nullable
    public Long timestamp;
    public byte[] data;
    public final List<byte[]> chunks = new ArrayList<>();
    public Boolean ackFlag;

    public Packet() {
    }

    /**
     * Creates a Packet, received as separate Lists of bytes (chunks).
     *
     * @param chunks Packet data, received as separate chunks.
     */
    public Packet(@NonNull List<byte[]> chunks) {
        this.chunks.addAll(chunks);
    }

    /**
     * Creates a Packet, received as continuous array of bytes.
     *
     * @param data Packet data.
     */
    public Packet(@NonNull byte[] data) {
        // A null array is stored as is and adds no chunk, so getData later returns an empty array.
        this.data = data;
        if (data != null) {
            this.chunks.add(data);
        }
    }

    public void setTimestamp(@Nullable Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAckFlag(boolean ackFlag) {
        this.ackFlag = ackFlag;
    }

    public synchronized void addChunk(byte[] value) {
        // Dropping the cached array forces getData to rebuild it with the new chunk included.
        data = null;
        chunks.add(value);
    }

    public boolean isComplete() {
        return false;
    }

    public boolean matches(Packet other) {
        return false;
    }

    @NonNull
    public synchronized byte[] getData() {
        // If already concatenated, return cached data.
        if (data != null) {
            return data;
        }

        // If there are no chunks, return empty byte array.
        if (chunks.isEmpty()) {
            data = new byte[]{};
            return data;
        }

        // Concatenate all chunks and store value.
        int totalLength = 0;
        for (byte[] chunk : chunks) {
            totalLength += chunk.length;
        }
        data = new byte[totalLength];
        int index = 0;
        for (int i = 0; i < chunks.size(); i++) {
            byte[] chunk = chunks.get(i);
            System.arraycopy(chunk, 0, data, index, chunk.length);
            index += chunk.length;
        }
        return data;
    }

    /**
     * Returns the live list. Adding to it directly does not clear cached data the way addChunk
     * does.
     */
    @NonNull
    public List<byte[]> getChunks() {
        return chunks;
    }

    public boolean isAckFlag() {
        return ackFlag != null && ackFlag;
    }


    @Nullable
    public Long getTimestamp() {
        return timestamp;
    }


    public static class PacketFactory {

        public static Packet parse(byte[] data) {
            return parse(data, false);
        }

        public static Packet parse(byte[] data, boolean sequence) {
            // Data starting with 0xBA needs at least 13 bytes to go to the FunDo factory, and data
            // starting with 0xAB needs 2 to become a FramedPacket; {0xAB, 0x05, 0x01} gives type 5
            // with payload {0x01}. Anything else, including a lone 0xAB, becomes a plain Packet.
            if (data[0] == (byte) 0xBA && data.length >= 13) {
                return BasePacket.Factory.fromBytesSeq(data, sequence);
            } else if (data[0] == (byte) 0xAB && data.length >= 2) {
                return new Packet1.FramedPacket(data);
            } else {
                return new Packet(data);
            }
        }

    }

}
