/*
 * Runs when the unbind command gets no reply in time. It clears the oplayer pair flag and replaces
 * the stored device info with an empty DeviceInfo. It then reconnects to the previous address and
 * finally lets the manager unpair Bluetooth if needed.
 */
package app.ble2;

import app.util.AppLogger;
import app.util.PreferenceStore;
import app.util.ScheduledTimer;
import com.tellatra.baoswatch.bean.DeviceInfo;
import com.vicpin.krealmextensions.RealmExtensionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class UnpairTimeoutTask implements ScheduledTimer.Task {
    public final WatchManager manager;

    public UnpairTimeoutTask(WatchManager watchManager) {
        this.manager = watchManager;
    }

    @Override
    public final void run() {
        WatchManager watchManager = this.manager;
        Intrinsics.checkNotNullParameter(watchManager, "this$0");
        AppLogger.error("startDisconnectTimerTask: 解除绑定指令超时");
        PreferenceStore.instance.write("oplayer_device_pair", Boolean.FALSE);
        // The address is read before the empty DeviceInfo is saved, and that earlier value is what
        // connectToAddress receives.
        String bleAddress = DeviceDataManager.Companion.getInstance().getDeviceInfo().getBleAddress();
        RealmExtensionsKt.save(new DeviceInfo());
        watchManager.connectToAddress(bleAddress);
        watchManager.unpairBluetoothIfNeeded();
    }
}
