/*
 * Stage that requests the model name with command 2560, which is 0xA00 and equal to the expectedId
 * set in buildRequest, sends modelCode followed by 1000 as its payload and passes the decoded name
 * to every listener.
 */
package app.fota.session.command;

import app.fota.DeviceEventListener;
import app.fota.FotaBase;
import app.fota.model.FotaCommand;
import app.fota.session.FotaTask;
import app.util2.ByteUtils;
import device.protocol.packet.Packet;
import device.protocol.packet.SendStatus;

import java.util.Arrays;

public class GetModelNameTask extends FotaTask {
    public int modelCode = 0xF500;

    @Override
    public void onResponse(int id, byte[] response, byte status, int size) {
        byte high = response[3];
        byte low = response[2];
        // little-endian length field of the response
        short value = (short) ((high & 0xFF) << 8 | (low & 0xFF));
        Packet pkt = tasksByName.get(this.stageName);
        // Replies whose length is 40 or less count as failed; longer ones supply two 20-byte
        // fields at offsets 8 and 28, and the second is decoded as the name.
        if (value > 40) {
            byte[] oemRaw = Arrays.copyOfRange(response, 8, 28);
            byte[] modelRaw = Arrays.copyOfRange(response, 28, 48);
            String _modelName = ByteUtils.toPrintableString(modelRaw);
            for (DeviceEventListener cb : this.controller.listeners.values()) {
                if (cb != null) {
                    cb.onTextReceived(_modelName);
                }
            }
            // Forces success in handleResponse whatever status byte sat at offset 6, since both
            // values are read again after onResponse returns.
            this.ackReceived = true;
            this.lastStatus = 0;
            pkt.status = SendStatus.Success;
            return;
        }
        pkt.status = SendStatus.NotSend;
    }

    @Override
    public void buildRequest() {
        byte[] modelBytes = ByteUtils.shortToBytes((short) this.modelCode);
        // expectedId and expectedType are only set here, so before buildRequest runs the task
        // matches id 0 with the default type.
        this.expectedId = 0xA00;
        this.expectedType = 0x5B;

        Packet pkt = new Packet((byte) 0x5A, 2560, null);
        pkt.extendedCommand = 0;

        byte[] timeoutBytes = ByteUtils.shortToBytes((short) 1000);
        byte[] payload = {modelBytes[0], modelBytes[1], timeoutBytes[0], timeoutBytes[1]};
        pkt.setPayload(payload);

        queue.offer(pkt);
        tasksByName.put(this.stageName, pkt);
    }

    public GetModelNameTask(FotaBase host) {
        super(host);
        this.stageName = "00_GetModelName";
        this.status = FotaCommand.GetModelName;
    }
}
