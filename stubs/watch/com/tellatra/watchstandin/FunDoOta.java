package com.tellatra.watchstandin;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Stand-in watch for tests: the watch's side of the PixArt firmware update of a FunDo watch
 * (braceletType 10), as the app's ble.ota.OtaGattCallback drives it, on service 0xFF00 with the
 * one characteristic 0xFF01 (write, read, notify). Values are little-endian.
 * <pre>
 * write 39 [size 4][hw 1][name]   read -> [1][16][39][0 ok][1 new protocol][object index 2]
 *                                         [0 2][object size 4][packet size 2][packets per sum 2][opcode 1: go on]
 * write 37 [offset 4][length 4]   notify [0x25]: the object is open at that image offset
 * write [data]                    image bytes; after every (packets per sum) packets, at the end of an
 *                                 object and of the image: notify [0x17][16-bit byte sum of the image so far 2]
 * write 24 [size 4][sum 2][name]  notify [0x18] when size and sum match what the watch holds: installed
 * </pre>
 */
public class FunDoOta implements ServiceSide {

    public static final UUID SERVICE = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    public static final UUID DATA = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    public static final int OBJECT = 4096;
    public static final int PACKET = 240;
    public static final int PACKETS_PER_SUM = 8;

    private final ByteArrayOutputStream image = new ByteArrayOutputStream();
    private byte[] reply = new byte[0];
    private int size;
    private int objectEnd;
    private int sum;
    private int packets;
    private byte[] installed;

    /** The update service, to offer on the watch's radio. */
    public BluetoothGattService service() {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(DATA,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                        | BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ);
        data.addDescriptor(new BluetoothGattDescriptor(WatchRadio.CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(data);
        return service;
    }

    /** The image installed by the last complete update, or null. */
    public byte[] getInstalled() {
        return installed;
    }

    @Override
    public byte[] onRead(BluetoothGattCharacteristic c) {
        return reply;
    }

    @Override
    public void onWrite(BluetoothGattCharacteristic c, byte[] value, Consumer<byte[]> notify) {
        if (image.size() < objectEnd) {
            image.write(value, 0, value.length);
            for (byte b : value) {
                sum = (sum + (b & 0xFF)) & 0xFFFF;
            }
            if (++packets == PACKETS_PER_SUM || image.size() >= objectEnd) {
                packets = 0;
                notify.accept(new byte[]{0x17, (byte) sum, (byte) (sum >> 8)});
            }
            return;
        }
        if (value.length < 5) {
            return;
        }
        ByteBuffer in = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN);
        switch (value[0]) {
            case 39:
                size = in.getInt(1);
                image.reset();
                sum = 0;
                objectEnd = 0;
                reply = ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN).put((byte) 1).put((byte) 16)
                        .put((byte) 39).put((byte) 0).put((byte) 1).putShort((short) 0).putShort((short) 0)
                        .putInt(OBJECT).putShort((short) PACKET).putShort((short) PACKETS_PER_SUM).put((byte) 1).array();
                return;
            case 37:
                if (value.length >= 9 && in.getInt(1) == image.size()) {
                    objectEnd = Math.min(size, image.size() + in.getInt(5));
                    packets = 0;
                    notify.accept(new byte[]{0x25});
                }
                return;
            case 24:
                if (value.length >= 7 && in.getInt(1) == size && image.size() == size && (in.getShort(5) & 0xFFFF) == sum) {
                    installed = image.toByteArray();
                    notify.accept(new byte[]{0x18});
                }
                return;
            default:
        }
    }
}
