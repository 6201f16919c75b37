/*
 * Sends one erase request per segment that is still selected and not already present, each
 * covering 4096 bytes at the segment's address. buildRequest builds each payload from
 * host.sourceId, a little-endian 4096 and the segment key. onResponse marks the matching packet
 * from the address carried in the reply. allSucceeded returns true only when every queued packet
 * was marked Success.
 */
package app.fota.command;

import app.fota.FotaBase;
import app.fota.model.FotaCommand;
import app.fota.session.FotaTask;
import app.util2.ByteUtils;
import app.ble.Priority;
import device.protocol.packet.Packet;
import device.protocol.packet.SendStatus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class ErasePartition extends FotaTask {
    /**
     * Static, so these counters are shared by all instances and reset by every constructor.
     * visitedSegments counts every segment seen; erasedSegments counts only those queued.
     */
    public static int visitedSegments = 0;
    public static int erasedSegments = 0;

    public int requestTotal = 0;
    public int responseCount = 0;

    public ErasePartition(FotaBase host) {
        super(host);
        this.stageName = "14_ErasePartition";
        this.expectedId = 0x0404;
        this.expectedType = (byte) 0x5D;
        this.status = FotaCommand.DiffFlashPartitionEraseStorage;
        this.priority = Priority.Low;
        visitedSegments = 0;
        erasedSegments = 0;
    }

    @Override
    public void buildRequest() {

        for (Segment segment : pendingTasks.values()) {
            visitedSegments++;

            // Deselected segments already match the device, and present ones are skipped as well.
            if (!segment.selected || segment.present)
                continue;

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(host.sourceId);

            try {
                byte[] sizeBytes = ByteUtils.intToLittleEndian(4096);
                stream.write(sizeBytes);
                stream.write(segment.key);
            } catch (IOException e) {
                e.printStackTrace();
            }

            byte[] data = stream.toByteArray();

            Packet packet = new Packet((byte) 0x5A, expectedId, null);
            packet.setPayload(data);
            queue.offer(packet);

            // Keyed by the spaced hex of the address alone, with no partition suffix, so the reply
            // lookup uses the address only.
            tasksByName.put(ByteUtils.toSpacedHex(segment.key), packet);
            erasedSegments++;
        }

        requestTotal = queue.size();
        responseCount = 0;
    }

    @Override
    public void onResponse(int id, byte[] data, byte type, int length) {
        logger.trace();

        // Failed replies are not counted, and their packets stay unmarked, so allSucceeded returns
        // false for them.
        if (type != 0) // ignore failed responses
            return;

        responseCount++;

        controller.logMessage(String.format("Erasing: %d / %d", responseCount, requestTotal));

        byte status = data[7];
        byte[] token = Arrays.copyOfRange(data, 8, 12);
        // Bytes 12 to 15 of the reply carry the segment address used as the lookup key.
        byte[] sessionKey = Arrays.copyOfRange(data, 12, 16);

        String key = ByteUtils.toSpacedHex(sessionKey);
        Packet packet = tasksByName.get(key);

        if (packet != null)
            packet.status = (type == 0 ? SendStatus.Success : SendStatus.NotSend);
    }

    @Override
    public boolean allSucceeded() {
        // With no queued packets this returns true.
        for (Packet packet : tasksByName.values()) {
            if (packet.status != SendStatus.Success) {
                logger.log(ByteUtils.toSpacedHex(packet.sessionKey));
                return false;
            }
        }

        return true;
    }
}
