/*
 * Sends one packet and completes without emitting items, or fails with the send error. The request
 * is released on both paths before the emitter is signalled, since no subscriber exists here to
 * release it.
 */
package com.garmetor.wristband2.operation;

import com.garmetor.wristband2.transport.TransportLayer;
import com.garmetor.wristband2.packet.PacketData;

import io.reactivex.ObservableEmitter;

public class SendPacketOperation extends QueueOperation {

    private PacketData packet;

    public SendPacketOperation(TransportLayer transport, PacketData packet) {
        super(transport);
        this.packet = packet;
    }

    @Override
    public void run(ObservableEmitter emitter, OperationRequest request) throws Throwable {
        try {
            wristband.sendPacket(packet, request);
            request.release();
            emitter.onComplete();
        } catch (Exception e) {
            request.release();
            emitter.tryOnError(e);
        }
    }
}
