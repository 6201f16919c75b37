/*
 * Receives Aria download callbacks for ClockFaceFragment and acts only on the task whose entity id
 * equals the fragment's downloadTaskId; callbacks for other tasks are ignored. The running and
 * complete callbacks cancel the timeout timer that downloadDialFile started. A completed file is
 * handed to the current device manager to be pushed to the watch. A failed download posts
 * DIAL_SEND_END with false, and the fragment's onGetEvent handles that event.
 */
package com.tellatra.baoswatch.function.main.clockface

import app.base.callback.DeviceManager
import app.ble2.ConnectionStateManager
import app.ble2.DeviceDataManager
import app.ble2.FunDoDeviceManager
import app.ble2.WatchManager
import app.bus.event.MessageEvent
import app.util.AppLogger
import com.arialyy.aria.core.scheduler.AptNormalTaskListener
import com.arialyy.aria.core.task.DownloadTask
import org.greenrobot.eventbus.EventBus

// Aria finds this listener by the fragment's class name.
class `ClockFaceFragment$$DownloadListenerProxy` : AptNormalTaskListener<DownloadTask>() {

    /**
     * Assigned in setListener; because the property is lateinit, any callback that arrives before
     * that throws.
     */
    private lateinit var fragment: ClockFaceFragment

    override fun onTaskStart(task: DownloadTask) {
        if (task.downloadEntity.id == fragment.downloadTaskId) {
            AppLogger.log("onTaskStart  " + fragment.dialSending + " " + task.filePath + "  " + task.key)
        }
    }

    override fun onTaskRunning(task: DownloadTask) {
        if (task.downloadEntity.id == fragment.downloadTaskId) {
            // The first progress report shows the download has started, so the timeout is
            // cancelled and cleared; later reports find null and skip this.
            if (null != fragment.downloadTimer) {
                fragment.downloadTimer?.dispose()
                fragment.downloadTimer = null
                AppLogger.log("取消升级监听 ")
            }
            val percent = task.percent
            AppLogger.log("表盘文件下载进度 $percent  ")
        }
    }

    override fun onTaskComplete(task: DownloadTask) {
        if (task.downloadEntity.id == fragment.downloadTaskId) {
            AppLogger.log("表盘下载完成  " + fragment.dialSending + ' ' + task.filePath + "  " + task.key)
            // This repeats the cleanup from onTaskRunning; if that cleanup already ran, the field
            // is null and this step is skipped.
            if (null != fragment.downloadTimer) {
                fragment.downloadTimer?.dispose()
                fragment.downloadTimer = null
                AppLogger.log(" com 取消升级监听 ")
            }
            val manager: DeviceManager? = ConnectionStateManager.getInstance().currentManager
            val dialPath = task.filePath
            AppLogger.log("snedDial  $dialPath")
            // WatchManager gets setPhase(false) before sendWatchFace. FunDoDeviceManager pushes
            // only for the listed bracelet types. Any other or null manager gets nothing, and
            // nothing is posted here for that case.
            if (manager is WatchManager) {
                manager.setPhase(false)
                manager.sendWatchFace(dialPath)
            } else if (manager is FunDoDeviceManager) {
                // The dial file is only sent for these bracelet types
                val braceletType = DeviceDataManager.getInstance().deviceInfo.getBraceletType()
                if ("21" == braceletType ||
                        "20" == braceletType || "10" == braceletType ||
                        "4" == braceletType || "0" == braceletType) {
                    manager.pushClockDial(dialPath)
                }
            }

        }
    }

    override fun onTaskFail(task: DownloadTask, e: Exception?) {
        if (task.downloadEntity.id == fragment.downloadTaskId) {
            AppLogger.log("--- 表盘下载失败  DIAL_SEND_END  false")
            // The fragment handles this by clearing dialSending, showing the push-error toast and
            // hiding the download button.
            EventBus.getDefault().post(MessageEvent("DIAL_SEND_END", false))
        }
    }

    override fun setListener(listener: Any?) {
        // The cast throws ClassCastException if anything other than a ClockFaceFragment is passed.
        fragment = listener as ClockFaceFragment
    }
}
