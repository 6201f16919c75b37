/*
 * Runnable, shared through INSTANCE, that reads a stored Bluetooth address from preferences and
 * asks AudioBleManager to connect to that device using the application context.
 */
package app.ui.handlers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import app.ble2.AudioBleManager;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.function.main.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AutoConnectTask implements Runnable {
	public static final AutoConnectTask INSTANCE = new AutoConnectTask();

	@Override // java.lang.Runnable
	public final void run() {
		MainActivity.Companion companion = MainActivity.Companion;
		// Connects to the saved call device, if an address was stored.
		String address = PreferenceStore.instance.getString("contact_call_bt_address", "");
		// An empty string, which is the default when nothing is stored, skips the connection
		// entirely.
		if (address.length() > 0) {
			// getRemoteDevice throws IllegalArgumentException if the stored text is not a valid
			// hardware address.
			BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
			AudioBleManager companion2 = AudioBleManager.Companion.getInstance();
			Context context = AppApplciation.getAppContext();
			Intrinsics.checkNotNullExpressionValue(remoteDevice, "remoteDevice");
			companion2.connect(context, remoteDevice);
		}
	}
}
