/*
 * Removes the pairing with a bonded Bluetooth device chosen by address. The method walks the
 * default adapter's bonded devices and calls the hidden removeBond method by reflection on each
 * match. With no adapter or no match nothing happens, and a reflection failure logs false.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.lang.reflect.Method;

public class BluetoothBonds {
	public static final String tag = "e";

	public static void  unpairDevice(String mac) {
		// 1. 获取默认蓝牙适配器并检查是否为空
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) {
			// 2. 遍历已绑定设备
			for (BluetoothDevice device : adapter.getBondedDevices()) {
				// Exact, case-sensitive string comparison, so mac must be in the same form
				// getAddress returns.
				if (device.getAddress().equals(mac)) {
					Log.d(tag, "removePairDevice:  解绑设备   " + device.getAddress() + "   name  " + device.getName() + "\n");
					boolean result = false;
					try {
						// 3. 通过反射获取removeBond方法并调用
						Method removeBond = BluetoothDevice.class.getMethod("removeBond");
						removeBond.setAccessible(true);
						result = (Boolean) removeBond.invoke(device);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Log.e(tag, "removePairDevice: remove = " + result);
				}
			}
		}
	}
}
