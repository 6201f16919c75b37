/*
 * Runs one GATT link to a watch and writes the command queue's packets over it. Callbacks from the
 * stack are posted to the main handler, so all shared fields change on one thread. A connection
 * goes from connect to MTU request, then service discovery, then enabling notifications, and ends
 * in onLinkReady, which marks the link connected and asks the queue for its next entry. sendData
 * cuts a packet into payloadSize pieces; each finished write sends the next piece or, after the
 * last one, asks the queue again. Link loss, failures and disconnect clear the write state and set
 * the queue's running flag. Notifications are copied and delivered to a snapshot of the listeners.
 */
package c.u.a.command;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import app.bluetooth.BluetoothCallback;
import app.bluetooth.BluetoothManager2;
import app.codec.ByteUtils;
import app.codec.SlogLogger;
import ble.ConnectTimeoutTask;
import com.dradanor.oplayerlibrary.bluetooth.BluetoothCleanReceiver;

/**
 * GATT client of the "Oplayer" watches. Writes the packets of {@link SendCommandQueue} to the
 * write characteristic, one write in flight, each packet cut to the negotiated MTU, and hands
 * every notification to the {@link BluetoothCallback}s of {@link BluetoothManager2}.
 * <p>
 * Connection states reported through {@code onStatus}: 0 idle, 1 connecting, 2 connected (the
 * notifications are on and commands can be sent), 3 failed; bond states 10 (none) and 12 (bonded)
 * are passed on as they are.
 */
@SuppressLint("MissingPermission")
public class BleBluetooth {
    /** The data service and its two characteristics; the watch side is built to match. */
    public static final UUID SERVICE_UUID = UUID.fromString("0000baa0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000baa1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000baa2-0000-1000-8000-00805f9b34fb");
    /**
     * The standard Client Characteristic Configuration descriptor; notifications are switched on
     * by writing ENABLE_NOTIFICATION_VALUE to it.
     */
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_FAILED = 3;

    /**
     * If granted, this gives pieces of 247 - 3 = 244 bytes, because onMtuChanged subtracts the
     * 3-byte ATT header.
     */
    private static final int REQUESTED_MTU = 247;

    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothGatt gatt;
    public BluetoothDevice device;
    public SendCommandQueue commandQueue;
    public BluetoothCleanReceiver cleanReceiver;
    public ConnectTimeoutTask connectTimeoutTask;
    public int connectionState = STATE_IDLE;
    /**
     * Starts at BOND_NONE (10) and is changed only through setBondState.
     */
    public int bondState = BluetoothDevice.BOND_NONE;
    /** The packet being written, and the part of it not yet written. */
    public byte[] currentCommand;
    public byte[] pendingCommand;

    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * 20 is the default 23-byte MTU less the 3-byte header; it stays in use until an MTU change
     * succeeds.
     */
    private int payloadSize = 20;

