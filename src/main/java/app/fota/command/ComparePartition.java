/*
 * Decides which firmware segments still need writing by asking the device for digests of flash
 * regions and comparing them with digests computed locally. buildRequest takes the ordered
 * segments from pendingTasks and, when the first one is not present, hands them to
 * compareSegments. compareSegments queues up to two compare requests: one for the tail (the last
 * segment not present) and one for the range (the leading run of non-present segments before it).
 * onResponse files each returned 32-byte digest under its partition by matching the
 * address-plus-partition key built earlier. allSucceeded then clears the selected flag on segments
 * whose digests match and sets state to choose the next stage mode.
 */
package app.fota.command;

import app.fota.FotaBase;
import app.fota.model.FotaCommand;
import app.fota.model.FotaResult;
import app.fota.session.FotaTask;
import app.fota.session.stage.StageMode;
import app.util.BitmapUtils;
import app.util2.ByteUtils;
import device.protocol.packet.Packet;
import device.protocol.packet.SendStatus;
import device.protocol.target.Target;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ComparePartition extends FotaTask {
    public static final int INITIAL_VALUE = 0;

    /**
     * Keys are the spaced hex of a 4-byte address followed by the hex partition byte; onResponse
     * compares reply keys against these to tell a range reply from a tail reply.
     */
    public HashMap<Byte, String> rangeKeys;
    public HashMap<Byte, String> segmentKeys;
    /**
     * Segments covered by the range request; all of them are deselected when the range digests
     * match.
     */
    public HashMap<Byte, ArrayList<Segment>> rangeSegments;
    /**
     * The last segment that is not present, per partition; its address and size form the tail
     * request.
     */
    public HashMap<Byte, Segment> tailSegments;
    /**
     * The final segment of the list whatever its flag; allSucceeded picks All_stages only when it
     * is the same segment as the tail.
     */
    public HashMap<Byte, Segment> lastSegments;

    public HashMap<Byte, byte[]> rangeDigests;
    public HashMap<Byte, byte[]> segmentDigests;
    /**
     * Filled from replies; a missing entry makes Arrays.equals false in allSucceeded, so nothing
     * is deselected.
     */
    public HashMap<Byte, byte[]> remoteRangeDigests;
    public HashMap<Byte, byte[]> remoteSegmentDigests;

    public int requestTotal = 0;
    public int responseCount = 0;

    public ComparePartition(FotaBase host) {
        super(host);
        expectedId = 0x0431;
        expectedType = (byte) 0x5D;
        stageName = "13_ComparePartition";
        status = FotaCommand.ComparePartitionV2Storage;
    }

    @Override
    public void buildRequest() {
        // Every map is recreated on each call, so digests and keys from an earlier run cannot
        // match new replies.
        rangeKeys = new HashMap<>();
        segmentKeys = new HashMap<>();
        rangeSegments = new HashMap<>();
        tailSegments = new HashMap<>();
        lastSegments = new HashMap<>();
        rangeDigests = new HashMap<>();
        segmentDigests = new HashMap<>();
        remoteRangeDigests = new HashMap<>();
        remoteSegmentDigests = new HashMap<>();

        byte[] empty = new byte[4096];
        Arrays.fill(empty, (byte) 0xFF);

        try {
            Byte partition = null;
            Segment segment = null;
            ArrayList<Segment> segments;

            // On an empty pendingTasks, get(0) throws; the catch reports it as an exception and no
            // requests are queued.
            segments = new ArrayList<>(pendingTasks.values());
            segment = segments.get(0);

            // When the first segment is already present, nothing is queued and requestTotal ends
            // up 0; the partition is always the agent target.
            if (!segment.present) {
                partition = (byte) Target.AGENT.ordinal();
                compareSegments(partition, segments);
            }
        } catch (Exception e) {
            errorCode = FotaResult.EXCEPTION;
            controller.reportError(this.status, errorCode, e.getMessage());
            return;
        }

        requestTotal = queue.size();
        responseCount = 0;
    }

    @Override
    public void onResponse(int id, byte[] data, byte type, int length) {
        logger.trace();
        responseCount++;

        controller.logMessage(String.format("Comparing: %d / %d", responseCount, requestTotal));

        // Reply layout: byte 7 status, byte 8 partition, bytes 9 to 12 address, 13 to 16 length,
        // 17 to 48 the 32-byte digest.
        byte status = data[7];
        byte partitionType = data[8];

        byte[] adrBytes = new byte[4];
        System.arraycopy(data, 9, adrBytes, 0, 4);

        byte[] lgtBytes = new byte[4];
        System.arraycopy(data, 13, lgtBytes, 0, 4);

        byte[] cmpBytes = new byte[32];
        System.arraycopy(data, 17, cmpBytes, 0, 32);

        logger.log("status: " + ByteUtils.toHex(status));
        logger.log("partitionType: " + ByteUtils.toHex(partitionType));
        logger.log("Adr: " + ByteUtils.toSpacedHex(adrBytes));
        logger.log("Len: " + ByteUtils.toSpacedHex(lgtBytes));
        logger.log("Val: " + ByteUtils.toSpacedHex(cmpBytes));

        // Built the same way as the keys in compareSegments, so a reply maps back to the request
        // that shares its address and partition.
        String agentKey = ByteUtils.toSpacedHex(adrBytes) + ByteUtils.toHex(partitionType);

        // The range key is checked first; a key matching neither map stores no digest.
        if (agentKey.equals(rangeKeys.get(partitionType)))
            remoteRangeDigests.put(partitionType, cmpBytes);
        else if (agentKey.equals(segmentKeys.get(partitionType)))
            remoteSegmentDigests.put(partitionType, cmpBytes);

        Packet packet = tasksByName.get(agentKey);

        // A nonzero type leaves the packet NotSend, which makes allSucceeded return false.
        if (packet != null)
            packet.status = (type == 0 ? SendStatus.Success : SendStatus.NotSend);
    }

    public final void compareSegments(Byte partitionType, ArrayList<Segment> segments) {
        // Needs a non-empty list: get(start) throws on an empty one.
        int start = segments.size() - 1;
        lastSegments.put(partitionType, segments.get(start));

        int offset = start;

        // Walks backward and stops at the last segment not present, or ends at -1 when all are
        // present. Example: present flags F,F,T,F,T leave offset at 3.
        for (; offset >= 0; offset--) {
            Segment segment = segments.get(offset);

            if (!segment.present)
                break;
        }

        if (offset >= 0) {
            Segment segment = segments.get(offset);
            tailSegments.put(partitionType, segment);

            String k = ByteUtils.toSpacedHex(segment.key) + ByteUtils.toHex(partitionType);
            segmentKeys.put(partitionType, k);
            segmentDigests.put(partitionType, segment.hash);

            // The tail request length is the segment's size, which can be under 4096 for a short
            // final read.
            byte[] size = ByteUtils.intToLittleEndian(segment.size);

            logger.log("partitionType: " + ByteUtils.toHex(partitionType));
            logger.log("Adr: " + ByteUtils.toSpacedHex(segment.key));
            logger.log("Len: " + ByteUtils.toSpacedHex(size));
            logger.log("Val: " + ByteUtils.toSpacedHex(segment.hash));

            Packet packet = new ComparePacket(partitionType, host.sourceId, segment.key, size);
            queue.offer(packet);
            tasksByName.put(k, packet);
        }

        // A range exists only when the tail is not the first segment. With flags F,F,T,F,T the
        // loop below takes segments 0 and 1 and stops at the present segment 2.
        if (offset > 0) {
            ArrayList<Segment> changed = new ArrayList<>();
            rangeSegments.put(partitionType, changed);
            byte[] uBytes = new byte[0];

            for (int idx = 0; idx < offset; idx++) {
                Segment segment = segments.get(idx);

                if (segment.present)
                    break;

                changed.add(segment);
                // Chunks are joined in list order, so the local digest covers the same bytes, in
                // the same order, that the device hashes over the range.
                uBytes = BitmapUtils.concatBytes(uBytes, segment.chunk);
            }

            rangeDigests.put(partitionType, BitmapUtils.digestBytes(uBytes));
            // The range always starts at index 0, so its key and request address come from the
            // first segment.
            String k = ByteUtils.toSpacedHex(segments.get(0).key) + ByteUtils.toHex(partitionType);
            rangeKeys.put(partitionType, k);

            int len = 0;

            for (Segment e : rangeSegments.get(partitionType)) {
                len += e.size;
            }

            // With zero total size, no request is sent; the local and remote range digests are
            // both set to empty arrays, so allSucceeded sees them as equal.
            if (len == 0) {
                rangeDigests.put(partitionType, new byte[0]);
                remoteRangeDigests.put(partitionType, new byte[0]);
                return;
            }

            // The range length is the sum of the sizes, for example 4096 + 4096 = 8192, sent as 4
            // little-endian bytes.
            byte[] bytesLen = ByteUtils.intToLittleEndian(len);

            Packet packet = new ComparePacket(partitionType, host.sourceId, segments.get(0).key, bytesLen);
            queue.offer(packet);
            tasksByName.put(k, packet);

            logger.log("partitionType: " + ByteUtils.toHex(partitionType));
            logger.log("Adr: " + ByteUtils.toSpacedHex(segments.get(0).key));
            logger.log("Len: " + ByteUtils.toSpacedHex(bytesLen));
            logger.log("Val: " + ByteUtils.toSpacedHex(rangeDigests.get(partitionType)));
        }
    }

    @Override
    public boolean allSucceeded() {
        // Returns false on the first packet not marked Success and logs its address and partition.
        // Otherwise it returns true after possibly changing state.
        StageMode stage = StageMode.All_stages;

        for (Packet packet : tasksByName.values()) {
            if (packet.status == SendStatus.Success)
                continue;

            logger.log(ByteUtils.toSpacedHex(((ComparePacket) packet).sessionKey) + ByteUtils.toHex(((ComparePacket) packet).partitionType));
            return false;
        }

        // Only the agent partition is checked, matching buildRequest. stage starts as None, and
        // None leaves state unchanged.
        Byte partitionType = (byte) Target.AGENT.ordinal();
        ArrayList<Segment> unchangedSegments;
        stage = StageMode.None;

        // No tail entry means compareSegments never ran or found every segment present, which
        // leads to Erase_stages.
        if (segmentDigests.containsKey(partitionType)) {
            logger.log(ByteUtils.toHex(partitionType));
            logger.log(ByteUtils.toSpacedHex(segmentDigests.get(partitionType)));
            logger.log(ByteUtils.toSpacedHex(remoteSegmentDigests.get(partitionType)));

            // Matching tail digests mean the tail is already on the device, so it is deselected.
            if (Arrays.equals(segmentDigests.get(partitionType), remoteSegmentDigests.get(partitionType))) {
                Segment segment = tailSegments.get(partitionType);
                segment.selected = false;
            }

            // With no range, Erase_stages is chosen only if the tail was deselected; otherwise the
            // stage stays None.
            if (!rangeDigests.containsKey(partitionType)) {
                Segment segment = tailSegments.get(partitionType);

                if (!segment.selected)
                    stage = StageMode.Erase_stages;
            } else {
                logger.log(ByteUtils.toSpacedHex(rangeDigests.get(partitionType)));
                logger.log(ByteUtils.toSpacedHex(remoteRangeDigests.get(partitionType)));

                // Matching range digests deselect every range segment. If the tail also matched,
                // All_stages is chosen when the tail is the list's last segment, otherwise
                // Erase_stages. With flags F,F,T,F,T the tail is index 3 and the last is index 4,
                // which gives Erase_stages.
                if (Arrays.equals(rangeDigests.get(partitionType), remoteRangeDigests.get(partitionType))) {
                    unchangedSegments = rangeSegments.get(partitionType);

                    for (Segment segment : unchangedSegments) {
                        segment.selected = false;
                    }

                    Segment segment = tailSegments.get(partitionType);

                    if (!segment.selected) {
                        if (Arrays.equals(lastSegments.get(partitionType).key, tailSegments.get(partitionType).key))
                            stage = StageMode.All_stages;
                        else
                            stage = StageMode.Erase_stages;
                    }
                }
            }
        } else {
            stage = StageMode.Erase_stages;
        }

        if (stage == StageMode.All_stages)
            state = StageMode.All_stages;
        else if (stage == StageMode.Erase_stages)
            state = StageMode.Erase_stages;

        return true;
    }


    /**
     * Payload is 10 bytes: source id, partition, 4-byte address, 4-byte length. key and size must
     * each hold at least 4 bytes, or arraycopy throws.
     */
    public class ComparePacket extends Packet {
        public byte[] digest = new byte[4];
        public byte partitionType;

        public ComparePacket(byte partionType, byte sourceId, byte[] key, byte[] size) {
            super((byte) 0x5A, ComparePartition.this.expectedId, null);

            // digest holds the length bytes passed as size; they are what lands at payload offset
            // 6.
            digest = size;
            partitionType = partionType;

            byte[] buffer = new byte[10];
            buffer[0] = sourceId;
            buffer[1] = partitionType;
            System.arraycopy(key, 0, buffer, 2, 4);
            System.arraycopy(digest, 0, buffer, 6, 4);

            setPayload(buffer);
            // sessionKey keeps the address so allSucceeded can log a failed request.
            sessionKey = key;
        }
    }
}
