/*
 * Streams raw sensor frames from the device. It listens for the 0x05/0x33 reply and sends the
 * 0x05/0x31 start packet. On a reply whose first data byte is 0x01 it turns on raw mode and
 * forwards every raw frame without decoding; any other first byte fails with
 * GSensorStartFailedException. The raw phase has no practical time limit, so it runs until an
 * error, the raw stream ending or downstream disposal, after which raw mode is switched off and
 * the 0x05/0x32 stop packet is sent.
 */
package com.garmetor.wristband2.operation;

import com.garmetor.wristband2.transport.TransportLayer;
import com.garmetor.wristband2.exceptions.GSensorStartFailedException;
import com.garmetor.wristband2.packet.PacketData;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

public class GSensorOperation extends QueueOperation<byte[]> {

    public GSensorOperation(TransportLayer transport) {
        super(transport);
    }

    @Override
    public void run(ObservableEmitter<byte[]> emitter, final OperationRequest request) throws Throwable {
        final AbstractResultSubscriber<byte[], byte[]> subscriber = new GSensorSubscriber(emitter, request);

        //监听返回报文
        wristband.packetStream().filter(new Predicate<PacketData>() {
            @Override
            public boolean test(PacketData packet) throws Exception {
                if (packet.getCmdId() == 0x05 && packet.getKeyId() == 0x33) {
                    return true;
                }
                return false;
            }
        }).timeout(10, TimeUnit.SECONDS).firstOrError().observeOn(wristband.getScheduler())
                .flatMapObservable(new Function<PacketData, ObservableSource<byte[]>>() {
                    @Override
                    public ObservableSource<byte[]> apply(PacketData packet) throws Exception {
                        boolean result = packet.getKeyData()[0] == 0x01;
                        if (result) {
                            wristband.setRawMode(true);
                            // Long.MAX_VALUE seconds is far beyond any session length, so this
                            // take sets no practical limit.
                            return wristband.rawStream().take(Long.MAX_VALUE, TimeUnit.SECONDS);
                        } else {
                            throw new GSensorStartFailedException();
                        }
                    }
                }).doOnTerminate(new Action() {
            @Override
            public void run() throws Exception {
                wristband.setRawMode(false);
                PacketData stopPacket = new PacketData((byte) 0x05, (byte) 0x32);
                wristband.sendPacket(stopPacket, request);
            }
        }).doOnDispose(new Action() {
            @Override
            public void run() throws Exception {
                wristband.setRawMode(false);
                PacketData stopPacket = new PacketData((byte) 0x05, (byte) 0x32);
                wristband.sendPacket(stopPacket, request);
            }
        }).subscribe(subscriber);

        //发送开始报文
        try {
            PacketData packet = new PacketData((byte) 0x05, (byte) 0x31);
            wristband.sendPacket(packet, request);
        } catch (Exception e) {
            subscriber.fail(e);
        }
    }

    public class GSensorSubscriber extends AbstractResultSubscriber<byte[], byte[]> {

        public GSensorSubscriber(ObservableEmitter<byte[]> emitter, OperationRequest request) {
            super(emitter, request);
        }

        @Override
        public void onNext(byte[] buffer) {
            try {
                observer.onNext(buffer);
            } catch (Exception e) {
                io.reactivex.exceptions.Exceptions.throwIfFatal(e);
                this.onError(e);
            }
        }
    }
}
