/*
 * Runs an ECG measurement session. It listens for the 0x05/0x41 reply and sends the start command
 * built by MeasureCommands. When the reply's first data byte is 0x01, it emits a one-element array
 * derived from the second byte, switches the transport to raw mode and forwards raw frames for up
 * to 33 seconds. EcgDataSubscriber turns those frames into arrays of 16-bit samples and ends the
 * session when a data frame following a header frame has a byte 5 other than 0x01. Whether the
 * session ends, fails or is disposed, raw mode is switched off and the matching stop command is
 * sent.
 */
package com.garmetor.wristband2.operation;

import androidx.annotation.NonNull;

import com.garmetor.wristband2.core.command.MeasureCommands;
import com.garmetor.wristband2.core.connection.RawCommands;
import com.garmetor.wristband2.transport.TransportLayer;
import com.garmetor.wristband2.exceptions.EcgStartFailedException;
import com.garmetor.wristband2.packet.PacketData;
import com.garmetor.wristband2.utils.BytesUtil;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

public class EcgMeasureOperation extends QueueOperation<int[]> {

    public EcgMeasureOperation(TransportLayer transport) {
        super(transport);
    }

    private void sendEcgCommand() {
        PacketData data = new PacketData();
        data.setCmdId((byte) 0x05);
        data.setKeyId((byte) 0x41);
        data.setKeyData(new byte[]{0x00, 0x00});
        wristband.sendPacketWithTimeout(data, 3000L);
    }

    @Override
    public void run(final ObservableEmitter<int[]> emitter, final OperationRequest request) throws Throwable {
        final EcgDataSubscriber subscriber = new EcgDataSubscriber(emitter, request);

        //监听返回报文
        wristband.packetStream().filter(new Predicate<PacketData>() {
            @Override
            public boolean test(PacketData packet) throws Exception {
                if (packet.getCmdId() == 0x05 && packet.getKeyId() == 0x41) {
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
                            // The second byte is a signed Java byte, so values 0x80 to 0xFF count
                            // as non-positive and fall back to 100; otherwise the value is 1000
                            // divided by it, for example 50 gives 20.
                            if (packet.getKeyData()[1] > 0) {
                                int intervalMs = 1000 / packet.getKeyData()[1];
                                int[] samples = new int[]{intervalMs};
                                subscriber.observer.onNext(samples);
                            } else {
                                int[] samples = new int[]{100};
                                subscriber.observer.onNext(samples);
                            }
                            wristband.setRawMode(true);
                            // take ends the raw stream after 33 seconds, which runs the
                            // doOnTerminate hook below.
                            return wristband.rawStream().take(33, TimeUnit.SECONDS);
                        } else {
                            throw new EcgStartFailedException();
                        }
                    }
                }).doOnTerminate(new Action() {
            @Override
            public void run() throws Exception {
                wristband.setRawMode(false);
                PacketData packet = MeasureCommands.build(0x10, 0x00, false);
                wristband.sendPacket(packet, request);
            }
        }).doOnDispose(new Action() {
            @Override
            public void run() throws Exception {
                wristband.setRawMode(false);
                PacketData packet = MeasureCommands.build(0x10, 0x00, false);
                wristband.sendPacket(packet, request);
            }
        }).subscribe(subscriber);

        //发送开始报文
        try {
            PacketData packet = MeasureCommands.build(0x10, 0x00, true);
            wristband.sendPacket(packet, request);
        } catch (Exception e) {
            subscriber.fail(e);
        }
    }

    public class EcgDataSubscriber extends AbstractResultSubscriber<byte[], int[]> {

        /**
         * Holds the last 8-byte header frame until the next frame decides whether it is decoded as
         * samples or used to build the acknowledgement.
         */
        private byte[] pendingPacket;

        private EcgDataSubscriber(ObservableEmitter<int[]> emitter, OperationRequest request) {
            super(emitter, request);
        }

        private void emitSamples(byte[] samples) {
            // Each pair of bytes becomes one sample and an odd trailing byte is dropped, so a
            // 15-byte frame gives 7 samples.
            int len = samples.length / 2;
            int[] result = new int[len];
            for (int i = 0; i < len; i++) {
                int sample = BytesUtil.bytes2Int(samples, i * 2, 2, true);
                result[i] = sample;
            }
            observer.onNext(result);
        }

        private boolean isHeaderPacket(@NonNull byte[] packet) {
            return packet.length == 8
                    && packet[0] == (byte) 0xAB
                    && packet[1] == 0x00
                    && packet[2] == 0x00
                    && packet[3] == 0x0F;
        }

        private boolean isDataPacket(@NonNull byte[] packet) {
            return packet.length == 15
                    && packet[0] == 0x05
                    && packet[1] == 0x00
                    && packet[2] == 0x41
                    && packet[3] == 0x00
                    && packet[4] == 0x0A;
        }

        private void handlePacket(byte[] packet) throws Exception {
            // A data frame right after a header with byte 5 equal to 0x01 just drops the header.
            // Any other value in byte 5 turns raw mode off, writes an acknowledgement built from
            // the header's index and completes the operation.
            if (pendingPacket != null && isDataPacket(packet)) {
                boolean result = packet[5] == (byte) 0x01;
                if (result) {
                    pendingPacket = null;
                    return;
                }
                // & binds tighter than |, and the high byte sign-extends, so the final mask keeps
                // 16 bits: header bytes 0x81, 0x02 give 0xFFFF8102, masked to 0x8102.
                int index = pendingPacket[6] << 8 | pendingPacket[7] & 0xff;
                index = index & 0xffff;
                //关闭RAW模式
                wristband.setRawMode(false);
                byte[] ackPacket = RawCommands.build(false, index);
                wristband.writeRaw(ackPacket).f().g();
                //结束
                onComplete();
            } else {
                //解析上一次心电系数包
                if (pendingPacket != null) {
                    emitSamples(pendingPacket);
                    pendingPacket = null;
                }
                //判断是否 心电系数头包
                if (isHeaderPacket(packet)) {
                    pendingPacket = packet;
                } else {
                    emitSamples(packet);
                }
            }
        }

        @Override
        public void onNext(byte[] buffer) {
            try {
                handlePacket(buffer);
            } catch (Exception e) {
                io.reactivex.exceptions.Exceptions.throwIfFatal(e);
                this.onError(e);
            }
        }
    }
}
