/*
 * Downloads stored measurement records: it sends 0x05/0x50 and expects seven replies keyed 0x51 to
 * 0x57 in strict order. The subscriber keeps each reply's data. When 0x57 arrives, decodeItems
 * joins them into one byte stream of headers and two-byte items, and the decoded list is emitted
 * once before the stream completes. A reply out of sequence fails the sync, and a gap of 10
 * seconds between replies fails it with a timeout.
 */
package com.garmetor.wristband2.operation;

import com.garmetor.wristband2.transport.TransportLayer;
import com.garmetor.wristband2.exceptions.SyncTerminateException;
import com.garmetor.wristband2.packet.AccessUtils;
import com.garmetor.wristband2.packet.PacketData;
import com.garmetor.wristband2.packet.SyncDataParser.DataHeader;
import com.garmetor.wristband2.packet.SyncDataParser.DataItem;
import com.garmetor.wristband2.utils.WristbandLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Predicate;
import io.reactivex.ObservableEmitter;

public class SyncDataOperation extends QueueOperation<List<DataItem>> {

    private static final int PACKET_SIZE = 8;
    private static final int HEADER_SIZE = 8;

    public SyncDataOperation(TransportLayer transport) {
        super(transport);
    }

    /**
     * Returns null for a null or empty list rather than an empty result.
     */
    private static List<DataItem> decodeItems(List<byte[]> pendingPackets) {
        if (pendingPackets == null || pendingPackets.size() <= 0)
            return null;

        int operatingOffset = 0;
        int operatingSize = HEADER_SIZE;
        DataHeader header = null;
        byte[] tempBuffer = new byte[operatingSize];
        List<DataItem> dataItems = new ArrayList<>(870);
        boolean isOperatingHeader = true;

        // Packet boundaries are ignored: bytes fill tempBuffer until the current unit is complete,
        // so a header or item may span two packets. Leftover bytes shorter than a unit at the end
        // are dropped.
        for (byte[] pendingPacket : pendingPackets) {
            if (pendingPacket == null || pendingPacket.length == 0)
                continue;

            int packetLen = pendingPacket.length;
            for (int i = 0; i < packetLen; i++) {
                tempBuffer[operatingOffset++] = pendingPacket[i];
                if (operatingOffset == operatingSize) {//已经获取到操作大小的数据
                    if (isOperatingHeader) {
                        header = AccessUtils.parserHeader(tempBuffer, (byte) 0x7F, null);

                        //存在数据
                        if (header.itemCount != 0) {
                            isOperatingHeader = false;//数据获取切换为获取数据项
                            operatingSize = 2;//操作大小切换为获取一个数据项的大小
                        } else {
                            //空数据包
                            WristbandLog.w("\u6570\u636e\u65e0\u6548(\u7a7a\u6570\u636e\u5305)");
                        }
                    } else {
                        if (header == null) {
                            //这是不应该发生的(未找到头部数据,然后就当成了数据项数据获取)
                            continue;
                        } else {
                            // Big-endian unsigned 16 bits, for example bytes 0x01, 0x2C give 300.
                            int data = (tempBuffer[0] & 0xff) << 8 | (tempBuffer[1] & 0xff);//数据项数据

                            //构建数据项
                            DataItem dataItem = new DataItem();
                            // Each item's time is read with the header's current index before
                            // itemIndex advances.
                            dataItem.timeStamp = header.getIndexTime();
                            dataItem.value = data;
                            dataItems.add(dataItem);

                            header.itemIndex++;

                            //最后一个
                            if (header.itemIndex == header.itemCount) {
                                isOperatingHeader = true;//数据获取切换为获取头部数据项
                                operatingSize = HEADER_SIZE;//操作大小切换头部大小
                            }
                        }
                    }
                    operatingOffset = 0;//切换获取新的数据
                }
            }
        }
        return dataItems;
    }

    @Override
    public void run(ObservableEmitter<List<DataItem>> emitter, final OperationRequest request) throws Throwable {
        final SyncPacketSubscriber subscriber = new SyncPacketSubscriber(emitter, request);

        wristband.packetStream().filter(new Predicate<PacketData>() {
            @Override
            public boolean test(PacketData packet) {
                if (packet.getCmdId() == (byte) 0x05 && packet.getKeyId() >= (byte) 0x51 && packet.getKeyId() <= (byte) 0x57) {
                    return true;
                }
                return false;
            }
        }).timeout(10, TimeUnit.SECONDS).subscribe(subscriber);

        try {
            PacketData packet = new PacketData((byte) 0x05, (byte) 0x50);
            wristband.sendPacket(packet, request);
        } catch (Exception e) {
            subscriber.fail(e);
        }
    }

    public class SyncPacketSubscriber extends AbstractResultSubscriber<PacketData, List<DataItem>> {

        private List<byte[]> packetBuffer;
        /**
         * Starts at 0, which is why the first accepted key must be exactly 0x51.
         */
        private byte lastKeyId;

        private SyncPacketSubscriber(ObservableEmitter<List<DataItem>> emitter, OperationRequest request) {
            super(emitter, request);
            packetBuffer = new ArrayList<>(7);
        }

        private void handlePacket(PacketData packet) throws Exception {
            byte keyId = packet.getKeyId();
            // Each key must be one more than the previous one, so a repeated, skipped or
            // out-of-order reply fails the sync with SyncTerminateException(2); a second 0x51
            // fails too.
            if ((lastKeyId == 0 && keyId == (byte) 0x51) || (keyId - lastKeyId == 1)) {
                packetBuffer.add(packet.getKeyData());
                lastKeyId = keyId;
                if (keyId == (byte) 0x57) {
                    List<DataItem> resultList = decodeItems(packetBuffer);
                    observer.onNext(resultList);
                    this.onComplete();
                }
            } else {
                fail(new SyncTerminateException(2));
            }
        }

        @Override
        public void onNext(PacketData packetData) {
            try {
                handlePacket(packetData);
            } catch (Exception e) {
                io.reactivex.exceptions.Exceptions.throwIfFatal(e);
                this.onError(e);
            }
        }
    }

}
