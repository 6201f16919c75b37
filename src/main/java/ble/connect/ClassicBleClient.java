package ble.connect;

import android.content.Context;

import ble.listener.gatt.GattEventListener;
import ble.model.BluetoothOption;

/**
 * The classic (BR/EDR) side of a watch with a call/audio link: owns the helper that pairs the
 * watch and connects its audio profiles, and tells one listener about the link state.
 */
public class ClassicBleClient {

    public final Context context;
    public final BluetoothOption option;
    public final ClassicConnectHelper connectHelper;

    public ClassicBleClient(Context context, BluetoothOption option) {
        // The application context is kept when there is one, so the helper's receiver and profile
        // proxies do not hold an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.option = option;
        this.connectHelper = new ClassicConnectHelper(this.context);
    }

    /** The listener hears onConnectionStateChanged(device, BluetoothProfile.STATE_*). */
    public void setConnectionCallback(GattEventListener callback) {
        // There is only one listener: a later call replaces it, and null stops the reports.
        connectHelper.callback = callback;
    }
}
