/*
 * Builds and parses the FunDo packet layout: an 8-byte header (magic byte, version and flag bits,
 * frame length, frame CRC, sequence number), then a frame made of a 5-byte head (type, value
 * length, command, payload length) and the payload. The field constructor assembles every byte and
 * the CRC itself. The byte-array constructor only reads the header and head fields, and the byte
 * views are rebuilt later from the chunk list through getData. Parser collects incoming chunks,
 * finds a packet start, asks Factory for the type-specific subclass and cuts out the exact packet
 * bytes once a CRC agrees. Factory and PacketBuilder pick the subclass from the type byte through
 * one registry, and subclasses adjust ack handling and request/reply pairing by overriding hasAck
 * and getSubCodes.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import com.valbelia.bluetooth.pkt.Packet;
import com.valbelia.bluetooth.utils.Crc8;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.ByteOrderUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings({"SameParameterValue", "BooleanMethodIsAlwaysInverted"})
public class BasePacket extends Packet {

    // Only version 0 is written, and isValid rejects parsed packets whose low four bits of byte 1
    // hold anything else.
    private static final int VERSION = 0;
    private static final int FLAG_NONE = 0;

    // Byte 0 of every packet; both the parsing constructor and Parser refuse data that does not
    // start with it.
    public static final byte MAGIC = (byte) 0xBA;

    public static final int HEAD_SIZE = 5;        // 帧头长度: type(1) + valueLength(1) + cmd(1) + payloadLength(2)
    // Together the two sizes give the 13-byte minimum that the parsing constructor, Parser and the
    // byte getters need before any field is read.
    public static final int HEADER_SIZE = 8;        // 包头长度: MAGIC(1) + 标志(1) + 帧长度(2) + 帧校验(2) + SEQ(2)

    private static final int VERSION_MASK = 0x0F;
    // Only the low six bits of byte 9 are read as the value length; the field constructor always
    // writes 0 there.
    private static final int VALUE_LENGTH_MASK = 0x3F;
    // The flag bits sit above the version nibble in byte 1: 0x10 ack, 0x20 response, 0x40 the bit
    // that isComplete reports; isValid rejects 0x80.
    private static final int FLAG_ACK = 0x10;
    private static final int FLAG_RESPONSE = 0x20;
    private static final int FLAG_CHECKSUM = 0x40;

    /**
     * 包头: |0xBA|版本与标志 1B|帧长度 2B|帧校验 2B|包序列号 2B|
     */
    private byte[] header;
    /**
     * 帧头: |类型 1B|值长度 1B|命令 1B|负载长度 2B|
     */
    private byte[] head;
    // These are cached byte views. The field constructor fills them and the parsing constructor
    // leaves them null. addChunk and setFrames clear them so the getters rebuild them from
    // getData.
    private byte[] frame;
    private byte[] payload;
    // Not final, because resolveAck may overwrite it after byte 1 has been written, so this field
    // and the 0x10 bit of byte 1 need not agree.
    public boolean ack;
    private final boolean responseFlag;
    private final boolean checksumFlag;
    // These are the lengths read from or written into the header and head. Parser compares them
    // because a received packet may declare a frame length other than 5 plus the payload length.
    private final int frameLength;
    private final int payloadLength;
    private final int type;
    private final int cmd;
    private final int seq;
    // The CRC stored in header bytes 4-5; matchesCrc compares freshly computed values against it.
    private final int crc;
    private final int version;
    private final int valueLength;
    // Memo for checkCrc, reset to null whenever the chunk list changes.
    private Boolean cachedValid;

    /**
     * 封装协议起始点
     */
    public BasePacket(
            int    type,
            int    cmd,
            boolean    ack,
            boolean    responseFlag,
            boolean    checksumFlag,
            @Nullable Integer  seq,
            byte []    value,
            @Nullable Boolean   needAck,
            @Nullable Long timestamp) {
        // A null value gives an empty payload, and the bytes are copied, so later writes to the
        // caller's array do not reach the packet.
        this.payloadLength = value == null ? 0 : value.length;
        this.payload = new byte[this.payloadLength];
        if (this.payloadLength > 0) {
            System.arraycopy(value, 0, this.payload, 0, this.payloadLength);
        }

        this.head = new byte[HEAD_SIZE];
        this.type = type;
        this.head[0] = (byte) (type & 0xFF);
        // The value-length field is always 0 for built packets; only head bytes 3-4 describe the
        // payload size.
        this.valueLength = 0;
        this.head[1] = (byte) this.valueLength;
        this.cmd = cmd;
        this.head[2] = (byte) (cmd & 0xFF);
        ByteOrderUtils.putUInt16(this.head, 3, this.payload.length);

        // The frame is head plus payload, so a built packet always has frameLength equal to
        // HEAD_SIZE + payloadLength, which is the consistency that isValid and Parser test.
        this.frame = new byte[this.head.length + this.payload.length];
        System.arraycopy(this.head, 0, this.frame, 0, this.head.length);
        System.arraycopy(this.payload, 0, this.frame, HEAD_SIZE, this.payload.length);

        this.version = VERSION;
        this.ack = ack;
        this.responseFlag = responseFlag;
        this.checksumFlag = checksumFlag;
        this.frameLength = this.frame.length;
        // Without an explicit seq the shared counter supplies one, and the mask keeps it within
        // two header bytes, so counter value 65537 becomes 1.
        int v = seq != null ? seq : ID_COUNTER.getAndIncrement();
        this.seq = v & 0xFFFF;

        // The default ack expectation is the inverse of the ack argument unless needAck overrides
        // it; resolveAck below may replace both when needAck is null.
        boolean na = !ack;
        if (needAck != null) {
            na = needAck;
        }
        this.ackFlag = na;
        if (timestamp != null) {
            this.timestamp = timestamp;
        }

        this.header = new byte[HEADER_SIZE];
        this.header[0] = MAGIC;
        int ver = VERSION;
        int flag = FLAG_NONE;
        // The version fills the low nibble and the flags are ORed above it, e.g. ack and response
        // set give 0x00 | 0x10 | 0x20 = 0x30.
        this.header[1] = (byte) ((ver & VERSION_MASK) | flag);
        if (ack) {
            this.header[1] |= FLAG_ACK;
        }
        if (responseFlag) {
            this.header[1] |= FLAG_RESPONSE;
        }
        if (checksumFlag) {
            this.header[1] |= FLAG_CHECKSUM;
        }

        ByteOrderUtils.putUInt16(this.header, 2, this.frame.length);
        // The CRC covers only the frame (head and payload), never the header that stores it.
        this.crc = Crc8.checksum(this.frame);
        ByteOrderUtils.putUInt16(this.header, 4, this.crc);
        ByteOrderUtils.putUInt16(this.header, 6, this.seq);

        this.data = new byte[this.header.length + this.frame.length];
        System.arraycopy(this.header, 0, this.data, 0, this.header.length);
        System.arraycopy(this.frame, 0, this.data, this.header.length, this.frame.length);

        // data is already set, so getData returns it without reassembly; the chunk list holds the
        // same array for code that walks chunks.
        this.chunks.add(this.data);

        // The base getTimestamp returns null, so the timestamp stays null unless it is passed in
        // or a subclass supplies one for this command.
        if (this.timestamp == null) {
            this.timestamp = getTimestamp(cmd);
        }
        // This runs after byte 1 is written. With needAck null, ack is reset from hasAck, which
        // subclasses decide per command, while the header keeps the bit taken from the ack
        // argument.
        resolveAck(needAck);
    }

    /**
     * 解析协议 起始点
     *
     * @param value 要解析的字节
     * @throws RuntimeException 协议错误
     */
    public BasePacket(byte [] value) {
        super(value);
        // At least 13 bytes and the magic byte are required before any offset below is read;
        // anything else raises RuntimeException, which Parser and isValid catch.
        if (value.length < HEADER_SIZE + HEAD_SIZE || value[0] != MAGIC) {
            throw new RuntimeException("invalid Pkt data");
        }

        // All header and head fields come straight from the bytes. No CRC or length check happens
        // here; that is left to Parser, isValid and checkCrc.
        version = value[1] & VERSION_MASK;
        ack = (value[1] & FLAG_ACK) != 0;
        responseFlag = (value[1] & FLAG_RESPONSE) != 0;
        checksumFlag = (value[1] & FLAG_CHECKSUM) != 0;
        frameLength = ByteOrderUtils.getUInt16(value, 2);

        crc = ByteOrderUtils.getUInt16(value, 4);
        seq = ByteOrderUtils.getUInt16(value, 6);

        type = value[HEADER_SIZE + 0] & 0xFF;
        valueLength = value[HEADER_SIZE + 1] & VALUE_LENGTH_MASK;
        cmd = value[HEADER_SIZE + 2] & 0xFF;
        payloadLength = ByteOrderUtils.getUInt16(value, HEADER_SIZE + 3);

        // The ack expectation starts as the inverse of the received ack bit. resolveAck(null) then
        // replaces both values with the subclass's per-command hasAck answer.
        ackFlag = !ack;

        if (timestamp == null) {
            timestamp = getTimestamp(cmd);
        }
        resolveAck((Boolean)null);
    }

    // 在按负载长度和按帧长度算出的两种包长中，取更接近给定长度的一个
    private int nearestLength(int length) {
        // Example: payload length 10 and frame length 20 give 23 and 28; for length 25 the
        // distances are 2 and 3, so 23 wins. Ties go to the frame-based size.
        int payloadBasedLength = HEADER_SIZE + HEAD_SIZE + getPayloadLength();
        int frameBasedLength = HEADER_SIZE + (getFrameLength());
        return Math.abs(length - payloadBasedLength) >= Math.abs(length - frameBasedLength) ? frameBasedLength : payloadBasedLength;
    }

    // Parses with the base constructor rather than Factory. It then requires version 0, bit 0x80
    // clear, frame length equal to 5 plus the payload length, and a registered type. The CRC is
    // not checked, and any exception, such as too few bytes or no magic byte, yields false.
    public static boolean isValid(byte[] value) {
        try {
            BasePacket pkt = new BasePacket(value);
            // Invalid version
            if (pkt.version != VERSION) {
                return false;
            }
            // Flag bit 0x80 is set, which is invalid
            if ((value[1] & 0x80) != 0) {
                return false;
            }
            // Calculated frame length and given frame length mismatch
            if (pkt.getFrameLength() != HEAD_SIZE + pkt.getPayloadLength()) {
                return false;
            }
            Object infoCreator = Factory.getRegistry().get(pkt.type);
            return infoCreator != null;
        } catch (Throwable ignored) {
            return false;
        }
    }

    // This is the same counter the field constructor uses for a missing seq and fromBytesSeq uses
    // when renumbering.
    public static AtomicInteger getSeqCounter() {
        return ID_COUNTER;
    }

    public static PacketBuilder builder() {
        return new PacketBuilder();
    }

    // Acts only when needAck is null: ack takes the hasAck result and ackFlag its inverse. In the
    // base class hasAck returns ack, so only ackFlag is recomputed.
    public void resolveAck(Boolean needAck) {
        if (needAck == null) {
            if (hasAck()) {
                ack = true;
                ackFlag = Boolean.FALSE;
            } else {
                ack = false;
                ackFlag = Boolean.TRUE;
            }
        }
    }

    // Reassembles packets from arbitrarily split chunks. Between calls it keeps _pending (the
    // first chunks merged until 13 bytes are present), scanIndex (how many chunks went into
    // _pending), _partial (the packet whose header fields are known) and _bufferedLength (the
    // bytes queued).
    public static class Parser {

        private static final String TAG = "Parser";

        public int scanIndex;
        private byte[] _pending;
        private BasePacket _partial;
        private int _bufferedLength;
        final private List<byte[]> chunks = new ArrayList<>();

        /**
         * Each call yields at most one Result, or null to mean wait for more bytes. A Result holds
         * a CRC-checked packet, a packet recovered after a length mismatch, or one dropped chunk.
         * Passing null parses chunks already queued without adding any.
         */
        public synchronized Result feed(@Nullable byte[] incoming) {
            if (incoming != null) {
                chunks.add(incoming);
                _bufferedLength += incoming.length;
            }

            if (chunks.isEmpty()) {
                return null;
            }

            if (_partial == null) {
                if (_pending == null) {
                    // A fresh scan always starts at the first queued chunk; scanIndex remembers
                    // how many chunks were merged so a later call resumes merging there.
                    scanIndex = 0;
                    _pending = chunks.get(scanIndex++);
                }

                // On a non-magic start the whole first chunk is dropped and returned, so a packet
                // is only ever found at the start of a queued chunk.
                if (_pending[0] != MAGIC) {
                    Log.i(TAG, "try: invalid protocol");
                    return discardHead();
                }

                // Chunks are joined until header and head are complete; e.g. chunks of 4 and 6
                // bytes still wait, and a third chunk of 5 makes 15.
                while (_pending.length < HEADER_SIZE + HEAD_SIZE) {
                    if (chunks.size() > scanIndex) {
                        byte[] chunk = chunks.get(scanIndex++);
                        byte[] data = new byte [_pending.length + chunk.length];
                        System.arraycopy(_pending, 0, data, 0, _pending.length);
                        System.arraycopy(chunk, 0, data, _pending.length, chunk.length);
                        _pending = data;
                    } else {
                        // 数据不足以解析包头，等着继续填充
                        return null;
                    }
                }

                // The partial packet is parsed from _pending alone, which may hold more than 13
                // bytes but not the whole payload; only its header fields are used until the full
                // size is queued.
                try {
                    _partial = Factory.fromBytes(_pending);
                } catch (Exception e) {
                    Log.i(TAG, "try: invalid data", e);
                    return discardHead();
                }
            }

            // Both candidate sizes are tried, the payload-based one first, and a CRC match is
            // handed out through Result.rejected, not Result.packet. The parser waits only when
            // neither size is fully queued; otherwise a failed try drops the first chunk.
            if (_partial.getFrameLength() != HEAD_SIZE + _partial.getPayloadLength()) {
                // 帧长度与负载长度不一致：先按负载长度、再按帧长度尝试校验
                BasePacket candidate;
                if (_bufferedLength >= HEADER_SIZE + HEAD_SIZE + _partial.getPayloadLength()) {
                    candidate = _partial;
                    int size = HEADER_SIZE + HEAD_SIZE + candidate.getPayloadLength();
                    // takeChunks may split a chunk in two even if validation then fails; the bytes
                    // stay queued in order, so the frame-based try still sees them.
                    List<byte[]> buffered = takeChunks(size);
                    // takeChunks cuts the chunks to exactly this size, so validateChunks checks the CRC.
                    if (validateChunks(candidate, buffered, size)) {
                        Log.w(TAG, "try: invalid len1 or len2: get h1 + h2 + len_of_v");
                        return deliver(candidate, buffered);
                    }
                } else {
                    candidate = null;
                }
                if (_bufferedLength >= HEADER_SIZE + _partial.getFrameLength()) {
                    candidate = _partial;
                    int size = HEADER_SIZE + candidate.getFrameLength();
                    List<byte[]> buffered = takeChunks(size);
                    if (validateChunks(candidate, buffered, size)) {
                        Log.w(TAG, "try: invalid len1 or len2: get h1 + len_of_h2AndV");
                        return deliver(candidate, buffered);
                    }
                }
                if (candidate == null) {
                    Log.i(TAG, "try: invalid len1 or len2: wait more");
                    return null;
                }
                Log.i(TAG, "try: invalid len1 or len2");
                return discardHead();
            }

            // The expected size is 13 plus the payload length, e.g. payload 20 gives 33. Until
            // that many bytes are queued, _partial is kept and null returned.
            int expectedSize = _partial.getPayloadLength() + HEADER_SIZE + HEAD_SIZE;

            if (_bufferedLength < expectedSize) {
                return null;
            }

            List<byte[]> frameChunks = takeChunks(expectedSize);
            // The CRC is taken from the queued chunk bytes. matchesCode judges it using the
            // header's frame length, so a stored CRC of 0 passes when that length exceeds 200.
            final int bodyCrc = computeBodyCrc(frameChunks, expectedSize);

            // The CRC runs over the frame bytes in the chunks, skipping the 8-byte header.
            if (!_partial.matchesCode(bodyCrc)) {
                Log.i(TAG, "try: the c is error: getC=" + _partial.getCrc() + ", c=" + bodyCrc);
                return discardHead();
            }
            // The taken list is a view into chunks, so it is copied before clearChunks removes
            // those entries; without the copy the packet would lose its bytes.
            _partial.setFrames(new ArrayList<>(frameChunks));
            clearChunks(frameChunks);
            // All scan state is reset, so the next call starts at the new first chunk, which may
            // be the split-off tail of this packet's last chunk.
            Result result = new Result(_partial, null, null);
            _pending = null;
            scanIndex = 0;
            _partial = null;
            return result;
        }

        /**
         * Drops one whole chunk, not one byte, from the queue head, subtracts its length and
         * resets scan state; the chunk comes back as rawBytes.
         */
        private Result discardHead() {
            byte [] dropped = chunks.remove(0);
            _bufferedLength -= dropped.length;
            _pending = null;
            scanIndex = 0;
            _partial = null;
            return new Result(null, null, dropped);
        }

        /**
         * Exactly one field is non-null: packet for a normal CRC match, rejected for a packet
         * accepted after a length mismatch, rawBytes for a dropped chunk.
         */
        public static class Result {

            @Nullable
            public final BasePacket packet;

            @Nullable
            public final BasePacket rejected;

            @Nullable
            public final byte [] rawBytes;

            private Result(
                    @Nullable BasePacket packet,
                    @Nullable BasePacket rejected,
                    @Nullable byte[] rawBytes) {
                this.packet = packet;
                this.rejected = rejected;
                this.rawBytes = rawBytes;
            }
        }

        /**
         * Computes CRC-8 over expectedSize minus 8 bytes from after the header, spanning chunk
         * boundaries; the 8 header bytes may themselves span several chunks.
         */
        private int computeBodyCrc(List<byte[]> buffered, int expectedSize) {
            // Example: chunks of 5 and 10 bytes with expectedSize 15 give a 7-byte body. The first
            // chunk is all header, leaving skip at 3, and bytes 3 to 9 of the second chunk are
            // copied. The CRC covers only the offset bytes actually copied.
            int bodyLength = expectedSize - HEADER_SIZE;
            byte[] body = new byte[bodyLength];
            int skip = HEADER_SIZE;
            int offset = 0;
            for (int i = 0; i < buffered.size() && offset < bodyLength; ++i) {
                byte[] chunk = buffered.get(i);
                int start = Math.min(skip, chunk.length);
                skip -= start;
                int limit = Math.min(bodyLength - offset, chunk.length - start);
                System.arraycopy(chunk, start, body, offset, limit);
                offset += limit;
            }
            return new Crc8(body, 0, offset).getValue();
        }

        /**
         * Returns the shortest prefix of chunks that reaches expectedSize; a last chunk that runs
         * beyond it is cut there, and its tail (the start of the next packet) stays queued.
         */
        private List<byte[]> takeChunks(int expectedSize) {
            // Example: chunks of 6 and 10 bytes with expectedSize 13 stop at i = 2 with total 16.
            // The second chunk becomes its first 7 bytes, and its last 3 are inserted after it. If
            // fewer bytes are queued, every chunk is returned with a smaller total.
            int totalSize = 0;
            int i = 0;
            while (i < chunks.size()) {
                totalSize += chunks.get(i).length;
                ++i;
                if (totalSize >= expectedSize) {
                    break;
                }
            }
            if (totalSize > expectedSize) {
                byte[] last = chunks.get(i - 1);
                int keep = last.length - (totalSize - expectedSize);
                chunks.set(i - 1, Arrays.copyOf(last, keep));
                chunks.add(i, Arrays.copyOfRange(last, keep, last.length));
            }
            // The result is a live view backed by chunks; clearing it removes those chunks from
            // the queue.
            return chunks.subList(0, i);
        }

        /**
         * Removes the taken chunks through the view, then recounts _bufferedLength from what
         * remains instead of subtracting.
         */
        private void clearChunks(List<byte[]> buffered) {
            buffered.clear();
            _bufferedLength = 0;
            for (byte[] chunk : chunks) {
                _bufferedLength += chunk.length;
            }
        }

        /**
         * The chunks must total exactly expectedSize before the CRC is compared. The zero-CRC rule
         * gets expectedSize minus the header as its length, not the header's frame length.
         */
        private boolean validateChunks(BasePacket partial, List<byte[]> buffered, int expectedSize) {
            int bufferedSize = 0;
            for (byte[] bytes : buffered) {
                bufferedSize += bytes.length;
            }
            if (bufferedSize != expectedSize) {
                return false;
            }
            int bodyCrc = computeBodyCrc(buffered, expectedSize);
            return partial.matchesCrc(bodyCrc, expectedSize - HEADER_SIZE);
        }

        /**
         * Resets scan state the same way a normal delivery does, but the packet travels in
         * Result.rejected.
         */
        private Result deliver(BasePacket partial, List<byte[]> buffered) {
            partial.setFrames(new ArrayList<>(buffered));
            clearChunks(buffered);
            _partial = null;
            _pending = null;
            scanIndex = 0;
            return new Result(null, partial, null);
        }

        public synchronized BasePacket getPartial() {
            return _partial;
        }

        /**
         * Counts queued chunks, not bytes.
         */
        public synchronized int size() {
            return chunks.size();
        }

        /**
         * Removes and returns the first queued chunk, also abandoning any packet being assembled.
         */
        public synchronized byte[] pollFirst() {
            return chunks.isEmpty() ? null : discardHead().rawBytes;
        }

        /**
         * Returns every queued chunk in order, empties the parser and forgets any partial packet.
         */
        public synchronized List<byte[]> drain() {
            _pending = null;
            scanIndex = 0;
            _partial = null;
            ArrayList<byte[]> ret = new ArrayList<>(chunks);
            chunks.clear();
            _bufferedLength = 0;
            return ret;
        }
    }

    @SuppressWarnings("SameParameterValue")
    public static class Factory {

        /**
         * Maps the type byte (frame byte 8) to the subclass used by fromBytesSeq and createPkt.
         * isValid also rejects unregistered types. Types 0x0B, 0x18 and 0x1A to 0xFC are absent
         * and fall back to BasePacket.
         */
        private static final SparseArrayCompat<Class<? extends BasePacket>> registry = new SparseArrayCompat<Class<? extends BasePacket>>(){{
            put(0x01, Packet1.class);
            put(0x02, ActivityDataPacket.class);
            put(0x03, MusicPacket.class);
            put(0x04, Packet4.class);
            put(0x05, Packet5.class);
            put(0x06, HeartRatePacket.class);
            put(0x07, TimedRequestPacket.class);
            put(0x08, SleepPacket.class);
            put(0x09, FunDoPkt9.class);
            put(0x0A, NotificationPacket.class);
            put(0x0c, Packet12.class);
            put(0x0d, Packet13.class);
            put(0x0e, SettingsPacket.class);
            put(0x0f, Packet15.class);
            put(0x10, Packet16.class);
            put(0x11, Packet17.class);
            put(0x12, WorkoutPacket.class);
            put(0x13, Packet19.class);
            put(0x14, FlashDataRequestFactory.class);
            put(0x15, Packet21.class);
            put(0x16, Packet22.class);
            put(0x17, ScheduleSyncPacket.class);
            put(0x19, FunDoPkt25.class);
            put(0xFD, ExtendedQueryPacket.class);
            put(0xFE, StatusPacket.class);
            put(0xFF, FunDoPkt255.class);
        }};

        public static SparseArrayCompat getRegistry() {
            return registry;
        }

        public static BasePacket fromBytes(byte [] value) {
            return fromBytesSeq(value, false);
        }

        // change 为 true 时，用新的序号替换包中的序号
        public static BasePacket fromBytesSeq(byte [] value, boolean change) {
            // Needs at least 9 bytes to read the type. With change set, bytes 6-7 of the caller's
            // own array are overwritten with the next counter value before parsing.
            int type = value[HEADER_SIZE + 0] & 0xFF;
            Class<? extends BasePacket> creator = registry.get(type);
            if (creator != null) {
                try {
                    if (change) {
                        int backupseq = ByteOrderUtils.getUInt16(value, 6);
                        int seq = getSeqCounter().getAndIncrement();
                        Log.v("FunDoPkt.Factory", "valueOf: seq change " + backupseq + " to " + seq);
                        ByteOrderUtils.putUInt16(value, 6, seq);
                    }
                    // Uses the subclass's public (byte[]) constructor. Any reflection or
                    // constructor failure is logged and the base constructor tried instead, which
                    // itself raises RuntimeException for short or non-magic data.
                    return creator.getConstructor(byte[].class).newInstance(value);
                } catch (Exception e) {
                    Log.w("Pkt", String.format("newInstance: 0x%02X", type), e);
                }
            }
            return new BasePacket(value);
        }

        public static BasePacket createPkt(
                int    type,
                int    cmd,
                boolean    ack,
                boolean    responseFlag,
                boolean    checksumFlag,
                Integer  seq,
                byte []    value,
                Boolean   needAck,
                Long   timestamp) {

            // Needs the declared nine-argument constructor, with the three flags as primitive
            // booleans and seq, needAck and timestamp boxed. A subclass without it, or one that
            // throws, falls back to a plain BasePacket with the same arguments.
            Class<? extends BasePacket> creator = registry.get(type);
            if (creator != null) {
                try {
                    return creator.getDeclaredConstructor(
                            int.class,
                            int.class,
                            Boolean.TYPE,
                            Boolean.TYPE,
                            Boolean.TYPE,
                            Integer.class,
                            byte[].class,
                            Boolean.class,
                            Long.class).newInstance(type, cmd, ack, responseFlag, checksumFlag, seq, value, needAck, timestamp);
                } catch (Exception e) {
                    Log.w("Pkt", String.format("newInstance: 0x%02X", type), e);
                }
            }
            return new BasePacket(type, cmd, ack, responseFlag, checksumFlag, seq, value, needAck, timestamp);
        }

        public static BasePacket createFromFields(
                boolean    ack,
                boolean    responseFlag,
                boolean    checksumFlag,
                Integer seq,
                byte [] value,
                Boolean needAck,
                Long timestamp) {
            // value is a frame: type from byte 0, command from byte 2, payload after the 5-byte
            // head. Bytes 1, 3 and 4 are ignored because the constructor rewrites both lengths.
            // Five bytes or fewer give an empty payload, and fewer than three throw.
            int type = value[0] & 0xFF;
            int cmd = value[2] & 0xFF;
            byte[] payload = null;
            if (value.length > HEAD_SIZE) {
                int payloadSize = value.length - HEAD_SIZE;
                payload = new byte [payloadSize];
                System.arraycopy(value, HEAD_SIZE, payload, 0, payloadSize);
            }
            return createPkt(type, cmd, ack, responseFlag, checksumFlag, seq, payload, needAck, timestamp);
        }

        public static BasePacket createWithType(
                boolean    ack,
                boolean    responseFlag,
                int seq,
                byte [] value) {
            // Fixes the 0x40 bit off and leaves needAck and timestamp to the constructor's
            // defaults.
            return createFromFields(ack, responseFlag, false, seq, value, null, null);
        }

        public static BasePacket wrapRequest(byte[] value) {
            // The request carries the response bit, no ack bit and a counter-assigned seq; needAck
            // null lets the subclass's hasAck set the ack expectation.
            return createFromFields(false, true, false, null, value, null, null);
        }

        public static BasePacket wrapRequestSeq(byte[] value, boolean needAck) {
            // Same as wrapRequest, except that needAck is given, so resolveAck keeps ack false and
            // ackFlag equal to needAck.
            return createFromFields(false, true, false, null, value, needAck, null);
        }
    }

    // Collects fields for Factory.createPkt. Setter and field names do not line up one to one:
    // setWithCrc and option set the response bit, setAck and hasMore set the 0x40 bit,
    // setEncrypted and attribute set the ack bit. type and cmd must be set before build, because
    // null values fail when unboxed to int.
    public static class PacketBuilder {

        private Integer type;
        private Integer cmd;

        private Integer seq;
        private byte[]  payload;
        private boolean ack;
        /**
         * Passed as responseFlag, so built packets carry the 0x20 bit unless it is cleared.
         */
        private boolean withCrc = true;
        /**
         * Passed as checksumFlag, the 0x40 bit.
         */
        private boolean crcFlag;
        /**
         * Null lets resolveAck choose the ack expectation per command; a set value is passed as
         * needAck unchanged.
         */
        private Boolean ackOverride;
        private Long timestamp;

        public PacketBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public PacketBuilder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public PacketBuilder setWithCrc(boolean crcFlag) {
            this.withCrc = crcFlag;
            return this;
        }

        public PacketBuilder setEncrypted(boolean ack) {
            this.ack = ack;
            return this;
        }

        public PacketBuilder setAck(boolean crcFlag) {
            this.crcFlag = crcFlag;
            return this;
        }

        public PacketBuilder setPayload(byte[] payload) {
            this.payload = payload;
            return this;
        }

        public PacketBuilder setCmd(int cmd) {
            this.cmd = cmd;
            return this;
        }

        public PacketBuilder setSeq(int seq) {
            this.seq = seq;
            return this;
        }

        public PacketBuilder setAckOverride(boolean needAck) {
            this.ackOverride = needAck;
            return this;
        }

        /**
         * Builds a new packet on every call, so two calls without setSeq consume two counter
         * values.
         */
        public byte[] buildBytes() {
            return build().getData();
        }

        /**
         * Argument order sends ack to the 0x10 bit, withCrc to 0x20 and crcFlag to 0x40; a null
         * seq draws from the shared counter.
         */
        public BasePacket build() {
            return Factory.createPkt(type, cmd, ack, withCrc, crcFlag, seq, payload, ackOverride, timestamp);
        }

        private Integer getType() {
            return type;
        }

        private Integer getCmd() {
            return cmd;
        }

        private Integer getSeq() {
            return seq;
        }

        private byte[] getPayload() {
            return payload;
        }

        private boolean isAckFlag() {
            return ack;
        }

        private boolean isCrc() {
            return crcFlag;
        }

        private boolean isEncrypted() {
            return ack;
        }

        // Names used by the SDK's callers for the same fields.

        /** The frame type (command group), byte 8. */
        public PacketBuilder group(int type) {
            return setType(type);
        }

        /** The command inside the group, byte 10. */
        public PacketBuilder id(int cmd) {
            return setCmd(cmd);
        }

        public PacketBuilder cmd(int cmd) {
            return setCmd(cmd);
        }

        /** On a group builder (e.g. Packet22.builder()) this picks the command, not the group. */
        public PacketBuilder type(int cmd) {
            return setCmd(cmd);
        }

        public PacketBuilder sequence(int seq) {
            return setSeq(seq);
        }

        public PacketBuilder payload(byte[] payload) {
            return setPayload(payload);
        }

        /** The response flag (0x20). */
        public PacketBuilder option(boolean response) {
            this.withCrc = response;
            return this;
        }

        public PacketBuilder setResponse(boolean response) {
            return option(response);
        }

        /** The 0x40 flag: more parts of this packet follow. */
        public PacketBuilder hasMore(boolean more) {
            this.crcFlag = more;
            return this;
        }

        /**
         * Passes its argument through unchanged, so setComplete(true) sets the 0x40 bit exactly as
         * hasMore(true) does.
         */
        public PacketBuilder setComplete(boolean more) {
            return hasMore(more);
        }

        /** The last part clears the 0x40 flag. */
        public PacketBuilder isLast(boolean last) {
            return hasMore(!last);
        }

        /** The ack flag (0x10). */
        public PacketBuilder attribute(boolean ack) {
            return setEncrypted(ack);
        }

        public PacketBuilder extra(Long timestamp) {
            return setTimestamp(timestamp);
        }

        public PacketBuilder setNeedAck(boolean needAck) {
            return setAckOverride(needAck);
        }
    }

    @NonNull
    @Override
    public synchronized byte[] getData() {
        // Built packets return the cached array at once. Otherwise the chunks are joined up to
        // nearestLength of their total, e.g. 20 bytes queued for a 33-byte packet return all 20.
        // The result is cached only once the full expected size is reached.
        if (data != null) {
            return data;
        }
        if (chunks.isEmpty()) {
            return new byte[0];
        }
        int sz = 0;
        for (byte[] chunk : chunks) {
            sz += chunk.length;
        }
        int expectedSize = nearestLength(sz);
        int limit = Math.min(expectedSize, sz);
        byte[] ret = new byte [limit];
        for (int i = 0, offset = 0; i < chunks.size() && offset < limit; ++i) {
            byte[] chunk = chunks.get(i);
            int copySize = Math.min(chunk.length, limit - offset);
            System.arraycopy(chunk, 0, ret, offset, copySize);
            offset += copySize;
        }
        if (limit >= expectedSize) {
            data = ret;
        }
        return ret;
    }

    // Computes the CRC over getBody and keeps the answer until addChunk or setFrames. Through
    // matchesCode, the header's frame length feeds the zero-CRC rule.
    public synchronized boolean checkCrc() {
        if (cachedValid != null) {
            return cachedValid;
        }
        byte[] body = getBody();
        final boolean pass = matchesCode(new Crc8(body).getValue());
        cachedValid = pass;
        return pass;
    }

    public boolean matchesCode(int code) {
        return matchesCrc(code, getFrameLength());
    }

    // Example: a stored CRC of 0 with frame length 201 accepts any computed code, while with
    // length 200 the code must be 0.
    public boolean matchesCrc(int code, int frameLength) {
        // 校验值为 0 且长度超过 200 时也视为匹配
        return code == this.crc || (this.crc == 0 && frameLength > 200);
    }

    // Types must match. A command with no subcode group must then match exactly; one with a group
    // accepts any command in this packet's group, e.g. FunDoPkt25 command 1 accepts 1 or 2.
    public boolean isSameSeq(BasePacket packet) {
        if (packet.getType() != getType()) {
            return false;
        }
        int[] subtypes = getSubCodes();
        if (subtypes == null || subtypes.length == 0) {
            return packet.getCmd() == this.getCmd();
        }
        for (int subtype : subtypes) {
            if (packet.getCmd() == subtype) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean matches(Packet packet) {
        // Only a request matches, and only a BasePacket reply with the same 16-bit seq and a
        // command that isSameSeq accepts.
        if (packet instanceof BasePacket) {
            BasePacket pkt = (BasePacket) packet;
            return isRequest() && pkt.getSeq() == getSeq() && isSameSeq(pkt);
        }
        return false;
    }

    public boolean isRequest() {
        // A request is a packet whose ack field is false, which after resolveAck may reflect
        // hasAck rather than byte 1.
        return !needsAck();
    }

    @Override
    public boolean isComplete() {
        // Reports the 0x40 bit of byte 1.
        return checksumFlag;
    }

    @Override
    public synchronized void addChunk(byte[] chunk) {
        // Every cached view, data included, is dropped so the next getter reassembles from the
        // chunk list with the new bytes; parsed length, seq and CRC fields stay unchanged.
        super.addChunk(chunk);
        this.header = null;
        this.head = null;
        this.frame = null;
        this.payload = null;
        this.data = null;
        this.cachedValid = null;
    }

    public synchronized void setFrames(List<byte[]> chunks) {
        // Replaces the chunk list; the list is copied but its arrays are shared. Every cached view
        // is dropped.
        this.chunks.clear();
        this.chunks.addAll(chunks);
        this.data = null;
        this.cachedValid = null;
        this.header = null;
        this.head = null;
        this.frame = null;
        this.payload = null;
    }

    // Base hook returning null; both constructors call it with the command when no timestamp is
    // set.
    public Long getTimestamp(int subCode) {
        return null;
    }

    public int getCrc() {
        return crc;
    }

    public int getType() {
        return type;
    }

    public int getCmd() {
        return cmd;
    }

    @NonNull
    public synchronized byte[] getHeader() {
        // Returns the first 8 bytes of getData, or an empty array when fewer exist; either result
        // stays cached until the chunks change.
        if (header != null) {
            return header;
        }
        byte[] data = getData();
        if (data.length < HEADER_SIZE) {
            this.header = new byte[0];
        } else {
            this.header = new byte[HEADER_SIZE];
            System.arraycopy(data, 0, this.header, 0, this.header.length);
        }
        return this.header;
    }

    /**
     * 包头之后的帧（帧头 + 负载）
     */
    @NonNull
    public synchronized byte[] getBody() {
        if (frame != null) {
            return frame;
        }
        // Takes the frame bytes after the header, bounded by nearestLength, e.g. payload length 20
        // and frame length 25 with 33 bytes of data give 25. The result is cached only once it
        // reaches frameLength.
        byte[] data = getData();
        byte[] ret = new byte [0];
        if (data.length >= HEADER_SIZE) {
            int expectedSize = nearestLength(data.length);
            int limit = Math.min(data.length - HEADER_SIZE, expectedSize - HEADER_SIZE);
            ret = new byte [limit];
            System.arraycopy(data, HEADER_SIZE, ret, 0, limit);
        }
        if (ret.length >= getFrameLength()) {
            frame = ret;
        }
        return ret;
    }

    @NonNull
    public synchronized byte[] getHead() {
        if (head != null) {
            return head;
        }
        // Returns the 5 head bytes after the header, or an uncached empty array while fewer than
        // 13 bytes are available.
        byte[] data = getData();
        byte[] ret = data.length < HEADER_SIZE + HEAD_SIZE ?
                new byte[0] : new byte[HEAD_SIZE];
        if (data.length >= HEADER_SIZE + HEAD_SIZE) {
            System.arraycopy(data, HEADER_SIZE, ret, 0, ret.length);
        }
        if (ret.length == HEAD_SIZE) {
            head = ret;
        }
        return ret;
    }

    public int getFrameLength() {
        return frameLength;
    }

    public int getPayloadLength() {
        return payloadLength;
    }

    @NonNull
    public synchronized byte[] getValue() {
        if (payload != null) {
            return payload;
        }
        // Takes the payload after the 13-byte prefix, bounded by nearestLength. A result shorter
        // than getPayloadLength is returned but not cached, so later calls see appended chunks.
        byte[] data = getData();
        byte[] ret = data.length < HEADER_SIZE + HEAD_SIZE ?
                new byte[0] : new byte [data.length - (HEADER_SIZE + HEAD_SIZE)];
        if (data.length >= HEADER_SIZE + HEAD_SIZE) {
            int expectedSize = nearestLength(data.length);
            int limit = Math.min(data.length - (HEADER_SIZE + HEAD_SIZE), expectedSize - HEADER_SIZE - HEAD_SIZE);
            ret = new byte [limit];
            System.arraycopy(data, HEADER_SIZE + HEAD_SIZE, ret, 0, limit);
        }
        if (ret.length >= getPayloadLength()) {
            payload = ret;
        }
        return ret;
    }

    public int getSeq() {
        return seq;
    }

    public boolean isResponse() {
        return responseFlag;
    }

    // needsAck and hasAck both read the ack field here. Subclasses override only hasAck, which
    // changes what resolveAck stores but not this method.
    public boolean needsAck() {
        return ack;
    }

    public boolean hasAck() {
        return ack;
    }

    // Null makes isSameSeq require the exact command; subclasses return a group of commands that
    // count as replies.
    public int[] getSubCodes() {
        return null;
    }

    /** The response flag (0x20), as PacketBuilder.option sets it. */
    public boolean getOption() {
        return isResponse();
    }

    /** The ack flag (0x10), as PacketBuilder.attribute sets it. */
    public boolean getAttribute() {
        return needsAck();
    }

    public Long getExtra() {
        return getTimestamp();
    }

    /**
     * Adds bytes that arrived after the packet head (a continuation of a long payload); the
     * cached header, frame and payload views are rebuilt from the chunks.
     */
    public void appendPayload(@Nullable byte[] bytes) {
        // Null or empty input is ignored, so it neither adds a chunk nor clears the caches.
        if (bytes != null && bytes.length > 0) {
            addChunk(bytes);
        }
    }

    // A null list is ignored, and each element goes through appendPayload, so null or empty
    // entries are skipped.
    public void appendPayloads(@Nullable List<byte[]> payloads) {
        if (payloads == null) {
            return;
        }
        for (byte[] payload : payloads) {
            appendPayload(payload);
        }
    }
}
