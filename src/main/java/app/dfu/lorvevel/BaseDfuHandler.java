package app.dfu.lorvevel;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Intent;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dfu.lorvevel.internal.exception.DeviceDisconnectedException;
import app.dfu.lorvevel.internal.exception.DfuAbortedException;
import app.dfu.lorvevel.internal.exception.DfuWriteException;

import com.obvelio.fundo.dfu.DfuBaseService;
import com.valbelia.bluetooth.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

/**
 * Common state and GATT helpers of the DFU transports: the connection, the wait/notify lock that
 * the GATT callbacks release, the image streams and the progress of the run.
 */
public abstract class BaseDfuHandler implements DfuTransport {

    public static final UUID GENERIC_ATTRIBUTE_SERVICE_UUID = UUID.fromString("00001801-0000-1000-8000-00805f9b34fb");
    public static final UUID SERVICE_CHANGED_UUID = UUID.fromString("00002a05-0000-1000-8000-00805f9b34fb");
    public static final UUID CCC_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Value type of {@link #enableNotifications}. */
    public static final int NOTIFICATIONS = 1;
    public static final int INDICATIONS = 2;

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public final String TAG;
    public final DfuBaseService service;
    public final DfuProgressInfo progress;
    public final Object lock = new Object();

    public BluetoothGatt gatt;
    public InputStream imageStream;
    public InputStream initStream;
    public int fileType;

    public volatile boolean connected = true;
    public volatile boolean operationDone;
    public volatile boolean aborted;
    public volatile boolean paused;
    /** Set while a write is expected to make the device reset: its error is then not an error. */
    public volatile boolean errorsIgnored;
    public volatile int errorCode;
    public volatile byte[] lastNotification;
    /** One MTU-sized packet buffer (ATT MTU - 3 bytes); 20 until the MTU is raised. */
    public byte[] mtuBuffer = new byte[20];

    public BaseDfuHandler(@NonNull DfuBaseService service) {
        this.service = service;
        this.TAG = "DFU." + getClass().getSimpleName();
        this.progress = service.progressInfo;
    }

    /** Base of the transports' GATT callbacks: keeps the shared state up to date. */
    public class BaseGattCallback extends DfuCallbackHolder.GattCallbackHandler {

        @Override
        public void onDisconnected() {
            connected = false;
            notifyWaiters();
        }

        /** Called when the run is aborted. */
        public void onAbort() {
            notifyWaiters();
        }

        /** Clears the per-operation results before a new run. */
        public void reset() {
            operationDone = false;
            errorCode = 0;
            lastNotification = null;
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                operationDone = true;
            } else {
                Log.e(TAG, "Descriptor write error: " + status);
                errorCode = 0x4000 | status;
            }
            notifyWaiters();
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mtuBuffer = new byte[Math.max(20, mtu - 3)];
                logInfo("MTU changed to: " + mtu);
            } else {
                Log.w(TAG, "Changing MTU failed: " + status + " (mtu: " + mtu + ")");
            }
            operationDone = true;
            notifyWaiters();
        }

