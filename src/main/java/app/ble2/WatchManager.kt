package app.ble2

import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.bean.DeviceInfo
import com.tellatra.baoswatch.bean.RemindBean
import com.realsil.sdk.dfu.model.DfuProgressInfo
import com.realsil.sdk.dfu.model.Throughput
import com.vicpin.krealmextensions.b
import com.vicpin.krealmextensions.p
import app.bluetooth.ValueListener
import app.bus.event.MessageEvent
import app.codec.ByteUtils
import app.helpers.CommonHelpers
import app.util.AppLogger
import app.util.PreferenceStore
import io.realm.RealmQuery
import model.AlarmInfo
import java.util.HashMap
import java.util.TimerTask

class WatchManager {
 


    /**
     * 同步提醒
     *
     *
     */
    private fun syncReminds(data: Array<Any?>) {
        // The payload is read by fixed position: 0 alarms, 1 sedentary, 2 blood oxygen, 3 weather,
        // 4 do-not-disturb, 5 heart rate, 6 smoke, 7 drink, 9 gesture. Index 8 is never read, and
        // any change in the sender's order fails here with a ClassCastException.
        val alarmList = data[0] as List<AlarmInfo>
        val sedentaryRemind = data[1] as HashMap<String, Any>
        val bloodOxygenRemind = data[2] as HashMap<String, Any>
        val weatherRemind = data[3] as Int
        val disturbRemind = data[4] as HashMap<String, Any>
        val heartRemind = data[5] as HashMap<String, Any>
        val smokeRemind = data[6] as HashMap<String, Any>
        val drinkRemind = data[7] as HashMap<String, Any>
        AppLogger.log("saveDrinkRemidns -- $drinkRemind")
        val drinkFantastic = data[9] as HashMap<String, Any>
        val sportDataStore = SportDataStore
        // The gesture settings at index 9 are written before any remind is saved.
        sportDataStore.writeGesture(drinkFantastic)
        AppLogger.log("久坐设置返回   $sedentaryRemind")
        AppLogger.log("勿扰设置返回   $disturbRemind")
        AppLogger.log("心率设置返回   $heartRemind")
        AppLogger.log("喝水设置返回   $drinkRemind")
        sportDataStore.saveSedentaryRemind(sedentaryRemind)
        sportDataStore.saveDisturbRemind(disturbRemind)
        sportDataStore.saveHeartRemind(heartRemind)
        sportDataStore.saveDrinkWaterRemind(drinkRemind)
        // This flag is set once the four remind maps are stored, even though the alarm rows are
        // still replaced below.
        PreferenceStore.write("IS_DEVICE_REMIND", true)
        val alarmSize = alarmList.size
        AppLogger.log("闹钟长度   $alarmSize")
        // Holding the SportDataStore lock keeps the clear-then-insert of alarm rows from
        // interleaving with other code that locks the same object.
        synchronized(sportDataStore) {
            val bleMac = DeviceInfoHolder.getInstance().deviceInfo.bleAddress
            /**
             * 清除闹钟的标记
             */
            RemindBean().b(RemindClearQuery.INSTANCE)
            for (alarmBean in alarmList) {
                val repeat = alarmBean.repeat
                AppLogger.log("it.repeat raw $repeat")
                val enabled = alarmBean.isEnabled
                val hour = alarmBean.hour.toInt()
                val minute = alarmBean.minute.toInt()
                val type = alarmBean.type.toInt()
                // An hour or minute whose low byte is 0xFF marks an alarm slot with no data, so it
                // is skipped. For example, hour 255 is never stored.
                if ((hour and 0xFF) != 0xFF && (minute and 0xFF) != 0xFF) {
                    // A slot reading 00:00, disabled and of type 0 is an unused entry, so it is
                    // not saved.
                    if (hour == 0 && minute == 0 && !enabled && type == 0) {
                        continue
                    }
                    // Each stored row is tied to the current device MAC with the remind flag
                    // false, which is the pair that RemindRecordQuery filters on.
                    val remindBean =
                        RemindBean(bleMac, false, type, enabled, hour, minute, null, null, repeat, null, null)
                    remindBean.p()
                }
            }
            AppLogger.log("writeAlarms   升级闹钟")
            // The alarm-update event is posted only after every row is written, so listeners read
            // the complete list.
            v.a.a.c_2.b().g(MessageEvent("UPDATE_TYPE_ALARM"))
        }
        CommonHelpers.setListenerWithTag("UPDATE_TYPE_REMIND", v.a.a.c_2.b())
    }

    class InstructionSendTask(private val instruction: ByteArray) : TimerTask() {
        override fun run() {
            // The bytes are sent before the log line, so the log records an attempt that has
            // already been made.
            WatchManager.getInstance().sendBytes(instruction)
            AppLogger.log("sendInstruction 发送数据 " + ByteUtils.bytesToHexSpaced(instruction))
        }
    }

    /**
     * Selects the current device's rows with remind == false. RemindRecordQueryAlt below applies
     * exactly the same filter.
     */
    class RemindRecordQuery : (RealmQuery<RemindBean>) -> Unit {
        override fun invoke(realmQuery: RealmQuery<RemindBean>) {
            realmQuery.g("bleMac", DeviceInfoHolder.getInstance().deviceInfo.bleAddress)
            realmQuery.c("remind", false)
        }

        companion object {
            val INSTANCE = RemindRecordQuery()
        }
    }

