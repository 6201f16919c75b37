/*
 * Stage that sends the start command and, when the reply arrives, checks the firmware package
 * sizes against the host's limits before accepting the reply status. A size over a limit or a
 * non-zero status marks the stage failed and clears the shared extended-frame flag that
 * buildRequest set.
 */
package app.fota.session.command;

import app.fota.FotaBase;
import app.fota.model.FotaCommand;
import app.fota.model.FotaResult;
import app.fota.session.FotaTask;
import device.protocol.packet.Packet;
import device.protocol.packet.SendStatus;

import java.io.InputStream;

public class StartTask extends FotaTask {
    public boolean resume = false;

    @Override
    public void onResponse(int id, byte[] response, byte status, int size) {
        FotaResult result;
        Packet pkt = tasksByName.get(this.stageName);
        FotaBase session = this.host;
        InputStream singlePackage = session.singleStream;
        InputStream rightPackage = session.rightStream;
        InputStream leftPackage = session.leftStream;
        boolean rightFirst = session.rightFirst;
        int rightLimit;
        int leftLimit;
        // Each limit is the host limit less one 4 KB block; a limit of 0 or less, i.e. a host
        // limit of 4096 or below, turns its check off.
        if (rightFirst) {
            rightLimit = session.firstLimit - 4096;
            leftLimit = session.secondLimit - 4096;
        } else {
            leftLimit = session.firstLimit - 4096;
            rightLimit = session.secondLimit - 4096;
        }
        try {
            int rightSize;
            int leftSize;
            // One package is checked on both sides with the same size. With two packages the
            // branches swap sizes and limits together, so the right stream is always checked
            // against firstLimit and the left against secondLimit.
            if (singlePackage != null) {
                rightSize = singlePackage.available();
                leftSize = singlePackage.available();
            } else if (rightFirst) {
                rightSize = rightPackage.available();
                leftSize = leftPackage.available();
            } else {
                leftSize = rightPackage.available();
                rightSize = leftPackage.available();
            }
            // round both sizes up to whole 4 KB blocks
            if (rightSize % 4096 != 0) {
                // Example: 10000 bytes becomes (2 + 1) * 4096 = 12288.
                rightSize = ((rightSize / 4096) + 1) * 4096;
            }
            if (leftSize % 4096 != 0) {
                leftSize = ((leftSize / 4096) + 1) * 4096;
            }
            // Example: a limit of 520192 and a 520193-byte file rounded to 524288 fail here; the
            // packet status is left unchanged.
            if (rightLimit > 0 && rightSize > rightLimit) {
                result = FotaResult.FOTA_BIN_FILE_SIZE_TOO_LARGE;
                this.logger.error(this.stageName, "Right Bin File Size is too large");
                this.failed = true;
                this.errorCode = result;
                Packet.extendedFrame = false;
                return;
            }
            if (leftLimit > 0 && leftSize > leftLimit) {
                result = FotaResult.FOTA_BIN_FILE_SIZE_TOO_LARGE;
                this.logger.error(this.stageName, "Left Bin File Size is too large");
                this.failed = true;
                this.errorCode = result;
                Packet.extendedFrame = false;
                return;
            }
        } catch (Exception e) {
            // size check is skipped when the streams cannot be read
        }

        // Reached after the size checks pass or throw; a null stream throws and is caught above,
        // so only the reply status decides.
        if (status == 0) {
            pkt.status = SendStatus.Success;
            return;
        }
        this.failed = true;
        Packet.extendedFrame = false;
    }

    @Override
    public void buildRequest() {
        // resume sends flag 3, otherwise 1; the second byte is 0 in batch mode and 1 otherwise.
        int resumeFlag = this.resume ? 3 : 1;
        int batchFlag = this.host.batchMode ? 0 : 1;
        byte[] payload = new byte[] { (byte) resumeFlag, (byte) batchFlag };

        Packet packet = new Packet((byte) 0x5A, 7176, payload);
        // Static, so it applies to all packets until a failed start or a successful cancel clears
        // it.
        Packet.extendedFrame = true;
        this.queue.offer(packet);
        this.tasksByName.put(this.stageName, packet);
    }

    public StartTask(FotaBase host, boolean resume) {
        super(host);
        this.stageName = "00_Start";
        this.expectedId = 0x1C08;
        this.resume = resume;
        this.expectedType = 0x5D;
        this.status = FotaCommand.Start;
    }
}
