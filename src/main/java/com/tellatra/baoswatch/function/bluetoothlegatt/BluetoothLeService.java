/*
 * Keeps one GATT client to one device and turns each GATT callback into an app broadcast. A
 * successful connection broadcasts first and then starts service discovery, whose result arrives
 * later in onServicesDiscovered. Characteristic reads and notifications go out as hex text, and
 * RSSI readings as decimal text. A client binds, takes the service from LocalBinder, calls
 * initialize once and then connect. Unbinding calls close, so the connection lasts only while a
 * client stays bound.
 */
package com.tellatra.baoswatch.function.bluetoothlegatt;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.util.AppLogger;

import java.util.List;

/**
 * A plain GATT connection to one device, bound by the main screen: connect, discover the
 * services, and report each step as a broadcast (ACTION_GATT_CONNECTED, ACTION_GATT_DISCONNECTED,
 * ACTION_GATT_SERVICES_DISCOVERED, ACTION_DATA_AVAILABLE, ACTION_READ_RSSI; data as EXTRA_DATA).
 * The watch protocol itself runs elsewhere; this only keeps the link and the RSSI readings.
 */
@SuppressLint("MissingPermission")
public class BluetoothLeService extends Service {
    private static final String TAG = "BluetoothLeService";
    /**
     * The actions are sent with sendBroadcast, so receivers must register for these exact strings.
     */
    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String ACTION_READ_RSSI = "com.example.bluetooth.le.ACTION_READ_RSSI";
    public static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

    /** The open connection, or null; the RSSI poller reads it directly. */
    public volatile BluetoothGatt bluetoothGatt;

    /**
     * Every bind returns this one binder, so all clients reach the same service instance.
     */
    private final IBinder binder = new LocalBinder();
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Address passed to the last connectGatt; connect compares against it to reuse the open client
     * instead of opening a second one.
     */
    private String bluetoothDeviceAddress;

    public class LocalBinder extends Binder {
        public final BluetoothLeService service = BluetoothLeService.this;

        public BluetoothLeService getService() {
            return service;
        }
    }

    /**
     * Every event of the single client passes through this object; its methods only translate
     * events into broadcasts and keep no state.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcastUpdate(ACTION_GATT_CONNECTED);
                // discoverServices only reports whether the request started; receivers can see
                // ACTION_GATT_CONNECTED before any service is known.
                AppLogger.info(TAG, "Connected to GATT server, discovering services: " + gatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                AppLogger.info(TAG, "Disconnected from GATT server.");
                // The gatt object stays open after a disconnect; only close releases it.
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
            } else {
                // A failed discovery sends no broadcast, so listeners waiting for services hear
                // nothing.
                AppLogger.warn(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Failed reads are dropped without a broadcast.
                broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notifications carry no status, so every change is broadcast.
            broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Intent intent = new Intent(ACTION_READ_RSSI);
                // rssi is sent as decimal text, for example -67 becomes "-67".
                intent.putExtra(EXTRA_DATA, String.valueOf(rssi));
                sendBroadcast(intent);
            }
        }
    };

    private void broadcastUpdate(String action) {
        sendBroadcast(new Intent(action));
    }

    /** Sends the characteristic's value as hex bytes ("0A 1B ...") in EXTRA_DATA. */
    private void broadcastUpdate(String action, BluetoothGattCharacteristic characteristic) {
        Intent intent = new Intent(action);
        byte[] data = characteristic.getValue();
        if (data != null && data.length > 0) {
            // Two digits plus one separator per byte is the most the text can need. For example,
            // bytes 0x0A and 0xFF give "0A FF", because %02X prints a negative byte such as -1 as
            // "FF".
            StringBuilder hex = new StringBuilder(data.length * 3);
            for (byte b : data) {
                if (hex.length() > 0) {
                    hex.append(' ');
                }
                hex.append(String.format("%02X", b));
            }
            // With a null or empty value the intent goes out without EXTRA_DATA, so receivers must
            // allow the extra to be missing.
            intent.putExtra(EXTRA_DATA, hex.toString());
        }
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Closing here means a client that binds again must call connect again.
        close();
        return super.onUnbind(intent);
    }

    /** Finds the Bluetooth adapter; false when the phone has none. */
    public boolean initialize() {
        // The adapter is looked up only on the first call; later calls reuse it.
        if (bluetoothAdapter == null) {
            BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager == null) {
                AppLogger.error(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
            bluetoothAdapter = manager.getAdapter();
        }
        if (bluetoothAdapter == null) {
            AppLogger.error(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * Connects to the device with this address; the result arrives as a broadcast. An existing
     * connection to the same address is reused. False when there is no adapter or address.
     */
    public boolean connect(String address) {
        // checkBluetoothAddress accepts only the upper-case "XX:XX:XX:XX:XX:XX" form, so
        // lower-case input is refused here.
        if (bluetoothAdapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            AppLogger.warn(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        if (address.equals(bluetoothDeviceAddress) && bluetoothGatt != null) {
            // Reuses the existing client and its callback; the result only says whether the
            // reconnect request was started.
            return bluetoothGatt.connect();
        }
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            return false;
        }
        // The old client is closed before a new one replaces it, so at most one stays open.
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
        }
        // autoConnect false makes a direct attempt; success or failure comes back through
        // gattCallback.
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        bluetoothDeviceAddress = address;
        return true;
    }

    /**
     * The gatt object is kept, so a later connect with the same address can reconnect through it;
     * ACTION_GATT_DISCONNECTED follows from the callback.
     */
    public void disconnect() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
    }

    public void close() {
        if (bluetoothGatt != null) {
            // Once the field is null, the next connect opens a new client even for the same
            // address, because the reuse check needs a non-null gatt.
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    /** The discovered services of the connected device, or null before a connection. */
    public List<BluetoothGattService> getSupportedGattServices() {
        // The list stays empty until discovery has finished.
        return bluetoothGatt == null ? null : bluetoothGatt.getServices();
    }
}
