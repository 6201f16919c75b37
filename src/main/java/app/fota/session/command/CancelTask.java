/*
 * Stage that sends a cancel request with command 7171, which is 0x1C03 and equal to its
 * expectedId, and on status 0 reports a user cancellation to the event hub.
 */
package app.fota.session.command;

import app.fota.FotaBase;
import app.fota.model.FotaCommand;
import app.fota.model.FotaResult;
import app.fota.session.FotaTask;
import device.protocol.packet.Packet;
import device.protocol.packet.SendStatus;

public class CancelTask extends FotaTask {
    public boolean force = false;
    public byte mode;

    @Override
    public void onResponse(int id, byte[] response, byte status, int size) {
        Packet pkt = tasksByName.get(this.stageName);
        // Only status 0 succeeds, unlike the base method, which also accepts -47.
        if (status == 0) {
            pkt.status = SendStatus.Success;
            // Clears the shared static flag that StartTask.buildRequest sets for every packet.
            Packet.extendedFrame = false;
            this.controller.notifyError(FotaCommand.None, FotaResult.USER_CANCELLED);
        } else {
            pkt.status = SendStatus.NotSend;
        }
    }

    public CancelTask(FotaBase host, boolean batchFlag, byte mode) {
        super(host);
        this.stageName = "00_Cancel";
        this.expectedId = 0x1C03;
        this.expectedType = 0x5B;
        this.force = batchFlag;
        this.mode = (byte) mode;
        this.status = FotaCommand.Cancel;
    }

    @Override
    public void buildRequest() {
        // force sends flag 3, otherwise 1; the payload is 0x07, that flag, then mode.
        int forceFlag = this.force ? 3 : 1;
        byte[] payloadData = new byte[] { 0x07, (byte) forceFlag, this.mode };
        Packet packet = new Packet((byte) 0x5A, 7171, payloadData);
        this.queue.offer(packet);
        this.tasksByName.put(this.stageName, packet);
    }
}
