/*
 * Relays Aria download events for a firmware file to the FirmwareUpdateActivity bound by
 * setListener, which must run before any callback because the activity field is lateinit. Download
 * progress fills the first half of the bar. A finished file either starts the update directly or
 * is saved for a DFU reconnect.
 */
package com.tellatra.baoswatch.function.firmware

import android.widget.Button

import app.ble2.ConnectionStateManager
import app.ble2.DeviceDataManager
import app.bus.event.MessageEvent
import app.util.AppLogger

import com.arialyy.aria.core.scheduler.AptNormalTaskListener
import com.arialyy.aria.core.task.DownloadTask
import com.tellatra.baoswatch.R
import com.vicpin.krealmextensions.save

import org.greenrobot.eventbus.EventBus

/**
 * Aria download callbacks for [FirmwareUpdateActivity].
 */
class `FirmwareUpdateActivity$$DownloadListenerProxy` :
    AptNormalTaskListener<DownloadTask>() {
    private lateinit var activity: FirmwareUpdateActivity
    override fun onTaskComplete(task: DownloadTask) {
        activity.apply {
            AppLogger.debug("下载完成   " + task.filePath)
            showDownloadProgress(50)
            // When unfinished is set, the device info is saved with isDFU and the file path before
            // reconnecting in DFU mode with that path.
            if (unfinished) {
                val deviceInfo = DeviceDataManager.getInstance().deviceInfo
                deviceInfo.isDFU = true
                deviceInfo.dfuFilePath = task.filePath
                deviceInfo.save()
                ConnectionStateManager.getInstance().reconnectDfuDevice(task.filePath)
            } else startFirmwareUpdate(task.filePath)
        }
    }

    override fun onTaskFail(
        task: DownloadTask,
        e: Exception?
    ) {
        activity.apply {
            AppLogger.debug("下载失败  ")
            EventBus.getDefault().post(MessageEvent("FIRMWARE_DOWNLOAD_FILE_ERROR"))
            // On failure the check button is enabled again and the timer is cancelled.
            findViewById<Button>(R.id.bt_firmware_check).isEnabled = true
            timer.cancel()
        }
    }

    override fun onTaskRunning(
        task: DownloadTask
    ) {
        activity.apply {
            val progress = task.percent
            // Halved so that 80 percent shows 40; completion then shows 50.
            showDownloadProgress((progress / 2))
            AppLogger.debug("文件下载进度 $progress  ")
        }
    }

    override fun setListener(listener: Any?) {
        // The cast throws if the listener is not a FirmwareUpdateActivity.
        activity = listener as FirmwareUpdateActivity
    }
}
