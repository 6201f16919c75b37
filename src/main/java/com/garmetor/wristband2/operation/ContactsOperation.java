/*
 * Reads the contact list from the device: it subscribes to replies with command 0x02 and key 0x56,
 * then sends a 0x02/0x55 request. Each reply carries a total count and a run of contact records.
 * Records are merged by their index until there are as many distinct indexes as the latest total;
 * then the list is emitted once and the stream completes. A malformed reply fails the operation,
 * and ten seconds without a matching reply ends it with a timeout error.
 */
package com.garmetor.wristband2.operation;

import android.util.SparseArray;

import com.garmetor.wristband2.bean.WristbandContacts;
import com.garmetor.wristband2.transport.TransportLayer;
import com.garmetor.wristband2.exceptions.PacketDataFormatException;
import com.garmetor.wristband2.packet.PacketData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Predicate;
import io.reactivex.ObservableEmitter;

/**
 * 获取联系人
 */
public class ContactsOperation extends QueueOperation<List<WristbandContacts>> {

    public ContactsOperation(TransportLayer transport) {
        super(transport);
    }

    @Override
    public void run(ObservableEmitter<List<WristbandContacts>> emitter, final OperationRequest request) throws Throwable {
        final ContactsSubscriber subscriber = new ContactsSubscriber(emitter, request);

        //监听返回报文
        wristband.packetStream().filter(new Predicate<PacketData>() {
            @Override
            public boolean test(PacketData packet) throws Exception {
                boolean result = false;
                if (packet.getCmdId() == 0x02 && packet.getKeyId() == 0x56) {
                    result = true;
                }
                return result;
            }
        }).timeout(10, TimeUnit.SECONDS).subscribe(subscriber);

        //发送
        try {
            PacketData packet = new PacketData((byte) 0x02, (byte) 0x55);
            wristband.sendPacket(packet, request);
        } catch (Exception e) {
            subscriber.fail(e);
        }
    }

    public static class ContactsSubscriber extends AbstractResultSubscriber<PacketData, List<WristbandContacts>> {

        /**
         * Keyed by the contact index from the packet, so a repeated index overwrites the earlier
         * entry and valueAt walks the entries in ascending index order.
         */
        private SparseArray<WristbandContacts> contactsByIndex;

        private ContactsSubscriber(ObservableEmitter<List<WristbandContacts>> emitter, OperationRequest session) {
            super(emitter, session);
            contactsByIndex = new SparseArray<>(10);
        }

        private void parseContacts(PacketData packet) throws Exception {
            byte[] data = packet.getKeyData();
            if (data == null || data.length < 1) {
                fail(new PacketDataFormatException("parserResponseContactsList", packet));
                return;
            }
            int totalNum = data[0] & 0xFF;
            int parseIndex = 1;
            int length = data.length;
            // Record layout after the count byte: index, name length, name bytes, number length,
            // number bytes. For example {2, 0, 3, 'A','n','n', 2, '1','2'} yields contact 0 named
            // "Ann" with number "12", and since 1 < 2 the operation waits for another reply. A
            // length that runs past the end throws and fails the whole operation.
            while (parseIndex < length) {
                try {
                    int contactIndex = data[parseIndex++] & 0xFF;//第parseIndex字节 联系人序号
                    int nameLength = data[parseIndex++] & 0xFF;//第parseIndex字节 联系人姓名长度
                    String name = new String(data, parseIndex, nameLength);
                    parseIndex += nameLength;
                    int phoneNumLength = data[parseIndex++] & 0xFF;//第parseIndex字节 联系人电话号码长度
                    String phoneNumber = new String(data, parseIndex, phoneNumLength);
                    parseIndex += phoneNumLength;
                    contactsByIndex.put(contactIndex, new WristbandContacts(phoneNumber, name));
                } catch (Exception e) {
                    fail(new PacketDataFormatException("parserResponseContactsList", packet));
                    return;
                }
            }
            // A total of 0 completes with an empty list, even on a reply that holds no records.
            if (contactsByIndex.size() >= totalNum) {
                List<WristbandContacts> contacts = new ArrayList<>(contactsByIndex.size());
                for (int i = 0; i < contactsByIndex.size(); i++) {
                    contacts.add(contactsByIndex.valueAt(i));
                }
                observer.onNext(contacts);
                this.onComplete();
            }
        }

        @Override
        public void onNext(PacketData packet) {
            try {
                parseContacts(packet);
            } catch (Exception e) {
                io.reactivex.exceptions.Exceptions.throwIfFatal(e);
                this.onError(e);
            }
        }
    }
}
