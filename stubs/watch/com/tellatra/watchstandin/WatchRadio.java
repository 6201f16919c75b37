package com.tellatra.watchstandin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in watch for tests: the radio of a {@link StandInWatch}, on Robolectric's Bluetooth
 * shadows.
 * <ul>
 * <li>Advertising: a scan record (flags, 16-bit service list 0xBAA0 + 0x180D, complete name) is
 * handed to every LE scan the app runs (RxAndroidBle scans through BluetoothLeScanner).</li>
 * <li>Connecting: each time the app calls connectGatt for the watch's address (the app opens
 * more than one client), the watch offers its data service (write 0xBAA1, notify 0xBAA2 with a
 * CCCD), reports the link up, accepts the MTU request and the CCCD write, and hears the app's
 * disconnect; a dropped link answers no further CCCD write or read.</li>
 * <li>Data: every write of the app is given to the watch; each frame the watch sends goes out as
 * notifications of at most (MTU - 3) bytes.</li>
 * </ul>
 * All GATT callbacks are delivered through the main looper, as a phone's Bluetooth stack would
 * deliver them on its own thread.
 */
public class WatchRadio {

    public static final UUID SERVICE = UUID.fromString("0000baa0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000baa1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000baa2-0000-1000-8000-00805f9b34fb");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final int UUID16_SERVICE = 0xBAA0;
    public static final int UUID16_HEART_RATE = 0x180D;

    private final StandInWatch watch;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final BluetoothDevice device;
    private final BluetoothGattCharacteristic writeChar;
    private final BluetoothGattCharacteristic notifyChar;
    private final BluetoothGattService service;
    private final List<Link> links = new ArrayList<>();
    private int maxMtu = 247;
    private final List<byte[]> notifications = new ArrayList<>();
    private final int advertised;
    private final UUID writeUuid;
    private final UUID notifyUuid;
    private final Map<BluetoothGattService, ServiceSide> sides = new HashMap<>();

    /** Offers a further service on every link, answered by side. */
    public WatchRadio addService(BluetoothGattService extra, ServiceSide side) {
        sides.put(extra, side);
        return this;
    }

    public WatchRadio(StandInWatch watch) {
        this(watch, SERVICE, WRITE, NOTIFY);
    }

