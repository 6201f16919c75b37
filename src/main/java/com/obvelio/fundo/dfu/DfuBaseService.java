package com.obvelio.fundo.dfu;

import android.app.IntentService;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.dfu.lorvevel.DfuCallbackHolder;
import app.dfu.lorvevel.DfuManager;
import app.dfu.lorvevel.DfuProgressInfo;
import app.dfu.lorvevel.DfuTransport;
import app.dfu.lorvevel.internal.DfuImageStream;
import app.dfu.lorvevel.internal.exception.DeviceDisconnectedException;
import app.dfu.lorvevel.internal.exception.DfuAbortedException;
import app.dfu.lorvevel.internal.exception.DfuWriteException;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * Background service that runs one firmware update: it connects to the device named by
 * EXTRA_DEVICE_ADDRESS, lets {@link DfuManager} pick the protocol the device speaks and runs it
 * with the file at EXTRA_FILE_PATH. Progress, errors and log lines go out as local broadcasts.
 * The transports use the wait/close helpers below.
 */
public class DfuBaseService extends IntentService implements DfuProgressInfo.ProgressListener, app.dfu.lorvevel.DfuLogSink {
    private static final String TAG = "DfuBaseService";

    public static final String EXTRA_DEVICE_ADDRESS = "com.obvelio.fundo.dfu.extra.EXTRA_DEVICE_ADDRESS";
    public static final String EXTRA_FILE_PATH = "com.obvelio.fundo.dfu.extra.EXTRA_FILE_PATH";
    public static final String EXTRA_FILE_TYPE = "com.obvelio.fundo.dfu.extra.EXTRA_FILE_TYPE";
    public static final String EXTRA_DATA = "com.obvelio.fundo.dfu.extra.EXTRA_DATA";
    public static final String EXTRA_LOG_LEVEL = "com.obvelio.fundo.dfu.extra.EXTRA_LOG_LEVEL";
    public static final String EXTRA_LOG_MESSAGE = "com.obvelio.fundo.dfu.extra.EXTRA_LOG_INFO";
    public static final String BROADCAST_PROGRESS = "com.obvelio.fundo.dfu.broadcast.BROADCAST_PROGRESS";
    public static final String BROADCAST_ERROR = "com.obvelio.fundo.dfu.broadcast.BROADCAST_ERROR";
    public static final String BROADCAST_LOG = "com.obvelio.fundo.dfu.broadcast.BROADCAST_LOG";

    /** Connection / discovery failures. */
    public static final int ERROR_DEVICE_DISCONNECTED = 4096;
    public static final int ERROR_FILE_ERROR = 4098;
    public static final int ERROR_SERVICE_DISCOVERY_NOT_STARTED = 4101;
    public static final int ERROR_SERVICE_NOT_FOUND = 4102;

    private static final long CONNECT_TIMEOUT_MS = 30000L;

