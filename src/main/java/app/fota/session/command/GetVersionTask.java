/*
 * Stage that asks for the firmware version of one device type and stores the returned text in the
 * host's agent or partner version, then reports it through the host's event hub. A zero status
 * marks the packet successful even when the text cannot be read.
 */
package app.fota.session.command;

import app.fota.FotaBase;
import app.fota.model.FotaCommand;
import app.fota.session.FotaTask;
import app.util2.ByteUtils;
import device.protocol.packet.Packet;
import device.protocol.packet.SendStatus;
import device.protocol.target.Target;

public class GetVersionTask extends FotaTask {
    public byte deviceType = Target.AGENT.getCode();

    @Override
    public void onResponse(int id, byte[] response, byte status, int size) {
        Packet pkt = tasksByName.get(this.stageName);
        if (status != 0) {
            pkt.status = SendStatus.NotSend;
            return;
        }
        pkt.status = SendStatus.Success;
        // Offsets 7 and 8 must exist: the target code and the version length.
        if (response == null || response.length < 9) {
            return;
        }
        byte agentOrClient = response[7];
        byte length = response[8];
        int versionLength = length & 0xFF;
        // Example: length byte 5 in a 14-byte reply takes bytes 9 to 13; a length of 6 would need
        // 15 bytes and is ignored, as is a length of 0.
        if (versionLength == 0 || versionLength > response.length - 9) {
            return;
        }

        byte[] versionBytes = new byte[versionLength];
        System.arraycopy(response, 9, versionBytes, 0, versionLength);

        // A target code other than agent or partner is dropped without storing anything.
        if (agentOrClient == Target.AGENT.getCode()) {
            this.host.agentVersion = ByteUtils.toPrintableString(versionBytes);
            this.host.eventHub.notifyCommandReply(Target.AGENT.getCode(), this.host.agentVersion);
        } else if (agentOrClient == Target.PARTNER.getCode()) {
            this.host.partnerVersion = ByteUtils.toPrintableString(versionBytes);
            this.host.eventHub.notifyCommandReply(Target.PARTNER.getCode(), this.host.partnerVersion);
        }
    }

    public GetVersionTask(FotaBase host, byte deviceType) {
        super(host);
        this.stageName = "00_GetAgentClientVersion";
        this.expectedId = 0x1C07;
        this.deviceType = deviceType;
        this.expectedType = 0x5D;
        this.status = FotaCommand.GetAgentClientVersion;
    }

    @Override
    public void buildRequest() {
        byte[] payloadData = new byte[] { this.deviceType };
        Packet packet = new Packet((byte) 0x5A, this.expectedId, payloadData);
        this.queue.offer(packet);
        this.tasksByName.put(this.stageName, packet);
    }
}
