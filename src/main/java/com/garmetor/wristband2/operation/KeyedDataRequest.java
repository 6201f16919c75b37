/*
 * Requests keyed data from the wristband and collects the payloads of the parsed packets that
 * answer it. run listens for command 0x05 packets with key 0x07, 0x30 or 0x08 and sends the sync
 * request for keyId. It hands each packet to KeyedDataSubscriber until a 0x08 packet ends the
 * stream. A 0x07 packet opens reception, and 0x30 packets add their key data to chunks and advance
 * the progress. The 0x08 packet's 4-byte size is compared with the collected total before the
 * result command is sent and the list is emitted or the run fails.
 */
package com.garmetor.wristband2.operation;

import android.annotation.SuppressLint;

import com.garmetor.wristband2.exceptions.SyncTerminateException;
import com.garmetor.wristband2.packet.PacketData;
import com.garmetor.wristband2.transport.TransportLayer;
import com.garmetor.wristband2.utils.BytesUtil;
import com.garmetor.wristband2.internal.command.SyncCommand;
import com.garmetor.wristband2.internal.command.param.QueryParam;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Predicate;
import io.reactivex.ObservableEmitter;

public class KeyedDataRequest extends QueueOperation<List<byte[]>> {

    /**
     * Sent in the request and used to tag SyncTerminateException, while the filter matches fixed
     * keys.
     */
    private byte keyId;

    /**
     * Allocated once in the constructor with room for 100 entries, and each 0x30 payload is
     * appended.
     */
    private List<byte[]> chunks;
    private QueryParam mProgress;
    /**
     * Set by a 0x07 packet; data or end packets seen while it is false end the run.
     */
    private boolean receiving = false;

    public KeyedDataRequest(TransportLayer wristband, byte keyId, QueryParam progress) {
        super(wristband);
        this.keyId = keyId;
        this.chunks = new ArrayList<>(100);
        this.mProgress = progress;
    }

    @SuppressLint("CheckResult")
    @Override
    public void run(ObservableEmitter<List<byte[]>> observer, OperationRequest request) throws Throwable {
        AbstractResultSubscriber<PacketData, List<byte[]>> subscriber = new KeyedDataSubscriber(observer, request);
        // Each matching packet must follow the previous one, or the subscription, within 10
        // seconds.
        wristband.packetStream()
                .filter(new Predicate<PacketData>() {
                    @Override
                    public boolean test(PacketData packetData) throws Exception {
                        return (packetData.getCmdId() == 0x05) &&
                                ((packetData.getKeyId() == 0x07) ||
                                        (packetData.getKeyId() == 0x30) ||
                                        (packetData.getKeyId() == 0x08));
                    }
                })
                .timeout(10, TimeUnit.SECONDS)
                .takeUntil(new Predicate<PacketData>() {
                    // takeUntil passes the 0x08 packet on before completing, so the subscriber
                    // still handles it.
                    @Override
                    public boolean test(PacketData packetData) throws Exception {
                        return packetData.getKeyId() == 8;
                    }
                })
                .subscribe(subscriber);

        // Sent after subscribing so the reply is already being watched for; a send failure goes to
        // the subscriber's fail.
        try {
            byte[] data = SyncCommand.request(keyId);
            wristband.sendPacket(data, request);
        } catch (Exception e) {
            subscriber.fail(e);
        }
    }

    public class KeyedDataSubscriber extends AbstractResultSubscriber<PacketData, List<byte[]>> {

        private KeyedDataSubscriber(ObservableEmitter<List<byte[]>> subscriber, OperationRequest request) {
            super(subscriber, request);
        }

        private void handlePacket(PacketData packet) throws Exception {
            byte keyId = packet.getKeyId();
            switch (keyId) {
                case 0x07:
                    // 表头数据
                    receiving = true;
                    break;
                // 48 is the 0x30 key admitted by the filter.
                case 48:
                    if (!receiving) {
                        fail(new SyncTerminateException(KeyedDataRequest.this.keyId));
                        return;
                    }
                    // 数据体
                    byte[] data = packet.getKeyData();
                    chunks.add(data);
                    mProgress.addProgress(data.length);

                    break;
                case 0x08:
                    if (!receiving) {
                        fail(new SyncTerminateException(KeyedDataRequest.this.keyId));
                        return;
                    }
                    byte[] keyData = packet.getKeyData();

                    int packetSize = 0;
                    // When key data is not exactly 4 bytes, packetSize stays 0 and the check
                    // succeeds only if no payload bytes were collected.
                    if (keyData != null && keyData.length == 4) {
                        packetSize = BytesUtil.bytes2Int(keyData, true);
                    }

                    int realSize = 0;

                    if (null != chunks) {
                        for (int i = 0; i < chunks.size(); i++) {
                            realSize += chunks.get(i).length;
                        }
                    }
                    // E.g. payloads of 20, 20 and 7 bytes give realSize 47, which must equal the
                    // decoded size.
                    boolean succeed = packetSize == realSize;
                    byte[] contentBytes = SyncCommand.result(succeed);
                    // The result command is sent before the list is emitted or the failure
                    // reported.
                    wristband.sendPacket(contentBytes, request);
                    if (succeed) {
                        observer.onNext(chunks);

                        onComplete();
                    } else {
                        fail(new SyncTerminateException(KeyedDataRequest.this.keyId));
                    }
                    break;
                default:
                    if (!receiving) {
                        fail(new SyncTerminateException(KeyedDataRequest.this.keyId));
                        return;
                    }
                    break;

            }
        }

        @Override
        public void onNext(PacketData value) {
            try {
                handlePacket(value);
            } catch (Exception e) {
                // Fatal errors are rethrown and any other exception goes to onError.
                io.reactivex.exceptions.Exceptions.throwIfFatal(e);
                onError(e);
            }
        }
    }
}
