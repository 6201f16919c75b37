/*
 * Sends a one-byte inquiry and, on success, stores the device's source id, start address and total
 * size on host; GetEraseStatus reads the start address and the other commands read the source id.
 */
package app.fota.command;

import app.fota.FotaBase;
import app.fota.model.FotaCommand;
import app.fota.session.FotaTask;
import app.util2.ByteUtils;
import device.protocol.packet.Packet;
import device.protocol.packet.SendStatus;

public class InquiryFota extends FotaTask {

    public InquiryFota(FotaBase host) {
        super(host);
        this.stageName = "10_InquiryFota";
        this.expectedId = 0x1C00;
        this.expectedType = (byte) 0x5B;
        this.status = FotaCommand.InquiryFota;
    }

    @Override
    public void buildRequest() {
        byte[] payload = new byte[]{(byte) 0x00};

        Packet packet = new Packet((byte) 0x5A, expectedId, payload);
        queue.offer(packet);
        tasksByName.put(this.stageName, packet);
    }

    @Override
    public void onResponse(int id, byte[] data, byte type, int length) {
        logger.trace();
        Packet packet = tasksByName.get(this.stageName);
        // A failed reply marks the packet NotSend and reads nothing.
        if (type != 0) {
            packet.status = SendStatus.NotSend;
            return;
        }

        packet.status = SendStatus.Success;
        // Reply layout: byte 8 source id, bytes 9 to 12 start address, 13 to 16 total size, both
        // little-endian.
        byte status = data[7];
        logger.trace();
        host.sourceId = data[8];
        logger.trace();
        byte[] bytesAdr = new byte[]{data[9], data[10], data[11], data[12]};
        host.startAddress = ByteUtils.readLittleEndianInt(bytesAdr);
        logger.log(ByteUtils.toSpacedHex(bytesAdr));

        byte[] bytesLgt = new byte[]{data[13], data[14], data[15], data[16]};
        host.totalSize = ByteUtils.readLittleEndianInt(bytesLgt);
        logger.log(ByteUtils.toSpacedHex(bytesLgt));
    }
}
