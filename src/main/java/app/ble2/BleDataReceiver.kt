/*
 * Turns replies from the watch into stored data, UI events and follow-up commands. A single
 * onReceive callback picks a branch from the low byte of the reply code, reads the loosely typed
 * objects array in the shape that branch expects, and hands the values to HealthDataStore,
 * Realm-backed beans, PreferenceStore or EventBus. Some branches call back into the owning
 * FunDoDeviceManager. The main one is the bind reply, which sends the time, firmware,
 * bracelet-settings, user-info and temperature-config requests in sequence once the link is up.
 * The only state kept here is the service reference; shared state lives in DeviceDataManager and
 * in service flags such as isTakingPhoto.
 */
package app.ble2

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.bean.DeviceInfo
import com.tellatra.baoswatch.bean.RemindBean
import com.valbelia.bluetooth.KCTBluetoothManager
import com.valbelia.command.BLEBluetoothManager
import com.valbelia.command.IReceiveListener
import com.vicpin.krealmextensions.createOrUpdate
import com.vicpin.krealmextensions.delete
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.save
import app.ble.ConstantsHolder
import app.base.callback.DeviceManager.DeviceManagerHelpers
import app.bus.event.MessageEvent
import app.codec.ByteUtils
import app.codec.DateUtils
import app.strava.findphone.FindPhoneController
import app.util.AppLogger
import app.util.DeviceListChecker
import app.util.DeviceUtils
import app.util.PreferenceStore
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import java.util.Date

/**
 * Holds the owning device manager so reply branches can send further commands, disconnect, reset
 * the connection or open the camera through it.
 */
class BleDataReceiver(private val service: FunDoDeviceManager) : IReceiveListener {

