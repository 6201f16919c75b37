/*
 * Central singleton that turns the stored device record into a live Bluetooth LE connection and
 * routes app requests to the matching device manager. connectBle, checkConnState and the retry
 * scan lead to a WatchManager or FunDoDeviceManager being bound, and onConnectionStateChanged
 * reports the outcome over EventBus as BLUETOOTH_MESSAGE events. parseScanResult reads raw
 * advertising data to pick a device type string, which later chooses the manager. The deviceInfo
 * cache, currentManager, scanSubscription and the isConnecting flag with its 9 second timeout are
 * shared by all methods. Command helpers such as changeDial, controlSport and sendWeather do
 * nothing until currentManager is set.
 */
package app.ble2

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import app.base.callback.DeviceManager
import app.ble.BleUuids
import app.bluetooth.CommandFactory
import app.bus.event.MessageEvent
import app.codec.ByteUtils
import app.util.AppLogger
import app.util.PreferenceStore
import app.util.scan.ParsedRecord
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.bean.BluetoothDeviceInfo
import com.tellatra.baoswatch.bean.ContactBean
import com.tellatra.baoswatch.bean.DeviceInfo
import com.tellatra.baoswatch.bean.LocalWeatherBean
import com.tellatra.baoswatch.bean.RemindBean
import com.polidea.rxandroidble2.scan.ScanResult
import com.vicpin.krealmextensions.createOrUpdate
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.delete
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.save
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * Holds no constructor arguments; callers reach the one shared object through instance or
 * getInstance.
 */
class ConnectionStateManager {
    @JvmField val context: Context = AppApplciation.getAppContext()
    /**
     * Manager chosen from the device type string; null before the first connect and again after
     * resetState.
     */
    @JvmField var currentManager: DeviceManager? = null
    /**
     * Working copy of the stored device record, refreshed from DeviceDataManager before each edit
     * and then saved back.
     */
    var deviceInfo: DeviceInfo? = null
    /**
     * A non-null value is what isScanning reports as an active scan, whether or not it is already
     * disposed.
     */
    @JvmField var scanSubscription: Disposable? = null
    /**
     * Runs the 20 step retry scan; replaced on each startConnectRetry call so only one retry runs
     * at a time.
     */
    @JvmField var retrySubscription: Disposable? = null
    @JvmField var scanResults: MutableList<ScanResult> = mutableListOf()
    /**
     * Set through setConnecting so that the timeout task below is armed or cancelled together with
     * the flag.
     */
    @JvmField var isConnecting: Boolean = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Fires 9 seconds after a connect attempt starts; it only clears the flag and posts no event.
     */
    private val connectTimeoutTask = Runnable { isConnecting = false }

    /**
     * Read afresh on every access, so two reads may return different objects if the record is
     * replaced in between.
     */
    val currentDeviceInfo: DeviceInfo get() = DeviceDataManager.getInstance().deviceInfo
    val isScanning: Boolean get() = scanSubscription != null
    /**
     * False both when no manager exists and when the manager reports no link.
     */
    val isConnected: Boolean get() = currentManager?.isConnected == true

    /**
     * Returns the per-device preference flags to their defaults; resetState calls it first so a
     * newly bound watch starts without the old watch's capabilities.
     */
    private fun resetPreferences() {
        PreferenceStore.instance.write("FIRM_CHECK_TIME", 0L)
        PreferenceStore.instance.write("FIRM_CHECK_TIME", 0L)
        PreferenceStore.instance.write("DIAL_SYNC_TIME", 0L)
        PreferenceStore.instance.write("device_support_dial", false)
        PreferenceStore.instance.write("firm_check_new_version", false)
        PreferenceStore.instance.write("IS_WRIST", false)
        PreferenceStore.instance.write("contact_allow_show_tip", false)
        PreferenceStore.instance.write("contact_shown_complete_tip", false)
        PreferenceStore.instance.write("device_support_hr", false)
        PreferenceStore.instance.write("SPECIFIC_MODEL", 0)
        PreferenceStore.instance.write("HOME_FIRST_ENTRY", false)
        PreferenceStore.instance.write("oplayer_device_function", 0)
        PreferenceStore.instance.write("world_clock", false)
        PreferenceStore.instance.write("notify_list", false)
        PreferenceStore.instance.write("text_alarm_clock", false)
        PreferenceStore.instance.write("text_remind_supported_number", 10)
    }

