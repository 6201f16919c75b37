/*
 * Sends a list of packets in order, then completes without emitting items.
 */
package com.garmetor.wristband2.operation;

import com.garmetor.wristband2.transport.TransportLayer;
import com.garmetor.wristband2.packet.PacketData;

import java.util.List;

import io.reactivex.ObservableEmitter;

public class SendPacketsOperation extends QueueOperation {

    private List<PacketData> packets;

    public SendPacketsOperation(TransportLayer transport, List<PacketData> packetData) {
        super(transport);
        this.packets = packetData;
    }

    @Override
    public void run(ObservableEmitter emitter, OperationRequest request) throws Throwable {
        try {
            // The first failing send stops the loop: earlier packets stay sent and later ones are
            // skipped. An empty list completes at once.
            for (PacketData packet : packets) {
                wristband.sendPacket(packet, request);
            }
            request.release();
            emitter.onComplete();
        } catch (Exception e) {
            // Released on this path too, because no subscriber here does it.
            request.release();
            emitter.tryOnError(e);
        }
    }
}