    /**
     * Called with a reply code, a success flag and a payload array whose element types depend on
     * the code. Many branches return early when the first element is an empty string. A payload of
     * the wrong shape makes the casts below throw, and the rest of that reply is then not
     * processed.
     */
    override fun onReceive(what: Int, success: Boolean, objects: Array<Any?>) {
        // Splits the code into four big-endian bytes only for the hex log line, e.g. 0x12345678 is
        // logged as 12 34 56 78.
        val bytes = ByteArray(4)
        bytes[3] = (what and 0xff).toByte()
        bytes[2] = (what shr 8 and 0xff).toByte()
        bytes[1] = (what shr 16 and 0xff).toByte()
        bytes[0] = (what shr 24 and 0xff).toByte()
        AppLogger.log("receiveBTDada  ${ByteUtils.bytesToHexSpaced(bytes)} ")

        // 处理命令
        when (what.toByte().toInt()) {
            // The switch uses the signed low byte of the code, so a low byte of 0xA5 arrives as
            // -91. The full 32-bit codes tested in this branch all have a zero low byte and are
            // told apart by comparing the whole value.
            0 -> {
                AppLogger.log("后续增加指令")
                if (what == 17480192) {
                    AppLogger.log("运动数据返回 BA ")
                    // The return leaves onReceive altogether, not just this branch, so nothing
                    // after the when runs for this reply.
                    if (objects[0] is String && objects[0] == "") {
                        return
                    } else if (objects[0] is List<*>) {

                        val sportList = objects[0] as ArrayList<HashMap<String, Any>>
                        AppLogger.log("BA运动数据解析  sportList  ${sportList.size}")
                        for (sport in sportList) {
                            AppLogger.log("BA运动数据解析    $sport")
                            // Each field is cast to a non-null type. A missing key, or an Int
                            // where a Long is expected, throws and stops the loop, so the
                            // remaining workouts of this list are lost.
                            val timestamp = sport["timestamp"] as Long

                            val type = sport["type"] as Int
                            val sportStep = sport["sportStep"] as Long
                            val sportCalorie = sport["sportCalorie"] as Long
                            val sportDistance = sport["sportDistance"] as Long
                            val sportTime = sport["sportTime"] as Long

                            val avgHeart = sport["avgHeart"] as Int
                            val maxHeart = sport["maxHeart"] as Int
                            val minHeart = sport["minHeart"] as Int


                            val avgPace = sport["avgPace"] as Int
                            val minPace = sport["minPace"] as Int
                            val maxPace = sport["maxPace"] as Int

                            // The per-sample heart-rate list is optional; when it is absent the
                            // stored heart-rate string is empty.
                            val hearRateList =
                                sport["hearRateList"] as ArrayList<HashMap<String, Any>>?


                            val stringBuilder = StringBuilder()
                            // Builds a colon-terminated string of positive samples, e.g. readings
                            // 72, 0 and 80 become "72:80:".
                            if (hearRateList != null) {
                                for (hearRate in hearRateList) {
                                    val hear = hearRate["hearRate"] as Int
                                    if (hear > 0) {
                                        stringBuilder.append(hear).append(":")
                                    }
                                }
                            }

                            // Converts the watch's sport type code into the app's display type
                            // before storing.
                            val sportType = DeviceUtils.mapType(type)

                            // The timestamp is in seconds and Date needs milliseconds, so 1700
                            // becomes 1,700,000 ms.
                            val timeDate = Date(timestamp * 1000)
                            AppLogger.log("存储之前应该先转换为显示通用数据")
                            // Distance and calories are divided by 1000 into floats, so 2500
                            // becomes 2.5. This record format carries no cadence and no GPS track,
                            // so both are passed as null, unlike the -91/-73 branch below.
                            HealthDataStore.saveSportData(
                                date = timeDate,
                                type = sportType,
                                duration = sportTime,
                                step = sportStep.toInt(),
                                distance = sportDistance / 1000f,
                                calories = sportCalorie / 1000f,
                                maxHeart = maxHeart.toInt(),
                                minHeart = minHeart.toInt(),
                                avgHeart = avgHeart.toInt(),
                                maxCadence = null,
                                minCadence = null,
                                avgCadence = null,
                                maxPace = maxPace.toInt(), minPace = minPace.toInt(),
                                avgPace = avgPace,
                                hearRateList = stringBuilder.toString(),
                                null,
                                null,
                                sportGPSlist = null,
                                2,
                                null,
                                null,
                                null,
                                null
                            )

                        }
                    }
                } else if (what == 17957376 || what == 17957632 || what == 17959168) {


                    // These temperature codes carry different payloads, and the runtime type picks
                    // the action: a Double is the current reading, a List is history and a HashMap
                    // is the reminder setting.
                    if (objects[0] is String && objects[0] == "") {
                        return
                    } else if (objects[0] is Double) {
                        val curTemp = objects[0] as Double
                        AppLogger.log("curr temp return  $curTemp")

                        HealthDataStore.saveTemp(curTemp.toFloat())

                    } else if (objects[0] is List<*>) {
                        val tempList =
                            objects[0] as List<HashMap<String, Any>>
                        AppLogger.log("历史体温 history  temp return $tempList")

                        val stringBuffer = StringBuffer()
                        for (historyTemp in tempList) {
                            val temperature = historyTemp["temperature"] as Double

                            // Readings below 1.0 are skipped, so an entry of 0.0 is neither logged
                            // nor saved.
                            if (temperature < 1.0) {
                                continue
                            }
                            val timestamp = historyTemp["timestamp"] as Long

                            val date = Date(timestamp * 1000)
                            val curInt = historyTemp["mode"] as Int
                            AppLogger.log("历史体温返回  $temperature")

                            // The buffer feeds only the single summary log line after the loop;
                            // saving happens per entry.
                            stringBuffer.append("date: ")
                                .append(app.util.DateUtils.formatDateTime(date) + "  ")
                                .append("temperature  ").append(temperature.toString() + "  ")
                            HealthDataStore.saveHistoryTemp(
                                temperature.toFloat(),
                                date
                            )
                        }
                        AppLogger.log("temp ：  $stringBuffer")
                    } else if (objects[0] is HashMap<*, *>) {
                        AppLogger.log("BLE_KEY_READ_SETTING_TEMP  ${objects[0]}")
                        val map = objects[0] as java.util.HashMap<String, Any>
                        HealthDataStore.saveTempRemind(map)
                    }


                } else if (what == 17629696) {
                    AppLogger.log("挂断电话")
                    // This code is the only one in this branch that acts on the phone instead of
                    // storing data.
                    DeviceUtils.endPhoneCall()
                }


            }
            69 -> {
                // objects[0] holds the bind status. Anything that is not an Int is ignored, and
                // only statuses 0, 1 and 2 have branches.
                AppLogger.log("绑定指令返回  ${objects[0]}")
                if (objects[0] !is Int) return
                when (objects[0] as Int) {
                    0 -> {
                        AppLogger.log("--连接成功")
                        ConnectionStateManager.getInstance().onConnectionStateChanged("CONNECTION_SUCCESS")
                        // The handshake runs only while the service reports a live connection. If
                        // the link has dropped, the success is logged and the state change above
                        // is still broadcast, but no commands are sent.
                        if (service.isConnected) {
                            service.connect2()
                            // Time is sent first, with the 12-hour flag read from preferences and
                            // defaulting to true. onSetTimeDone is called right after it, before
                            // the info and settings requests are queued.
                            val setTime = BLEBluetoothManager.BLE_COMMAND_a2d_settime_pack(
                                Date(),
                                PreferenceStore.instance.getBoolean("IS_12HOURFORMAT", true)
                            )
                            service.sendCommandBytes(setTime) //设置时间

                            service.onSetTimeDone()

                            //获取设备信息
                            val deviceInfo =
                                BLEBluetoothManager.BLE_COMMAND_a2d_getFirmwareData_pack()

                            service.sendCommandBytes(deviceInfo)

                            val getBraceletSet =
                                BLEBluetoothManager.BLE_COMMAND_a2d_getBraceletSet_pack()
                            service.sendCommandBytes(getBraceletSet)

                            // User info is taken from the shared DeviceDataManager as it stands at
                            // this moment.
                            service.setUserInfo(DeviceDataManager.getInstance().userInfo)


                            // Records the current time as the sync time, then asks for the body
                            // temperature monitoring configuration last.
                            service.setSyncTime(Date())
                            val bodyTempConfig =
                                BLEBluetoothManager.BLE_COMMAND_a2d_getBodyTemperatureMonitoringConf_pack()
                            service.sendCommandBytes(bodyTempConfig)


                        }
                    }
                    1 -> {

                        // The stored address is read before the device reference is cleared and
                        // the link is dropped, because it is still needed afterwards to unpair.
                        val blePwd = DeviceDataManager.getInstance().deviceInfo.bleAddress
                        service.device = null

                        FunDoDeviceManager.manager.disConnect_a2d()
                        val blueToothAddress = blePwd
                        // getRemoteDevice throws on an invalid address, so an empty stored address
                        // skips unpairing.
                        if (blueToothAddress.isNotEmpty()) {
                            val device =
                                BluetoothAdapter.getDefaultAdapter()
                                    .getRemoteDevice(blueToothAddress)

                            // Unpairing is attempted only while Bluetooth is on; in every case the
                            // failure event below is still posted.
                            if (BluetoothAdapter.getDefaultAdapter().isEnabled) {
                                KCTBluetoothManager.getInstance().unPair(device)
                            }

                        }

                        org.greenrobot.eventbus.EventBus.getDefault()
                            .post(
                                MessageEvent(
                                    "CONNECTION_FAILED",
                                    "BLUETOOTH_MESSAGE",
                                    true
                                )
                            )
                    }
                    2 -> {

                        // When the stored device is marked as bound, the reset is final. The UI is
                        // told, every DeviceInfo record is deleted and the service resets its
                        // connection.
                        if (DeviceDataManager.getInstance().deviceInfo.isBind) {
                            org.greenrobot.eventbus.EventBus.getDefault()
                                .post(
                                    MessageEvent(
                                        "CONNECTION_FAILED_RESET",
                                        "BLUETOOTH_MESSAGE",
                                        true
                                    )
                                )
                            DeviceInfo().deleteAll()
                            service.resetConnection()


                        } else {
                            // Otherwise the watch is told to unbind, and BindDeviceTask runs on
                            // the main thread 1000 ms later, after the unbind command has been
                            // sent.
                            val unbindDevice = BLEBluetoothManager.BLE_COMMAND_a2d_setUnBindDevice_pack()
                            service.sendCommandBytes(unbindDevice)

                            Handler(Looper.getMainLooper()).postDelayed(
                                BindDeviceTask(
                                    service
                                ), 1000
                            )
                        }

                    }
                }
            }
            67 -> {
                AppLogger.log("设备解绑指令返回")
                // The link is dropped only when the reply succeeded and its status is Int 0; any
                // other result is only logged.
                if (success)
                    if (objects[0] is Int && objects[0] as Int == 0)
                        FunDoDeviceManager.manager.disConnect_a2d()
            }

            -91, -73 -> {
                AppLogger.log("运动数据返回  ")
                if (objects[0] is String && objects[0] == "") {
                    return
                } else if (objects[0] is HashMap<*, *>) {

                    // A single record arrives as a map, and failed replies are ignored. Every
                    // numeric field is read as Int here, unlike the Long fields of the 0-branch
                    // format.
                    if (success) {
                        val resultMap = objects[0] as HashMap<String, Any>
                        val sportTimeYear = resultMap["year"] as Int
                        val sportTimeMonth = resultMap["month"] as Int
                        val sportTimeDay = resultMap["day"] as Int
                        val msportTimeHour = resultMap["hour"] as Int
                        val msportTimeMinute = resultMap["minute"] as Int
                        val msportTimeSecond = resultMap["second"] as Int
                        val sportType = resultMap["type"] as Int
                        val sportTime = resultMap["sportTime"] as Int


                        val sportDistance = resultMap["sportDistance"] as Int
                        val sportCallorie = resultMap["sportCalorie"] as Int
                        val sportStep = resultMap["sportStep"] as Int

                        val maxHeart = resultMap["maxHeart"] as Int
                        val avgHeart = resultMap["avgHeart"] as Int
                        val minHeart = resultMap["minHeart"] as Int

                        val maxCadence = resultMap["maxFrequency"] as Int
                        val avgCadence = resultMap["avgFrequency"] as Int
                        val minCadence = resultMap["minFrequency"] as Int

                        val maxPace = resultMap["maxPace"] as Int
                        val avgPace = resultMap["avgPace"] as Int
                        val minPace = resultMap["minPace"] as Int

                        val gpsNumber = resultMap["gpsNumber"] as Int
                        // The GPS list is nullable and is stored as given. Only this format
                        // supplies cadence and a GPS track.
                        val sportGPSlist = resultMap["gpsList"] as List<HashMap<String, Any>>?

                        val sportTimeit = DateUtils.parseDate(
                            app.util.DateUtils.normalizeDate("$sportTimeYear-$sportTimeMonth-$sportTimeDay") +
                                " $msportTimeHour:$msportTimeMinute:$msportTimeSecond",
                            "yyyy-MM-dd HH:mm:ss"
                        )


                        AppLogger.log("运动数据接收  $resultMap")
                        val displayType = DeviceUtils.mapType(sportType)

                        // The date is built from separate parts into a yyyy-MM-dd HH:mm:ss string,
                        // and normalizeDate is applied to the date part before parsing. Duration
                        // is widened to Long, and distance and calories are divided by 1000 as in
                        // the other sport format.
                        HealthDataStore.saveSportData(
                            date = sportTimeit,
                            type = displayType,
                            duration = sportTime.toLong(),
                            step = sportStep,
                            distance = sportDistance / 1000f,
                            calories = sportCallorie / 1000f,
                            maxHeart = maxHeart.toInt(),
                            minHeart = minHeart.toInt(),
                            avgHeart = avgHeart.toInt(),
                            maxCadence = maxCadence.toInt(),
                            minCadence = minCadence.toInt(),
                            avgCadence = avgCadence.toInt(),
                            maxPace = maxPace.toInt(),
                            minPace = minPace.toInt(),
                            avgPace = avgPace.toInt(),
                            hearRateList = null,
                            null,
                            null,
                            sportGPSlist = sportGPSlist,
                            2,
                            null,
                            null,
                            null,
                            null
                        )

                    }


                } else if (objects[0] is List<*>) {
                    // A list payload is history rather than one record, and the service parses it
                    // itself.
                    service.parseSportHistory(objects[0])
                }
            }
            // Only the empty check is done; any other payload is ignored.
            2 -> {
                if (objects[0] is String && objects[0] == "") {
                    return
                }
            }

            19 -> {
                if (objects[0] is String && objects[0] == "") {
                    return
                }

                // objects[0] is the version string, objects[1] the bracelet type and objects[2]
                // the platform code.
                val version = objects[0] as String

                // Drops the first character, so "x105" is stored as "105". The empty check above
                // leaves at least one character, so substring(1) stays in range.
                val version2 = version.substring(1)

                val braceletType = objects[1] as Int
                val platformCode = objects[2] as Int

                val deviceInfo = DeviceDataManager.getInstance().deviceInfo
                deviceInfo.platformCode = platformCode.toString()
                deviceInfo.braceletType = braceletType.toString()
                deviceInfo.version = version2
                // The values are written onto the shared DeviceInfo instance and then persisted,
                // so other readers of DeviceDataManager see them at once.
                deviceInfo.save()

                AppLogger.log("固件信息返回  version $version2  braceletType $braceletType  platformCode $platformCode")


                // Heart-rate support is decided by whether the platform code is in the allowed
                // device list, and the result is cached in preferences under device_support_hr.
                val support_hr =
                    DeviceListChecker.isDeviceAllowed(platformCode.toString())

                PreferenceStore.instance.write("device_support_hr", support_hr)


                // Posted only after the new version has been saved.
                org.greenrobot.eventbus.EventBus.getDefault().post(MessageEvent("FIRMWARE_CHECK_VERSION_AUTO"))
            }
            -84 -> {
                if (objects[0] is String && objects[0] == "") {
                    return
                }


                // The step count is an Int, and calorie and distance are Floats. saveStepData
                // takes distance before calorie, and the sample is stamped with the phone's
                // current time instead of a time from the watch.
                val step = objects[0] as Int
                val calorie = objects[1] as Float
                val distance = objects[2] as Float

                AppLogger.log("接收当前步数   step $step  cal $calorie distance $distance")

                HealthDataStore.saveStepData(Date(), step, distance, calorie)
            }
            -85 -> {
                if (objects[0] is String && objects[0] == "") {
                    return
                }
                AppLogger.log(
                    "手环实时心率数据    ${objects[0]} "
                )
                // A non-Int payload makes this cast throw; the value is stored as the latest
                // reading with no range check.
                HealthDataStore.saveHeartRate(objects[0] as Int)
            }
            -60 -> {
                if (objects[0] is String && objects[0] == "") {
                    return
                }

                // Only logged; nothing is stored for this reply.
                val str = "温度补偿返回成功    ${objects[0]} "
                AppLogger.log(str)
            }
            -78 -> {
                if (objects[0] is String && objects[0] == "") {
                    return
                }
                AppLogger.log(
                    "  实时血氧返回     " + objects[0]
                )
                // Follows the heart-rate pattern: the first element is saved as the current
                // blood-oxygen value.
                HealthDataStore.saveBloodOxygen(objects[0] as Int)
            }
            -81 -> {
                if (objects[0] is String && objects[0] == "") {
                    return
                }
                val bloodOxygenMapList = objects[0] as List<HashMap<String, Any>>
                for (BOItem in bloodOxygenMapList) {
                    AppLogger.log(
                        "  历史血氧返回     " + BOItem
                    )
                    // Each history entry already carries its own Date. Entries whose value is zero
                    // or negative are skipped.
                    val date = BOItem["date"] as Date
                    val bo = BOItem["bo"] as Int


                    if (bo > 0) {
                        HealthDataStore.saveHistoryBloodOxygen(bo, date)
                    }
                }
            }

            69 -> {
                AppLogger.log("  绑定命令返回处理     $success")
            }
            32 -> {
                AppLogger.log("  设置时间命令返回处理     $success")
            }
            35 -> {
                AppLogger.log("  用户信息设置返回     $success")
            }
            39 -> {
                AppLogger.log("  系统用户设置返回     $success")
            }
            47 -> {
                AppLogger.log("  设备设置信息返回     $success")
                // objects[0] is the alarm list. Positions 1, 4, 5, 7 and 9 hold the sedentary,
                // do-not-disturb, heart-rate, drinking-water and gesture settings, which are
                // persisted first.
                if (objects[0] is String && objects[0] == "") {
                    return
                }
                val settingList = objects[0] as List<HashMap<String, Any>>

                val st_sedentaryRemindInfo = objects[1] as HashMap<String, Any>
                objects[3] as Int
                val st_noBotherInfo = objects[4] as HashMap<String, Any>
                val st_HremindInfo = objects[5] as HashMap<String, Any>
                val st_drinkingWaterRemind = objects[7] as HashMap<String, Any>
                val st_gesture = objects[9] as HashMap<String, Any>

                AppLogger.log("闹钟设置返回   $settingList")
                AppLogger.log("久坐设置返回   $st_sedentaryRemindInfo")
                AppLogger.log("勿扰设置返回   $st_noBotherInfo")
                AppLogger.log("心率设置返回   $st_HremindInfo")
                AppLogger.log("喝水设置返回   $st_drinkingWaterRemind")
                AppLogger.log("手势设置返回   $st_gesture")


                HealthDataStore.saveSedentaryRemind(st_sedentaryRemindInfo)
                HealthDataStore.saveDisturbRemind(st_noBotherInfo)
                HealthDataStore.saveHeartRemind(st_HremindInfo)
                HealthDataStore.saveDrinkWaterRemind(st_drinkingWaterRemind)
                HealthDataStore.writeGesture(st_gesture)

                val blePwd = DeviceDataManager.getInstance().deviceInfo.bleAddress

                // Existing reminders matching ClearRemindQuery are deleted before the list is
                // rebuilt, so the saved alarms mirror the watch instead of piling up across syncs.
                RemindBean().delete(ClearRemindQuery.INSTANCE)

                for (remindItem in settingList) {
                    var repeat = remindItem["repeat"] as String

                    // Moves the seventh character to the front, e.g. "0111110" becomes "0011111".
                    // A repeat string shorter than seven characters makes substring throw.
                    val repeat2 = repeat.substring(6, 7)
                    val repeat4 = repeat.substring(0, 6)
                    repeat = repeat2 + repeat4

                    val enable = remindItem["enable"] as Boolean
                    val hour = remindItem["hour"] as Int
                    val minute = remindItem["minute"] as Int

                    val type = remindItem["type"] as Int

                    //无效数据
                    if (hour == 255 || minute == 255) {
                        continue
                    }
                    // Entries with hour or minute 255 are not saved. Disabled type-0 entries at
                    // 00:00 are not saved either.
                    if (hour == 0 && minute == 0 && !enable && type == 0) {
                        continue
                    }

                    // Each alarm is tied to the stored device address.
                    RemindBean(
                        blePwd, false, type,
                        enable, hour, minute,
                        null, null, repeat, null, null
                    ).save()

                    AppLogger.log("保存闹钟列表  $remindItem  $repeat")

                }


                AppLogger.log("writeAlarmList 升级闹钟")
                // Posted once after the whole list is rewritten, so listeners reload a complete
                // set.
                org.greenrobot.eventbus.EventBus.getDefault().post(MessageEvent("UPDATE_TYPE_ALARM"))


            }
            65 -> {
                if (objects[0] is String && objects[0] == "") {
                    return
                }

                AppLogger.log("接收到电池电量")

                // The level is converted through its string form, so an Int payload works; a
                // non-numeric value throws NumberFormatException.
                val bat = objects[0]!!.toString()

                val deviceInfo = DeviceDataManager.getInstance().deviceInfo
                deviceInfo.battery = bat.toInt()
                deviceInfo.createOrUpdate()
                // A sticky post keeps the last battery event, so a subscriber that registers later
                // still receives it.
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(MessageEvent("UPDATE_TYPE_BATTERY"))
            }
            -93 -> {
                if (objects[0] is String && objects[0] == "") {
                    return
                }
                // Entries are logged one by one, then the whole list is handed to
                // StepHistoryObserver.
                val historyStepList = objects[0] as List<HashMap<String, Any>>

                for (historyStep in historyStepList) {
                    AppLogger.log("历史计步数据 saveHistoryStep  $historyStep")
                }
                // No scheduler is set, so the observable emits on the calling thread and the
                // observer finishes before onReceive returns.
                Observable.create(ObservableOnSubscribe<List<HashMap<String, Any>>> { emitter ->
                    emitter.onNext(historyStepList)
                    emitter.onComplete()
                })
                    .doOnSubscribe { }
                    .subscribe(StepHistoryObserver())
            }

            -94 -> {
                if (objects[0] is String && objects[0] == "") {
                    return
                }

                AppLogger.log("睡眠数据返回  ")
                if (success) {
                    // Sleep data is passed on only for successful replies. The observer receives
                    // the whole objects array, not just its first element.
                    Observable.just(objects).subscribe(SleepHistoryObserver())
                }
            }

            -92 -> {
                if (objects[0] is String && objects[0] == "") {
                    return
                }
                // Heart-rate history also passes the whole array, with no success check.
                Observable.just(objects).subscribe(HeartRateHistoryObserver())
            }

            -74, 37, 40, 100, -110, 33 -> {}

            81 -> {
                AppLogger.log("手表找手机")
                val context: Context = AppApplciation.getAppContext()
                // getInstance may return null, in which case the request is dropped.
                val findPhone = FindPhoneController.getInstance(context) ?: return
                findPhone.start()
            }
            17, 1 -> {}

            70 -> {

                // A pending photo flag swallows exactly one open-camera request and then clears
                // itself. Otherwise the camera is opened unless it is already in front.
                if (service.isTakingPhoto) {
                    service.isTakingPhoto = false
                    return
                }

                if (DeviceManagerHelpers.isCameraOnTop(service)) {
                    return
                }

                AppLogger.log("打开相机指令")

                DeviceManagerHelpers.openCamera(service)
            }

            71 -> {
                AppLogger.log("拍照指令")
                // The take-photo code also goes through openCamera, without the flag and
                // foreground checks used above.
                DeviceManagerHelpers.openCamera(service)
            }

            72 -> {
                AppLogger.log("关闭相机指令")
                // Closing is done by an EventBus message on the camera channel rather than by a
                // call on the service.
                org.greenrobot.eventbus.EventBus.getDefault()
                    .post(MessageEvent(ConstantsHolder.CAMERA_MESSAGE, "END_CAMERA"))
            }


            6, 4, 17 -> {

            }
            else -> {

                // Codes without a branch are only logged.
                AppLogger.log("未知命令 ${what.toByte()}  $objects")
            }
        }
    }


}