    public final DfuProgressInfo progressInfo = new DfuProgressInfo(this);
    private final Object lock = new Object();
    private volatile int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    private volatile boolean servicesDiscovered;
    private volatile int gattError;
    private volatile DfuCallbackHolder.GattCallbackHandler transportCallback;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                connectionState = BluetoothProfile.STATE_CONNECTED;
                if (!gatt.discoverServices()) {
                    gattError = ERROR_SERVICE_DISCOVERY_NOT_STARTED;
                }
            } else {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    gattError = 0x8000 | status;
                }
                connectionState = BluetoothProfile.STATE_DISCONNECTED;
                DfuCallbackHolder.GattCallbackHandler callback = transportCallback;
                if (callback != null) {
                    callback.onDisconnected();
                }
            }
            notifyLock();
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                servicesDiscovered = true;
            } else {
                gattError = 0x4000 | status;
            }
            notifyLock();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            DfuCallbackHolder.GattCallbackHandler callback = transportCallback;
            if (callback != null) {
                callback.onCharacteristicWrite(gatt, characteristic, status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            DfuCallbackHolder.GattCallbackHandler callback = transportCallback;
            if (callback != null) {
                callback.onCharacteristicRead(gatt, characteristic, status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            DfuCallbackHolder.GattCallbackHandler callback = transportCallback;
            if (callback != null) {
                callback.onCharacteristicChanged(gatt, characteristic);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            DfuCallbackHolder.GattCallbackHandler callback = transportCallback;
            if (callback != null) {
                callback.onDescriptorWrite(gatt, descriptor, status);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            DfuCallbackHolder.GattCallbackHandler callback = transportCallback;
            if (callback != null) {
                callback.onMtuChanged(gatt, mtu, status);
            }
        }
    };

    public DfuBaseService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }
        final String address = intent.getStringExtra(EXTRA_DEVICE_ADDRESS);
        final String filePath = intent.getStringExtra(EXTRA_FILE_PATH);
        final int fileType = intent.getIntExtra(EXTRA_FILE_TYPE, 0);
        if (address == null || filePath == null) {
            sendLogBroadcast(20, "Device address or file path missing");
            sendErrorBroadcast(ERROR_FILE_ERROR);
            return;
        }
        progressInfo.deviceAddress = address;
        progressInfo.setProgress(-1);

        final InputStream image;
        try (InputStream file = new FileInputStream(filePath)) {
            image = new DfuImageStream(file);
        } catch (Exception e) {
            sendLogBroadcast(20, "Opening file failed: " + e);
            sendErrorBroadcast(ERROR_FILE_ERROR);
            return;
        }

        final BluetoothGatt gatt = connect(address);
        if (gatt == null) {
            sendErrorBroadcast(gattError != 0 ? gattError : ERROR_DEVICE_DISCONNECTED);
            return;
        }

        final DfuManager manager = new DfuManager();
        try {
            final DfuTransport transport = manager.startDfu(intent, this, gatt);
            if (transport == null) {
                sendLogBroadcast(20, "DFU service not found on the device");
                terminateConnection(gatt, ERROR_SERVICE_NOT_FOUND);
                return;
            }
            transportCallback = transport.getCallback();
            if (transport.prepare(intent, gatt, fileType, image, null)) {
                transport.performDfu(intent);
            }
        } catch (DfuAbortedException e) {
            sendLogBroadcast(15, "Upload aborted");
            terminateConnection(gatt, 0);
            progressInfo.setProgress(-7);
        } catch (DeviceDisconnectedException e) {
            sendLogBroadcast(20, "Device has disconnected: " + e.getMessage());
            close(gatt);
            sendErrorBroadcast(ERROR_DEVICE_DISCONNECTED);
        } catch (DfuWriteException e) {
            sendLogBroadcast(20, "DFU failed: " + e.getMessage());
            terminateConnection(gatt, e.getErrorNumber());
        } finally {
            transportCallback = null;
        }
    }

    @Nullable
    private BluetoothGatt connect(String address) {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            sendLogBroadcast(20, "Bluetooth adapter disabled");
            return null;
        }
        final BluetoothDevice device = adapter.getRemoteDevice(address);
        connectionState = BluetoothProfile.STATE_CONNECTING;
        servicesDiscovered = false;
        gattError = 0;
        sendLogBroadcast(1, "Connecting to " + address);
        final BluetoothGatt gatt;
        try {
            gatt = device.connectGatt(this, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } catch (SecurityException e) {
            sendLogBroadcast(20, "No permission to connect: " + e);
            return null;
        }
        final long deadline = SystemClock.elapsedRealtime() + CONNECT_TIMEOUT_MS;
        try {
            synchronized (lock) {
                while (!servicesDiscovered && gattError == 0 && connectionState != BluetoothProfile.STATE_DISCONNECTED) {
                    long now = SystemClock.elapsedRealtime();
                    if (now >= deadline) {
                        break;
                    }
                    lock.wait(deadline - now);
                }
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "Sleeping interrupted", e);
        }
        if (!servicesDiscovered) {
            sendLogBroadcast(20, "Connecting to " + address + " failed");
            terminateConnection(gatt, gattError != 0 ? gattError : ERROR_DEVICE_DISCONNECTED);
            return null;
        }
        sendLogBroadcast(5, "Services discovered");
        return gatt;
    }

    private void notifyLock() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /** Logs the message and sends it as a BROADCAST_LOG with its level (0 verbose .. 20 error). */
    public void sendLogBroadcast(int level, String message) {
        Log.println(level >= 20 ? Log.ERROR : level >= 15 ? Log.WARN : level >= 5 ? Log.INFO : Log.DEBUG, TAG, String.valueOf(message));
        final Intent broadcast = new Intent(BROADCAST_LOG);
        broadcast.putExtra(EXTRA_LOG_LEVEL, level);
        broadcast.putExtra(EXTRA_LOG_MESSAGE, message);
        broadcast.putExtra(EXTRA_DEVICE_ADDRESS, progressInfo.deviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    private void sendErrorBroadcast(int error) {
        final Intent broadcast = new Intent(BROADCAST_ERROR);
        broadcast.putExtra(EXTRA_DATA, error);
        broadcast.putExtra(EXTRA_DEVICE_ADDRESS, progressInfo.deviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    @Override
    public void onProgressUpdate(DfuProgressInfo info) {
        final Intent broadcast = new Intent(BROADCAST_PROGRESS);
        broadcast.putExtra(EXTRA_DATA, info.progress);
        broadcast.putExtra(EXTRA_DEVICE_ADDRESS, info.deviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    /** Sleeps for the given time. */
    public void waitFor(long millis) {
        SystemClock.sleep(millis);
    }

    /** Blocks until the device has disconnected. */
    public void waitUntilDisconnected() {
        try {
            synchronized (lock) {
                while (connectionState != BluetoothProfile.STATE_DISCONNECTED && gattError == 0) {
                    lock.wait();
                }
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "Sleeping interrupted", e);
        }
    }

    /**
     * Waits for the device to disconnect until the elapsedRealtime deadline.
     *
     * @return true when the deadline passed while the device was still connected
     */
    public boolean disconnectWaitTimedOut(long deadline) {
        try {
            synchronized (lock) {
                while (connectionState != BluetoothProfile.STATE_DISCONNECTED && gattError == 0) {
                    long now = SystemClock.elapsedRealtime();
                    if (now >= deadline) {
                        return true;
                    }
                    lock.wait(deadline - now);
                }
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "Sleeping interrupted", e);
        }
        return false;
    }

    /**
     * Clears the Android GATT cache of the device (hidden BluetoothGatt.refresh()) when force is
     * set or the device is not bonded, so services that changed in DFU mode are discovered again.
     */
    public void refreshDeviceCache(BluetoothGatt gatt, boolean force) {
        if (gatt == null) {
            return;
        }
        try {
            if (force || gatt.getDevice().getBondState() == BluetoothDevice.BOND_NONE) {
                sendLogBroadcast(0, "gatt.refresh() (hidden)");
                final Method refresh = gatt.getClass().getMethod("refresh");
                final Object result = refresh.invoke(gatt);
                Log.i(TAG, "Refreshing result: " + result);
            }
        } catch (Exception e) {
            Log.e(TAG, "An exception occurred while refreshing device", e);
        }
    }

    /** Closes the GATT client. */
    public void close(BluetoothGatt gatt) {
        if (gatt == null) {
            return;
        }
        sendLogBroadcast(0, "gatt.close()");
        try {
            gatt.close();
        } catch (SecurityException e) {
            Log.w(TAG, "gatt.close() failed", e);
        }
        connectionState = BluetoothProfile.STATE_DISCONNECTED;
        notifyLock();
    }

    /** Disconnects, closes the connection and reports the error (0 = none). */
    public void terminateConnection(BluetoothGatt gatt, int error) {
        if (gatt != null && connectionState != BluetoothProfile.STATE_DISCONNECTED) {
            try {
                gatt.disconnect();
            } catch (SecurityException e) {
                Log.w(TAG, "gatt.disconnect() failed", e);
            }
            disconnectWaitTimedOut(SystemClock.elapsedRealtime() + 3000L);
        }
        refreshDeviceCache(gatt, false);
        close(gatt);
        waitFor(600L);
        if (error != 0) {
            sendErrorBroadcast(error);
        }
    }
}