    class RemindRecordQueryAlt : (RealmQuery<RemindBean>) -> Unit {
        override fun invoke(realmQuery: RealmQuery<RemindBean>) {
            realmQuery.g("bleMac", DeviceInfoHolder.getInstance().deviceInfo.bleAddress)
            realmQuery.c("remind", false)
        }

        companion object {
            val INSTANCE = RemindRecordQueryAlt()
        }
    }

    /**
     * 表盘推送监听
     *
     */
    class DialPushCallback : ValueListener {
        override fun onIntReceived(state: Int) {
            CommonHelpers.callbackWithInt(state, "表盘推送状态 =》", AppLogger)
            // State 0 is the only value treated as the end of a dial push.
            if (state == 0) {
                AppLogger.log("推动表盘结束！！！")
                v.a.a.c_2.b().g(MessageEvent("DIAL_SEND_END", true))
            }
        }

        override fun onDoubleReceived(progress: Double) {
            AppLogger.log("新升级升级进度：$progress")
            // A fraction is sent as a whole percentage. For example, 0.42 becomes 42.
            v.a.a.c_2.b().g(MessageEvent("DIAL_SEND_PROGRESS", (progress * 100).toInt()))
        }
    }

    /**
     * 固件升级监听
     *
     */
    class FirmwareUpdateCallback : ValueListener {

        override fun onIntReceived(state: Int) {
            if (state == 0) {
                val deviceInfo = DeviceInfoHolder.getInstance().deviceInfo
                deviceInfo.isDFU = false
                // Clearing isDFU is persisted before the end event is posted, so listeners see the
                // device as no longer updating.
                deviceInfo.p()
                v.a.a.c_2.b().g(MessageEvent("FIRMWARE_UPDATE_END", true))
            }
        }

        override fun onDoubleReceived(progress: Double) {
            AppLogger.log("新升级升级进度：$progress")
            // Firmware progress is offset by 100 so it shares one scale with DFU progress. For
            // example, 0.3 becomes 130.0.
            v.a.a.c_2.b().g(MessageEvent("FIRMWARE_UPDATE_PROGRESS", progress * 100 + 100.0f))
        }
    }

    class DfuHelperCallback(private val deviceInfo: DeviceInfo, private val watchManager: WatchManager, private val firmwarePath: String) :
        c.y.a.b.x.c_2.b() {

        override fun onError(i: Int, i2: Int) {
            super.onError(i, i2)
            AppLogger.log("onError ")
            v.a.a.c_2.b().g(MessageEvent("FIRMWARE_UPDATE_END", false))
        }

        override fun onProgressChanged(dfuProgressInfo: DfuProgressInfo?) {
            super.onProgressChanged(dfuProgressInfo)
            // This also adds 100, keeping it on the same 100-plus scale as FirmwareUpdateCallback.
            // The info argument is dereferenced with !!, so a null argument throws here.
            val text = 100 + dfuProgressInfo!!.c_4
            v.a.a.c_2.b().g(MessageEvent("FIRMWARE_UPDATE_PROGRESS", text))
        }

        override fun onProcessStateChanged(i: Int, throughput: Throughput?) {
            super.onProcessStateChanged(i, throughput)
            AppLogger.log("DfuHelperCallback  onProcessStateChanged  ")
            when (i) {
                523 -> {
                    AppLogger.log("DfuHelperCallback  PROGRESS_PENDING_ACTIVE_IMAGE ")
                }
                514 -> {
                    AppLogger.log("DfuHelperCallback  PROGRESS_STARTED ")
                }
                521 -> {
                    AppLogger.log("DfuHelperCallback   PROGRESS_START_DFU_PROCESS ")
                }
                258 -> {
                    AppLogger.log("PROGRESS_IMAGE_ACTIVE_SUCCESS ")
                    // 258 in this process-state callback is the only branch here that reports
                    // success. The same number in onStateChanged means something else.
                    v.a.a.c_2.b().g(MessageEvent("FIRMWARE_UPDATE_END", true))
                }
                else -> AppLogger.log("无消息  state  $i")
            }
        }

        override fun onStateChanged(state: Int) {
            super.onStateChanged(state)
            when (state) {
                258 -> {
                    AppLogger.log("-- DfuAdapter.STATE_INIT_OK  connDevice " + deviceInfo.bleAddress)
                    // Connecting happens only after the adapter reports init OK, because the
                    // helper must be ready before a connection is made.
                    watchManager.firmwareUpdater?.connect(deviceInfo.bleAddress)
                    return
                }
                4097, 4098 -> {
                    AppLogger.log("-- DfuAdapter.STATE_DISCONNECTED")
                    return
                }
                527 -> {
                    // Once the device is prepared, the steps run in a fixed order: create the
                    // helper, load the firmware file, apply the upgrade type, then start. Starting
                    // earlier would run without the loaded image.
                    watchManager.firmwareUpdater?.let { it.dfuHelper = it.scanner.createDfuHelper() }
                    watchManager.firmwareUpdater?.loadFirmware(
                        AppApplciation.context,
                        firmwarePath
                    )
                    watchManager.firmwareUpdater?.applyUpgradeType()
                    watchManager.firmwareUpdater?.startUpgrade()
                    AppLogger.log("-- DfuAdapter.STATE_PREPARED")
                    return
                }
                else -> {
                    CommonHelpers.callbackWithInt(state, "onStateChanged  state ", AppLogger)
                    return
                }
            }
        }
    }
}