    // ==================== 设备连接 ====================
    @SuppressLint("MissingPermission")
    @Synchronized
    fun connectBle(bluetoothDeviceInfo: BluetoothDeviceInfo) {
        // Everything below tolerates a missing scan device: name and address then stay null and
        // the name falls back to the one parsed from advertising data.
        val scanResult = bluetoothDeviceInfo.scanResult.bleDevice
        AppLogger.log("connBle  $bluetoothDeviceInfo")
        val bluetoothDevice = scanResult?.bluetoothDevice
        var deviceName = bluetoothDevice?.name
        val deviceAddress = bluetoothDevice?.address

        if (deviceName.isNullOrEmpty()) deviceName = bluetoothDeviceInfo.deviceName
        AppLogger.log("连接设备 name $deviceName  address $deviceAddress")

        deviceInfo = currentDeviceInfo
        // FITCLOUD watches advertise their name with a leading H that is not stored; for example
        // "HWatch" is saved as "Watch", while an OPLAYER named "HWatch" keeps the full name.
        if (!deviceName.isNullOrEmpty() && deviceName.substring(0, 1) == "H" && bluetoothDeviceInfo.deviceType == "DEVICE_FITCLOUD") {
            deviceInfo?.bleName = deviceName.substring(1)
        } else {
            deviceInfo?.bleName = deviceName
        }

        // A null address leaves the previously stored address in place instead of blanking it.
        deviceAddress?.let { deviceInfo?.bleAddress = it }
        deviceInfo?.isHandDisConnect = false
        deviceInfo?.deviceType = bluetoothDeviceInfo.deviceType
        deviceInfo?.save()
        // Scanning is stopped before connecting, which also empties scanResults.
        stopScan()
        AppLogger.log("连接分发  bluetoothDeviceInfo = $bluetoothDeviceInfo")
        // Marks the attempt as started, which sets isConnecting and starts the 9 second timeout
        // before the manager is even chosen.
        onConnectionStateChanged("CONNECTIONNTING");
        // Binding waits one second after the scan stops; the manager is picked inside the delayed
        // block, so currentManager changes only after that delay.
        Handler(Looper.getMainLooper()).postDelayed({
            // For any other type the manager is not replaced, and whatever currentManager already
            // holds receives bindDevice.
            when (bluetoothDeviceInfo.deviceType) {
                "DEVICE_OPLAYER", "DEVICE_FITCLOUD" -> {
                    currentManager = WatchManager.getInstance()
                    // The singleton is released before binding so it starts from a clean state for
                    // the new device.
                    currentManager?.release()
                }

                "DEVICE_FUNDO" -> {
                    currentManager = FunDoDeviceManager.getInstance()
                    currentManager?.release()
                }
            }
            currentManager?.bindDevice(bluetoothDeviceInfo)
        }, 1000)
    }

    @Synchronized
    fun startConnectRetry(address: String) {
        // Dropping the previous retry first keeps two 20 second scans from overlapping.
        retrySubscription?.dispose()
        retrySubscription = null

        // 20 s of scanning for the bound address; PairedDeviceMatcher connects it when heard.
        retrySubscription = Flowable.intervalRange(0, 20, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnSubscribe(ConnectScanSubscriber(this, address, kotlin.jvm.internal.Ref.BooleanRef()))
            .doOnComplete {
                // Runs after the last tick, about 19 seconds after the first, since the first tick
                // is emitted immediately and the rest one second apart.
                stopScan()
            }
            .subscribe()
    }

    fun disconnect() = currentManager?.disconnect()
    /**
     * Uses the default adapter directly; on a device without Bluetooth support getDefaultAdapter
     * returns null.
     */
    fun isBluetoothEnabled(): Boolean = BluetoothAdapter.getDefaultAdapter().isEnabled

    /**
     * A bonded device counts as a match only when both its name and address equal the stored
     * bleName and bleAddress; an empty bonded list gives false.
     */
    fun isDeviceBonded(info: DeviceInfo): Boolean {
        val bluetoothManager =
            AppApplciation.getAppContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        var bonded = false
        // Android 12 and later split Bluetooth access into runtime permissions, so the bonded list
        // is only read when BLUETOOTH_SCAN is not denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(
                    AppApplciation.getAppContext(),
                    Manifest.permission.BLUETOOTH_SCAN
                ) != PackageManager.PERMISSION_DENIED
            ) {
                val pairedDevices: Set<BluetoothDevice> = bluetoothManager.adapter.bondedDevices
                for (device in pairedDevices) {
                    if (ContextCompat.checkSelfPermission(
                            AppApplciation.getAppContext(),
                            Manifest.permission.BLUETOOTH_CONNECT
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        return true
                    }
                    if (device.name == info.bleName && device.address == info.bleAddress) {
                        bonded = true
                    }
                }
            }
        } else {
            val pairedDevices: Set<BluetoothDevice> = bluetoothManager.adapter.bondedDevices
            for (device in pairedDevices) {
                if (ContextCompat.checkSelfPermission(
                        AppApplciation.getAppContext(),
                        Manifest.permission.BLUETOOTH
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return true
                }
                if (device.name == info.bleName && device.address == info.bleAddress) {
                    bonded = true
                }
            }
        }
        return bonded
    }

