/*
 * Drives one Bluetooth watch through the vendor KCTBluetoothManager. Many public methods build a
 * command packet with a BLEBluetoothManager pack helper and pass it to sendCommandBytes, which
 * sends only while the connection state is 3. Incoming bytes flow from
 * DeviceConnectCallback.onCommand_d2a through getIntactData, which joins split packets using
 * shared buffer fields. The result then goes either to an inline parser for packets whose third
 * byte is 0xAF or to KCTBluetoothCommand with BleDataReceiver. Connection-state callbacks handle
 * retries, refusals and a delayed BindDeviceTask, and resume a pending firmware upgrade when a DFU
 * device connects. Firmware upgrades follow one of three paths chosen by braceletType, and upgrade
 * progress, results and dial pushes are reported as EventBus MessageEvents.
 */
package app.ble2

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.annotation.RequiresApi
import app.base.callback.DeviceManager
import app.base.callback.DeviceManager.DeviceManagerHelpers
import app.bus.event.MessageEvent
import app.ble.IntentTargets
import app.util.AppLogger
import app.util.DateUtils
import app.util.DeviceUtils
import app.util.FileUtils
import app.util.PreferenceStore
import app.locale.AppContext
import ble.ota.OtaConstants
import ble.ota.OtaGattCallback
import ble.ota.OtaHelper
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.bean.BluetoothDeviceInfo
import com.tellatra.baoswatch.bean.LocalWeatherBean
import com.tellatra.baoswatch.bean.NotificationDate
import com.tellatra.baoswatch.bean.RemindBean
import com.tellatra.baoswatch.bean.UserInfo
import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity
import com.tellatra.baoswatch.function.firmware.fundo.DfuService
import com.valbelia.bluetooth.KCTBluetoothManager
import com.valbelia.bluetooth.bean.BluetoothLeDevice
import com.valbelia.bluetooth.callback.ClockDialPushCallback
import com.valbelia.bluetooth.callback.IConnectListener
import com.valbelia.bluetooth.conn.ClockDialPushController
import com.valbelia.bluetooth.utils.Utils
import com.valbelia.command.BLEBluetoothManager
import com.valbelia.command.IReceiveListener
import com.valbelia.command.KCTBluetoothCommand
import com.realsil.sdk.dfu.model.DfuProgressInfo
import com.realsil.sdk.dfu.model.Throughput
import com.vicpin.krealmextensions.createOrUpdate
import com.vicpin.krealmextensions.query
import firmware.dfu.OtaUpdater
import org.greenrobot.eventbus.EventBus
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Construction is private and callers go through the companion's lazy instance, so the connection,
 * retry and reassembly state below is shared by the whole process.
 */
class FunDoDeviceManager private constructor() : DeviceManager {
    companion object {
        /**
         * Java sees this getter as instance(), and getInstance() returns the same object.
         * SYNCHRONIZED lazy creation gives concurrent first callers a single manager.
         */
        @get:JvmName("instance")
        val instance: FunDoDeviceManager
                by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FunDoDeviceManager() }
        fun getInstance(): FunDoDeviceManager = instance
        /**
         * The vendor manager singleton is fetched once. bluetoothManager below holds the same
         * object, so calls through either name reach the same connection.
         */
        val manager: KCTBluetoothManager
                by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KCTBluetoothManager.getInstance() }
    }

    /**
     * Counts reconnect attempts since the last successful connection. onConnectState compares it
     * with maxRetries and resets it to 0 on connect or after giving up.
     */
    private var retryCount = 0
    /**
     * Set by bindDevice from the scan result and cleared by resetConnection. The reconnect path
     * retries only while it is non-null.
     */
    var device: BluetoothDevice? = null
    /**
     * Reassembly state for getIntactData: the number of payload bytes still expected for the split
     * message in progress.
     */
    private var remainingBytes: Int = 0
    /**
     * Holds the message being assembled, or the last complete message that was returned.
     */
    private var buffer: ByteArray? = null
    /**
     * The next write position in buffer while a split message is being assembled.
     */
    private var bufferOffset: Int = 0
    /**
     * Saved by sendMessage and setDeviceName2 so that the DFU branch of onConnectState can restart
     * the upgrade after the device reconnects in DFU mode. That branch returns early while this is
     * null.
     */
    private var pendingFilePath: String? = null
    /**
     * A new instance is created on each startYunfanUpgrade call. The scanner callbacks reach it
     * through this field.
     */
    private var otaUpdater: OtaUpdater? = null
    /**
     * Records whether connectListener is registered with manager, so bindDevice registers it only
     * once. disconnect, onDestroy and both upgrade starters clear it; release and bindDevice set
     * it.
     */
    var isRegistered: Boolean = false
    /**
     * Set to true whenever setSilentMode sends a take-photo packet.
     */
    var isTakingPhoto = false
/**
 * Cleared when authorization is refused (state 6) and set again on a successful connection. While
 * it is false, drops (states 0 and 4) are ignored.
 */
