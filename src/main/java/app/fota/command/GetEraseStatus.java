/*
 * Reads the firmware into 4096-byte segments, asks the device for an erase-status bitmap covering
 * them, and sets each segment's present flag from its bit. buildRequest fills pendingTasks in
 * address order from host.startAddress and queues one request for the agent partition over the
 * total length. onResponse decodes the bitmap, updates the flags and chooses the next stage mode
 * from how many segments are flagged.
 */
package app.fota.command;

import app.fota.FotaBase;
import app.fota.model.FotaCommand;
import app.fota.model.FotaResult;
import app.fota.session.FotaTask;
import app.fota.session.stage.StageMode;
import app.util2.ByteUtils;
import device.protocol.packet.Packet;
import device.protocol.packet.SendStatus;
import device.protocol.packet.command.KeyedCommandAckPacket;
import device.protocol.target.Target;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

public class GetEraseStatus extends FotaTask {
    public int partitionTotal = 0;
    public int responseCount = 0;
    public int dirtyCount = 0;

    public GetEraseStatus(FotaBase host) {
        super(host);
        this.stageName = "12_GetEraseStatus";
        this.expectedId = 0x0433;
        this.expectedType = (byte) 0x5D;
        this.status = FotaCommand.GetPartitionEraseStatusStorage;
    }

    @Override
    public void onResponse(int id, byte[] data, byte type, int length) {
        logger.trace();
        responseCount++;

        controller.logMessage(String.format("GetPartitionEraseStatus: %d / %d", responseCount, partitionTotal));

        // Reply layout: byte 8 partition, bytes 9 to 12 address, 13 to 16 length (little-endian),
        // 17 and 18 the bitmap length, and the bitmap from byte 19.
        byte status = data[7];
        byte partitionType = data[8];
        logger.log("partitionType: " + ByteUtils.toHex(partitionType));
        byte[] bytesAdr = new byte[]{data[9], data[10], data[11], data[12]};
        logger.log("Adr: " + ByteUtils.toSpacedHex(bytesAdr));
        byte[] bytesLen = new byte[]{data[13], data[14], data[15], data[16]};
        logger.log("Len: " + ByteUtils.toSpacedHex(bytesLen));

        int partLen = ByteUtils.readLittleEndianInt(bytesLen);
        // Counts only whole 4096-byte chunks: a length of 10240 gives 2.
        int chkCnt = partLen / 4096;
        logger.log(String.valueOf(chkCnt));

        byte[] bytesLgt = new byte[]{data[17], data[18]};
        logger.log("Lgt: " + ByteUtils.toSpacedHex(bytesLgt));
        int bmpLen = ByteUtils.readBigEndian16(bytesLgt[1], bytesLgt[0]);
        logger.log(String.valueOf(bmpLen));
        // Clamps the declared bitmap length to the bytes actually present after offset 19, and to
        // no less than 0, so the copy below cannot overrun.
        bmpLen = Math.max(0, Math.min(bmpLen, data.length - 19));

        byte[] bmp = new byte[bmpLen];
        System.arraycopy(data, 19, bmp, 0, bmpLen);

        logger.log("Val: " + ByteUtils.toSpacedHex(bmp));

        // Reset on each reply, so the count reflects only this bitmap.
        dirtyCount = 0;
        ArrayList<Segment> segments = new ArrayList<>(pendingTasks.values());
        // Only the smallest of the chunk count, segment count and bitmap bit count is applied;
        // segments past that keep their earlier flag.
        int segmentCount = Math.min(chkCnt, Math.min(segments.size(), bmp.length * 8));
        for (int i = 0; i < segmentCount; i++) {
            int idx = i / 8;
            // Bits are read most significant first: segment 9 is byte 1 with mask 0x40.
            int mask = 0x80 >> (i % 8);
            boolean selected = (bmp[idx] & mask) == mask;
            Segment segment = segments.get(i);
            segment.present = selected;

            dirtyCount += segment.present ? 1 : 0;
        }

        for (byte b : bmp) {
            String bits = Integer.toBinaryString((int) b & 0xFF).replace(' ', '0');
            logger.log(bits);
        }

        // Every segment present gives CompareErase_stages. Otherwise, a present first segment
        // gives Compare_stages; anything else leaves state unchanged. An empty map takes the first
        // branch, so get(0) is not reached.
        if (dirtyCount == pendingTasks.size())
            state = StageMode.CompareErase_stages;
        else if (segments.get(0).present)
            state = StageMode.Compare_stages;

        // Same address-plus-partition key that buildRequest stored, so the reply marks its
        // request.
        String key = (ByteUtils.toSpacedHex(bytesAdr) + ByteUtils.toHex(partitionType));
        Packet packet = tasksByName.get(key);

        if (packet != null) {
            logger.trace();
            packet.status = (type == 0 ? SendStatus.Success : SendStatus.NotSend);
        }
    }

    @Override
    public void buildRequest() {
        int startAddress = host.startAddress;
        byte[] bytesStartAddress = ByteUtils.intToLittleEndian(startAddress);
        String startAddressKey = ByteUtils.toSpacedHex(bytesStartAddress);

        InputStream stream = host.firmwareStream;

        // A fresh LinkedHashMap keeps segments in the order they were read, which is ascending
        // address.
        pendingTasks = new LinkedHashMap<>();
        byte[] buffer = new byte[4096];
        Arrays.fill(buffer, (byte) 0xFF);

        int chunk;
        int offset = 0;
        String chunkKey;
        Packet packet;

        try {
            while ((chunk = stream.read(buffer)) != -1) {
                // Each read adds a full 4096 even when fewer bytes arrive, so reads of 4096 and
                // 100 bytes give a length of 8192.
                offset += 4096;

                byte[] bytesChunkAddress = ByteUtils.intToLittleEndian(startAddress);
                chunkKey = ByteUtils.toSpacedHex(bytesChunkAddress);
                // Each segment keeps its address, the buffer and the byte count actually read.
                pendingTasks.put(chunkKey, new Segment(bytesChunkAddress, buffer, chunk));

                startAddress += 4096;
            }

            byte[] bytesLen = ByteUtils.intToLittleEndian(offset);

            // One request covers the whole image: agent partition, source id, start address and
            // the length summed above.
            packet = new KeyedCommandAckPacket((byte) Target.AGENT.ordinal(), host.sourceId, bytesStartAddress, bytesLen);
            queue.offer(packet);
            tasksByName.put(startAddressKey + ByteUtils.toHex((byte) Target.AGENT.ordinal()), packet);
        } catch (Exception e) {
            errorCode = FotaResult.EXCEPTION;
            controller.reportError(this.status, errorCode, e.getMessage());
            return;
        }

        // partitionTotal is the number of queued requests, used only in the progress message.
        partitionTotal = queue.size();
        responseCount = 0;
    }
}