    /**
     * The guide parameter is not read in this method.
     */
    fun checkConnState(guide: Boolean = false) {
        val info = currentDeviceInfo
        // All three must hold: for example a bound record with address set while currentManager is
        // null passes, while an unbound record or an empty address goes to the failure branch.
        val needConnect = info.isBind && !isConnected && info.bleAddress.isNotEmpty()
        if (needConnect) {
            AppLogger.log("checkConnState 检查连接   $info ")
            // the record just checked: one read again may have been unbound (reset) meanwhile
            deviceInfo = info
            // The record is marked bound and not hand-disconnected again so the reconnect that
            // follows is treated as automatic.
            deviceInfo!!.isBind = true
            deviceInfo!!.isHandDisConnect = false
            deviceInfo!!.save()
            AppLogger.log("--- setBind   $deviceInfo")
            val handler = Handler(Looper.getMainLooper())
            // The 3 second delay runs on the main thread; any running scan is stopped first so the
            // retry owns scanSubscription.
            handler.postDelayed({
                if (isScanning) stopScan()
                startConnectRetry(info.bleAddress)
            }, 3000)
        } else {
            // Listeners hear a failure whenever the reconnect conditions are not met, even if
            // nothing was attempted.
            EventBus.getDefault()
                .post(MessageEvent("BLUETOOTH_MESSAGE", "CONNECTION_FAILED"))
            AppLogger.log(" 重新连接条件不足   $info ")
        }
    }

