/*
 * Fans device callbacks out to every registered DeviceEventListener on the main thread. Each of
 * the three listener methods wraps its arguments in a CallbackEvent subclass, and dispatch either
 * runs a CallbackDispatchTask at once or posts it to the main-looper handler. The task then calls
 * the event's dispatch on each listener. The dispatcher itself implements DeviceEventListener, so
 * it can sit where one listener is expected and relay to many.
 */
package ble.gatt.dispatch;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import ble.listener.device.DeviceEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BluetoothCallbackDispatcher implements DeviceEventListener {
    /**
     * Registered targets, changed directly by callers. The list is read only when a task runs, so
     * a listener added after a post but before the task runs still gets that event.
     */
    public final List<DeviceEventListener> listeners = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());



    @Override
    public void onDeviceEvent(BluetoothDevice bluetoothDevice) {
        dispatch(new DeviceEvent(this, bluetoothDevice));
    }

    @Override
    public void onData(BluetoothDevice bluetoothDevice, UUID uuid, byte[] data) {
        // Null payloads are dropped before any event is built, so listeners never get onData with
        // null data through this dispatcher.
        if (data == null){
            return;
        }
        dispatch(new DataEvent(this, bluetoothDevice, uuid, data));
    }

    @Override
    public void onStatus(BluetoothDevice bluetoothDevice, UUID uuid, int status) {
        dispatch(new UuidIntEvent(this, bluetoothDevice, uuid, status));
    }

    public final void dispatch(CallbackEvent callbackEvent) {
        CallbackDispatchTask callbackDispatchTask = new CallbackDispatchTask(callbackEvent);

        // Listeners are always notified on the main thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            // Off the main thread this call returns before any listener runs. On the main thread,
            // listeners run synchronously before dispatch returns.
            handler.post(callbackDispatchTask);
        } else {
            callbackDispatchTask.run();
        }
    }

    public abstract static class CallbackEvent {
        public abstract void dispatch(DeviceEventListener listener);

    }

    public class CallbackDispatchTask implements Runnable {
        public final CallbackEvent event;

        @Override
        public void run() {
            if (event != null && !listeners.isEmpty()) {
                // Iterating a copy lets a listener add or remove listeners inside its callback
                // without a ConcurrentModificationException from the ArrayList.
                List<DeviceEventListener> listenerList = new ArrayList<>(listeners);
                listenerList.forEach(deviceEventListener -> event.dispatch(deviceEventListener));
            }
        }

        public CallbackDispatchTask(CallbackEvent callbackEvent){
            this.event = callbackEvent;
        }
    }
}