    /** A watch whose data service (also the 16-bit UUID it advertises) and characteristics are these. */
    public WatchRadio(StandInWatch watch, UUID serviceUuid, UUID writeUuid, UUID notifyUuid) {
        this.watch = watch;
        this.advertised = (int) (serviceUuid.getMostSignificantBits() >>> 32) & 0xFFFF;
        this.writeUuid = writeUuid;
        this.notifyUuid = notifyUuid;
        this.device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(watch.getAddress());
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setName(watch.getName());
        shadowDevice.setType(BluetoothDevice.DEVICE_TYPE_LE);
        service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        writeChar = new BluetoothGattCharacteristic(writeUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        notifyChar = new BluetoothGattCharacteristic(notifyUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notifyChar.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(writeChar);
        service.addCharacteristic(notifyChar);
        shadowDevice.setGattConnectionInterceptor(this::onConnectGatt);
        watch.setOutput(this::notifyFrame);
    }

    /** The largest ATT MTU the watch agrees to (247 unless set); 23 cuts frames into 20-byte notifications. */
    public WatchRadio limitMtu(int max) {
        this.maxMtu = max;
        return this;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public StandInWatch getWatch() {
        return watch;
    }

    /** True while a client of the app is connected with notifications on. */
    public boolean isLinked() {
        for (Link link : links) {
            if (link.notifying) {
                return true;
            }
        }
        return false;
    }

    /** Every notification sent so far (after cutting to the MTU). */
    public List<byte[]> getNotifications() {
        return notifications;
    }

    // ==================== advertising ====================

    /** The advertising packet: flags, 16-bit service UUIDs, complete local name. */
    public byte[] scanRecord() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        out.write(5);
        out.write(0x03);
        out.write(advertised & 0xFF);
        out.write(advertised >> 8);
        out.write(UUID16_HEART_RATE & 0xFF);
        out.write(UUID16_HEART_RATE >> 8);
        byte[] name = watch.getName().getBytes(StandardCharsets.UTF_8);
        out.write(name.length + 1);
        out.write(0x09);
        out.write(name, 0, name.length);
        // An advertising PDU carries 31 bytes; the rest is zero.
        while (out.size() < 31) {
            out.write(0);
        }
        return out.toByteArray();
    }

    /** One advertisement, heard by every LE scan running now. Returns how many scans heard it. */
    public int advertise(int rssi) {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner == null) {
            return 0;
        }
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(scanRecord()), rssi,
                SystemClock.elapsedRealtimeNanos());
        List<ScanCallback> callbacks = new ArrayList<>(shadowOf(scanner).getScanCallbacks());
        for (ScanCallback callback : callbacks) {
            callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        return callbacks.size();
    }

    // ==================== GATT ====================

    /** One GATT client of the app on this watch (the app may open more than one). */
    private final class Link {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        int mtu = 23;
        boolean notifying;

        Link(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
        }
    }

    private void onConnectGatt(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
        Link link = new Link(newGatt, shadowGatt.getGattCallback());
        links.add(link);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(notifyChar);
        sides.keySet().forEach(s -> {
            shadowGatt.addDiscoverableService(s);
            s.getCharacteristics().forEach(shadowGatt::allowCharacteristicNotification);
        });
        shadowGatt.setGattCallback(new WatchSide(link));
        shadowOf(device).setConnected(true);
        newGatt.connect(); // reports the link up through WatchSide, and lets the app's disconnect() be heard
    }

    /** The watch drops the link (out of range, switched off): every client hears it. */
    public void dropLink() {
        List<Link> dropped = new ArrayList<>(links);
        links.clear();
        shadowOf(device).setConnected(false);
        for (Link link : dropped) {
            main.post(() -> link.app.onConnectionStateChange(link.gatt, BluetoothGatt.GATT_SUCCESS,
                    BluetoothProfile.STATE_DISCONNECTED));
        }
    }

    private void notifyFrame(byte[] frame) {
        for (Link link : new ArrayList<>(links)) {
            if (link.notifying) {
                for (byte[] part : WatchFrames.split(frame, link.mtu - 3)) {
                    notify(link, part);
                }
            }
        }
    }

    /** Sends bytes as one notification, as they are (for tests of broken or split data). */
    public void notifyRaw(byte[] value) {
        for (Link link : new ArrayList<>(links)) {
            if (link.notifying) {
                notify(link, value);
            }
        }
    }

    private void notify(Link link, byte[] value) {
        notifications.add(value);
        main.post(() -> {
            notifyChar.setValue(value);
            link.app.onCharacteristicChanged(link.gatt, notifyChar);
        });
    }

    /**
     * Sits between Robolectric's GATT shadow and the app's callback of one client: the shadow
     * reports each client operation here, the watch reacts, and the app hears the result.
     */
    private class WatchSide extends BluetoothGattCallback {
        private final Link link;

        WatchSide(Link link) {
            this.link = link;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (!links.remove(link)) {
                    return; // dropped already, and the app heard it then
                }
                shadowOf(device).setConnected(!links.isEmpty());
            }
            main.post(() -> link.app.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int requested, int status) {
            link.mtu = Math.min(requested, maxMtu);
            int agreed = link.mtu;
            main.post(() -> link.app.onMtuChanged(g, agreed, BluetoothGatt.GATT_SUCCESS));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> link.app.onServicesDiscovered(g, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            byte[] value = descriptor.getValue();
            if (CCCD.equals(descriptor.getUuid()) && notifyUuid.equals(descriptor.getCharacteristic().getUuid())) {
                link.notifying = value != null && value.length > 0 && (value[0] & 0x01) != 0;
            }
            main.post(() -> {
                if (links.contains(link)) {
                    link.app.onDescriptorWrite(g, descriptor, status);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] written = characteristic.getValue() == null ? new byte[0] : characteristic.getValue().clone();
            main.post(() -> {
                link.app.onCharacteristicWrite(g, characteristic, status);
                if (status == BluetoothGatt.GATT_SUCCESS && writeUuid.equals(characteristic.getUuid())) {
                    watch.onWrite(written);
                }
                ServiceSide side = sides.get(characteristic.getService());
                if (side != null && status == BluetoothGatt.GATT_SUCCESS) {
                    side.onWrite(characteristic, written, value -> main.post(() -> {
                        characteristic.setValue(value);
                        link.app.onCharacteristicChanged(g, characteristic);
                    }));
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            ServiceSide side = sides.get(c.getService());
            if (side != null) {
                main.post(() -> {
                    if (links.contains(link)) {
                        c.setValue(side.onRead(c));
                        link.app.onCharacteristicRead(g, c, status);
                    }
                });
            }
        }
    }
}