    public BleBluetooth(Context context) {
        // Receivers are registered on this context, so the application context is preferred over a
        // shorter-lived one; the given context is used when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Finds the adapter and registers the pairing receiver once. Returns false when the phone has
     * no Bluetooth adapter.
     */
    public boolean initialize() {
        if (bluetoothAdapter == null) {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            // Falls back to the default adapter when the system service is not available; a null
            // result makes initialize return false.
            bluetoothAdapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
        }
        // The receiver is created and registered once per instance, so repeated initialize calls
        // do not register it twice.
        if (cleanReceiver == null) {
            cleanReceiver = new BluetoothCleanReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            context.registerReceiver(cleanReceiver, filter);
        }
        return bluetoothAdapter != null;
    }

    public void setConnectionState(int state) {
        connectionState = state;
        // Any state other than connecting ends the attempt, so the pending timeout task is
        // cancelled and cannot report on a finished attempt.
        if (state != STATE_CONNECTING && connectTimeoutTask != null) {
            handler.removeCallbacks(connectTimeoutTask);
            connectTimeoutTask = null;
        }
        for (BluetoothCallback callback : callbacks()) {
            callback.onStatus(state);
        }
    }

    public void setBondState(int state) {
        bondState = state;
        // Bond states share onStatus with link states; their values 10 and 12 do not clash with
        // the link states 0 to 3.
        for (BluetoothCallback callback : callbacks()) {
            callback.onStatus(state);
        }
    }

    /** Closes the GATT client without reporting a state change. */
    public void closeConnection() {
        // The fields are cleared before closing, so sendData refuses packets from here on. No
        // state is reported here; disconnect reports it.
        BluetoothGatt current = gatt;
        gatt = null;
        writeCharacteristic = null;
        currentCommand = null;
        pendingCommand = null;
        if (current != null) {
            current.disconnect();
            current.close();
        }
    }

    public void disconnect() {
        // Checked before closeConnection clears gatt, so calling disconnect twice reports
        // STATE_IDLE only once.
        boolean wasOpen = gatt != null || connectionState != STATE_IDLE;
        closeConnection();
        if (commandQueue != null) {
            commandQueue.running = true;
        }
        if (wasOpen) {
            setConnectionState(STATE_IDLE);
        }
    }

    /**
     * A check entry of the queue: reports the link state when it is not connected (or when
     * asked to), then lets the queue go on.
     */
    public void check(boolean report) {
        // For example, while connecting (1) every check entry reports 1 to the listeners and the
        // queue is not advanced.
        if (report || connectionState != STATE_CONNECTED) {
            for (BluetoothCallback callback : callbacks()) {
                callback.onStatus(connectionState);
            }
        }
        // The queue moves on only while connected; otherwise it waits for onLinkReady.
        if (connectionState == STATE_CONNECTED && commandQueue != null) {
            commandQueue.drainNext();
        }
    }

    /**
     * Starts writing one packet. Returns true while the write is in flight, false when the link
     * cannot take it (the packet is then dropped).
     */
    public boolean sendData(byte[] data) {
        // A refused packet is logged and dropped, not retried; the caller learns this only from
        // the false return.
        if (gatt == null || writeCharacteristic == null || connectionState != STATE_CONNECTED || data == null) {
            SlogLogger.logDebug("sendData: 设备未连接，丢弃 " + ByteUtils.bytesToHexSpaced(data));
            return false;
        }
        SlogLogger.logDebug("sendData: " + ByteUtils.bytesToHexSpaced(data));
        // currentCommand keeps the whole packet for the length of the write, while pendingCommand
        // shrinks by one piece each write.
        currentCommand = data;
        pendingCommand = data;
        return writeNextChunk();
    }

    private boolean writeNextChunk() {
        // A 500-byte packet with payloadSize 244 goes out as 244, 244 and 12 bytes; pendingCommand
        // holds 256, then 12, then null.
        byte[] rest = pendingCommand;
        if (rest == null || rest.length == 0) {
            return false;
        }
        int size = Math.min(payloadSize, rest.length);
        byte[] chunk = Arrays.copyOfRange(rest, 0, size);
        pendingCommand = size < rest.length ? Arrays.copyOfRange(rest, size, rest.length) : null;
        writeCharacteristic.setValue(chunk);
        // False when the stack does not start the write; sendData passes this on, and
        // onCharacteristicWrite then ends the packet.
        return gatt.writeCharacteristic(writeCharacteristic);
    }

    private ArrayList<BluetoothCallback> callbacks() {
        // Copies the shared list, so listeners that register or unregister during delivery do not
        // disturb the loop; a null list gives no listeners.
        ArrayList<BluetoothCallback> listeners = BluetoothManager2.getInstance().listeners;
        return listeners == null ? new ArrayList<>() : new ArrayList<>(listeners);
    }

    private void onLinkReady() {
        // The state is set first so that sendData accepts packets by the time listeners hear
        // onConnectDevice and the queue is drained.
        setConnectionState(STATE_CONNECTED);
        for (BluetoothCallback callback : callbacks()) {
            callback.onConnectDevice(device);
        }
        if (commandQueue != null) {
            commandQueue.drainNext();
        }
    }

    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Stack callbacks arrive off the main thread; posting keeps every field change on the
            // handler's thread.
            handler.post(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    gatt = g;
                    // When the MTU request cannot start, discovery starts at once; otherwise
                    // onMtuChanged starts it.
                    if (!g.requestMtu(REQUESTED_MTU)) {
                        g.discoverServices();
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    g.close();
                    // Only the current client is forgotten, so a callback from an older client
                    // cannot clear a newer one.
                    if (gatt == g) {
                        gatt = null;
                    }
                    writeCharacteristic = null;
                    currentCommand = null;
                    pendingCommand = null;
                    if (commandQueue != null) {
                        commandQueue.running = true;
                    }
                    // Losing a working link reports idle; losing it before the link was ready
                    // reports a failed attempt.
                    setConnectionState(connectionState == STATE_CONNECTED ? STATE_IDLE : STATE_FAILED);
                }
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            handler.post(() -> {
                // A failed or too small MTU keeps the previous payloadSize, and discovery goes
                // ahead either way.
                if (status == BluetoothGatt.GATT_SUCCESS && mtu > 3) {
                    payloadSize = mtu - 3;
                }
                g.discoverServices();
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> {
                BluetoothGattService service = g.getService(SERVICE_UUID);
                BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(NOTIFY_UUID);
                writeCharacteristic = service == null ? null : service.getCharacteristic(WRITE_UUID);
                // A failed discovery or a missing service or characteristic ends the attempt; no
                // packets can be written without both characteristics.
                if (status != BluetoothGatt.GATT_SUCCESS || notify == null || writeCharacteristic == null) {
                    SlogLogger.logError("onServicesDiscovered: 未找到数据服务 status " + status);
                    closeConnection();
                    setConnectionState(STATE_FAILED);
                    return;
                }
                g.setCharacteristicNotification(notify, true);
                BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CONFIG_UUID);
                // Without the configuration descriptor only local notification delivery is
                // switched on, and the link counts as ready at once.
                if (descriptor == null) {
                    onLinkReady();
                    return;
                }
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                g.writeDescriptor(descriptor);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            handler.post(() -> {
                // Writes to other descriptors do not affect the connection steps.
                if (CLIENT_CONFIG_UUID.equals(descriptor.getUuid())) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        onLinkReady();
                    } else {
                        closeConnection();
                        setConnectionState(STATE_FAILED);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            handler.post(() -> {
                // On success the next piece goes out and the packet stays in flight. A failed
                // write, the last piece, or a refused piece ends the packet and moves the queue
                // on.
                if (status == BluetoothGatt.GATT_SUCCESS && pendingCommand != null && writeNextChunk()) {
                    return;
                }
                currentCommand = null;
                pendingCommand = null;
                if (commandQueue != null) {
                    commandQueue.drainNext();
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            if (value == null || !NOTIFY_UUID.equals(characteristic.getUuid())) {
                return;
            }
            // Cloned on the callback thread before posting, so a later notification on the same
            // characteristic cannot change the bytes queued for listeners.
            byte[] copy = value.clone();
            handler.post(() -> {
                for (BluetoothCallback callback : callbacks()) {
                    callback.onCommand_d2a(copy);
                }
            });
        }
    };
}
