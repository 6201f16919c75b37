/*
 * Connection listener that AudioBleManager installs on its ClassicBleClient. Every state change is
 * logged, and a disconnect schedules a DeviceConnectTask on the main looper after 3 seconds while
 * the manager's retryCount is above zero.
 */
package app.ble2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.helpers.CommonHelpers;
import app.util.AppLogger;
import ble.listener.gatt.GattEventListener;
import kotlin.jvm.internal.Intrinsics;

public final class ClassicReconnectCallback extends GattEventListener {
    public final AudioBleManager manager;
    public final Context context;

    public ClassicReconnectCallback(AudioBleManager manager, Context context) {
        this.manager=manager;
        this.context=context;
    }

    @Override
    public void onConnectionStateChanged(BluetoothDevice device,int state) {
        Intrinsics.checkNotNullParameter(device, "device");
        CommonHelpers.callbackWithInt(state,"连接经典蓝牙回调状态：");

        // retryCount is lowered by AudioBleManager.connect, not here, so this test stops
        // rescheduling once connect has run down the count; other states only log.
        if(state==BluetoothProfile.STATE_DISCONNECTED&&manager.retryCount>0){
            AppLogger.info("重新连接经典蓝牙回调状态");
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(new DeviceConnectTask(manager,context,device), 3000L);

        }
    }
}
