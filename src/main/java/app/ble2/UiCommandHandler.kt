/*
 * Handles messages by their integer code on the looper it is built with. Most codes are only
 * logged. The reconnect code opens a new LE GATT connection whose callback holds this same
 * handler, and the progress code is turned into the EventBus firmware events that
 * DfuProgressListener also posts.
 */
package app.ble2

import android.bluetooth.BluetoothAdapter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.core.content.ContextCompat
import app.bus.event.MessageEvent
import app.helpers.CommonHelpers
import app.util.AppLogger
import ble.ota.OtaConstants
import ble.ota.OtaGattCallback
import com.tellatra.baoswatch.AppApplciation
import org.greenrobot.eventbus.EventBus

/**
 * BLE OTA 相关 UI 消息 Handler：记录各类消息，处理重连请求与升级进度。
 */
class UiCommandHandler(looper: Looper) : Handler(looper) {

    /**
     * These codes are matched against Message.what, so senders must use the same numbers; any
     * other value falls through to the unknown-message log.
     */
    companion object {
        private const val UI_CMD_UPDATE_OTA_STEP = 0
        private const val UI_CMD_UPDATE_ERROR_MSG = 1
        private const val UI_CMD_SCAN_BTN_CHECK = 2
        private const val UI_CMD_SCAN_BTN_UNCHECK = 3
        private const val UI_CMD_UPDATE_TIMER_COUNTE = 4
        private const val UI_CMD_RECONNECT = 5
        private const val UI_CMD_DEVICE_BEING_CLICKED = 6
        private const val UI_CMD_DEVICE_CLICK_RESPONSED = 7
        private const val UI_CMD_UPDATE_PROGRESS = 8
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            UI_CMD_UPDATE_OTA_STEP -> {
                // Codes 0, 1 and 4 cast msg.obj to String, so a message carrying any other payload
                // type throws ClassCastException.
                val obj = msg.obj as String
                AppLogger.debug("消息  UI_CMD_UPDATE_OTA_STEP  $obj")
            }
            UI_CMD_UPDATE_ERROR_MSG -> {
                val obj = msg.obj as String
                AppLogger.debug("消息  UI_CMD_UPDATE_ERROR_MSG  $obj")
            }
            UI_CMD_SCAN_BTN_CHECK -> {
                AppLogger.debug("消息  UI_CMD_SCAN_BTN_CHECK  ")
            }
            UI_CMD_SCAN_BTN_UNCHECK -> {
                AppLogger.debug("消息  UI_CMD_SCAN_BTN_UNCHECK  ")
            }
            UI_CMD_UPDATE_TIMER_COUNTE -> {
                val timerCounter = msg.obj as String
                AppLogger.debug("消息  UI_CMD_UPDATE_TIMER_COUNTE  $timerCounter")
            }
            UI_CMD_RECONNECT -> {
                AppLogger.debug("消息  UI_CMD_RECONNECT  ")
                val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                // The device address is read from OtaConstants.statusText, and getRemoteDevice
                // throws IllegalArgumentException if that string is not a valid Bluetooth address.
                val remoteDevice = bluetoothAdapter.getRemoteDevice(OtaConstants.statusText)
                val callback = OtaGattCallback()
                AppApplciation.getAppContext()
                // The new callback gets this handler as uiHandler, so its messages can come back
                // through handleMessage.
                callback.uiHandler = this
                // A reconnect is attempted only on API 23+, and on API 31+ only with BLUETOOTH_CONNECT
                // granted; otherwise the request is silently dropped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val context = AppApplciation.getAppContext()
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                        ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT) == 0) {
                        // autoConnect is false, so this is a direct connection attempt, and
                        // transport 2 selects LE.
                        remoteDevice.connectGatt(
                            AppApplciation.getAppContext(),
                            false,
                            callback,
                            2
                        )
                    }
                }
            }
            UI_CMD_DEVICE_BEING_CLICKED -> {
                AppLogger.debug("消息  UI_CMD_DEVICE_BEING_CLICKED  ")
            }
            UI_CMD_DEVICE_CLICK_RESPONSED -> {
                AppLogger.debug("消息  UI_CMD_DEVICE_CLICK_RESPONSED  ")
            }
            UI_CMD_UPDATE_PROGRESS -> {
                // msg.obj must be a boxed Int. Values below 100 are posted as progress offset by
                // 100, so 60 becomes 160; 100 or more ends the update as a success.
                val progress = msg.obj as Int
                CommonHelpers.callbackWithInt(progress, "消息  升级进度  ")
                if (progress < 100) {
                    EventBus.getDefault().post(MessageEvent("FIRMWARE_UPDATE_PROGRESS", progress + 100))
                } else {
                    EventBus.getDefault().post(MessageEvent("FIRMWARE_UPDATE_END", true))
                }
            }
            else -> {
                AppLogger.debug("PXI  未知   ")
            }
        }
    }
}
