/*
 * Stage that asks for the battery level of one device type, passes the reading to every listener
 * and marks the stage failed when the level is below the host's batteryMin. On status 0 it sets
 * host.batteryOk either way, so later stages can read the result.
 */
package app.fota.session.command;

import app.fota.DeviceEventHub;
import app.fota.DeviceEventListener;
import app.fota.FotaBase;
import app.fota.model.FotaResult;
import app.fota.session.FotaTask;
import device.protocol.packet.Packet;
import device.protocol.packet.SendStatus;
import device.protocol.target.Target;

public class GetBatteryTask extends FotaTask {
    public byte deviceType = Target.AGENT.getCode();

    @Override
    public void onResponse(int id, byte[] response, byte status, int size) {
        Packet pkt = tasksByName.get(this.stageName);
        if (status == 0) {
            pkt.status = SendStatus.Success;

            // The reply carries the device target at offset 7 and the level at offset 8.
            byte agentOrClient = response[7];
            byte batteryStatus = response[8];

            DeviceEventHub hub = this.controller;
            // Masked to 0 to 255, so a level byte above 127 does not turn negative.
            int _value = batteryStatus & 0xFF;
            for (DeviceEventListener listener : hub.listeners.values()) {
                if (listener != null) {
                    listener.onValueReceived(agentOrClient, _value);
                }
            }

            FotaBase session = this.host;
            // Example: batteryMin 30 and a reading of 25 notify onReady, clear batteryOk and set
            // BATTERY_LOW; handleResponse then keeps that code because failed is set.
            if (_value < session.batteryMin) {
                for (DeviceEventListener listener : this.controller.listeners.values()) {
                    if (listener != null) {
                        listener.onReady();
                    }
                }
                this.host.batteryOk = false;
                this.failed = true;
                this.errorCode = FotaResult.BATTERY_LOW;
                return;
            }
            this.host.batteryOk = true;
            return;
        }
        pkt.status = SendStatus.NotSend;
    }

    public GetBatteryTask(FotaBase host, byte deviceType) {
        super(host);
        this.stageName = "00_TwsGetBatery";
        // The same value is sent as the command id in buildRequest, so the reply id matches the
        // request.
        this.expectedId = 0xCD6;
        this.deviceType = deviceType;
        this.expectedType = 0x5D;
    }

    @Override
    public void buildRequest() {
        byte[] payloadData = new byte[] { this.deviceType };
        Packet packet = new Packet((byte) 0x5A, this.expectedId, payloadData);
        this.queue.offer(packet);
        this.tasksByName.put(this.stageName, packet);
    }
}
