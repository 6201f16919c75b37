/*
 * Background thread that, while MainActivity's gattReceiverRegistered flag stays true, asks the
 * current GATT connection to read the remote signal strength about every 200 ms.
 */
package app.ui.handlers;

import android.bluetooth.BluetoothGatt;

import com.tellatra.baoswatch.function.bluetoothlegatt.BluetoothLeService;
import com.tellatra.baoswatch.function.main.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class RssiPollingThread extends Thread {
	public final MainActivity activity;

	public RssiPollingThread(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void run() {
		BluetoothGatt gatt;
		// The flag is checked only between sleeps, so the loop may run one more read after the
		// flag turns false.
		while (this.activity.gattReceiverRegistered) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The service and its gatt are read again on each pass; if either is null, that read
			// is skipped and polling goes on.
			BluetoothLeService bluetoothLeService = this.activity.bluetoothLeService;
			if (bluetoothLeService != null) {
				Intrinsics.checkNotNull(bluetoothLeService);
				gatt = bluetoothLeService.bluetoothGatt;
				if (gatt != null) {
					gatt.readRemoteRssi();
				}
			}
		}
	}
}