        public String valueToHex(BluetoothGattCharacteristic characteristic) {
            return toHex(characteristic.getValue());
        }
    }

    @Override
    public boolean prepare(@NonNull Intent intent, @NonNull BluetoothGatt gatt, int fileType, @NonNull InputStream image, @Nullable InputStream init) throws DfuWriteException, DeviceDisconnectedException, DfuAbortedException {
        this.gatt = gatt;
        this.fileType = fileType;
        this.imageStream = image;
        this.initStream = init;
        DfuCallbackHolder.GattCallbackHandler callback = getCallback();
        if (callback instanceof BaseGattCallback) {
            ((BaseGattCallback) callback).reset();
        }
        int size;
        try {
            size = image.available();
        } catch (IOException e) {
            throw new DfuWriteException("Error while reading firmware: " + e, 4098);
        }
        progress.init(size, 1, 1);
        return true;
    }

    @Override
    public void notifyTransferDone(int status) {
        operationDone = true;
        notifyWaiters();
    }

    public void notifyWaiters() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
        notifyWaiters();
    }

    @Override
    public void abort() {
        paused = false;
        aborted = true;
        DfuCallbackHolder.GattCallbackHandler callback = getCallback();
        if (callback instanceof BaseGattCallback) {
            ((BaseGattCallback) callback).onAbort();
        }
        notifyWaiters();
    }

    /** Waits while paused; throws once the run has been aborted. */
    public void ensureNotAborted() throws DfuAbortedException {
        try {
            synchronized (lock) {
                while (paused && !aborted) {
                    lock.wait();
                }
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "Sleeping interrupted", e);
        }
        if (aborted) {
            throw new DfuAbortedException();
        }
    }

    /** Writes the CCC descriptor of the characteristic: {@link #NOTIFICATIONS} or {@link #INDICATIONS}. */
    public void enableNotifications(@NonNull BluetoothGattCharacteristic characteristic, int type) throws DeviceDisconnectedException, DfuWriteException, DfuAbortedException {
        final String what = type == INDICATIONS ? "indications" : "notifications";
        if (!connected) {
            throw new DeviceDisconnectedException("Unable to set " + what + " state: device disconnected");
        }
        if (aborted) {
            throw new DfuAbortedException();
        }
        final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCC_DESCRIPTOR_UUID);
        if (descriptor == null) {
            throw new DfuWriteException("CCC descriptor of " + characteristic.getUuid() + " not found", 4102);
        }
        errorCode = 0;
        operationDone = false;
        logDebug("Enabling " + what + " for " + characteristic.getUuid());
        gatt.setCharacteristicNotification(characteristic, true);
        descriptor.setValue(type == INDICATIONS ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(descriptor);
        try {
            synchronized (lock) {
                while ((!operationDone && connected && errorCode == 0 && !aborted) || paused) {
                    lock.wait();
                }
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "Sleeping interrupted", e);
        }
        if (aborted) {
            throw new DfuAbortedException();
        }
        if (!connected) {
            throw new DeviceDisconnectedException("Unable to set " + what + " state: device disconnected");
        }
        if (errorCode != 0) {
            throw new DfuWriteException("Unable to set " + what + " state", errorCode);
        }
    }

    /** Asks for a larger MTU and waits for the answer; {@link #mtuBuffer} follows the new MTU. */
    public void requestMtu(int mtu) throws DeviceDisconnectedException, DfuAbortedException {
        if (aborted) {
            throw new DfuAbortedException();
        }
        operationDone = false;
        logDebug("Requesting new MTU: " + mtu);
        if (!gatt.requestMtu(mtu)) {
            return;
        }
        try {
            synchronized (lock) {
                while ((!operationDone && connected && errorCode == 0 && !aborted) || paused) {
                    lock.wait();
                }
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "Sleeping interrupted", e);
        }
        if (!connected) {
            throw new DeviceDisconnectedException("Unable to read MTU: device disconnected");
        }
    }

    /**
     * Writes one value and waits for the write callback.
     *
     * @param writeType a BluetoothGattCharacteristic WRITE_TYPE_* value (1 = without response)
     * @param reset     true when the device is expected to reset on this write; a failed write or
     *                  a disconnect then counts as done
     */
    public void writeCharacteristic(@NonNull BluetoothGattCharacteristic characteristic, int writeType, @NonNull byte[] value, boolean reset) throws DeviceDisconnectedException, DfuWriteException, DfuAbortedException {
        try {
            writeCharacteristic(characteristic, writeType, value, reset, 0L);
        } catch (TimeoutException e) {
            // no deadline was given
        }
    }

    /** As above, but gives up with TimeoutException at the elapsedRealtime deadline (0 = none). */
    public void writeCharacteristic(@NonNull BluetoothGattCharacteristic characteristic, int writeType, @NonNull byte[] value, boolean reset, long deadline) throws DeviceDisconnectedException, DfuWriteException, DfuAbortedException, TimeoutException {
        if (aborted) {
            throw new DfuAbortedException();
        }
        lastNotification = null;
        errorCode = 0;
        operationDone = false;
        errorsIgnored = reset;
        characteristic.setWriteType(writeType);
        characteristic.setValue(value);
        logVerbose("Writing to characteristic " + characteristic.getUuid() + ", value 0x" + toHex(value));
        service.sendLogBroadcast(0, "gatt.writeCharacteristic(" + characteristic.getUuid() + ")");
        gatt.writeCharacteristic(characteristic);
        try {
            synchronized (lock) {
                while ((!operationDone && connected && errorCode == 0 && !aborted) || paused) {
                    if (deadline > 0) {
                        long now = SystemClock.elapsedRealtime();
                        if (now >= deadline) {
                            throw new TimeoutException("Write to " + characteristic.getUuid() + ": timeout");
                        }
                        lock.wait(deadline - now);
                    } else {
                        lock.wait();
                    }
                }
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "Sleeping interrupted", e);
        }
        if (aborted) {
            throw new DfuAbortedException();
        }
        if (!reset && errorCode != 0) {
            throw new DfuWriteException("Unable to write 0x" + toHex(value), errorCode);
        }
        if (!reset && !connected) {
            throw new DeviceDisconnectedException("Unable to write 0x" + toHex(value) + ": device disconnected");
        }
    }

    /** Waits for the next notification until the elapsedRealtime deadline and returns its value. */
    public byte[] readNotificationResponse(long deadline) throws DeviceDisconnectedException, DfuWriteException, DfuAbortedException, TimeoutException {
        try {
            synchronized (lock) {
                while ((lastNotification == null && connected && errorCode == 0 && !aborted) || paused) {
                    long now = SystemClock.elapsedRealtime();
                    if (now >= deadline) {
                        throw new TimeoutException("No response received");
                    }
                    lock.wait(deadline - now);
                }
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "Sleeping interrupted", e);
        }
        if (aborted) {
            throw new DfuAbortedException();
        }
        if (!connected) {
            throw new DeviceDisconnectedException("Unable to read response: device disconnected");
        }
        if (errorCode != 0) {
            throw new DfuWriteException("Unable to read response", errorCode);
        }
        byte[] response = lastNotification;
        lastNotification = null;
        return response;
    }

    /**
     * Starts the DFU service again with the given intent, for example once the device has switched
     * to its bootloader. With scanForBootloader the address the device uses in DFU mode is looked
     * for first and, when found, replaces the target address.
     */
    public void startDfuService(@NonNull Intent intent, boolean scanForBootloader) {
        if (scanForBootloader) {
            String appAddress = intent.getStringExtra("com.obvelio.fundo.dfu.extra.EXTRA_APP_DEVICE_ADDRESS");
            String ispAddress = intent.getStringExtra("com.obvelio.fundo.dfu.extra.EXTRA_ISP_DEVICE_ADDRESS");
            if (appAddress != null) {
                logInfo("Scanning for the DFU bootloader...");
                android.bluetooth.le.ScanResult result = new app.dfu.lorvevel.internal.scanner.IspAddressScanner().scan(appAddress, ispAddress);
                if (result != null) {
                    String address = result.getDevice().getAddress();
                    logInfo("DFU bootloader found with address " + address);
                    progress.deviceAddress = address;
                    intent.putExtra("com.obvelio.fundo.dfu.extra.EXTRA_DEVICE_ADDRESS", address);
                } else {
                    logInfo("DFU bootloader not found. Trying the same device again...");
                }
            }
        }
        service.startService(intent);
    }

    public void logVerbose(String message) {
        Log.v(TAG, message);
    }

    public void logDebug(String message) {
        Log.d(TAG, message);
    }

    public void logInfo(String message) {
        Log.i(TAG, message);
    }

    public void logError(String message) {
        Log.e(TAG, message);
    }

    public String toHex(@Nullable byte[] data) {
        return data == null ? "" : toHexRange(data, 0, data.length);
    }

    public String toHexRange(@Nullable byte[] data, int offset, int length) {
        if (data == null || length <= 0) {
            return "";
        }
        final int end = Math.min(data.length, offset + length);
        final char[] out = new char[(end - offset) * 2];
        for (int i = offset; i < end; i++) {
            final int v = data[i] & 0xFF;
            out[(i - offset) * 2] = HEX[v >>> 4];
            out[(i - offset) * 2 + 1] = HEX[v & 0x0F];
        }
        return new String(out);
    }
}
