/*
 * Listens for the app entering the foreground or background and logs each change. On background it
 * reads the shared device info and, only if a device is connected and its type is
 * "DEVICE_OPLAYER", schedules StartupTask to run once.
 */
package app.res;

import app.ble2.ConnectionStateManager;
import app.ble2.DeviceDataManager;
import app.util.AppLogger;
import app.util.ForegroundTracker;
import app.util.ScheduledTimer;

import com.tellatra.baoswatch.bean.DeviceInfo;

import kotlin.jvm.internal.Intrinsics;

public final class AppLifecycleListener implements ForegroundTracker.Listener {
    @Override // app.util.ForegroundTracker.Listener
    public void onForeground() {
        AppLogger.log("App\u5904\u4e8e\u524d\u53f0\uff01\uff01\uff01");
    }

    @Override // app.util.ForegroundTracker.Listener
    public void onBackground() {
        AppLogger.log("App\u5904\u4e8e\u540e\u53f0\uff01\uff01\uff01");
        DeviceDataManager deviceDataManager = DeviceDataManager.Companion.getInstance();
        DeviceInfo deviceInfo = deviceDataManager.getDeviceInfo();
        if (ConnectionStateManager.Companion.getInstance().isConnected() && Intrinsics.areEqual(deviceInfo.getDeviceType(), "DEVICE_OPLAYER")) {
            // 10000L ms is a 10-second delay, and each background event creates its own timer.
            new ScheduledTimer().scheduleOnce(10000L, StartupTask.INSTANCE);
        }
    }
}
