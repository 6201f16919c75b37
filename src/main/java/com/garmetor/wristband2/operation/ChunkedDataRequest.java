/*
 * Requests a chunked data transfer from the wristband and gathers the raw bytes that follow into a
 * list. run subscribes to the parsed packet stream and waits for the first packet with command
 * 0x05 and key KEY_ID. It then switches the transport to raw mode and feeds every raw packet to
 * ChunkedDataSubscriber. The subscriber appends packets to chunks but holds back any header-shaped
 * packet. When a final packet follows a held header, it checks the announced total against the
 * collected bytes, acknowledges, sends the sync result and emits the list.
 */
package com.garmetor.wristband2.operation;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.garmetor.wristband2.exceptions.SyncTerminateException;
import com.garmetor.wristband2.packet.PacketData;
import com.garmetor.wristband2.internal.transport.AckPacket;
import com.garmetor.wristband2.transport.TransportLayer;
import com.garmetor.wristband2.utils.BytesUtil;
import com.garmetor.wristband2.internal.command.SyncCommand;
import com.garmetor.wristband2.internal.command.param.QueryParam;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.ObservableEmitter;

public class ChunkedDataRequest extends QueueOperation<List<byte[]>> {

    /**
     * Used to match the start packet, to build the sync request and to tag SyncTerminateException
     * on failure.
     */
    private static final byte KEY_ID = (byte) 0x07;

    /**
     * Recreated each time the start packet arrives, so every transfer begins with an empty list.
     */
    private volatile List<byte[]> chunks;
    /**
     * Advanced by the byte length of every packet added to chunks, including a flushed header.
     */
    private QueryParam progress;
    /**
     * Set once the start packet is seen; raw packets that reach the subscriber while it is false
     * end the run.
     */
    private volatile boolean receiving;

    public ChunkedDataRequest(TransportLayer wristband, QueryParam progress) {
        super(wristband);
        this.progress = progress;
    }

    @SuppressLint("CheckResult")
    @Override
    public void run(ObservableEmitter<List<byte[]>> observer, OperationRequest request) throws Throwable {
        AbstractResultSubscriber<byte[], List<byte[]>> subscriber = new ChunkedDataSubscriber(observer, request);
        // The subscription is set up before the request is sent, so the reply is already being
        // watched for.
        wristband.packetStream()
                .filter(new Predicate<PacketData>() {
                    @Override
                    public boolean test(PacketData packetData) throws Exception {
                        // Only this packet starts the transfer, and it must arrive within 10
                        // seconds or the stream fails with a timeout.
                        return packetData.getCmdId() == 0x05 &&
                                packetData.getKeyId() == KEY_ID;
                    }
                })
                .timeout(10, TimeUnit.SECONDS)
                .firstOrError()
                .flatMapObservable(new Function<PacketData, ObservableSource<byte[]>>() {
                    @Override
                    public ObservableSource<byte[]> apply(PacketData packetData) throws Exception {
                        receiving = true;
                        // Default used when the start packet carries fewer than 4 bytes of key
                        // data.
                        int packetCount = 512;
                        byte[] data = packetData.getKeyData();
                        if (data != null && data.length >= 4) {
                            packetCount = BytesUtil.bytes2Int(data, 0, 4, true);
                        }
                        // Only sizes the list: 512 gives ceil(512 / 20f) = ceil(25.6) = 26 slots,
                        // and the list still grows past that.
                        chunks = new ArrayList<>((int) Math.ceil(packetCount / 20f));
                        wristband.setRawMode(true);
                        // Raw mode goes on before the raw stream is returned, and each following
                        // raw packet must come within 5 seconds of the previous one.
                        return wristband.rawStream().timeout(5, TimeUnit.SECONDS);
                    }
                })
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Raw mode is reset on terminate and again on dispose, so completion,
                        // error, timeout and cancellation all leave the transport in packet mode.
                        wristband.setRawMode(false);
                    }
                })
                .doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                        wristband.setRawMode(false);
                    }
                })
                .subscribe(subscriber);

        // A failure to build or send the request is passed to the subscriber's fail.
        try {
            byte[] data = SyncCommand.request(KEY_ID);
            wristband.sendPacket(data, request);
        } catch (Exception e) {
            subscriber.fail(e);
        }
    }

    public class ChunkedDataSubscriber extends AbstractResultSubscriber<byte[], List<byte[]>> {

        /**
         * Last header-shaped packet, kept aside until the next packet shows whether the final
         * packet comes right after it.
         */
        private byte[] pendingPacket;

        private ChunkedDataSubscriber(ObservableEmitter<List<byte[]>> subscriber, OperationRequest request) {
            super(subscriber, request);
        }

        /**
         * Header shape is exactly 8 bytes starting 0xAB, 0, 0, 9.
         */
        private boolean isHeaderPacket(@NonNull byte[] packet) {
            return packet.length == 8 && packet[0] == (byte) 0xAB &&
                    packet[1] == 0 && packet[2] == 0 && packet[3] == 9;
        }

        /**
         * Final shape is exactly 9 bytes starting 5, 0, 8, 0, 4; bytes 5 to 8 hold the expected
         * total.
         */
        private boolean isFinalPacket(@NonNull byte[] packet) {
            return packet.length == 9 && packet[0] == 5 &&
                    packet[1] == 0 && packet[2] == 8 && packet[3] == 0 && packet[4] == 4;
        }

        private void handlePacket(byte[] packet) throws Exception {
            if (!receiving) {
                fail(new SyncTerminateException(KEY_ID));
                return;
            }
            // A final-shaped packet counts as the end only when a header is held; otherwise it is
            // stored as ordinary data.
            if (pendingPacket != null && isFinalPacket(packet)) {
                byte[] key = pendingPacket;
                // Bytes 6 and 7 of the held header form an unsigned 16-bit value, e.g. 0x01 and
                // 0x2C give 300.
                int keyLen = ((key[6] << 8) | (key[7] & 0xFF)) & 0xFFFF;
                // The held header never enters chunks, so only the data packets are compared with
                // the total.
                boolean succeed = (BytesUtil.bytes2Int(packet, 5, 4, true) == chunkLength());
                // Raw mode is turned off before the ack and the result command are sent.
                wristband.setRawMode(false);
                byte[] echoData = AckPacket.create(false, keyLen);
                // Acknowledge the held header packet before reporting the sync result.
                wristband.writeRaw(echoData).build().execute();
                wristband.sendPacket(SyncCommand.result(succeed), request);
                if (succeed) {
                    observer.onNext(chunks);
                    onComplete();
                } else {
                    fail(new SyncTerminateException(KEY_ID));
                }
            } else {
                // A held header followed by anything but the final packet turns out to be data and
                // is flushed into chunks first.
                if (pendingPacket != null) {
                    chunks.add(pendingPacket);
                    progress.addProgress(pendingPacket.length);

                    pendingPacket = null;
                }
                if (isHeaderPacket(packet)) {
                    pendingPacket = packet;
                } else {
                    chunks.add(packet);
                    progress.addProgress(packet.length);
                }
            }
        }

        /**
         * Sum of all collected packet lengths, e.g. packets of 20, 20 and 7 bytes give 47.
         */
        private int chunkLength() {
            int result = 0;
            for (int i = 0; i < chunks.size(); i++) {
                result += chunks.get(i).length;
            }
            return result;
        }

        @Override
        public void onNext(byte[] value) {
            try {
                handlePacket(value);
            } catch (Exception e) {
                // Fatal errors such as VirtualMachineError are rethrown; all others go to onError.
                io.reactivex.exceptions.Exceptions.throwIfFatal(e);
                onError(e);
            }
        }
    }
}