private var autoReconnect = true
    /**
     * Receives connection states and raw device bytes. The upgrade paths unregister it from
     * manager, and while it is detached its retry and data handling do not run.
     */
    var connectListener: IConnectListener = DeviceConnectCallback(this)
    /**
     * With this limit, a run of drops gets three reconnect attempts before
     * CONNECTION_FAILED_RECONNECT is posted.
     */
    private val maxRetries = 3
    private val bluetoothManager: KCTBluetoothManager = manager
    /**
     * True when no split message is pending. A chunk that does not start a new message is then
     * returned as-is instead of being appended.
     */
    private var isIntact = true
    /**
     * Receives parsed device data. It is passed to KCTBluetoothCommand and is also called directly
     * for 0xAF packets.
     */
    private var receiveListener: IReceiveListener = BleDataReceiver(this);
    /**
     * One progress listener is shared by both no.nordicsemi DFU entry points and is registered
     * each time that path starts.
     */
    private val dfuListener: DfuProgressListener = DfuProgressListener()
    /**
     * Handler() with no Looper binds to the Looper of the thread that first creates the singleton.
     * OtaGattCallback reports the "10" upgrade path through this handler.
     */
    @SuppressLint("HandlerLeak")
    private val uiHandler: Handler = UiHandler()

    /**
     * Turns each history map into one saved sport record. The keys year through calorie must be
     * present with the cast types; only startSec and endSec default to 0 when absent. A failing
     * cast throws and stops the remaining entries.
     */
    fun parseSportHistory(data: Any?) {
        AppLogger.info("sport historySportDataReturn ")
        val data = data as ArrayList<HashMap<String, Any>>;
        for (map in data) {
            val year = map["year"] as Int;
            val month = map["month"] as Int
            val day = map["day"] as Int
            val startHour = map["startHour"] as Int
            val startMin = map["startMin"] as Int
            val startSec = if (map.containsKey("startSec")) map["startSec"] as Int else 0
            val endHour = map["endHour"] as Int
            val endMin = map["endMin"] as Int
            val endSec = if (map.containsKey("endSec")) map["endSec"] as Int else 0
            val type = map["type"] as Int
            val step = map["step"] as Int
            val calorie = map["calorie"] as Float
            // The start time is built to minute precision to match the pattern parsed below.
            // Seconds are used only in the duration.
            val date = DateUtils.normalizeDate("$year-$month-$day");
            var startTime = date + " ${if (startHour < 10) "0$startHour" else "$startHour"}:" +

                    "${if (startMin < 10) "0$startMin" else "$startMin"}";
            // The duration is computed in seconds from two times of day on the same date. For
            // example, 08:00:00 to 08:30:00 gives 1800.
            val duration = (endHour * 3600 + endMin * 60 + endSec) -
                    (startHour * 3600 + startMin * 60 + startSec)
            val type0 = DeviceUtils.mapType(type);
            val userInfo = DeviceDataManager.getInstance().userInfo
            // User info and platformCode are read again for every entry. Height is userInfo.height
            // truncated to an Int.
            val platformCode = DeviceDataManager.getInstance().deviceInfo.platformCode
            var height = userInfo.height.toInt()
            // Heights below 120 are replaced by 175 before the distance estimate.
            height = if (height < 120) {
                175
            } else {
                height
            }
            var stepLength: Float
            // Distance = height × factor × steps / 100000, where the factor is 0.4 when gender is
            // 1 and 0.35 otherwise. Example: height 170, gender 1 and 1000 steps give 0.68. The
            // listed platform codes add 0.05 (giving 0.73); all other codes floor the value to two
            // decimals (giving 0.68).
            stepLength = if (platformCode in listOf(
                    "569",
                    "600",
                    "631",
                    "632",
                    "642",
                    "691",
                    "692",
                    "693",
                    "694",
                    "699",
                    "756",
                    "781",
                    "782",
                    "796",
                    "817",
                    "830"
                )
            ) {
                val value = (if (userInfo.gender != 1) {
                    height * 0.35 * step
                } else {
                    height * 0.4 * step
                } / 100000).toFloat() + 0.05f
                value
            } else {
                // The decimal separator is forced to '.' so the formatted text parses back with
                // toFloat in any locale. FLOOR turns 0.6849 into 0.68 rather than 0.68 rounded up.
                val decimalFormat = DecimalFormat("#0.##")
                val symbols = decimalFormat.decimalFormatSymbols
                symbols.decimalSeparator = '.'
                decimalFormat.decimalFormatSymbols = symbols
                decimalFormat.roundingMode = RoundingMode.FLOOR
                val distance =
                    ((if (userInfo.gender != 1) height * 0.35 * step else height * 0.4 * step) / 100000).toFloat()
                val format = decimalFormat.format(distance.toDouble())
                val value = format.toFloat();
                value
            }
            // Seconds per distance unit: 3600 / (distance / hours), which equals duration /
            // distance. With 1800 s and 0.68 this is about 2647, which is stored after toInt.
            val avgPace = 3600 / (stepLength / (duration / 3600f));
            AppLogger.info("avgPace $avgPace")
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm");
            var time: Date? = null;
            try {

                time = format.parse(startTime);

            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // The arguments are positional: parsed time, mapped type, duration, steps, distance,
            // calories, then avgPace as an Int among the nulls and zeros. Keep this order if
            // saveSportData changes.
            HealthDataStore.saveSportData(
                time!!, type0, duration.toLong(), step, stepLength, calorie, 0, 0, 0, null,
                null, null, null, null, avgPace.toInt(), null, null, null, null,
                2, null, null, null, null
            )
        }
    }

    /**
     * Compares the class name of the top activity in the most recent task with
     * FirmwareUpdateActivity. onConnectState uses it to avoid opening the update screen again when
     * it is already showing.
     */
    private fun isFirmwareActivityOnTop(): Boolean {
        val am = AppApplciation.getAppContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val topActivity = am.getRunningTasks(1).get(0).topActivity
        val cls_name: String = topActivity!!.className
        val cls: Class<FirmwareUpdateActivity> = FirmwareUpdateActivity::class.java
        return cls_name == cls.name
    }

    /**
     * Reads the whole dial file into memory and pushes it with pushFlashData(3, 1, …), using
     * FlashPushCallback. A null read sends nothing, and exceptions from the push are only logged.
     */
    fun pushClockDial(filePath: String) {
        val readBytes = FileUtils.readBytes(filePath);

        if (readBytes != null) {
            AppLogger.info("表盘文件推送开始")
            try {
                KCTBluetoothManager.getInstance().pushFlashData(
                    3, 1, readBytes, FlashPushCallback(
                        3, this
                    )
                )
            } catch (e: Exception) {
                AppLogger.error("pushFlashData error", e)
            }
        }
    }

    /**
     * Decodes the image file into a Bitmap and passes it to the custom-dial background push. If
     * opening or reading the file fails, the bitmap stays null and is still passed on. Progress
     * and results arrive in DialPushListener.
     */
    fun pushDialBackground(filePath: String) {
        var bitmap: Bitmap? = null
        try {
            val inputStream = BufferedInputStream(FileInputStream(filePath))
            bitmap = BitmapFactory.decodeStream(inputStream)
            inputStream.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        manager.customClockDialPushBackground(bitmap, DialPushListener())
    }

    /**
     * Turns dial-push callbacks into EventBus events: DIAL_SEND_START on preparing,
     * DIAL_SEND_PROGRESS with the value, and DIAL_SEND_END with true on success or false on error.
     * Cancel and validating post nothing.
     */
    class DialPushListener : ClockDialPushCallback {
        override fun onCancelled(controller: ClockDialPushController?) {}
        override fun onError(controller: ClockDialPushController?, e: Throwable?) {
            AppLogger.info("--- fundomanager  DIAL_SEND_END  false")
            EventBus.getDefault().post(MessageEvent("DIAL_SEND_END", false))
            AppLogger.error("推送失败  $e")
        }

        override fun onPreparing(controller: ClockDialPushController?) {
            AppLogger.info("fundo onPreparing")
            EventBus.getDefault().post(MessageEvent("DIAL_SEND_START"))
        }

        override fun onProgress(controller: ClockDialPushController?, i: Int) {
            EventBus.getDefault().post(MessageEvent("DIAL_SEND_PROGRESS", i))
        }

        override fun onSuccess(controller: ClockDialPushController?) {
            EventBus.getDefault().post(MessageEvent("DIAL_SEND_END", true))
        }

        override fun onValidating(controller: ClockDialPushController?) {
            AppLogger.info("onValidating onPreparing")
        }
    }

    /**
     * Runs the OtaGattCallback upgrade for braceletType "10". It fills the shared OtaHelper, takes
     * the version and firmware bytes from the file, detaches the normal listener and link, and
     * opens a new LE GATT connection two seconds later. It only logs when the device is not
     * connected.
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(Build.VERSION_CODES.M)
    private fun startOriginalUpgrade(filePath: String) {
        // OtaHelper.instance is one shared object, so these values, and the adapterName and
        // firmwareData set below, remain on it after this call.
        val dfuProcessParameters = OtaHelper.instance
        dfuProcessParameters.deviceName = "FF00"
        dfuProcessParameters.fwPath = "FF01"
        dfuProcessParameters.blockCount = 20
        dfuProcessParameters.firmwareSize = 10
        dfuProcessParameters.fwVersion = 10
        dfuProcessParameters.hwVersion = 0
        dfuProcessParameters.isEncrypted = false
        AppLogger.info("PXI 开始固件升级     $filePath   mConnectionState   " + isConnected)
        if (isConnected) {
            val file = File(filePath);
            val lastModified = Date(file.lastModified());
            // The version comes from the file name, between "_V" and ".bin". Example:
            // "/data/fw_V1.2.bin" becomes "data/fw_V1.2.bin" after the first '/' is dropped,
            // giving "1.2". If either marker is missing or nothing lies between them, adapterName
            // stays null.
            val substring = filePath.substring(filePath.indexOf("/") + 1);
            // adapterName is cleared first, so a file without a readable version does not inherit
            // the value from an earlier upgrade.
            dfuProcessParameters.adapterName = null;
            val index = substring.indexOf("_V");
            val lastIndex = substring.indexOf(".bin");
            if (index != -1 && lastIndex != -1 && lastIndex > index + 2) {
                val substring1 = substring.substring(index + 2, lastIndex);
                AppLogger.info("File name $substring1");
                dfuProcessParameters.adapterName = substring1;
            }

            // The whole firmware image is read into memory here.
            dfuProcessParameters.firmwareData =
                DeviceUtils.readFileBytes(
                    filePath
                )
            val otaGattCallback = OtaGattCallback()
            // The callback reports through uiHandler, whose code 5 branch reconnects and whose
            // code 8 branch posts progress and completion.
            otaGattCallback.uiHandler = uiHandler
            val deviceInfo = DeviceDataManager.getInstance().deviceInfo
            val remoteDevice = BluetoothAdapter.getDefaultAdapter()
                .getRemoteDevice(deviceInfo.bleAddress)
            // The normal listener is detached and the vendor link dropped before the OTA GATT
            // connection, so the listener's retry logic does not run for this disconnect.
            manager.unregisterListener(connectListener)
            isRegistered = false
            manager.disConnect_a2d()

            AppLogger.info("当前连接设备  name " + remoteDevice.name + "  address   " + remoteDevice.address)
            // connectGatt runs 2000 ms later on the main thread, with autoConnect false and
            // transport 2, which is BluetoothDevice.TRANSPORT_LE.
            android.os.Handler(Looper.getMainLooper()).postDelayed(Runnable {
                remoteDevice.connectGatt(
                    AppApplciation.getAppContext(),
                    false,
                    otaGattCallback,
                    2
                )
            }, 2000)
        } else {
            AppLogger.info("设备未连接")
        }
    }

    /**
     * Runs the realsil DFU flow for braceletType "20", "21" or "22". It detaches connectListener,
     * sends the unbind packet through syncHeartRate, then creates an OtaUpdater whose scanner
     * callbacks drive the rest. State 258 connects to bleAddress; state 527 loads the file and
     * starts the upgrade; process state 258 reports success. An empty path returns immediately.
     */
    private fun startYunfanUpgrade(filePath: String) {
        if (filePath.isEmpty()) {
            AppLogger.error("固件地址爲空")
            return;
        }

        val deviceInfo = DeviceDataManager.getInstance().deviceInfo;

        manager.unregisterListener(connectListener)
        isRegistered = false
        syncHeartRate();
        // Each call replaces any earlier updater held in otaUpdater.
        otaUpdater = OtaUpdater(AppApplciation.getAppContext())
        otaUpdater!!.scanner.initialize(object : com.realsil.sdk.dfu.utils.DfuAdapter.DfuHelperCallback() {
            override fun onProcessStateChanged(process: Int, throughput: Throughput?) {
                super.onProcessStateChanged(process, throughput)
                AppLogger.info("DfuHelperCallback  onProcessStateChanged  ")
                // The process codes are identified only by their log texts. Code 258 is the only
                // one that acts: it posts FIRMWARE_UPDATE_END true and registers connectListener
                // again so normal connection handling resumes.
                when (process) {
                    514 -> {
                        AppLogger.info("DfuHelperCallback  PROGRESS_STARTED ")
                    }
                    521 -> {
                        AppLogger.info("DfuHelperCallback   PROGRESS_START_DFU_PROCESS ")
                    }
                    523 -> {
                        AppLogger.info("DfuHelperCallback  PROGRESS_PENDING_ACTIVE_IMAGE ")
                    }
                    258 -> {
                        AppLogger.info("PROGRESS_IMAGE_ACTIVE_SUCCESS ")
                        EventBus.getDefault().post(MessageEvent("FIRMWARE_UPDATE_END", true))
                        // 固件升级成功
                        manager.registerListener(connectListener)
                    }
                    else -> {
                        AppLogger.info("无消息  state  $process")
                    }
                }
            }

            // Progress is posted with 100 added, so 40% becomes 140. The UiHandler and
            // DfuProgressListener paths use the same offset.
            override fun onProgressChanged(info: DfuProgressInfo?) {
                super.onProgressChanged(info)
                EventBus.getDefault()
                    .post(MessageEvent("FIRMWARE_UPDATE_PROGRESS", info!!.progress + 100))
            }

            // Any error ends the upgrade with FIRMWARE_UPDATE_END false.
            override fun onError(errorIn: Int, errorCodeIn: Int) {
                super.onError(errorIn, errorCodeIn)
                // 固件升级失败
                EventBus.getDefault().post(MessageEvent("FIRMWARE_UPDATE_END", false))
            }

            // State 258 (logged as STATE_INIT_OK) connects to the stored address. State 527
            // (STATE_PREPARED) follows, and only then are the firmware loaded, the upgrade type
            // applied and the upgrade started, in that order. States 4097 and 4098 are only
            // logged.
            override fun onStateChanged(state: Int) {
                super.onStateChanged(state)
                when (state) {
                    258 -> {
                        AppLogger.info("-- DfuAdapter.STATE_INIT_OK  connDevice ${deviceInfo.bleAddress}");
                        otaUpdater?.connect(deviceInfo.bleAddress)
                    }
                    527 -> {
                        otaUpdater?.let { it.dfuHelper = it.scanner.otaDeviceInfo }
                        otaUpdater?.loadFirmware(AppApplciation.getAppContext(), filePath)
                        otaUpdater?.applyUpgradeType()
                        otaUpdater?.startUpgrade()
                        AppLogger.info("-- DfuAdapter.STATE_PREPARED");
                    }
                    4097, 4098 -> {
                        AppLogger.info("-- DfuAdapter.STATE_DISCONNECTED");
                    }
                    else -> {
                        AppLogger.info("onStateChanged  state $state");
                    }
                }
            }
        })

    }

    /**
     * Connection state 3 is the only value treated as connected, and every command send is gated
     * on it.
     */
    override val isConnected: Boolean
        get() = bluetoothManager.getConnectState() == 3

    /** The camera screen is on top, so a shutter command from the watch takes a photo. */
    override fun isEnabled2(): Boolean = DeviceManagerHelpers.isCameraOnTop(this)

    /** The watch refused to bind a device that is bound here: the link is dropped. */
    fun resetConnection() {
        device = null
        manager.disConnect_a2d()
    }

    /** Called once the time-set command of the bind sequence has been queued. */
    fun onSetTimeDone() {
        AppLogger.info("绑定流程 时间已设置")
    }

    /**
     * Maps the phone locale's language to the device's language index and sends it with the
     * 12-hour flag (default true). Chinese sends 0 only for country CN and 14 otherwise.
     * Portuguese sends 36 when the country contains BR and 7 otherwise. English and any unlisted
     * language send 1.
     */
    fun syncLanguage() {
        var language = AppContext.getLocaleInternal()
        val countryIndex = language.country;
        val languageIndex = language.language;
        val countryCode = when (languageIndex) {
            "ru" -> 2;
            "es" -> 3;
            "fr" -> 6;
            "it" -> 5;
            "de" -> 4;
            "pt" -> if (countryIndex.contains("BR")) 36 else 7
            "pl" -> 8;
            "nl" -> 9;
            "el" -> 10;
            "tr" -> 11;
            "ro" -> 12;
            "ja" -> 13;
            "iw" -> 15;
            "da" -> 16;
            "sr" -> 17;
            "sv" -> 18;
            "cs" -> 19;
            "sk" -> 20;
            "hu" -> 21;
            "ar" -> 22;
            "bg" -> 23;
            "th" -> 24;
            "uk" -> 25;
            "fi" -> 26;
            "nb" -> 27;
            "ko" -> 28;
            "id" -> 29;
            "lv" -> 30;
            "lt" -> 31;
            "et" -> 32;
            "my" -> 33;
            "vi" -> 34;
            "hr" -> 35;
            "ka" -> 37;
            "kk" -> 38;
            "zh" -> if (countryIndex == "CN") 0 else 14;
            "en" -> 1;
            else -> 1;
        };
        val data = BLEBluetoothManager.BLE_COMMAND_a2d_setSystemData_pack(
            countryCode, PreferenceStore.instance
                .getBoolean("IS_12HOURFORMAT", true)
        )
        sendCommandBytes(data)
    }

    /**
     * Deletion is handled by DeviceManagerHelpers first; the full stored alarm list is then resent
     * so the device matches storage.
     */
    override fun setReminds(reminds: List<RemindBean>) {
        DeviceManagerHelpers.deleteReminds(this, reminds);
        syncAlarms();
    }

    /**
     * Sends every non-"remind" alarm for the bound device as one packet. An empty list sends an
     * empty packet, so the watch clears its old alarms.
     */
    fun syncAlarms() {
        // Only entries stored for the current bleAddress with remind == false count as alarms.
        val list = RemindBean().query {
            equalTo("bleMac", DeviceDataManager.getInstance().deviceInfo.bleAddress)
            equalTo("remind", false)
        }
        val alarms = ArrayList<Map<String, Any?>>()
        if (list.isNotEmpty()) {
            for (bean in list) {
                AppLogger.info("发送闹钟数据 需要移位  $bean")
                val repeat = bean.repeat
                val map = HashMap<String, Any?>()
                var startHour = bean.startHour
                var startMinute = bean.startMinute
                // If either the hour or the minute is null, both are sent as 0.
                if (startHour == null || startMinute == null) {
                    startHour = 0
                    startMinute = 0
                }
                map["enable"] = bean.open
                map["hour"] = startHour
                map["minute"] = startMinute
                // 重复标记的首位移到末尾
                map["repeat"] = repeat!!.substring(1) + repeat.substring(0, 1)
                map["type"] = 1
                AppLogger.info("发送闹钟数据 需要移位  $map")
                alarms.add(map)
            }
        }
        val data = BLEBluetoothManager.BLE_COMMAND_a2d_setAlarmClock_pack(alarms)
        sendCommandBytes(data)
    }

    /**
     * Builds a notification packet. A known package selects a type code, and the text is "title :
     * content" (title only for the dialer). The text is then shortened and full-width characters
     * are converted to ASCII before sending.
     */
    override fun sendNotification(notification: NotificationDate) {
        AppLogger.info("分动发送通知   $notification")
        var contentText = notification.contentTitle + " : " + notification.contentText
        val codePackage = notification.pkg;
        // Any package not listed falls back to type 10, the same code as one of the listed
        // entries.
        val type = when (codePackage) {
            IntentTargets.dialerPackage -> {
                contentText = notification.contentTitle.toString()

                0
            }
            IntentTargets.smsPackage -> 1;
            "com.tencent.mobileqq" -> 2;
            "com.tencent.mm" -> 3;
            "com.facebook.katana" -> 4;
            "com.facebook.orca" -> 5;
            "com.twitter.android" -> 6;
            "com.whatsapp" -> 7;
            "com.instagram.android" -> 8;
            "com.linkedin.android" -> 9;

            "com.microsoft.office.outlook" -> 10;
            "jp.naver.line.android" -> 18;

            "com.viber.voip" -> 17;
            "com.skype.raider" -> 19;
            else -> {
                10
            }
        }
//        截断太长的消息
        if (contentText.length > 64) {
            val substring = contentText.substring(0, 60);
            contentText = "$substring..."
        }
//        全角字符转为半角
        contentText = String(contentText.toCharArray().map { c ->
            when {
                c == '\u3000' -> ' '
                c > '\uff00' && c < '\uff5f' -> c - 65248
                else -> c
            }
        }.toCharArray())
        AppLogger.info("发送通知 type $type  message  $contentText ")
        val data = BLEBluetoothManager.BLE_COMMAND_a2d_sendNotificationData_pack(type, contentText)
        sendCommandBytes(data)

    }

    /**
     * Starts binding from a scan result. It records the device, asks the vendor Utils whether
     * pairing must come before GATT, stores that result and the type flag in preferences,
     * registers connectListener if needed, and connects. Progress arrives in
     * DeviceConnectCallback.onConnectState. A result without a bleDevice is ignored.
     */
    override fun bindDevice(bluetoothLeDevice: BluetoothDeviceInfo) {
        if (bluetoothLeDevice.scanResult?.bleDevice == null) {
            return;
        }
        device = bluetoothLeDevice.scanResult!!.bleDevice.bluetoothDevice;
        val needPan = Utils.shouldPairBeforeConnectGatt(
            device!!,
            bluetoothLeDevice.scanResult!!.scanRecord.bytes
        );
        val pickDeviceTypeFrom = Utils.pickDeviceTypeFrom(
            device!!,
            bluetoothLeDevice.scanResult!!.scanRecord.bytes
        )
        // FUNDO_NEED_PAIR stores the pairing decision, and FUNDO_TYPE is written as 1 on every
        // bind.
        PreferenceStore.instance.write("FUNDO_NEED_PAIR", needPan);
        PreferenceStore.instance.write("FUNDO_TYPE", 1);
        AppLogger.info("广播数据  ${app.codec.ByteUtils.bytesToHexSpaced(bluetoothLeDevice.scanResult!!.scanRecord.bytes)}")
        AppLogger.info("连接设备  $pickDeviceTypeFrom $needPan")
        // The isRegistered guard stops repeated binds from registering the same listener twice.
        if (!isRegistered) {
            isRegistered = true;
            manager.registerListener(connectListener)
        }

        AppLogger.info("bind  ble $pickDeviceTypeFrom  $needPan")
        // The literal 1 and the two true flags are passed unchanged to the vendor connect call.
        manager.connect(device, 1, needPan, true, true);
    }

    /**
     * Sends the step goal, then the walking and running strides truncated to whole numbers (72.9
     * becomes 72).
     */
    override fun setUserInfo(userInfo: UserInfo) {
        val data = BLEBluetoothManager.BLE_COMMAND_a2d_setGoal_pack(userInfo.stepGoal)
        sendCommandBytes(data)
        AppLogger.info(
            "saveUserInfo: walkingStride = ${
                userInfo.walkingStride.toInt()
            }"
        )
        AppLogger.info(
            "saveUserInfo: runningStride = ${
                userInfo.runningStride.toInt()
            }"
        )

        val data1 = BLEBluetoothManager.BLE_COMMAND_a2d_setStepStride_pack(
            userInfo.walkingStride.toInt(),
            userInfo.runningStride.toInt()
        )
        sendCommandBytes(data1)

    }

    /**
     * Sends the drink-reminder pack. Every field except open is unwrapped with !!, so a null field
     * throws before anything is sent.
     */
    override fun enableRemind(reminds: RemindBean) {
        val settings: MutableMap<String, Any?> = hashMapOf<String, Any?>();
        settings["enable"] = reminds.open
        settings["startHour"] = reminds.startHour!!
        settings["startMin"] = reminds.startMinute!!
        settings["endHour"] = reminds.endHour!!
        settings["endMin"] = reminds.endMinute!!
        settings["repeat"] = reminds.repeat!!
        settings["interval"] = reminds.interval!!
        val data = BLEBluetoothManager.BLE_COMMAND_a2d_setDrink_pack(settings)
        sendCommandBytes(data)
    }

    /**
     * Sends these settings through the auto-heart-rate pack without a repeat entry. The same !!
     * rule applies.
     */
    override fun disableRemind(reminds: RemindBean) {
        val settings = hashMapOf<String, Any?>()
        settings["enable"] = reminds.open
        settings["startHour"] = reminds.startHour!!
        settings["startMin"] = reminds.startMinute!!
        settings["endHour"] = reminds.endHour!!
        settings["endMin"] = reminds.endMinute!!
        settings["interval"] = reminds.interval!!
        val data = BLEBluetoothManager.BLE_COMMAND_a2d_setAutoHeartData_pack(settings)
        sendCommandBytes(data)
    }

    /**
     * Sends the sedentary pack with start and end (hours only), repeat, time (taken from interval)
     * and threshold. All of them must be non-null.
     */
    override fun removeRemind(reminds: RemindBean) {
        val settings = hashMapOf<String, Any?>();
        settings["enable"] = reminds.open
        settings["start"] = reminds.startHour!!
        settings["end"] = reminds.endHour!!
        settings["repeat"] = reminds.repeat!!
        settings["time"] = reminds.interval!!
        settings["threshold"] = reminds.threshold!!
        val data = BLEBluetoothManager.BLE_COMMAND_a2d_setSedentary_pack(settings)
        sendCommandBytes(data)
    }

    /**
     * Sends the do-not-disturb pack with only enable and the start and end times.
     */
    override fun updateRemind(reminds: RemindBean) {
        val settings = hashMapOf<String, Any?>()
        settings["enable"] = reminds.open
        settings["startHour"] = reminds.startHour!!
        settings["startMin"] = reminds.startMinute!!
        settings["endHour"] = reminds.endHour!!
        settings["endMin"] = reminds.endMinute!!
        val data = BLEBluetoothManager.BLE_COMMAND_a2d_setDisturb_pack(settings)
        sendCommandBytes(data)
    }

    /**
     * Sends the body-temperature monitoring settings. Every value except open must be non-null.
     */
    override fun addRemind(reminds: RemindBean) {

        val enable = reminds.open;
        val startHour = reminds.startHour!!
        val startMinute = reminds.startMinute!!
        val endHour = reminds.endHour!!
        val endMinute = reminds.endMinute!!
        val interval = reminds.interval!!
        val data = BLEBluetoothManager.BLE_COMMAND_a2d_setBodyTemperatureMonitoringConf_pack(
            enable,
            startHour,
            startMinute,
            endHour,
            endMinute,
            interval
        )
        sendCommandBytes(data);
    }

    /**
     * Does not change storage itself. It resends the alarm list as currently stored, so the item
     * must already be removed there for the device to drop it.
     */
    override fun deleteRemind(item: RemindBean) {
        syncAlarms();
    }

    /**
     * Sends one generic command packet built from 4, 0x40 and no payload. setSyncTime calls this
     * first.
     */
    override fun syncData() {
        val data = BLEBluetoothManager.BLE_COMMAND_a2d_sendCommandData_pack(4, 0x40, null)
        sendCommandBytes(data)
    }

    /**
     * Sends the unbind packet, then schedules UnpairDeviceTask one second later on the main thread
     * with the address read now. startYunfanUpgrade also calls this before its DFU flow.
     */
    override fun syncHeartRate() {
        AppLogger.info("disConnectBle 发送解绑指令")
        val data = BLEBluetoothManager.BLE_COMMAND_a2d_setUnBindDevice_pack()
        sendCommandBytes(data);
        val address = DeviceDataManager.getInstance().deviceInfo.bleAddress;
        android.os.Handler(Looper.getMainLooper()).postDelayed(UnpairDeviceTask(this, address), 1000)
    }


    /**
     * 设置手表时间 时间格式 12小时制
     *
     * @param is12 Boolean
     */
    override fun setFindPhone(is12: Boolean) {
        // The device clock is set from the phone clock at the moment of the call.
        val data = BLEBluetoothManager.BLE_COMMAND_a2d_settime_pack(Date(), is12);
        sendCommandBytes(data)
    }

    /**
     * 同步首页所需的设备数据
     *
     * @param date Date
     */
    override fun setSyncTime(date: Date) {
        // Order: generic command, real-time request, history requests for types 4 (as a yyyy-MM-dd
        // string), 3, 2 and 7 for the given date, type 1 for the previous day, then body
        // temperature. Each packet is discarded if the link is down, so a disconnect partway
        // through loses the remaining requests.
        AppLogger.info("分动设备首页查询方法  $date")
        val today = DateUtils.formatWithPattern(date, "yyyy-MM-dd");
        syncData()
        var data = BLEBluetoothManager.BLE_COMMAND_a2d_synRealData_pack(3);
        sendCommandBytes(data);
        data = BLEBluetoothManager.BLE_COMMAND_a2d_synData_pack(4, today);
        sendCommandBytes(data)
        data = BLEBluetoothManager.BLE_COMMAND_a2d_synData_pack(3, date);
        sendCommandBytes(data)
        data = BLEBluetoothManager.BLE_COMMAND_a2d_synData_pack(2, date);
        sendCommandBytes(data)
        data = BLEBluetoothManager.BLE_COMMAND_a2d_synData_pack(7, date);
        sendCommandBytes(data)
//        昨日睡眠
        data = BLEBluetoothManager.BLE_COMMAND_a2d_synData_pack(1, DateUtils.yesterday(date));
        sendCommandBytes(data);
//        同步体温
        data = BLEBluetoothManager.BLE_COMMAND_a2d_synBodyTemperature_pack(date);
        sendCommandBytes(data);
    }

    override fun findDevice() {
        val data = BLEBluetoothManager.BLE_COMMAND_a2d_findDevice_pack()
        sendCommandBytes(data)
    }

    override fun startScan() {
        // Sends the reset packet; no scanning takes place in this method.
        val data = BLEBluetoothManager.BLE_COMMAND_a2d_sendReset_pack();
        sendCommandBytes(data)
    }

    override fun stopScan() {
        // Sends a notification packet with type 0xf and empty text.
        val data = BLEBluetoothManager.BLE_COMMAND_a2d_sendNotificationData_pack(0xf, "");
        sendCommandBytes(data)
    }

    override fun setConnectMode(isRaise: Boolean, isWrist: Boolean) {
        // Sends the gesture packet with 0 as its first argument, followed by the raise and wrist
        // flags.
        val data = BLEBluetoothManager.BLE_COMMAND_a2d_setGesture_pack(0, isRaise, isWrist);
        sendCommandBytes(data)
    }

    override fun setSilentMode(isOpen: Boolean) {
        isTakingPhoto = true;
        // isOpen true sends take-photo mode 1 and false sends 2. isTakingPhoto is set in both
        // cases.
        val mode = if (isOpen) {
            1;
        } else {
            2;
        }
        val data = BLEBluetoothManager.BLE_COMMAND_a2d_setTakePhoto_pack(mode)
        sendCommandBytes(data)
    }

    override fun sendWeather(
        location: String,
        currentTemp: Double,
        highTemp: Double,
        lowTemp: Double,
        code: Int,
        forecasList: List<LocalWeatherBean?>
    ) {
        // Math.rint rounds halves to the even neighbour: 22.5 becomes 22 and 23.5 becomes 24.
        val max = Math.rint(highTemp).toInt();
        val min = Math.rint(lowTemp).toInt();
        val current = Math.rint(currentTemp).toInt();

        val hashMapOf = hashMapOf<String, Any?>();
//       低温与最高温相同时减一
        hashMapOf["lowTem"] = if (min == max) min - 1 else min
        hashMapOf["highTem"] = max;
        hashMapOf["code"] = code;
//       当前温度
        hashMapOf["curTem"] = current;
        val data = BLEBluetoothManager.BLE_COMMAND_a2d_synWeatherData_pack(hashMapOf)
        sendCommandBytes(data)
    }

    /**
     * Restarts an upgrade according to braceletType. filePath is stored first so that a later
     * DFU-mode connection can pick it up in onConnectState. "0" starts the no.nordicsemi
     * DfuService. "20"/"21" and "10" start only while connected and otherwise ask
     * ConnectionStateManager to check the connection. Any other type is only logged.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun sendMessage(filePath: String) {
        AppLogger.info("重新启动 reConnDfuDevice ${DeviceDataManager.getInstance().deviceInfo}")
        val deviceInfo = DeviceDataManager.getInstance().deviceInfo;
        val braceletType = deviceInfo.braceletType
        pendingFilePath = filePath
        when (braceletType) {
            "0" -> {
                AppLogger.info("重新启动 nordic平台 升级方法")
                // The listener is registered before the service starts, so progress events from
                // the start reach dfuListener.
                no.nordicsemi.android.dfu.DfuServiceListenerHelper.registerProgressListener(AppApplciation.getAppContext(), dfuListener)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    // The notification channel is created only on API 26 and later, where channels
                    // exist.
                    no.nordicsemi.android.dfu.DfuServiceInitiator.createDfuNotificationChannel(AppApplciation.getAppContext())

                // The initiator targets bleAddress, keeps the bond, turns off its own notification
                // and uploads filePath as a zip package. DfuService performs the transfer.
                val mDfuLauncher = no.nordicsemi.android.dfu.DfuServiceInitiator(deviceInfo.bleAddress)
                mDfuLauncher.setDeviceName(deviceInfo.bleName)
                mDfuLauncher.setKeepBond(true)
                mDfuLauncher.setDisableNotification(true)
                mDfuLauncher.setZip(filePath)
                mDfuLauncher.start(AppApplciation.getAppContext(), DfuService::class.java)

            }
            "20",
            "21" -> {
                if (isConnected) {
                    AppLogger.info("锐域设备重新升级 升级方法")
                    startYunfanUpgrade(filePath)
                } else {
                    ConnectionStateManager.getInstance().checkConnState();
                }

            }
            "10" -> {
                if (isConnected) {
                    AppLogger.info("启动 原相平台 升级方法")
                    startOriginalUpgrade(filePath);
                } else {
                    ConnectionStateManager.getInstance().checkConnState();
                }

            }
            else -> {
                AppLogger.info("未知主板类型  $braceletType")
            }
        }
    }

    /**
     * Same dispatch as sendMessage but for a new upgrade, with two differences: "22" is accepted
     * alongside "20"/"21", and neither the realsil nor the "10" path checks isConnected first
     * (startOriginalUpgrade still checks it itself).
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun setDeviceName2(filePath: String) {
        val deviceInfo = DeviceDataManager.getInstance().deviceInfo
        deviceInfo.dfuBleAddress
        pendingFilePath = filePath
        when (deviceInfo.braceletType) {
            "0" -> {
                AppLogger.info("启动 nordic平台 升级方法")
                no.nordicsemi.android.dfu.DfuServiceListenerHelper.registerProgressListener(AppApplciation.getAppContext(), dfuListener)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    no.nordicsemi.android.dfu.DfuServiceInitiator.createDfuNotificationChannel(AppApplciation.getAppContext())
                AppLogger.info("Address : ${deviceInfo.bleAddress}")
                AppLogger.info("filePath : $filePath")

                val mDfuLauncher = no.nordicsemi.android.dfu.DfuServiceInitiator(deviceInfo.bleAddress)
                mDfuLauncher.setDeviceName(deviceInfo.bleName)
                mDfuLauncher.setKeepBond(true)
                mDfuLauncher.setDisableNotification(true)
                mDfuLauncher.setZip(filePath)
                mDfuLauncher.start(AppApplciation.getAppContext(), DfuService::class.java)
            }
            "20",
            "21",
            "22" -> {
                AppLogger.info("启动 锐域平台 升级方法")
                startYunfanUpgrade(filePath)

            }
            "10" -> {
                AppLogger.info("启动 原相平台 升级方法")
                startOriginalUpgrade(filePath);

            }
            else -> {
                AppLogger.info("未知主板类型  $deviceInfo")
            }
        }
    }

    /**
     * Detaches connectListener so no further connection states or device bytes reach this manager.
     * The link itself is not closed here.
     */
    override fun disconnect() {
        AppLogger.debug("FunDoManager", "unregisterListener")
        manager.unregisterListener(connectListener)
        isRegistered = false
    }

    override fun reconnect() {

    }

    override fun onDestroy() {
        isRegistered = false
    }

    /**
     * Only sends the language setting.
     */
    override fun connect2() {
        syncLanguage();
    }

    /**
     * Attaches connectListener again, for example after disconnect or an upgrade detached it.
     */
    override fun release() {
        AppLogger.debug("FunDoManager", "registerListener")
        manager.registerListener(connectListener);
        isRegistered = true
    }

    /**
     * Every command packet passes through here: it is logged as hex and sent while the state is 3.
     * Otherwise the packet is discarded with a log entry, with no queue or retry.
     */
    fun sendCommandBytes(command: ByteArray) {
        if (isConnected) {
            AppLogger.info("下发数据:   ${app.codec.ByteUtils.bytesToHexSpaced(command)}")
            // 向设备发送数据
            bluetoothManager.sendCommand_a2d(command)
        } else {
            AppLogger.info("设备未连接！");

        }
    }

    /**
     * Handles OtaGattCallback messages for the "10" path, and most codes are only logged. Code 5
     * opens a new LE GATT connection with a new OtaGattCallback that reports back here, using
     * OtaConstants.statusText as the address. Code 8 carries progress.
     */
    class UiHandler : Handler() {
        @RequiresApi(Build.VERSION_CODES.M)
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // For codes 0, 1 and 4, msg.obj must be a String or the cast throws.
                0 -> AppLogger.info("消息  UI_CMD_UPDATE_OTA_STEP  " + msg.obj as String)
                1 -> AppLogger.info("消息  UI_CMD_UPDATE_ERROR_MSG  " + msg.obj as String)
                2 -> AppLogger.info("消息  UI_CMD_SCAN_BTN_CHECK  ")
                3 -> AppLogger.info("消息  UI_CMD_SCAN_BTN_UNCHECK  ")
                4 -> AppLogger.info("消息  UI_CMD_UPDATE_TIMER_COUNTE  " + msg.obj as String)
                5 -> {
                    AppLogger.info("消息  UI_CMD_RECONNECT  ")
                    val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                    val remoteDevice = bluetoothAdapter.getRemoteDevice(OtaConstants.statusText)
                    val otaGattCallback = OtaGattCallback()
                    otaGattCallback.uiHandler = this
                    remoteDevice.connectGatt(AppApplciation.getAppContext(), false, otaGattCallback, 2)
                }

                6 -> AppLogger.info("消息  UI_CMD_DEVICE_BEING_CLICKED  ")
                7 -> AppLogger.info("消息  UI_CMD_DEVICE_CLICK_RESPONSED  ")
                // Below 100, the progress is posted with 100 added (60 becomes 160). At 100 or
                // more, FIRMWARE_UPDATE_END true ends the upgrade.
                8 -> {
                    val progress2 = msg.obj as Int;
                    AppLogger.info("消息  升级进度  $progress2")
                    if (progress2 < 100)
                        EventBus.getDefault().post(
                            MessageEvent(
                                "FIRMWARE_UPDATE_PROGRESS",
                                progress2 + 100
                            )
                        );
                    else {
                        EventBus.getDefault().post(MessageEvent("FIRMWARE_UPDATE_END", true))
                    }
                }
                else -> AppLogger.info("PXI  未知   ")
            }
        }

    }

    /**
     * Holds the outer manager so it can read and update that manager's private reassembly, retry
     * and reconnect fields; a nested class can access its outer class's private members.
     */
    class DeviceConnectCallback(val deviceManager: FunDoDeviceManager) : IConnectListener {
        override fun onScanDevice(device: BluetoothLeDevice?) {
            AppLogger.info(" onScanDevice  p0  $device")
        }

        override fun onConnectDevice(device: BluetoothDevice?) {
            AppLogger.info(" onConnectDevice  p0  $device")
        }

        /**
         * 设备返回的数据
         * @param bytes ByteArray
         */
        override fun onCommand_d2a(bytes: ByteArray) {
            // Every incoming chunk goes through getIntactData first. A null result means more
            // chunks are expected or the chunk was discarded.
            AppLogger.info("数据返回 onReceiveMessage " + app.codec.ByteUtils.bytesToHexSpaced(bytes))
            try {
//        重新组装拆包的数据
                val data = deviceManager.getIntactData(bytes);
                if (data == null) {
                    AppLogger.info("getIntactData data == null")
                } else {
                    // Byte 2 selects the message kind, and non-0xAF messages go to the vendor
                    // parser. For 0xAF, the payload after a 5-byte header is read in 7-byte
                    // records: year since 2000, month, day, hour, minute, second, value. Record 24
                    // 3 5 8 30 0 97 gives "2024-3-5 8:30:0" with bo 97.
                    val index = data[2];
                    if (index == (0xAF).toByte()) {
                        val size = data.size - 5;
                        val datas = ByteArray(size);
                        data.copyInto(datas, 0, 5, data.size);
                        val list =
                            ArrayList<HashMap<String, Any>>();
                        AppLogger.info("歷史血氧解析 原始数据  ${app.codec.ByteUtils.bytesToHexSpaced(datas)}")
                        // i takes the values 0, 7, 14 … up to size - 7, so a trailing partial
                        // record is skipped and a payload shorter than 7 bytes gives an empty
                        // list.
                        for (i in 0..size - 7 step (7)) {
                            val builder = StringBuilder();
                            builder.append("20${datas[i]}");
                            builder.append("-");
                            builder.append(datas[i + 1])
                            builder.append("-");
                            builder.append(datas[i + 2])
                            builder.append(" ");
                            builder.append(datas[i + 3])
                            builder.append(":");
                            builder.append(datas[i + 4])
                            builder.append(":");
                            builder.append(datas[i + 5])
                            AppLogger.info("歷史血氧解析  ${builder}")
                            val s = builder.toString();
                            val date = app.codec.DateUtils.parseDate(s, "yyyy-MM-dd HH:mm:ss");
                            val hashMap: HashMap<String, Any> =
                                hashMapOf<String, Any>();
                            // date!! throws if parsing returns null, and the catch below then logs
                            // the error and drops the whole packet.
                            hashMap["date"] = date!!
                            val bloodOxygen = datas[i + 6].toInt();
                            hashMap["bo"] = bloodOxygen
                            list.add(hashMap)
                        }
                        // index.toInt() of the signed byte 0xAF is -81, so the receiver gets -81
                        // as the code.
                        deviceManager.receiveListener.onReceive(index.toInt(), true, arrayOf(list))

                    } else
                        KCTBluetoothCommand.getInstance()
                            .d2a_command_Parse(AppApplciation.getAppContext(), data, deviceManager.receiveListener)

                }
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogger.error("数据解析错误   ", e);
            }
        }

        /**
         * bluetooth 连接状态改变的回调
         *
         * @param state
         * @param newState
         */
        @RequiresApi(Build.VERSION_CODES.M)
        override fun onConnectState(state: Int, newState: Int) {
            // Behaviour splits on deviceInfo.isDFU. In DFU mode only state 3 acts, restarting the
            // pending upgrade; otherwise the states drive connection status, retries and binding.
            val deviceInfo = DeviceDataManager.getInstance().deviceInfo
            AppLogger.info("onConnectState: state  $state   newState   $newState  device  $deviceInfo ");
            val dfu = deviceInfo.isDFU
            if (dfu) {
                AppLogger.info("连接DFU设备  $newState");
                when (newState) {
                    2 ->
                        AppLogger.info("deviceDFUStateConnect: 正在连接中")
                    // On a DFU connect, scanning stops and types "20"/"21" or "10" restart the
                    // upgrade with pendingFilePath. Unless the update screen is already on top, it
                    // is opened in a new cleared task with IsUnfinished=true.
                    3 -> {
                        ConnectionStateManager.getInstance().stopScan();
                        AppLogger.info("DFU设备连接成功  准备开始升级");
                        val deviceInfo = DeviceDataManager.getInstance().deviceInfo
                        deviceInfo.dfuBleAddress
                        val braceletType = deviceInfo.braceletType
                        when (braceletType) {
                            "20",
                            "21" -> {
                                AppLogger.info("启动 锐域平台 升级方法 filePath " + deviceManager.pendingFilePath.isNullOrEmpty() + " ")
                                // Without a saved path this returns from onConnectState
                                // altogether, before the activity is launched.
                                val savePath = deviceManager.pendingFilePath ?: return
                                if (deviceManager.isFirmwareActivityOnTop().not()) {
                                    val context = AppApplciation.getAppContext()
                                    val intent = Intent(context, FirmwareUpdateActivity::class.java)
                                    intent.putExtra("IsUnfinished", true)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    context.startActivity(intent)
                                }
                                deviceManager.startYunfanUpgrade(savePath);

                            }
                            "10" -> {
                                val savePath = deviceManager.pendingFilePath ?: return
                                if (deviceManager.isFirmwareActivityOnTop().not()) {
                                    val context = AppApplciation.getAppContext()
                                    val intent = Intent(context, FirmwareUpdateActivity::class.java)
                                    intent.putExtra("IsUnfinished", true)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    context.startActivity(intent)
                                }
                                deviceManager.startOriginalUpgrade(savePath);
                            }
                            else -> {
                                AppLogger.info("未知主板类型  $deviceInfo")
                            }
                        }
                    }
                    0, 4 ->
                        AppLogger.info("deviceDFUStateConnect: 断开连接 ${DeviceDataManager.getInstance().deviceInfo}")
                }
            } else {
                when (newState) {
                    // States 2 and 5 both report CONNECTIONNTING to ConnectionStateManager.
                    2 -> {
                        AppLogger.info("onConnectState: --连接中")
                        ConnectionStateManager.getInstance()
                            .onConnectionStateChanged("CONNECTIONNTING")
                    }
                    // State 3 means connected. The retry budget is reset (and reconnecting allowed
                    // again after a refusal), and the DFU address is derived and stored before the
                    // post-connect task runs one second later.
                    3        //连接成功
                    -> {
                        AppLogger.info("onConnectState: --连接成功 STATE_CONNECTED")
                        deviceManager.retryCount = 0
                        deviceManager.autoReconnect = true
                        deviceInfo.dfuBleAddress =
                            DeviceUtils.nextAddress(deviceInfo.bleAddress)
                        DeviceDataManager.getInstance().saveDeviceInfo(deviceInfo)
                        android.os.Handler(Looper.getMainLooper()).postDelayed(BindDeviceTask(deviceManager), 1000)
                    }
                    5 -> {
                        AppLogger.info("onConnectState: --授权发起");
                        ConnectionStateManager.getInstance()
                            .onConnectionStateChanged("CONNECTIONNTING")
                    }
                    // State 6 means authorization was refused, for example after the device was
                    // unbound elsewhere. Auto-reconnect is switched off until a connection succeeds.
                    6 -> {
//        被解绑 不允许重连
                        AppLogger.info("onConnectState: --授权拒绝");
                        deviceManager.autoReconnect = false
                        val deviceInfo = DeviceDataManager.getInstance().deviceInfo
                        // The stored device is marked unbound and not disconnected by hand, then
                        // written back with createOrUpdate.
                        deviceInfo.isBind = false
                        deviceInfo.isHandDisConnect = false
                        deviceInfo.createOrUpdate()
                        ConnectionStateManager.getInstance()
                            .onConnectionStateChanged("CONNECTION_FAILED_RECONNECT")
                    }
                    // A drop retries while the adapter is on, fewer than maxRetries attempts have
                    // been made, a device is known and the user did not disconnect by hand; each
                    // retry posts CONNECTION_FAILED. Drops with retryCount 0, 1 and 2 retry; the
                    // next one, at 3, posts CONNECTION_FAILED_RECONNECT and resets the count to 0.
                    0, 4 -> {
                        if (deviceManager.autoReconnect.not()) return

                        AppLogger.info("onConnectState: 连接失败   ${DeviceDataManager.getInstance().deviceInfo} ")
                        if (BluetoothAdapter.getDefaultAdapter().isEnabled) {
                            if (deviceManager.retryCount < deviceManager.maxRetries
                                && deviceManager.device != null
                                && !DeviceDataManager.getInstance().deviceInfo.isHandDisConnect
                            ) {
                                //                    重连连接设备
                                deviceManager.retryCount++;
                                // This retry calls manager.connect with only the device, unlike
                                // the five-argument call in bindDevice.
                                manager.connect(deviceManager.device)
                                ConnectionStateManager.getInstance()
                                    .onConnectionStateChanged("CONNECTION_FAILED")
                                return
                            }
                        }
                        AppLogger.info("--连接失败")
                        ConnectionStateManager.getInstance()
                            .onConnectionStateChanged("CONNECTION_FAILED_RECONNECT")
                        deviceManager.retryCount = 0
                    }
                }
            }
        }
    }


    /**
     * Joins messages split across notifications. A chunk that starts with 0xBA and is longer than
     * 8 bytes begins a message: bytes 2–3 give the payload length as hex, and everything after the
     * 8-byte header is copied into a new buffer. Later chunks are appended in full until the
     * length is reached. The method returns null while incomplete and the full buffer when done.
     */
    fun getIntactData(array: ByteArray): ByteArray? {
//            首包以 BA 开头时读取总长度并开始拼接，其他都当作正常包处理
        if (array[0] == (0xba).toByte() && array.size > 8) {
            val byteArrayOf = byteArrayOf(array[2], array[3])
            val bytesToHex = app.codec.ByteUtils.bytesToHex(byteArrayOf)
            // Example: bytes 0x00 0x20 give "0020", so 32 bytes are expected. A 20-byte first
            // chunk copies 12 bytes and leaves 20; a following 20-byte chunk fills offsets 12..31,
            // remaining reaches 0, and the 32-byte buffer is returned.
            val length = bytesToHex.toInt(16)
//                完整包的长度
            remainingBytes = length;
            buffer = ByteArray(remainingBytes);
            bufferOffset = 0;
//               拷贝数组
//                   有效数据在 index 8开始
            try {
                // If a first chunk carries more bytes after the header than the stated length, it
                // does not fit and throws here, and null is returned.
                array.copyInto(buffer!!, bufferOffset, 8, array.size)
            } catch (e: Exception) {
                e.printStackTrace()
                isIntact = false;
                AppLogger.error("数组拷贝出错    $e  ", e)
                return null
            }
//                拷贝数据长度
            val size = array.size - 8;
            // If the first chunk already holds the whole payload, remaining drops to 0 or below
            // and the buffer is returned at once.
            bufferOffset += size;
//               计算剩余的字节数
            remainingBytes -= size;
//                小于零就不需要在拼接了
            if (remainingBytes > 0) {
//                        不是完整包
                isIntact = false;
                return null
            } else {
//                        合拼完整了
                remainingBytes = 0;
                bufferOffset = 0;
                isIntact = true;
            }
        } else {
            // With no message pending, the chunk itself becomes buffer and is returned, so the
            // caller gets back the same array it passed in.
            if (isIntact) {
                buffer = array

                return buffer!!
            }

            val target = buffer
            // A continuation that would overflow the expected length, or that arrives with no
            // buffer, is discarded and the state is reset. The next chunk is then handled as
            // standalone or as a new 0xBA start.
            if (target == null || bufferOffset < 0 || array.size > target.size - bufferOffset) {
                AppLogger.info("分包长度与总长度不符  丢弃数据")
                remainingBytes = 0;
                bufferOffset = 0;
                isIntact = true;
                return null
            }
//                正常包  array全部拷贝到buffer去
            array.copyInto(target, bufferOffset, 0, array.size)
//                有效数据现在偏移位置

            bufferOffset += array.size;
//            剩余字节大小
            remainingBytes -= array.size;
            // Once remaining reaches 0, the state returns to idle. buffer still refers to the
            // returned array until a later chunk replaces it.
            if (remainingBytes > 0) {
//                    需要合拼
                return null;
            } else {
//                    包完整了    大小与实际内容就相同
                remainingBytes = 0;
                isIntact = true;
                bufferOffset = 0;
            }
        }
        return buffer!!
    }

    /**
     * Forwards no.nordicsemi DFU events to EventBus: percent plus 100 as FIRMWARE_UPDATE_PROGRESS,
     * FIRMWARE_UPDATE_END true on completion and false on error. The other callbacks only log.
     */
    class DfuProgressListener  //监听固件升级的进度
        : no.nordicsemi.android.dfu.DfuProgressListenerAdapter() {
        override fun onProgressChanged(
            deviceAddress: String,
            percent: Int,
            speed: Float,
            avgSpeed: Float,
            currentPart: Int,
            partsTotal: Int
        ) {
            AppLogger.info("DfuProgressListener: onProgressChanged  $percent")
            EventBus.getDefault().post(
                MessageEvent(
                    "FIRMWARE_UPDATE_PROGRESS",
                    percent + 100
                )
            );
        }

        override fun onError(
            deviceAddress: String,
            error: Int,
            errorType: Int,
            message: String?
        ) {
            AppLogger.error("DfuProgressListener: onError 固件升级失败 $deviceAddress  $error   $errorType  $message")
            EventBus.getDefault().post(MessageEvent("FIRMWARE_UPDATE_END", false))
        }

        override fun onEnablingDfuMode(deviceAddress: String) {
            AppLogger.info("DfuProgressListener: onEnablingDfuMode  $deviceAddress ");
        }

        override fun onDeviceDisconnected(deviceAddress: String) {
            AppLogger.info("DfuProgressListener: onDeviceDisconnected  $deviceAddress ");
        }

        override fun onDfuCompleted(deviceAddress: String) {
            AppLogger.info("DfuProgressListener: onProgressChanged 固件升级完成")
            EventBus.getDefault().post(MessageEvent("FIRMWARE_UPDATE_END", true))
        }

        override fun onDeviceDisconnecting(deviceAddress: String) {
            AppLogger.info("DfuProgressListener: onDeviceDisconnecting  $deviceAddress ");
        }

        override fun onDeviceConnected(deviceAddress: String) {
            AppLogger.info(" DfuProgressListener: onDeviceConnected $deviceAddress")
        }

        override fun onFirmwareValidating(deviceAddress: String) {
            AppLogger.info("DfuProgressListener: onFirmwareValidating  $deviceAddress ");
        }

        override fun onDfuProcessStarting(deviceAddress: String) {
            AppLogger.info("DfuProgressListener: onDfuProcessStarting  $deviceAddress ");
        }

        override fun onDfuProcessStarted(deviceAddress: String) {
            AppLogger.info("DfuProgressListener: onDfuProcessStarted  $deviceAddress ");
        }

        override fun onDeviceConnecting(deviceAddress: String) {
            AppLogger.info("DfuProgressListener: onDeviceConnecting  $deviceAddress ");
        }

        override fun onDfuAborted(deviceAddress: String) {
            AppLogger.info("DfuProgressListener: onDfuAborted  $deviceAddress ");
        }
    }
}
