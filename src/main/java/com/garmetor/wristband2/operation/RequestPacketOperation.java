/*
 * Sends one packet and emits the first reply whose command and key match the expected packet, then
 * completes; other bytes of the expected packet are not compared. No matching reply within 10
 * seconds, or a send failure, ends the operation with an error. The listener is subscribed before
 * sending so an immediate reply is caught.
 */
package com.garmetor.wristband2.operation;

import com.garmetor.wristband2.transport.TransportLayer;
import com.garmetor.wristband2.packet.PacketData;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Predicate;
import io.reactivex.ObservableEmitter;

public class RequestPacketOperation extends QueueOperation<PacketData> {

    private PacketData request;
    private PacketData expectedPacket;

    public RequestPacketOperation(TransportLayer transport, PacketData request, PacketData expectedPacket) {
        super(transport);
        this.request = request;
        this.expectedPacket = expectedPacket;
    }

    @Override
    public void run(ObservableEmitter<PacketData> emitter, OperationRequest sync) throws Throwable {
        final PassThroughSubscriber<PacketData> subscriber = new PassThroughSubscriber<>(emitter, sync);

        wristband.packetStream().filter(new Predicate<PacketData>() {
            @Override
            public boolean test(PacketData packetData) throws Exception {
                return packetData.getCmdId() == expectedPacket.getCmdId() &&
                        packetData.getKeyId() == expectedPacket.getKeyId();
            }
        }).firstOrError().timeout(10, TimeUnit.SECONDS).toObservable().subscribe(subscriber);

        try {
            wristband.sendPacket(request, sync);
        } catch (Exception e) {
            subscriber.fail(e);
        }
    }
}
