package app.ble.gatt.task;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import app.ble.lib.common.Logger;
import app.decoder.stream.LockQueue;
import app.ble.lib.device.gatt.base.operation.AbortableOperation;

import com.goodix.ble.libble.chain.GattCallbackDispatcher;

import java.lang.reflect.Method;

/**
 * Task to refresh the GATT cache. A connected device is disconnected first.
 */
public class CacheRefreshTask extends GattTask {
    public boolean refreshPending = false;
    public CacheRefreshTask.ConnectionCallback callback;

    public CacheRefreshTask() {
    }

    @Override
    public void cancel() {
        if (callback != null) {
            // The callback is detached before the lock is released so a later disconnect event
            // cannot trigger a refresh for a cancelled task.
            GattCallbackDispatcher dispatcher = gatt;
            if (dispatcher != null) {
                dispatcher.a_4.remove(callback);
            }
        }
        super.cancel();
    }

    @Override
    public boolean claimSlot() {
        // Abort the operation that currently holds the lock before claiming it.
        LockQueue queue = device.i;
        Object task = queue.owner;
        if (task instanceof AbortableOperation) {
            ((AbortableOperation) task).abort();
        }

        super.claimSlot();
        return true;
    }

    @Override
    public int execute2() {

        // If already disconnected, just refresh the cache directly.
        if (gatt.x == 0) {
            // With x equal to 0 the device is taken as disconnected and the cache is refreshed at
            // once.
            refreshCache();
            finish();
            return 0;
        } else {
            // Connected. Disconnect it first.
            callback = new CacheRefreshTask.ConnectionCallback();
            gatt.a_4.addIfAbsent(callback);

            // The flag is read before the disconnect request; when it is false the refresh runs
            // right away instead of waiting for the callback.
            boolean waitDisconnect = gatt.w;
            if (gatt.i()) {
                if (!waitDisconnect) {
                    refreshCache();
                }
            } else {
                // Failed to request disconnect.
                fail("Failed to disconnect.");
                return 0;
            }
        }

        // Returns 31000 ms as the wait for the disconnect event and refresh.
        return 31000;
    }

    public final void refreshCache() {
        // Clean the cache
        if (refreshPending) {
            BluetoothGatt gattInst = gatt.t;
            if (gattInst != null) {

                Logger logger = gatt.r;
                try {
                    // Use reflection to call the hidden BluetoothGatt.refresh() that cleans the cache.
                    Method refreshMethod = gattInst.getClass().getMethod("refresh");
                    boolean result = false;
                    Boolean invokeResult = (Boolean) refreshMethod.invoke(gattInst);
                    if (invokeResult != null && invokeResult) {
                        result = true;
                    }
                    if (logger != null) {
                        logger.info("BleGatt", "Refresh device cache: " + result);
                    }

                } catch (Exception e) {
                    Log.w("BleGatt", "Exception on refreshing device", e);
                    if (logger != null) {
                        logger.error("BleGatt", "Exception on refreshing device: " + e);
                    }

                }
            }
        }

        gatt.g();
        // Finish in step 1 after a short delay.
        scheduleStep(1, 300L);
    }

    @Override
    public void onStep(int step) {
        if (step == 1) {
            finish();
        }
    }

    /**
     * This callback wait til the disconnect event to enable the cache clean / refresh
     * operation.
     */
    public class ConnectionCallback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            int connectionState = newState;
            // Only the disconnected state triggers the refresh; other state changes are ignored.
            if (connectionState == BluetoothProfile.STATE_DISCONNECTED) {
                refreshCache();
            }
        }
    }
}
