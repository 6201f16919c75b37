package app.dfu.lorvevel;

import android.bluetooth.BluetoothGattCallback;

/**
 * A DFU participant that can be paused, resumed and aborted and that receives the GATT events of
 * the connection the DFU service holds (the service forwards every event to {@link #getCallback()}).
 */
public interface DfuCallbackHolder extends TaskControl {

    /** GATT callback of one transport; the service also tells it when the link is gone. */
    abstract class GattCallbackHandler extends BluetoothGattCallback {
        /** Called by the service after the device disconnected. */
        public void onDisconnected() {
        }
    }

    /**
     * The service sends every GATT event of the DFU connection to this handler.
     */
    GattCallbackHandler getCallback();

    /** Called by the service when the transfer has been confirmed (status 0 = success). */
    void notifyTransferDone(int status);
}