    /**
     * Result depends only on the advertised service UUIDs and the name; no connection is made.
     */
    fun parseScanResult(scanResult: ScanResult): BluetoothDeviceInfo {
        var deviceName: String? = scanResult.bleDevice.name
        val deviceScanRecord = scanResult.scanRecord
        // 从广播数据中解析服务 UUID
        val advertisedServiceUuids = ArrayList<UUID>()
        // Advertising data is a series of elements, each a length byte, a type byte and length
        // minus one data bytes; multi-byte UUID fields are little-endian, hence the byte order.
        val buffer = ByteBuffer.wrap(deviceScanRecord.bytes).order(ByteOrder.LITTLE_ENDIAN)
        while (buffer.hasRemaining()) {
            var length = buffer.get()
            // Length is a signed byte, so an element longer than 127 bytes, a zero length or a
            // length past the buffer ends parsing.
            if (buffer.remaining() < length || length <= 0) break
            // Type is read as a signed byte, so manufacturer data of type 0xFF shows up as -1
            // here.
            val type = buffer.get().toInt()
            if (type != -1) {
                // Types 2 and 3 hold 16-bit UUIDs, expanded onto the Bluetooth base UUID; for
                // example element 03 03 0D 18 reads 0x180D into
                // "0000180d-0000-1000-8000-00805f9b34fb" and stops once length drops to 1.
                if (type == 2 || type == 3) {
                    while (length >= 2) {
                        advertisedServiceUuids.add(
                            UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", buffer.short))
                        )
                        length = (length - 2).toByte()
                    }
                    continue
                }
                // Types 6 and 7 hold 128-bit UUIDs stored low half first, so the first long read
                // is the least significant bits.
                if (type == 6 || type == 7) {
                    while (length >= 16) {
                        val leastBits = buffer.long
                        val mostBits = buffer.long
                        advertisedServiceUuids.add(UUID(mostBits, leastBits))
                        length = (length - 16).toByte()
                    }
                    continue
                }
            } else if (length.toInt() == 9) {
                advertisedServiceUuids.add(
                    UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", buffer.short))
                )
                (buffer as Buffer).position(buffer.position() + 6)
                continue
            }
            (buffer as Buffer).position(buffer.position() + length - 1)
        }
        AppLogger.log(
            "解析設備 " + scanResult.bleDevice.name + " " + scanResult.bleDevice.macAddress + "  " + advertisedServiceUuids
        )
        var deviceType = "DEVICE_OPLAYER"
        var isBleIcon = false

        // Order decides ties: notifyService alone gives FITCLOUD, fundoService wins over
        // dfuService, and oplayerService wins over otaService.
        when {
            advertisedServiceUuids.contains(BleUuids.notifyService) && !advertisedServiceUuids.contains(
                BleUuids.fundoService
            ) && !advertisedServiceUuids.contains(BleUuids.oplayerService) -> {
                deviceType = "DEVICE_FITCLOUD"
                AppLogger.log(" 识别设备 FITCLOUD 设备 ")
            }

            advertisedServiceUuids.contains(BleUuids.fundoService) -> {
                deviceType = "DEVICE_FUNDO";AppLogger.log(
                    " 识别设备 FUNDO 设备  " + scanResult.bleDevice.name + "  " + scanResult.bleDevice.macAddress
                )
            }

            advertisedServiceUuids.contains(BleUuids.dfuService) -> {
                deviceType = "device_fundo_dfu";AppLogger.log(
                    " 识别设备 FUNDO DFU 设备  " + scanResult.bleDevice.name + "  " + scanResult.bleDevice.macAddress
                )
            }

            advertisedServiceUuids.contains(BleUuids.oplayerService) -> {
                // The default type is already DEVICE_OPLAYER, so this branch only sets the icon
                // flag; an advertisement with oplayerService and heartRateService yields
                // DEVICE_OPLAYER with isBleIcon true.
                AppLogger.log(" 识别设备 OPLAYER 设备 ")
                isBleIcon = advertisedServiceUuids.contains(BleUuids.heartRateService)
            }

            advertisedServiceUuids.contains(BleUuids.otaService) -> {
                deviceType = "DEVICE_CRP";AppLogger.log(" 识别设备 CRP 设备 ")
            }

            else -> deviceType = "DEVICE_UNKNOWN"
        }

        // 广播中没有名称时从扫描记录里取设备名
        if (deviceName.isNullOrEmpty() && deviceType != "DEVICE_UNKNOWN") {
            // Reparses the same bytes a second time, this time also collecting the local name;
            // only the name is used afterwards.
            val recordBytes = deviceScanRecord.bytes
            val recordUuids = ArrayList<UUID>()
            var recordName: String? = null
            val record = if (recordBytes != null) {
                val recordBuffer = ByteBuffer.wrap(recordBytes).order(ByteOrder.LITTLE_ENDIAN)
                // Stops when two or fewer bytes remain, since an element needs at least a length
                // byte, a type byte and one data byte.
                while (recordBuffer.remaining() > 2) {
                    var length = recordBuffer.get()
                    if (length <= 0 || length > recordBuffer.remaining()) break
                    when (recordBuffer.get().toInt()) {
                        // The extra remaining checks keep these loops from reading past the end of
                        // the buffer.
                        2, 3 -> while (length >= 2 && recordBuffer.remaining() >= 2) {
                            recordUuids.add(
                                UUID.fromString(
                                    String.format("%08x-0000-1000-8000-00805f9b34fb", recordBuffer.short)
                                )
                            )
                            length = (length - 2).toByte()
                        }

                        6, 7 -> while (length >= 16 && recordBuffer.remaining() >= 16) {
                            val leastBits = recordBuffer.long
                            val mostBits = recordBuffer.long
                            recordUuids.add(UUID(mostBits, leastBits))
                            length = (length - 16).toByte()
                        }

                        // Type 9 is the complete local name; length is decremented first to drop
                        // the type byte, so 05 09 41 42 43 44 reads four bytes and gives "ABCD".
                        9 -> {
                            length--
                            val nameBytes = ByteArray(length.toInt())
                            recordBuffer.get(nameBytes)
                            try {
                                val nameBuffer = StringBuffer()
                                for (i in 0 until length.toInt()) {
                                    val b = nameBytes[i]
                                    // A zero byte ends the name early, and each byte becomes one
                                    // char, so multi-byte UTF-8 names come out as separate
                                    // characters.
                                    if (b.toInt() == 0) break
                                    nameBuffer.append(b.toChar())
                                }
                                recordName = nameBuffer.toString()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        else -> (recordBuffer as Buffer).position(recordBuffer.position() + length - 1)
                    }
                }
                ParsedRecord(recordUuids, recordName)
            } else {
                ParsedRecord(recordUuids, null)
            }
            deviceName = record.name
        }

        // An empty parsed name is passed on as null rather than as an empty string.
        return if (deviceName.isNullOrEmpty()) {
            BluetoothDeviceInfo(
                scanResult,
                deviceType,
                isBleIcon,
                null, null, null
            )
        } else {
            BluetoothDeviceInfo(
                scanResult,
                deviceType,
                isBleIcon,
                deviceName, null, null
            )
        }
    }

    /**
     * Only WatchManager connections receive the command; other managers and a null manager are
     * ignored.
     */
    fun changeDial(dialId: Long) {
        val manager = currentManager
        if (manager is WatchManager) {
            val commManager = WatchManager.commandFactory
            // Payload is six bytes: 1 and 0 at the start, then the bytes returned by
            // ByteUtils.longToBytes for dialId copied from index 2.
            val data = ByteArray(6)
            data[0] = 1
            data[1] = 0
            val idBytes = ByteUtils.longToBytes(dialId)
            System.arraycopy(idBytes, 0, data, 2, idBytes.size)
            val bytes: ByteArray = commManager.packFrame(22, 3, data)
            manager.enqueueCommand(bytes)
        }
    }

    /**
     * Both manager types return the same stored platform code; null means no manager or an
     * unrecognised one.
     */
    val platformCode2: String?
        get() {
            when (currentManager) {
                is WatchManager -> {
                    return DeviceDataManager.getInstance().deviceInfo.platformCode.toString()
                }

                is FunDoDeviceManager -> {
                    return DeviceDataManager.getInstance().deviceInfo.platformCode.toString()
                }
            }
            return null
        }

    /**
     * Forgets the bound watch: preferences are reset and all DeviceInfo and ContactBean records
     * deleted before the manager is destroyed, so its last calls still run against a live manager.
     */
    fun resetState() {
        resetPreferences()

        currentManager?.syncHeartRate()
        DeviceInfo().deleteAll()
        ContactBean().deleteAll()

        // The failure event is only posted when there is no link at this point; a connected
        // manager is torn down without it.
        if (!isConnected) {
            EventBus.getDefault()
                .post(MessageEvent("BLUETOOTH_MESSAGE", "CONNECTION_FAILED"))
        }
        currentManager?.onDestroy()
        currentManager = null

        // Stopping last leaves no scan that could reconnect the device whose records were just
        // deleted.
        stopScan()
    }

    @SuppressLint("CheckResult")
    fun getManager(): DeviceManager? {
        currentManager?.disconnect()

        val deviceType = currentDeviceInfo.deviceType
        when (deviceType) {
            "DEVICE_FUNDO" -> {
                currentManager = FunDoDeviceManager.getInstance()
            }

            "DEVICE_OPLAYER", "DEVICE_FITCLOUD" -> {
                currentManager = WatchManager.getInstance()
            }

            else -> {
                AppLogger.log("未知设备类型")
            }
        }
        currentManager?.release()

        AppLogger.log("getManager  currManager  $currentManager")
        return currentManager
    }

    /**
     * Watch face files go to sendWatchFace on WatchManager and to pushClockDial on
     * FunDoDeviceManager; with no manager the path is dropped.
     */
    fun sendFile(filePath: String) {
        when (val manager = currentManager) {
            is WatchManager -> {
                manager.sendWatchFace(filePath)
            }

            is FunDoDeviceManager -> {
                manager.pushClockDial(filePath)
            }
        }
    }

    /**
     * Receives state strings from the managers and from connectBle and republishes most of them on
     * EventBus under BLUETOOTH_MESSAGE; unknown strings are ignored.
     */
    fun onConnectionStateChanged(state: String) {
        when (state) {
            "CONNECTION_SUCCESS" -> {
                AppLogger.log("--- 当前点击连接设备  $deviceInfo  \n   DeviceInfo().queryFirst() ${DeviceInfo().queryFirst()}")
                // The record is reread and marked bound on success, so a watch becomes bound only
                // after a link is made.
                deviceInfo = currentDeviceInfo
                deviceInfo!!.isBind = true
                deviceInfo!!.isHandDisConnect = false
                // createOrUpdate writes the record back whether or not it already exists in the
                // database.
                deviceInfo!!.createOrUpdate()
                // Clearing the flag here also cancels the pending 9 second timeout.
                setConnecting(false)
                AppLogger.log("connectStatus: CONNECTION_SUCCESS  $deviceInfo")
                EventBus.getDefault()
                    .post(MessageEvent("BLUETOOTH_MESSAGE", "CONNECTION_SUCCESS"))
                when (deviceInfo!!.deviceType) {
                    "DEVICE_FUNDO" -> {
                    }

                    "DEVICE_OPLAYER" -> {
                    }

                    "DEVICE_FITCLOUD" -> {
                    }

                    "DEVICE_CRP" -> {
                    }
                }
            }

            "CONNECTIONNTING" -> {
                AppLogger.log("connectStatus: 连接中。。。")
                setConnecting(true)
                EventBus.getDefault()
                    .post(MessageEvent("BLUETOOTH_MESSAGE", "CONNECTIONNTING"))
            }

            "CONNECTION_FAILED" -> {
                AppLogger.log("connectStatus: 断开连接 btIsEndable  ${isBluetoothEnabled()}  devices ${currentDeviceInfo}")
                setConnecting(false)
                EventBus.getDefault()
                    .post(MessageEvent("BLUETOOTH_MESSAGE", "CONNECTION_FAILED"))
            }

            "CONNECTION_FAILED_RECONNECT" -> {
                AppLogger.log("connectStatus: 断开连接重连 btIsEndable  ${isBluetoothEnabled()}  devices ${currentDeviceInfo}")
                setConnecting(false)
                EventBus.getDefault()
                    .post(
                        MessageEvent(
                            "BLUETOOTH_MESSAGE",
                            "CONNECTION_FAILED_RECONNECT"
                        )
                    )
                // A reconnect starts only when the user did not disconnect by hand and Bluetooth
                // is on; returning skips the stopScan below so the new retry scan keeps running.
                if (!currentDeviceInfo.isHandDisConnect && isBluetoothEnabled()) {
                    // a watch in a firmware update is reconnected by the update
                    if (!currentDeviceInfo.isDFU) checkConnState()
                    return
                }
                // Reached after a manual disconnect or with Bluetooth off, where no reconnect is
                // wanted.
                stopScan()
            }

            "state_bond_bonded" -> {    //已配对

            }

            "state_bond_none" -> {  //未配对
                // Only the unbonded state is forwarded to listeners; the bonded state is accepted
                // silently.
                EventBus.getDefault()
                    .post(MessageEvent("BLUETOOTH_MESSAGE", "state_bond_none"))
            }
        }
    }

    /**
     * Only a WatchManager is asked for dial information; other managers get no request.
     */
    fun requestDialInfo() {
        AppLogger.log("获取表盘信息！！！")
        val manager = currentManager

        when (manager) {
            is WatchManager -> {
                var bytes: ByteArray = WatchManager.commandFactory.packMode(0)
                manager.enqueueCommand(bytes)
            }
        }
    }

    /**
     * Every action is ignored unless the current manager is a WatchManager; values outside 0 to 3
     * send nothing.
     */
    fun controlSport(action: Int) {
//        运动数据控制 0开始 1结束 2暂停 3继续
        val manager = currentManager
        if (manager is WatchManager) {
            val wManager = manager
            when (action) {
                0 -> {
                    // Queued commands are dropped before the start command so it is not held
                    // behind older ones.
                    wManager.clearCommandQueue();
                    wManager.sportStarted = true
                    run {
                        val bytes: ByteArray =
                            CommandFactory.getInstance().packCommand(0x81.toByte(), 0x01)
                        (wManager).enqueueCommand(bytes)
                    }
                }

                // The end command is only sent once a start has been requested, since sportStarted
                // is set in the start case.
                1 ->
                    if (wManager.sportStarted) {
                        val bytes: ByteArray =
                            CommandFactory.getInstance().packCommand(0x81.toByte(), 0x08)
                        (wManager).enqueueCommand(bytes)
                    }

                2 -> {
                    val bytes: ByteArray =
                        CommandFactory.getInstance().packCommand(0x81.toByte(), 0x04)
                    (wManager).enqueueCommand(bytes)
                }

                3 -> {
                    val bytes: ByteArray =
                        CommandFactory.getInstance().packCommand(0x81.toByte(), 0x06)
                    (wManager).enqueueCommand(bytes)
                }
            }
        }
    }

    /**
     * While the kct_device_dfu_state flag is set the file goes to the FunDoDeviceManager
     * singleton, whatever currentManager holds.
     */
    fun reconnectDfuDevice(filePath: String) {
        AppLogger.log("reConnDfuDevice  $filePath")
        if (PreferenceStore.instance.getBoolean("kct_device_dfu_state", false)) {
            // On Android versions below 6.0 nothing is sent in this branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                FunDoDeviceManager.getInstance().sendMessage(filePath)
            }
        } else {
            currentManager?.sendMessage(filePath)
        }
    }


    /**
     * The timeout is removed before posting, so repeated calls with true restart the 9 second
     * window instead of stacking timers.
     */
    fun setConnecting(connecting: Boolean) {
        isConnecting = connecting

        if (connecting) {
            // 9 秒后执行超时任务
            handler.removeCallbacks(connectTimeoutTask)
            handler.postDelayed(connectTimeoutTask, 9000)
        } else {
            handler.removeCallbacks(connectTimeoutTask)
        }
    }

    // ==================== 命令发送 ====================
    fun saveRemind(remind: RemindBean) {
        // Earlier remind records of the same type for this watch address are deleted first,
        // leaving one stored entry per type.
        RemindBean().delete { equalTo("bleMac", currentDeviceInfo.bleAddress);equalTo("remind", true);equalTo("type", remind.type) }
        remind.save()
        currentManager?.disableRemind(remind)
    }

    /**
     * An empty scanResults list and a null scanSubscription after this call are what isScanning
     * and later scans rely on.
     */
    fun stopScan() {
        if (!isScanning) return

        AppLogger.log("停止搜索 ")
        scanSubscription?.dispose()
        scanResults.clear()
        scanSubscription = null
    }

    /**
     * Disposes without clearing the field, so isScanning still reports true and a later stopScan
     * still empties scanResults.
     */
    fun releaseScanSubscription() {
        if (scanSubscription == null) return

        if (!scanSubscription!!.isDisposed) scanSubscription?.dispose()
    }

    /**
     * With no manager the call returns at once and no reconnect is tried.
     */
    fun sendHomeQuery(date: Date) { //首页查询
        if (currentManager == null) return
        // Both a live link and an enabled adapter are needed before the date is sent to
        // setSyncTime.
        if (currentManager!!.isConnected && isBluetoothEnabled()) {
            AppLogger.log("首页查询指令  $date")
            currentManager?.setSyncTime(date)
            return
        }

        // 设备未连接
        AppLogger.log("设备未连接 ")
        // Any other case goes through checkConnState, which either schedules a reconnect or posts
        // CONNECTION_FAILED.
        checkConnState()
    }

    /** Starts a firmware update of the current device from the file at [filePath]. */
    fun updateFirmware(filePath: String) {
        // With no manager the call does nothing.
        currentManager?.setDeviceName2(filePath)
    }

    fun sendWeather(cityName: String, currentTemp: Double, highTemp: Double, lowTemp: Double, weatherCode: Int, forecasts: List<LocalWeatherBean?>) {
        // Forwards the values unchanged; with no manager the weather is dropped.
        currentManager?.sendWeather(cityName, currentTemp, highTemp, lowTemp, weatherCode, forecasts)
    }

    /** A device in DFU mode is connected: the connect attempt is over. */
    fun onDfuDeviceConnected() {
        AppLogger.log("connectStatus: DFU 设备已连接")
        // Only the flag and its pending timeout are cleared; no event is posted for this state.
        setConnecting(false)
    }

    /**
     * The lazy delegate builds the object on first access under a lock, so concurrent first calls
     * share one instance.
     */
    companion object {
        // 单例实现
        @get:JvmName("instance")
        val instance: ConnectionStateManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ConnectionStateManager()
        }
        /**
         * Same object as instance, for callers that need a plain method.
         */
        fun getInstance(): ConnectionStateManager = instance
    }
}
