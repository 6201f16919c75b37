/*
 * Relays Nordic DFU service callbacks for a WatchManager owner to the EventBus as firmware-update
 * events and only logs the other callbacks. Progress is posted as FIRMWARE_UPDATE_PROGRESS.
 * Completion and error are both posted as FIRMWARE_UPDATE_END with a success flag. Completion also
 * clears isDFU on the stored device info and unregisters the listener held in
 * owner.dfuProgressListener.
 */
package app.ble2

import app.bus.event.MessageEvent
import app.util.AppLogger
import com.tellatra.baoswatch.AppApplciation
import com.vicpin.krealmextensions.save
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter
import no.nordicsemi.android.dfu.DfuServiceListenerHelper
import org.greenrobot.eventbus.EventBus

/**
 * Nordic DFU 升级进度监听：进度、完成、取消、错误回调；升级完成后自行反注册。
 */
class DfuProgressListener(private val owner: WatchManager) : DfuProgressListenerAdapter() {

    override fun onProgressChanged(deviceAddress: String, percent: Int, speed: Float, avgSpeed: Float, currentPart: Int, partsTotal: Int) {
        super.onProgressChanged(deviceAddress, percent, speed, avgSpeed, currentPart, partsTotal)
        AppLogger.debug("nordic 升级监听  $percent")
        // The percent is offset by 100 before posting, so 35 percent is sent as 135;
        // UiCommandHandler applies the same offset.
        EventBus.getDefault().post(MessageEvent("FIRMWARE_UPDATE_PROGRESS", percent + 100))
    }

    override fun onDfuCompleted(deviceAddress: String) {
        super.onDfuCompleted(deviceAddress)
        AppLogger.debug("nordic 升级监听  onDfuCompleted")
        val deviceInfo = DeviceDataManager.getInstance().deviceInfo
        // isDFU is cleared and saved before the end event is posted, so
        // BleConnectionCallback.onStatus, which checks isDFU, treats later connections as normal
        // ones.
        deviceInfo.isDFU = false
        deviceInfo.save()
        DfuServiceListenerHelper.unregisterProgressListener(AppApplciation.getAppContext(), owner.dfuProgressListener)
        EventBus.getDefault().post(MessageEvent("FIRMWARE_UPDATE_END", true))
    }

    /**
     * An abort only logs: no end event is posted and the listener stays registered.
     */
    override fun onDfuAborted(deviceAddress: String) {
        AppLogger.debug("nordic 升级监听 固件升级退出")
    }

    override fun onError(deviceAddress: String, error: Int, errorType: Int, message: String?) {
        super.onError(deviceAddress, error, errorType, message)
        AppLogger.error("nordic 升级监听 固件升级失败 $deviceAddress  $error   $errorType  $message")
        // An error posts a failed end event, but unlike completion it neither unregisters the
        // listener nor changes isDFU.
        EventBus.getDefault().post(MessageEvent("FIRMWARE_UPDATE_END", false))
    }

    override fun onDeviceConnected(deviceAddress: String) {
        AppLogger.debug("nordic 升级监听 固件升级  ")
    }

    override fun onDeviceConnecting(deviceAddress: String) {
        super.onDeviceConnecting(deviceAddress)
        AppLogger.debug("nordic 升级监听 onDeviceConnecting  $deviceAddress")
    }

    override fun onDeviceDisconnected(deviceAddress: String) {
        AppLogger.debug("nordic 升级监听 固件设备已断开")
    }

    override fun onDeviceDisconnecting(deviceAddress: String) {
        AppLogger.debug("nordic 升级监听 固件设备断开中")
    }

    override fun onDfuProcessStarted(deviceAddress: String) {
        AppLogger.debug("nordic 升级监听 开始固件升级")
    }

    override fun onDfuProcessStarting(deviceAddress: String) {
        AppLogger.debug("nordic 升级监听 开始固件升级中  ")
    }

    override fun onEnablingDfuMode(deviceAddress: String) {
        AppLogger.debug("dfu模式  s $deviceAddress")
    }

    override fun onFirmwareValidating(deviceAddress: String) {
        AppLogger.debug("nordic 升级监听 固件校验中。。")
    }
}
