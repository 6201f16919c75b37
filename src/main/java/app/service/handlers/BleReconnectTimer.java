/*
 * Periodically asks ConnectionStateManager to reconnect a bound watch that has lost its link.
 * startTimer acts only when the device is bound and schedules one repeating task that starts at
 * once and repeats every 120000 ms (two minutes). Each run of reconnectIfNeeded either calls
 * checkConnState(false) or, once the watch is connected or unbound, cancels the task through
 * stopTimer. The task field is the only changing state and marks whether a schedule is active.
 */
package app.service.handlers;

import app.ble2.ConnectionStateManager;
import app.ble2.DeviceDataManager;
import app.util.AppLogger;

import com.tellatra.baoswatch.service.BleService;

import java.util.Timer;
import java.util.TimerTask;

import kotlin.jvm.internal.Intrinsics;

public final class BleReconnectTimer extends Timer {
    public final ConnectionStateManager deviceManager;
    public final long intervalMillis;

    public TimerTask task;

    public BleReconnectTimer(BleService bleService, ConnectionStateManager bleDeviceManager) {
        Intrinsics.checkNotNullParameter(bleService, "bleService");
        Intrinsics.checkNotNullParameter(bleDeviceManager, "deviceManager");
        this.deviceManager = bleDeviceManager;
        this.intervalMillis = 120000;
    }

    public final void startTimer() {
        DeviceDataManager instance = DeviceDataManager.Companion.getInstance();
        if (instance.getDeviceInfo().isBind()) {
            // Calling startTimer again while a task exists does not schedule a second one; it runs
            // a single check immediately instead.
            if (this.task == null) {
                AppLogger.info("startTimer: 开启计时器");
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        BleReconnectTimer.this.reconnectIfNeeded();
                    }
                };
                this.task = timerTask;
                schedule(timerTask, 0, this.intervalMillis);
                return;
            }
            AppLogger.info("startTimer: 计时器已开启");
            reconnectIfNeeded();
        }
    }

    /**
     * Cancelling only the TimerTask leaves this Timer usable, and clearing the field lets a later
     * startTimer schedule a fresh task.
     */
    public final void stopTimer() {
        TimerTask timerTask = this.task;
        if (timerTask != null) {
            timerTask.cancel();
        }
        this.task = null;
    }

    public final void reconnectIfNeeded() {
        DeviceDataManager instance = DeviceDataManager.Companion.getInstance();
        boolean isBind = instance.getDeviceInfo().isBind();
        boolean isConnected = this.deviceManager.isConnected();
        if (isBind && !isConnected) {
            AppLogger.info("timerExecute: 定时器执行 发起重连");
            this.deviceManager.checkConnState(false);
            return;
        }
        // Reached when the watch is connected or no longer bound, so the periodic checks stop
        // until startTimer is called again.
        stopTimer();
    }
}
