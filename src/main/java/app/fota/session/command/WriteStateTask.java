/*
 * Stage that sends writeState with command 0x1C06, also its expected reply id, and keeps the base
 * onResponse, so a status of 0 or -47 counts as success.
 */
package app.fota.session.command;

import app.fota.FotaBase;
import app.fota.model.FotaCommand;
import app.fota.session.FotaTask;
import device.protocol.packet.Packet;

public class WriteStateTask extends FotaTask {
    public int writeState;

    public WriteStateTask(FotaBase host, int writeState) {
        super(host);
        this.stageName = "00_WriteState";
        this.expectedId = 0x1C06;
        this.expectedType = 0x5B;
        this.writeState = writeState;
        this.status = FotaCommand.WriteState;
    }

    @Override
    public void buildRequest() {
        // Low byte first; e.g. writeState 0x0102 sends 0x02 then 0x01, and bits above 16 are
        // dropped.
        byte[] payloadData = new byte[] { (byte) (this.writeState & 0xFF), (byte) (this.writeState >> 8 & 0xFF) };
        Packet packet = new Packet((byte) 0x5A, this.expectedId, payloadData);
        this.queue.offer(packet);
        this.tasksByName.put(this.stageName, packet);
    }
}
