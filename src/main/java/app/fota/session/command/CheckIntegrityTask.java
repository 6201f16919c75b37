/*
 * Runs the integrity-check stage: it queues one 0x5A packet carrying the host's check mode, and on
 * a response marks that packet and flags failure if the device rejects the check.
 */
package app.fota.session.command;

import app.fota.FotaBase;
import app.fota.model.FotaCommand;
import app.fota.model.FotaResult;
import app.fota.session.FotaTask;
import device.protocol.packet.Packet;
import device.protocol.packet.SendStatus;

public class CheckIntegrityTask extends FotaTask {
    @Override
    public void onResponse(int id, byte[] response, byte status, int size) {
        Packet pkt = tasksByName.get(this.stageName);
        if (status == 0) {
            pkt.status = SendStatus.Success;
            // Byte 7 holds the device's check result; any nonzero value fails the stage with
            // ERROR_STATUS even though delivery succeeded.
            byte checkResult = response[7];
            if (checkResult != 0) {
                this.failed = true;
                this.errorCode = FotaResult.ERROR_STATUS;
            }
            return;
        }
        // A nonzero status marks the packet NotSend without setting failed.
        pkt.status = SendStatus.NotSend;
    }

    @Override
    public void buildRequest() {
        byte[] payloadData = new byte[] { this.host.checkMode };
        Packet packet = new Packet((byte) 0x5A, this.expectedId, payloadData);
        this.queue.offer(packet);
        // Registering under stageName lets onResponse find this packet again.
        this.tasksByName.put(this.stageName, packet);
    }

    public CheckIntegrityTask(FotaBase host) {
        super(host);
        this.stageName = "00_CheckIntegrity";
        this.expectedId = 0x1C01;
        this.expectedType = 0x5B;
        this.status = FotaCommand.CheckIntegrity;
    }
}
