/*
 * Queues one start-transaction packet with no payload, keyed by stage name as the other
 * single-request commands are, and adds no response handling of its own.
 */
package app.fota.command;

import app.fota.FotaBase;
import app.fota.model.FotaCommand;
import app.fota.session.FotaTask;
import device.protocol.packet.Packet;

public class StartTranscation extends FotaTask {

    public StartTranscation(FotaBase host) {
        super(host);
        this.stageName = "11_StartTranscation";
        this.expectedId = 0x1C0A;
        this.expectedType = (byte) 0x5B;
        this.status = FotaCommand.StartTranscation;
    }

    @Override
    public void buildRequest() {

        Packet packet = new Packet((byte) 0x5A, expectedId, null);
        queue.offer(packet);
        tasksByName.put(this.stageName, packet);
    }
}
