/*
 * Fans each callback it overrides out to every entry in listeners, and the listeners run only on
 * the main thread. Each override wraps its arguments in a GattEvent, either a named event class or
 * an anonymous one capturing the parameters, and passes it to dispatch. dispatch wraps the event
 * in an EventRunner. It runs that runner at once when already on the main looper's thread and
 * otherwise posts it to mainHandler. EventRunner then walks a snapshot of listeners and calls
 * deliver, which invokes the matching callback on each listener.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import ble.gatt.core.callback.GattCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 事件分发器。用于多监听器模式下的事件分发
 */
public class GattEventDispatcher extends GattCallback {

    /**
     * Read by EventRunner when it runs, not when the event is dispatched, so a listener added
     * before a posted event executes still receives it. Delivery follows insertion order, and a
     * listener added twice is called twice.
     */
    public final List<GattCallback> listeners = new ArrayList<>();
    /**
     * Bound to the main looper, so posted runners execute on the main thread in the order they
     * were posted.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 基础事件类
    public abstract static class GattEvent {
        /**
         * Each shown implementation calls one GattCallback method with the values it captured.
         * deliver runs once per listener for each event.
         */
        public abstract void deliver(GattCallback listener);
    }

    @Override
    public void onDeviceStateChanged(BluetoothDevice device, int rssi) {
        // The value arriving as rssi becomes DeviceStateEvent.state and reaches
        // onDeviceStateChanged unchanged.
        dispatch(new DeviceStateEvent(this, device, rssi));
    }

    @Override
    public void onBondStateChanged(BluetoothDevice device, int bond) {
        dispatch(new BondStateEvent(this, device, bond));
    }

    @Override
    public void onCharacteristicValue(BluetoothDevice device, UUID uuidService, UUID uuidCharacteristic, byte[] bytes) {
        dispatch(new CharacteristicValueEvent(this, device, uuidService, uuidCharacteristic, bytes));
    }

    @Override
    public void onDeviceStatus(BluetoothDevice device, int status, int count) {
        // DeviceStatusEvent belongs to EventDispatcher and lacks count, so an anonymous GattEvent
        // captures device, status and count. The offset, connection-update and PHY callbacks use
        // the same pattern.
        dispatch(new GattEvent() {
            @Override
            public void deliver(GattCallback listener) {
                listener.onDeviceStatus(device, status, count);
            }
        });
    }

    @Override
    public void onNotificationStateChanged(BluetoothDevice device, UUID uuidService, UUID uuidCharacteristic, boolean value) {
        dispatch(new NotificationStateEvent(this, device, uuidService, uuidCharacteristic, value));
    }

    @Override
    public void onCharacteristicValueAtOffset(BluetoothDevice device, UUID uuidService, UUID uuidCharacteristic, byte[] bytes, int offset) {
        dispatch(new GattEvent() {
            @Override
            public void deliver(GattCallback listener) {
                listener.onCharacteristicValueAtOffset(device, uuidService, uuidCharacteristic, bytes, offset);
            }
        });
    }

    @Override
    public void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status) {
        dispatch(new GattEvent() {
            @Override
            public void deliver(GattCallback listener) {
                listener.onConnectionUpdated(gatt, interval, latency, timeout, status);
            }
        });
    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice device) {
        dispatch(new DeviceDisconnectEvent(this, device));
    }

    /**
     * Listeners end up on the main thread whichever thread calls this.
     */
    public final void dispatch(GattEvent event) {
        Runnable eventRunnable = new EventRunner(event);
        // Compares thread identity with the main looper's thread. A call from a background thread
        // is posted and returns at once. A call already on the main thread runs synchronously, so
        // its listeners finish before dispatch returns and ahead of any events still waiting in
        // the queue.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            mainHandler.post(eventRunnable);
        } else {
            eventRunnable.run();
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        dispatch(new CharacteristicChangedEvent(this,gatt, characteristic));
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        dispatch(new CharacteristicReadEvent(this,gatt,characteristic, status));
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        dispatch(new CharacteristicWriteEvent(this,gatt,characteristic, status));
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        dispatch(new ConnectionStateEvent(this,gatt,status, newState));
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        dispatch(new DescriptorReadEvent(this,gatt,descriptor, status));
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        dispatch(new DescriptorWriteEvent(this,gatt,descriptor, status));
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        dispatch(new MtuChangedEvent(this,gatt,mtu, status));
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
        // The annotation limits the PHY overrides to API 26 (O) and above. txPhy, rxPhy and status
        // are forwarded in the same order.
        dispatch(new GattEvent() {
            @Override
            public void deliver(GattCallback listener) {
                listener.onPhyRead(gatt, txPhy, rxPhy,status);
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
        dispatch(new GattEvent() {
            @Override
            public void deliver(GattCallback listener) {
                listener.onPhyUpdate(gatt, txPhy, rxPhy,status);
            }
        });
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        dispatch(new RssiReadEvent(this,gatt, rssi, status));
    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        dispatch(new ReliableWriteEvent(this,gatt, status));
    }

    @RequiresApi(api = Build.VERSION_CODES.S)
    @Override
    public void onServiceChanged(@NonNull BluetoothGatt gatt) {
        // Limited to API 31 (S) and above. gatt is the only payload.
        dispatch(new ServiceChangedEvent(this,gatt));
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        dispatch(new ServicesDiscoveredEvent(this,gatt, status));
    }

    /**
     * A non-static inner class, so run reads the enclosing dispatcher's listeners at execution
     * time.
     */
    public class EventRunner implements Runnable {

        public final GattEvent event;

        public EventRunner(GattEvent event) {
            this.event = event;
        }

        @Override
        public void run() {
            // A null event or an empty list makes the run a no-op. For a posted event, the
            // emptiness check happens when the main thread runs it, not when it was posted.
            if (event == null || listeners.isEmpty()) {
                return;
            }

            // Iterate over a copy so listeners may change during delivery
            List<GattCallback> copiedListeners = new ArrayList<>(listeners);
            // An exception thrown by one listener propagates out of run, and the listeners after
            // it in the snapshot are skipped.
            for (GattCallback listener : copiedListeners) {
                event.deliver(listener);
            }
        }
    }
}
