/*
 * Drives one connected watch over BLE. It builds command packets through commandFactory, writes
 * them through bluetoothManager and acts on the decoded replies that handleDeviceReply receives by
 * type and command byte. Most sends go through commandQueue, which keeps one packet in flight and
 * moves on only when sendNextCommand is called again; dial files and contact lists ride on the
 * same queue, one packet per reply. Connecting runs pairDevice, then the watch's pair reply sends
 * the bind, the bind reply asks for the function flags, and the function reply calls
 * onDeviceConnected to push time, settings and the data queries. Replies are kept in Realm,
 * PreferenceStore and DeviceDataManager and announced on EventBus, while firmware updates branch
 * by the stored bracelet type into four update paths.
 */
package app.ble2

import android.app.ActivityManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.base.callback.DeviceManager
import app.base.callback.DeviceManager.DeviceManagerHelpers
import app.ble.ConstantsHolder
import app.ble.IntentTargets
import app.bluetooth.BluetoothManager2
import app.bluetooth.CommandFactory
import app.bluetooth.OtaUpgrader
import app.codec.DateUtils
import app.strava.findphone.FindPhoneController
import app.util.DeviceListChecker
import app.util.DeviceUtils
import app.util.RotationDirection
import app.util.ScheduledTimer
import app.util.SizeKind
import app.util.ThreadPoolManager
import app.util.TimeUnit2
import ble.ota.OtaGattCallback
import ble.ota.OtaHelper
import c.u.a.command.BleBluetooth
import c.u.a.health.HeartRateRecord
import com.tellatra.baoswatch.bean.BluetoothDeviceInfo
import com.tellatra.baoswatch.bean.LocalWeatherBean
import com.tellatra.baoswatch.bean.NotificationDate
import com.tellatra.baoswatch.bean.RemindTextBean
import com.tellatra.baoswatch.bean.UserInfo
import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity
import com.tellatra.baoswatch.function.firmware.fundo.DfuService
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.save
import firmware.dfu.OtaUpdater
import io.reactivex.Observable
import no.nordicsemi.android.dfu.DfuServiceInitiator
import no.nordicsemi.android.dfu.DfuServiceListenerHelper
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import java.util.Queue
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.bean.DeviceInfo
import com.tellatra.baoswatch.bean.RemindBean
import com.realsil.sdk.dfu.model.DfuProgressInfo
import com.realsil.sdk.dfu.model.Throughput
import com.vicpin.krealmextensions.delete
import app.bluetooth.ValueListener
import app.bus.event.MessageEvent
import app.codec.ByteUtils
import app.helpers.CommonHelpers
import app.util.AppLogger
import app.util.PreferenceStore
import io.realm.RealmQuery
import c.u.a.health.AlarmInfo
import c.u.a.health.DialSettings
import app.dial.saveZdDialEntity1
import app.service.handlers.ContactsSupportRunnable
import app.util.AudioController
import app.util.MusicCheckTask
import com.tellatra.baoswatch.bean.ZdDialInfo
import com.tellatra.baoswatch.function.details.DialServiceHelp
import com.tellatra.baoswatch.function.main.textRemind.RemindDeleteQuery as TextRemindDeleteQuery
import com.vicpin.krealmextensions.createOrUpdate
import com.vicpin.krealmextensions.queryFirst
import io.realm.RealmList
import kotlin.jvm.internal.Ref
import java.util.HashMap
import java.util.TimerTask

class WatchManager : DeviceManager {

    companion object {
        /**
         * Each of the three singletons is built once, on first access, under a lock; the providers
         * passed in build the values, which the getters below cast to their types.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ControllerFactory)
        private val lazyFactory = lazy(LazyThreadSafetyMode.SYNCHRONIZED, BleManagerProvider)
        private val lazyBluetooth = lazy(LazyThreadSafetyMode.SYNCHRONIZED, BleSessionProvider)

        /**
         * Java callers see this getter as instance(); getInstance() returns the same object.
         */
        @get:JvmName("instance")
        val instance: WatchManager get() = lazyInstance.value as WatchManager
        fun getInstance(): WatchManager = instance

        /** Packs the Oplayer commands (0xBA frames, see [CommandFactory]). */
        val commandFactory: CommandFactory get() = lazyFactory.value as CommandFactory
        /**
         * The single link to the watch: sendBytes writes through it, and its listener list carries
         * connectionCallback.
         */
        val bluetoothManager: BluetoothManager2 get() = lazyBluetooth.value as BluetoothManager2

        /** A command without a reply is given up after this long, and the next one goes out. */
        private const val COMMAND_TIMEOUT_MS = 5000L
        /**
         * How long syncHeartRate's unbind waits for a 0x04/0x43 reply before UnpairTimeoutTask
         * runs.
         */
        private const val UNBIND_TIMEOUT_MS = 5000L
        /**
         * Payload bytes per dial chunk: a 450-byte file gives (450 + 199) / 200 = 3 chunks of 200,
         * 200 and 50 bytes.
         */
        private const val DIAL_CHUNK_SIZE = 200

        // Commands the tree packs nowhere else; the watch side is built to match them. Group
        // 0x02 (settings) replies come back as the command + 1 where a reply exists.
        private const val GROUP_SETTINGS: Byte = 0x02
        /**
         * These reply cases in handleDeviceReply follow the +1 rule: 0x2E is answered on 0x2F,
         * 0x40 on 0x41, and 0x08 of group 0x12 on 0x09.
         */
        private const val CMD_SEDENTARY: Byte = 0x22
        private const val CMD_USER_INFO: Byte = 0x23
        private const val CMD_DISTURB: Byte = 0x24
        private const val CMD_HEART_MONITOR: Byte = 0x25
        private const val CMD_DRINK: Byte = 0x26
        /**
         * Answered on 0x2F, whose payload syncReminds reads as the watch's stored alarms and
         * reminders.
         */
        private const val CMD_READ_SETTINGS: Byte = 0x2E
        /**
         * Answered on 0x02/0x41 with the function flags, which are stored and then finish the
         * connect steps.
         */
        private const val CMD_DEVICE_FUNCTIONS: Byte = 0x40
        private const val CMD_TEXT_ALARMS: Byte = 0x62
        private const val CMD_POINTER_STEP: Byte = 0x70
        private const val CMD_POINTER_HOMING: Byte = 0x71
        private const val CMD_POINTER_AFFIRM: Byte = 0x72
        private const val CMD_POINTER_COMPLETE: Byte = 0x73
        /**
         * Group 0x04 follows the same pattern: battery 0x40 is answered on 0x41 and unbind 0x42 on
         * 0x43, both handled in onPhoneReply.
         */
        private const val GROUP_PHONE: Byte = 0x04
        private const val CMD_BATTERY: Byte = 0x40
        private const val CMD_UNBIND: Byte = 0x42
        private const val CMD_CAMERA_OPEN: Byte = 0x46
        private const val CMD_CAMERA_CLOSE: Byte = 0x48
        private const val CMD_FIND_WATCH: Byte = 0x50
        private const val CMD_NOTIFICATION: Byte = 0x53
        private const val GROUP_DATA: Byte = 0x0A
        private const val GROUP_CONTROL: Byte = 0x0D
        private const val CMD_GESTURE: Byte = 0x49
        private const val GROUP_TEMPERATURE: Byte = 0x12
        private const val CMD_TEMPERATURE_CONFIG: Byte = 0x08
        /**
         * Replies of this group arrive as type 20 in handleDeviceReply, where each one moves the
         * dial transfer on to its next chunk.
         */
        private const val GROUP_FILE: Byte = 0x14

        /** Data kinds asked for by the home query, by the command byte of their reply. */
        private val SYNC_KINDS = byteArrayOf(0xAC.toByte(), 0xA3.toByte(), 0xA2.toByte(), 0xA4.toByte(),
            0xAF.toByte(), 0xAD.toByte(), 0xA5.toByte(), 0xBA.toByte())
    }

    /** Replies are decoded by the parser and handed here. */
    var deviceListener: BleCommandHandler? = OplayerCommandHandler(this)
    /**
     * Added to bluetoothManager's listeners in init and removed in onDestroy; release adds it back
     * when it is missing.
     */
    private val connectionCallback = BleConnectionCallback(this)
    /**
     * Registered with the Nordic DFU library in startNordicFirmware to receive that update's
     * progress.
     */
    val dfuProgressListener = DfuProgressListener(this)

    // Reply pacing: one command in flight; the next goes out on its reply or on a timeout.
    val commandQueue: LinkedList<ByteArray> = LinkedList()
    /**
     * True while a sent packet waits for its reply or timeout; enqueueCommand writes directly only
     * when this is false.
     */
    var commandSending = false
    /**
     * Bytes 6, 7 and 8 of the packet in flight, copied in sendNextCommand; packets of 8 bytes or
     * fewer leave the previous values unchanged.
     */
    var cmdByte6: Byte = 0
    var cmdByte7: Byte = 0
    var cmdByte8: Byte = 0
    /**
     * hasNextFlag and commandIndex are reset to 0 for each packet sent and by clearCommandQueue.
     */
    var hasNextFlag = 0
    var expectedLength = 0
    var lastReceivedLength = 0
    var commandIndex = 0
    /**
     * The reply timeout of the packet in flight; each send replaces it, so at most one is armed at
     * a time.
     */
    private var timeoutTimer: ScheduledTimer? = null
    /**
     * Armed only by syncHeartRate and cancelled by a true 0x04/0x43 unbind reply.
     */
    private var unbindTimer: ScheduledTimer? = null

    /** Contact packets waiting to be sent; each 0x04/0x63 reply lets the next one go. */
    val contactQueue: Queue<ByteArray> = LinkedList()
    /**
     * Packets of the dial file that are not yet queued; sendNextDialChunk takes one per file
     * reply.
     */
    private val dialChunks: LinkedList<ByteArray> = LinkedList()
    /**
     * Chunk count of the current file, used for the progress percentage; zero means no file send
     * is running and keeps endDialSend from posting an end event.
     */
    private var dialChunkTotal = 0
    /**
     * Set by setPhase and sendDial, logged with the send and reset when the send ends.
     */
    private var customDialPhase = false

    @JvmField var sportMode = false
    /**
     * False once the watch reports "end sport" or "end sport response", and true for every other
     * sport-state reply.
     */
    var sportStarted = false
    var lastFilePath: String? = null
    /**
     * Set by startRkFirmware so DfuHelperCallback can reach the updater as its states arrive.
     */
    var firmwareUpdater: OtaUpdater? = null

    init {
        // Removing the callback first means it is listed only once, even if it was already
        // present.
        bluetoothManager.listeners.remove(connectionCallback)
        bluetoothManager.listeners.add(connectionCallback)
    }

    /**
     * Read from DeviceDataManager on each access; methods that change it take it once into a
     * local, edit it and save it with saveDeviceInfo.
     */
    private val deviceInfo: DeviceInfo get() = DeviceDataManager.instance.deviceInfo

    // ==================== 发送 ====================

    /** Writes a packet at once, outside the reply pacing. */
    fun sendBytes(bytes: ByteArray) {
        bluetoothManager.sendCommand(bytes)
    }

    /** Queues a packet; it goes out when no other command waits for its reply. */
    fun enqueueCommand(bytes: ByteArray) {
        // Only the queue itself is locked; when a packet is already in flight, this one waits
        // until sendNextCommand is called again.
        synchronized(commandQueue) { commandQueue.offer(bytes) }
        if (!commandSending) sendNextCommand()
    }

    /**
     * Sends the head of the queue and arms its timeout; each call sends at most one packet, so the
     * queue only advances when this is called again.
     */
    fun sendNextCommand() {
        // The old timer goes first, so a timeout armed for the previous packet cannot fire while
        // the new one waits.
        timeoutTimer?.cancel()
        timeoutTimer = null
        val next = synchronized(commandQueue) { commandQueue.poll() }
        // An empty queue clears commandSending, so the next enqueueCommand writes straight away.
        if (next == null) {
            commandSending = false
            return
        }
        commandSending = true
        commandIndex = 0
        hasNextFlag = 0
        if (next.size > 8) {
            cmdByte6 = next[6]
            cmdByte7 = next[7]
            cmdByte8 = next[8]
        }
        AppLogger.log("命令发送 " + ByteUtils.bytesToHexSpaced(next))
        sendBytes(next)
        scheduleCommandTimeout(next)
    }

    /** (Re)arms the reply timeout; [command] is what the timeout task looks at. */
    fun scheduleCommandTimeout(command: ByteArray) {
        // Cancelling before arming keeps a single timeout per packet when this is called again for
        // the same command.
        timeoutTimer?.cancel()
        val timer = ScheduledTimer()
        timeoutTimer = timer
        timer.scheduleOnce(COMMAND_TIMEOUT_MS, TimeoutResponseTask(command, this))
    }

    /**
     * Drops every waiting packet and the pending timeout and resets the in-flight state, so the
     * next enqueueCommand writes at once; called before a bind, on disconnect and on destroy.
     */
    fun clearCommandQueue() {
        synchronized(commandQueue) { commandQueue.clear() }
        timeoutTimer?.cancel()
        timeoutTimer = null
        commandSending = false
        commandIndex = 0
        hasNextFlag = 0
    }

    // ==================== 连接 ====================

    /** Connects to [address], bonding first when the watch asked for pairing before. */
    fun pairDevice(address: String) {
        // The flag is written by the 0x83/2 pair reply and cleared by the unbind reply; it reads
        // false when it was never written.
        val needPair = PreferenceStore.instance.getBoolean("oplayer_device_pair", false)
        // The connect runs later on the main thread, so this call returns before it starts.
        Handler(Looper.getMainLooper()).post(ConnectAddressTask(address, needPair))
    }

    fun connectToAddress(address: String) = pairDevice(address)

    /** Removes the phone's bond with the watch when there is one, and drops the link. */
    fun unpairBluetoothIfNeeded() {
        val device = bluetoothManager.bleBluetooth?.device
        // Passing true asks bluetoothManager to remove the bond; a missing device, or one that is
        // not bonded, passes false.
        bluetoothManager.unpair(device != null && device.bondState == BluetoothDevice.BOND_BONDED)
    }

    override fun bindDevice(device: BluetoothDeviceInfo) {
        // Prefers the scanned device's address and falls back to the stored one.
        val address = device.scanResult?.bleDevice?.macAddress ?: deviceInfo.bleAddress
        // Old packets are dropped so the bind sequence starts on an empty queue.
        clearCommandQueue()
        pairDevice(address)
    }

    /** Sends the bind request: the phone's id and the watch address. */
    private fun sendBind() {
        // The phone id is stored as hex text and turned into bytes for the connect packet.
        val reserve = ByteUtils.hexStringToBytes(PreferenceStore.instance.getString("DEVICE_MAC", "000000000000"))
        enqueueCommand(commandFactory.packConnect(reserve, deviceInfo.bleAddress))
    }

    /** The connect steps are done: report it and bring the watch up to date. */
    fun onDeviceConnected() {
        // Called from the 0x02/0x41 function reply, the last connect step. The packets below are
        // queued in this order and go out one per reply: time, language and clock format, user
        // info, device info, the settings read answered on 0x2F, the battery request and the eight
        // day queries of setSyncTime.
        AppLogger.log("Oplayer 设备连接完成")
        ConnectionStateManager.getInstance().onConnectionStateChanged("CONNECTION_SUCCESS")
        // The stored flag holds 12-hour mode and defaults to true, so a missing value gives is24 =
        // false.
        val is24 = !PreferenceStore.instance.getBoolean("IS_12HOURFORMAT", true)
        enqueueCommand(commandFactory.packDateTime(is24))
        connect2()
        setUserInfo(DeviceDataManager.instance.userInfo)
        enqueueCommand(commandFactory.packGetInfo())
        enqueueCommand(commandFactory.packCommand(GROUP_SETTINGS, CMD_READ_SETTINGS))
        ConnectionStateManager.getInstance().requestDialInfo()
        syncData()
        setSyncTime(Date())
    }

    override fun release() {
        // Adds the callback back only when it is absent, so repeated calls never list it twice.
        if (!bluetoothManager.listeners.contains(connectionCallback)) {
            bluetoothManager.listeners.add(connectionCallback)
        }
    }

    override fun disconnect() {
        clearCommandQueue()
        // The queue is cleared first so no waiting packet is sent after the link drops.
        bluetoothManager.bleBluetooth?.disconnect()
    }

    override fun reconnect() {
        val address = deviceInfo.bleAddress
        // An empty stored address means no watch was bound, and nothing is attempted.
        if (address.isNotEmpty()) pairDevice(address)
    }

    override fun onDestroy() {
        clearCommandQueue()
        contactQueue.clear()
        dialChunks.clear()
        bluetoothManager.listeners.remove(connectionCallback)
    }

    override val isConnected: Boolean
        get() = bluetoothManager.bleBluetooth?.connectionState == BleBluetooth.STATE_CONNECTED

    /** The camera screen is on top, so a shutter command from the watch takes a photo. */
    override fun isEnabled2(): Boolean = DeviceManagerHelpers.isCameraOnTop(this)

    // ==================== 设置 ====================

    /** Language and 12/24-hour display. */
    override fun connect2() {
        val is24 = !PreferenceStore.instance.getBoolean("IS_12HOURFORMAT", true)
        // The language code comes from the phone's default locale and goes out as one byte, so
        // only its low 8 bits are sent.
        val language = commandFactory.getLanguageCode(Locale.getDefault())
        enqueueCommand(commandFactory.packUserSettings(language.toByte(), is24))
    }

    /** Sets the watch time; [findPhone] is the 12-hour flag. */
    override fun setFindPhone(findPhone: Boolean) {
        enqueueCommand(commandFactory.packDateTime(!findPhone))
    }

    /** [sex, height cm, weight kg, step goal (3 bytes BE)]. */
    override fun setUserInfo(userInfo: UserInfo) {
        // The step goal takes three bytes, high byte first: 10000 is 0x002710 and goes out as
        // 0x00, 0x27, 0x10. Height and weight keep their low 8 bits, so 170 cm is sent as 0xAA.
        val goal = userInfo.stepGoal
        enqueueCommand(commandFactory.packFrame(GROUP_SETTINGS, CMD_USER_INFO, byteArrayOf(
            userInfo.gender.toByte(), userInfo.height.toInt().toByte(), userInfo.weight.toInt().toByte(),
            (goal shr 16).toByte(), (goal shr 8).toByte(), goal.toByte())))
    }

    /** Raise-to-wake and wrist-turn: [0, raise, wrist]. */
    override fun setConnectMode(autoConnect: Boolean, needCallback: Boolean) {
        // The watch's reply on 0x0D/0x4A is stored by handleDeviceReply through
        // HealthDataStore.writeGesture.
        enqueueCommand(commandFactory.packFrame(GROUP_CONTROL, CMD_GESTURE,
            byteArrayOf(0, if (autoConnect) 1 else 0, if (needCallback) 1 else 0)))
    }

    /** Opens (true) or closes the camera mode of the watch. */
    override fun setSilentMode(isSilent: Boolean) {
        enqueueCommand(commandFactory.packCommand(GROUP_PHONE, if (isSilent) CMD_CAMERA_OPEN else CMD_CAMERA_CLOSE))
    }

    /** Asks for the battery level (reply 0x04/0x41). */
    override fun syncData() {
        // The level comes back on 0x04/0x41, where onPhoneReply saves it into the device info.
        enqueueCommand(commandFactory.packCommand(GROUP_PHONE, CMD_BATTERY))
    }

    /**
     * Unbinds the watch; without a reply in time the unbind is finished locally. Sent at once:
     * resetState clears the command queue right after.
     */
    override fun syncHeartRate() {
        sendBytes(commandFactory.packCommand(GROUP_PHONE, CMD_UNBIND))
        // Replaces any earlier unbind timer, so only the latest unbind request can time out.
        unbindTimer?.cancel()
        val timer = ScheduledTimer()
        unbindTimer = timer
        timer.scheduleOnce(UNBIND_TIMEOUT_MS, UnpairTimeoutTask(this))
    }

    override fun findDevice() {
        enqueueCommand(commandFactory.packCommand(GROUP_PHONE, CMD_FIND_WATCH))
    }

    override fun startScan() {
        // Scanning reuses reconnect: it connects straight to the stored address instead of
        // searching.
        reconnect()
    }

    override fun stopScan() {
        ConnectionStateManager.getInstance().stopScan()
    }

    /**
     * Home query: asks for each kind of day data of [date] (0x0A/0xA0, see [SYNC_KINDS]); sleep
     * (0xA2) for the day before, as the watch dates a night by the evening it begins.
     */
    override fun setSyncTime(date: Date) {
        // Eight kinds give eight queued packets; their replies arrive in onDataReply under the
        // signed values of the same bytes, such as 0xAC as -84.
        for (kind in SYNC_KINDS) {
            val day = if (kind == 0xA2.toByte()) app.util.DateUtils.yesterday(date) else date
            enqueueCommand(commandFactory.packDateTimeWithFlag(kind, day))
        }
    }

    override fun setReminds(reminds: List<RemindBean>) {
        // The helper removes rows first, then sendAlarms sends every alarm still stored for this
        // watch.
        DeviceManagerHelpers.deleteReminds(this, reminds)
        sendAlarms()
    }

    override fun deleteRemind(bean: RemindBean) {
        // Removes no row itself; it resends the alarms stored for this watch at the time of the
        // call.
        sendAlarms()
    }

    /** Sends the stored alarms of the current watch (remind == false). */
    private fun sendAlarms() {
        val address = deviceInfo.bleAddress
        // Rows with remind == false are alarms; a null hour, minute or type becomes 0, and a null
        // repeat becomes eight '0' characters.
        val alarms = RemindBean().query { equalTo("bleMac", address).equalTo("remind", false) }.map {
            AlarmInfo(it.open, (it.startHour ?: 0).toByte(), (it.startMinute ?: 0).toByte(),
                it.repeat ?: "00000000", (it.type ?: 0).toByte())
        }
        enqueueCommand(commandFactory.packAlarms(alarms))
    }

    /**
     * Builds [enable, start hour, start minute, end hour, end minute] followed by [tail]. toByte
     * keeps the low 8 bits, so callers pass a 16-bit value as (v shr 8, v) to get its high and low
     * bytes.
     */
    private fun remindFrame(cmd: Byte, bean: RemindBean, vararg tail: Int): ByteArray {
        val head = intArrayOf(if (bean.open) 1 else 0, bean.startHour ?: 0, bean.startMinute ?: 0, bean.endHour ?: 0, bean.endMinute ?: 0)
        val all = head + tail
        return commandFactory.packFrame(GROUP_SETTINGS, cmd, ByteArray(all.size) { all[it].toByte() })
    }

    /**
     * A null or empty repeat gives 0x7F; any other text is padded with '0' or cut to exactly eight
     * characters, so "1010" becomes "10100000" before conversion.
     */
    private fun repeatByte(repeat: String?): Int =
        if (repeat.isNullOrEmpty()) 0x7F else ByteUtils.bitStringToByte(repeat.padEnd(8, '0').take(8)).toInt()

    /** Sedentary reminder: enable, start/end, repeat, interval (2 bytes), threshold (2 bytes). */
    override fun removeRemind(remindBean: RemindBean) {
        // An interval of 300 goes out as 0x01, 0x2C; a null interval defaults to 60 and a null
        // threshold to 0.
        val interval = remindBean.interval ?: 60
        val threshold = remindBean.threshold ?: 0
        enqueueCommand(remindFrame(CMD_SEDENTARY, remindBean, repeatByte(remindBean.repeat),
            interval shr 8, interval, threshold shr 8, threshold))
    }

    /** Drinking reminder: enable, start/end, repeat, interval (2 bytes). */
    override fun enableRemind(bean: RemindBean) {
        val interval = bean.interval ?: 60
        // Same layout as the sedentary frame, without the two threshold bytes.
        enqueueCommand(remindFrame(CMD_DRINK, bean, repeatByte(bean.repeat), interval shr 8, interval))
    }

    /** Do-not-disturb: enable, start/end. */
    override fun updateRemind(remindBean: RemindBean) {
        enqueueCommand(remindFrame(CMD_DISTURB, remindBean))
    }

    /** Heart-rate monitoring: enable, start/end, interval. */
    override fun disableRemind(bean: RemindBean) {
        // A single interval byte with default 10, unlike the two-byte intervals above, so values
        // over 255 keep only their low 8 bits.
        enqueueCommand(remindFrame(CMD_HEART_MONITOR, bean, bean.interval ?: 10))
    }

    /** Temperature monitoring: enable, start/end, interval (reply 0x12/0x09). */
    override fun addRemind(remindBean: RemindBean) {
        // The same five head bytes as remindFrame, built here because this frame goes to group
        // 0x12 and not 0x02.
        val head = intArrayOf(if (remindBean.open) 1 else 0, remindBean.startHour ?: 0, remindBean.startMinute ?: 0,
            remindBean.endHour ?: 0, remindBean.endMinute ?: 0, remindBean.interval ?: 10)
        enqueueCommand(commandFactory.packFrame(GROUP_TEMPERATURE, CMD_TEMPERATURE_CONFIG, ByteArray(head.size) { head[it].toByte() }))
    }

    /** [type][text length][UTF-16 text]: the message of an app notification. */
    override fun sendNotification(notificationData: NotificationDate) {
        // A null title or text becomes empty, so the message is at least " : ".
        var text = (notificationData.contentTitle ?: "") + " : " + (notificationData.contentText ?: "")
        // Text longer than 64 characters is cut to 60 and ends in "...", 63 characters in all.
        if (text.length > 64) text = text.substring(0, 60) + "..."
        val body = ByteUtils.stringToUtf16Bytes(text)
        // SMS gives type 1, the dialer gives 0 and any other app gives 10.
        val type = if (notificationData.pkg == IntentTargets.smsPackage) 1 else if (notificationData.pkg == IntentTargets.dialerPackage) 0 else 10
        val payload = ByteArray(2 + body.size)
        payload[0] = type.toByte()
        // The body's byte length takes a single byte.
        payload[1] = body.size.toByte()
        System.arraycopy(body, 0, payload, 2, body.size)
        enqueueCommand(commandFactory.packFrame(GROUP_PHONE, CMD_NOTIFICATION, payload))
    }

    override fun sendWeather(cityName: String, cityTemp: Double, minTemp: Double, maxTemp: Double,
                             currentWeatherCode: Int, forecasts: List<LocalWeatherBean?>) {
        // [code][current][high][low] in whole degrees, then the UTF-16 city name.
        val name = ByteUtils.stringToUtf16Bytes(cityName)
        val payload = ByteArray(4 + name.size)
        payload[0] = currentWeatherCode.toByte()
        // Math.rint rounds to the nearest whole degree, with ties going to the even number: 22.5
        // gives 22, 23.5 gives 24, and -3.4 gives -3, which toByte stores in two's complement.
        payload[1] = Math.rint(cityTemp).toInt().toByte()
        payload[2] = Math.rint(minTemp).toInt().toByte()
        payload[3] = Math.rint(maxTemp).toInt().toByte()
        // The city name fills the rest of the payload, with no length byte before it.
        System.arraycopy(name, 0, payload, 4, name.size)
        enqueueCommand(commandFactory.packFrame(GROUP_SETTINGS, 0x2A, payload))
    }

    // ==================== 表盘 / 文件 ====================

    /** Marks whether the next file sent is a photo dial made on the phone. */
    fun setPhase(custom: Boolean) {
        customDialPhase = custom
    }

    /** Sends a dial file in 0x14/0x03 chunks, one per reply. */
    fun sendWatchFace(filePath: String) {
        // A file that cannot be read ends the send with DIAL_SEND_END false before any chunk is
        // built.
        val bytes = try { File(filePath).readBytes() } catch (e: Exception) {
            AppLogger.error("表盘文件读取失败 $filePath", e)
            EventBus.getDefault().post(MessageEvent("DIAL_SEND_END", false))
            return
        }
        // Chunks left from an earlier send are dropped, so each file starts from chunk 1.
        dialChunks.clear()
        var offset = 0
        // Rounds up: 450 bytes in 200-byte chunks give 3 chunks, with indexes 1 to 3 and 50 bytes
        // in the last one.
        val total = (bytes.size + DIAL_CHUNK_SIZE - 1) / DIAL_CHUNK_SIZE
        var index = 1
        while (offset < bytes.size) {
            val end = minOf(offset + DIAL_CHUNK_SIZE, bytes.size)
            dialChunks.add(commandFactory.packFramedData(total, index++, bytes.copyOfRange(offset, end)))
            offset = end
        }
        // The total is fixed before the first poll so that progress counts against the whole file.
        dialChunkTotal = dialChunks.size
        AppLogger.log("发送表盘  $filePath  custom $customDialPhase  chunks $dialChunkTotal")
        EventBus.getDefault().post(MessageEvent("DIAL_SEND_START"))
        // Only the first chunk goes out here; each later one waits for a type 20 reply in
        // handleDeviceReply.
        sendNextDialChunk()
    }

    /** A photo dial made on the phone; [progress] is the screen's progress value. */
    fun sendDial(filePath: String, progress: Int) {
        // progress is only logged; the send itself is sendWatchFace with the custom flag set.
        AppLogger.log("sendDial $filePath progress $progress")
        setPhase(true)
        sendWatchFace(filePath)
    }

    private fun sendNextDialChunk() {
        // With no chunk left, the watch has answered the last one, and the send ends as a success.
        val chunk = dialChunks.poll()
        if (chunk == null) {
            endDialSend(true)
            return
        }
        // Counts the chunk just taken: with 3 chunks, the first poll leaves 2, so 1 is done and 33
        // is posted; the last chunk posts 100.
        val done = dialChunkTotal - dialChunks.size
        EventBus.getDefault().post(MessageEvent("DIAL_SEND_PROGRESS", done * 100 / dialChunkTotal))
        // Chunks pass through the shared command queue, so they also wait behind any packet
        // already in flight.
        enqueueCommand(chunk)
    }

    private fun endDialSend(success: Boolean) {
        // Posts the end only while a send is running, then resets the state, so a later file reply
        // with nothing left posts nothing.
        dialChunks.clear()
        if (dialChunkTotal > 0) EventBus.getDefault().post(MessageEvent("DIAL_SEND_END", success))
        dialChunkTotal = 0
        customDialPhase = false
    }

    /** Sends the first queued contact packet; the rest follow the watch's replies. */
    fun flushContactQueue() {
        // Queues at most one packet; on an empty queue it does nothing, which ends the contact
        // transfer.
        contactQueue.poll()?.let { enqueueCommand(it) }
    }

    // ==================== 文本闹钟 ====================

    /** Saves each alarm in place of the stored one it matches (device, type, time, repeat), then sends them all. */
    fun saveRemindTexts(reminds: List<RemindTextBean>) {
        // Each alarm's old row is deleted before the alarm is saved, so a list holding the same
        // alarm twice leaves a single row.
        for (remind in reminds) {
            RemindTextBean().delete { TextRemindDeleteQuery(remind).invoke(this) }
            remind.save()
        }
        sendTextAlarms()
    }

    /**
     * Sends all text alarms of the current watch: per alarm [index][hour][minute][repeat][mode]
     * [enable][text length][UTF-16 text], the layout the watch reports them in (0x02/0x63).
     */
    fun sendTextAlarms() {
        // Rebuilds the whole list from storage each time, so the index byte is the row's position
        // in the query result, counted from 0.
        val address = deviceInfo.bleAddress
        val list = RemindTextBean().query { equalTo("bleMac", address) }
        val out = java.io.ByteArrayOutputStream()
        list.forEachIndexed { i, r ->
            val text = ByteUtils.stringToUtf16Bytes(r.customText ?: "")
            // ByteArrayOutputStream.write(Int) keeps the low 8 bits of each value.
            out.write(i)
            out.write(r.startHour)
            out.write(r.startMinute)
            // The repeat text is reversed before repeatByte pads it, so "0000011" becomes
            // "11000000"; a null repeat gives 0x7F.
            out.write(repeatByte(r.repeat?.reversed()))
            out.write(r.type)
            out.write(if (r.open) 1 else 0)
            // The length byte counts bytes of the encoded text, not characters.
            out.write(text.size)
            out.write(text)
        }
        enqueueCommand(commandFactory.packFrame(GROUP_SETTINGS, CMD_TEXT_ALARMS, out.toByteArray()))
    }

    // ==================== 指针校准 ====================

    /** One calibration step of a hand: [hand (0 hour, 1 minute)][0 clockwise, 1 counter][0 small, 1 big]. */
    fun sendPointerCalibration(pointerType: Int, direction: RotationDirection, size: SizeKind) {
        enqueueCommand(commandFactory.packFrame(GROUP_SETTINGS, CMD_POINTER_STEP, byteArrayOf(pointerType.toByte(),
            if (direction == RotationDirection.Clockwise) 0 else 1, if (size == SizeKind.Small) 0 else 1)))
    }

    fun rotatePointer(unit: TimeUnit2, direction: RotationDirection, size: SizeKind) {
        // Hour maps to hand 0 and any other unit to hand 1.
        sendPointerCalibration(if (unit == TimeUnit2.Hour) 0 else 1, direction, size)
    }

    /** Moves the hands to 12:00 (start of calibration) or back to the time ([back]). */
    fun sendPointerHoming(back: Boolean) {
        enqueueCommand(commandFactory.packFrame(GROUP_SETTINGS, CMD_POINTER_HOMING, byteArrayOf(if (back) 1 else 0)))
    }

    fun sendPointerAdjustAffirm(date: Date) {
        // The affirm and complete frames carry the same six time bytes; only the command byte
        // differs.
        enqueueCommand(commandFactory.packFrame(GROUP_SETTINGS, CMD_POINTER_AFFIRM, timeBytes(date)))
    }

    fun sendPointerAdjustComplete(date: Date) {
        enqueueCommand(commandFactory.packFrame(GROUP_SETTINGS, CMD_POINTER_COMPLETE, timeBytes(date)))
    }

    /**
     * [year minus 2000, month, day, hour, minute, second], one byte each, with the month exactly
     * as DateUtils.getMonth returns it.
     */
    private fun timeBytes(date: Date): ByteArray = byteArrayOf(
        (DateUtils.getYear(date) - 2000).toByte(), DateUtils.getMonth(date).toByte(), DateUtils.getDay(date).toByte(),
        DateUtils.getHour(date).toByte(), DateUtils.getMinute(date).toByte(), DateUtils.getSecond(date).toByte())

    // ==================== 固件升级 ====================

    /** Starts a firmware update of the connected watch with the file at [deviceName]. */
    override fun setDeviceName2(deviceName: String) {
        // The path and isDFU are saved before the update starts, so the stored device info shows
        // an update under way even if it is cut off.
        lastFilePath = deviceName
        val info = deviceInfo
        info.dfuFilePath = deviceName
        info.isDFU = true
        DeviceDataManager.instance.saveDeviceInfo(info)
        // braceletType comes from the 0x13 version reply in onDataReply; any other value,
        // including an empty one, takes the watch's own update path.
        when (info.braceletType) {
            "0" -> startNordicFirmware(deviceName, info.dfuBleAddress.ifEmpty { info.bleAddress })
            "10" -> startOriginalFirmware(deviceName)
            "20", "21", "22" -> startRkFirmware(deviceName)
            else -> startOplayerFirmware(deviceName)
        }
    }

    /** True for a watch updated over this link, not restarted into a vendor DFU loader. */
    fun updatesOverLink(info: DeviceInfo): Boolean = info.braceletType !in listOf("0", "10", "20", "21", "22")

    /** The watch's own update over this link ([OtaUpgrader], group 0x01); the watch says where to resume. */
    fun startOplayerFirmware(filePath: String) {
        lastFilePath = filePath
        // Progress and the result come back through FirmwareUpdateCallback, which posts them on
        // EventBus.
        val upgrader = OtaUpgrader.getInstance()
        upgrader.listener = FirmwareUpdateCallback()
        // FileInputStream throws FileNotFoundException out of this call when the file is missing.
        upgrader.loadFirmware(java.io.FileInputStream(filePath))
    }

    /** Resumes an update that was cut off: the watch is in DFU mode. */
    override fun sendMessage(str: String) = setDeviceName2(str)

    fun isFirmwareActivityOnTop(): Boolean {
        val am = AppApplciation.getAppContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only the top task is checked; when no task is returned the result is false.
        val top = am.getRunningTasks(1).firstOrNull()?.topActivity ?: return false
        return top.className == FirmwareUpdateActivity::class.java.name
    }

    /** PixArt ("原相") OTA over its own GATT callback. */
    fun startOriginalFirmware(filePath: String) {
        // The file path and its bytes are stored on the OtaHelper singleton before the update
        // connection opens.
        lastFilePath = filePath
        OtaHelper.instance.fwPath = filePath
        OtaHelper.instance.firmwareData = DeviceUtils.readFileBytes(filePath)
        val callback = OtaGattCallback()
        callback.uiHandler = FunDoDeviceManager.UiHandler()
        val remote = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceInfo.bleAddress)
        // The app's own link is closed first, and the update link opens 2 s later on the main
        // thread as a direct LE connection without auto-connect.
        disconnect()
        Handler(Looper.getMainLooper()).postDelayed({
            remote.connectGatt(AppApplciation.getAppContext(), false, callback, BluetoothDevice.TRANSPORT_LE)
        }, 2000)
    }

    /** Realtek ("锐域") DFU through [OtaUpdater]; [DfuHelperCallback] runs the steps. */
    fun startRkFirmware(filePath: String) {
        lastFilePath = filePath
        // Kept in firmwareUpdater so DfuHelperCallback.onStateChanged can connect it and start it
        // as the scanner reports each state.
        val updater = OtaUpdater(AppApplciation.getAppContext())
        firmwareUpdater = updater
        updater.scanner.initialize(DfuHelperCallback(deviceInfo, this, filePath))
    }

    /** Nordic DFU of the zip at [filePath] to the watch at [address]. */
    fun startNordicFirmware(filePath: String, address: String) {
        lastFilePath = filePath
        val context = AppApplciation.getAppContext()
        // The progress listener and the notification channel are set up before start, so the first
        // progress events are received; the channel call is needed only from Android 8 on.
        DfuServiceListenerHelper.registerProgressListener(context, dfuProgressListener)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DfuServiceInitiator.createDfuNotificationChannel(context)
        }
        // The bond is kept across the update and the buttonless service is allowed without bond
        // information; DfuService sends the zip at filePath.
        DfuServiceInitiator(address).setDeviceName(deviceInfo.bleName).setKeepBond(true)
            .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true)
            .setZip(filePath).start(context, DfuService::class.java)
    }

    // ==================== 设备回复 ====================

    /** Handles one decoded reply (see [app.protocol.parser.PacketParser]). */
    fun handleDeviceReply(type: Byte, command: Byte, value: Any) {
        // Type and command arrive as signed bytes, so -125 is 0x83 and -127 is 0x81. The positive
        // cases are groups 0x04, 0x02, 0x12, 0x16, 0x14 and 0x0D, and every other type goes to
        // onDataReply.
        val t = type.toInt()
        val c = command.toInt()
        when (t) {
            -125 -> onPairReply(c, value)
            4 -> onPhoneReply(c, value)
            2 -> onSettingsReply(c, value)
            18 -> onTemperatureReply(c, value)
            22 -> when (c) {
                2 -> {
                    saveDialSettings(value as DialSettings)
                    EventBus.getDefault().post(MessageEvent("UPDATE_TYPE_DIAL", value))
                }
                // the watch's answer to a designed dial's download command: 0 = ready for the file
                4 -> EventBus.getDefault().post(MessageEvent(if (value == 0) "dial_send_progress" else "dial_setting_status_return_error"))
            }
            // a chunk the watch refused (bad length/CRC, or the finished file failed its check) ends the send
            20 -> if (c == 4 && (value as? Array<*>)?.getOrNull(2) == false) endDialSend(false) else sendNextDialChunk()
            -127 -> {
                sportStarted = value != "end sport" && value != "end sport response"
                EventBus.getDefault().post(MessageEvent("SPORT_CURR_MODEL", value))
            }
            // 0x0D/0x4A stores the gesture settings, 0x0D/0x02 ends the phone call, and a "music
            // control" value runs MusicCheckTask on the "music" pool.
            13 -> if (c == 74) HealthDataStore.writeGesture(value as Map<String, Any?>) else if (c == 2) DeviceUtils.endPhoneCall()
                else if (value == "music control") ThreadPoolManager.SingletonHolder.instance.execute("music",
                    MusicCheckTask(AudioController(AppApplciation.getAppContext())))
            else -> onDataReply(c, value)
        }
    }

    private fun onPairReply(c: Int, value: Any) {
        // Command 1 binds at once. Command 2 first stores the isNeedPair flag that pairDevice
        // reads on the next connect, and starts bonding when the flag is true.
        if (c == 1) {
            // The watch has no pairing step.
            sendBind()
        } else if (c == 2) {
            val map = value as Map<*, *>
            // A missing key reads as false.
            val needPair = map["isNeedPair"] == true
            PreferenceStore.instance.write("oplayer_device_pair", needPair)
            if (needPair) {
                bluetoothManager.bleBluetooth?.let { ble ->
                    ble.cleanReceiver?.isPairing = true
                    ble.device?.createBond()
                }
            }
            // The bind goes out whether or not bonding was started.
            sendBind()
        }
    }

    private fun onPhoneReply(c: Int, value: Any) {
        when (c) {
            0x41 -> {
                val map = value as Map<*, *>
                val info = deviceInfo
                // A missing or non-Int level keeps the old one; postSticky lets a screen that
                // subscribes later still receive the update.
                info.battery = (map["DATA_BATTERY"] as? Int) ?: info.battery
                DeviceDataManager.instance.saveDeviceInfo(info)
                EventBus.getDefault().postSticky(MessageEvent("UPDATE_TYPE_BATTERY"))
            }
            // Only a true reply finishes the unbind here; otherwise UnpairTimeoutTask finishes it
            // when the timer runs out.
            0x43 -> if (value == true) {
                unbindTimer?.cancel()
                unbindTimer = null
                PreferenceStore.instance.write("oplayer_device_pair", false)
                unpairBluetoothIfNeeded()
            }
            0x45 -> if (value == true) {
                // Bound: the last connect step asks for the watch's functions.
                enqueueCommand(commandFactory.packCommand(GROUP_SETTINGS, CMD_DEVICE_FUNCTIONS))
            } else {
                ConnectionStateManager.getInstance().onConnectionStateChanged("CONNECTION_FAILED")
            }
            // 0x46 opens the camera only when it is not already on top; 0x47 opens it every time.
            0x46 -> if (!DeviceManagerHelpers.isCameraOnTop(this)) DeviceManagerHelpers.openCamera(this)
            0x47 -> DeviceManagerHelpers.openCamera(this)
            0x48 -> EventBus.getDefault().post(MessageEvent(ConstantsHolder.CAMERA_MESSAGE, "END_CAMERA"))
            // the watch reports how many contacts it holds: it takes contacts
            0x61 -> ContactsSupportRunnable(Ref.BooleanRef().apply { element = true }).run()
            // Each 0x63 reply sends the next contact packet, so contacts go out one per reply.
            0x63 -> flushContactQueue()
        }
    }

    /**
     * Keeps what the watch reported about its dials where the dial screens read it: the support
     * flags, the screen size and the dials it holds (ZdDialInfo and a ZdDialEntity per dial).
     */
    private fun saveDialSettings(settings: DialSettings) {
        // A single ZdDialInfo row is kept: the first stored row is reused, and a new one is made
        // only when none exists.
        val info = ZdDialInfo().queryFirst() ?: ZdDialInfo().apply { id = incrementaID() }
        info.macAddress = deviceInfo.bleAddress
        settings.dialStateInfo?.let {
            PreferenceStore.instance.write("device_support_dial", it.isSupportDialSwitch)
            PreferenceStore.instance.write("device_support_bg_switch", it.isSupportBgSwitch)
            // When customDialInfo is present, its currentDialId overwrites this one below.
            info.dialId = it.currentDialId.toLong()
        }
        settings.returnDialSize?.let {
            PreferenceStore.instance.write("dio_size_windth", it.width)
            PreferenceStore.instance.write("dio_size_high", it.high)
            info.dialWidth = it.width
            info.dialHeight = it.high
        }
        settings.customDialInfo?.let {
            info.dialCount = it.currentDialCount
            info.dialCustomizeCount = it.customDialCount
            info.dialPrefabCount = it.prefabDialCount
            info.dialCustomizeList = RealmList<Long>().apply { addAll(it.customDialList.asList()) }
            info.dialPrefabList = RealmList<Long>().apply { addAll(it.prefabDialList.asList()) }
            info.dialId = it.currentDialId
            DialServiceHelp.saveZdDialEntity1(info)
        }
        // Saved even when all three parts are null, and DIAL_KCT_SUPPORT is posted either way.
        info.createOrUpdate()
        EventBus.getDefault().post(MessageEvent("DIAL_KCT_SUPPORT"))
    }

    private fun onSettingsReply(c: Int, value: Any) {
        when (c) {
            // 0x2F answers the settings read sent at connect; 0x3F is parsed the same way.
            0x2F, 0x3F -> syncReminds(value as Array<Any?>)
            0x41 -> {
                PreferenceStore.instance.write("oplayer_device_function", value as Int)
                // Storing the function flags is the last connect step, so onDeviceConnected starts
                // the sync from here.
                onDeviceConnected()
            }
        }
    }

    private fun onTemperatureReply(c: Int, value: Any) {
        when (c) {
            // Each history item carries a Double temperature and a Long timestamp in milliseconds.
            2 -> for (item in value as List<Map<String, Any>>) {
                HealthDataStore.saveHistoryTemp((item["temperature"] as Double).toFloat(), Date(item["timestamp"] as Long))
            }
            3 -> HealthDataStore.saveTemp((value as Double).toFloat())
            9 -> HealthDataStore.saveTempRemind(value as Map<String, Any?>)
        }
    }

    /**
     * Command bytes are signed: -84 is 0xAC, -93 is 0xA3, -94 is 0xA2, -92 is 0xA4, -81 is 0xAF,
     * -83 is 0xAD, -91 is 0xA5 and -70 is 0xBA, which are the reply bytes of setSyncTime's
     * queries.
     */
    private fun onDataReply(c: Int, value: Any) {
        when (c) {
            -84 -> {
                val map = value as Map<*, *>
                // Current steps are saved with the time the reply arrived, not with a time from
                // the watch.
                HealthDataStore.saveStepData(Date(), map["DATA_STEP"] as Int, map["DATA_DISTANCE"] as Float, map["DATA_CALORIE"] as Float)
            }
            -85 -> HealthDataStore.saveHeartRate(value as Int)
            -78 -> HealthDataStore.saveBloodOxygen(value as Int)
            -79 -> for (item in value as List<Map<String, Any>>) {
                // Live readings are stamped with the current time and a false last flag; the 0xAD
                // history below keeps each item's own date and passes true.
                HealthDataStore.saveBloodPressure(item["bpmMax"] as Int, item["bpmMin"] as Int, Date(), false)
            }
            -83 -> for (item in value as List<Map<String, Any>>) {
                HealthDataStore.saveBloodPressure(item["bpmMax"] as Int, item["bpmMin"] as Int, item["date"] as Date, true)
            }
            -81 -> for (item in value as List<Map<String, Any>>) {
                val bo = item["bo"] as Int
                // Zero readings are skipped here and in the heart-rate history below.
                if (bo > 0) HealthDataStore.saveHistoryBloodOxygen(bo, item["date"] as Date)
            }
            -92 -> for (item in value as List<Map<String, Any>>) {
                val heart = item["heart"] as Int
                if (heart > 0) HealthDataStore.saveHistoryHeartRate(heart, item["date"] as Date)
            }
            -93 -> Observable.just(value as List<HashMap<String, Any>>).subscribe(StepHistoryObserver())
            -94 -> Observable.just(value as Array<Any?>).subscribe(SleepHistoryObserver())
            -91, -70 -> ThreadPoolManager.SingletonHolder.instance.execute("saveSport", SaveMotionDataTask(value, this))
            19 -> {
                // The array holds [version, bracelet type, platform code]; the bracelet type picks
                // the update path in setDeviceName2.
                val version = value as Array<*>
                val info = deviceInfo
                info.version = version[0] as String
                info.braceletType = version[1].toString()
                info.platformCode = version[2].toString()
                DeviceDataManager.instance.saveDeviceInfo(info)
                // Heart-rate support is derived again from the platform code each time the version
                // arrives.
                PreferenceStore.instance.write("device_support_hr", DeviceListChecker.isDeviceAllowed(info.platformCode))
                EventBus.getDefault().post(MessageEvent("FIRMWARE_CHECK_VERSION_AUTO"))
            }
            // Nothing happens when getInstance returns null.
            81 -> FindPhoneController.getInstance(AppApplciation.getAppContext())?.start()
        }
    }

    /**
     * Saves one sport record: the 16-byte day records (year of two digits, start/end time, step,
     * calorie) or the full records (sportTime, distance and calories in m/cal, heart rates, GPS).
     */
    fun saveSportRecord(map: HashMap<*, *>) {
        // A year below 100 gets 2000 added; four-digit years pass through unchanged.
        val year = (map["year"] as Int).let { if (it < 100) it + 2000 else it }
        // Milliseconds are zeroed because calendar.set below leaves that field at the current
        // instant.
        val calendar = Calendar.getInstance().apply { set(Calendar.MILLISECOND, 0) }
        if (map.containsKey("sportTime")) {
            calendar.set(year, (map["month"] as Int) - 1, map["day"] as Int, map["hour"] as Int, map["minute"] as Int, map["second"] as Int)
            // Zero or missing heart rates are dropped, and [72, 80] becomes "72:80:" after
            // joinToString.
            val hearts = (map["hrList"] as? List<*>)?.mapNotNull { (it as? HeartRateRecord)?.hrValue?.takeIf { v -> v > 0 } }
            // Distance and calorie are divided by 1000, so 5230 becomes 5.23.
            HealthDataStore.saveSportData(calendar.time, DeviceUtils.mapType(map["type"] as Int),
                (map["sportTime"] as Int).toLong(), map["sportStep"] as Int,
                (map["sportDistance"] as Int) / 1000f, (map["sportCalorie"] as Int) / 1000f,
                map["maxHeart"] as Int, map["minHeart"] as Int, map["avgHeart"] as Int,
                map["maxFrequency"] as Int?, map["minFrequency"] as Int?, map["avgFrequency"] as Int?,
                map["maxPace"] as Int?, map["minPace"] as Int?, map["avgPace"] as Int?,
                hearts?.joinToString("") { "$it:" }, null, null, map["gpsList"] as List<*>?, 2,
                null, null, null, null)
        } else {
            calendar.set(year, (map["month"] as Int) - 1, map["day"] as Int, map["startHour"] as Int, map["startMin"] as Int, 0)
            // Duration in seconds from the start and end times: 7:30 to 8:15 gives (495 - 450) *
            // 60 = 2700.
            val duration = ((map["endHour"] as Int) * 60 + (map["endMin"] as Int) -
                    (map["startHour"] as Int) * 60 - (map["startMin"] as Int)) * 60L
            HealthDataStore.saveSportData(calendar.time, DeviceUtils.mapType((map["type"] as Number).toInt()),
                duration, map["step"] as Int, 0f, map["calorie"] as Float, 0, 0, 0,
                null, null, null, null, null, null, null, null, null, null, 2, null, null, null, null)
        }
    }


    /**
     * 同步提醒
     *
     *
     */
    private fun syncReminds(data: Array<Any?>) {
        // Positions are fixed: 0 holds the alarms, 1 sedentary, 4 do-not-disturb, 5 heart rate, 7
        // drink and 9 the gesture settings.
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
        val sportDataStore = HealthDataStore
        // Index 9 is stored the same way as the 0x0D/0x4A gesture reply.
        sportDataStore.writeGesture(drinkFantastic)
        AppLogger.log("久坐设置返回   $sedentaryRemind")
        AppLogger.log("勿扰设置返回   $disturbRemind")
        AppLogger.log("心率设置返回   $heartRemind")
        AppLogger.log("喝水设置返回   $drinkRemind")
        sportDataStore.saveSedentaryRemind(sedentaryRemind)
        sportDataStore.saveDisturbRemind(disturbRemind)
        sportDataStore.saveHeartRemind(heartRemind)
        sportDataStore.saveDrinkWaterRemind(drinkRemind)
        // Marks that the watch's reminders have been read at least once.
        PreferenceStore.instance.write("IS_DEVICE_REMIND", true)
        val alarmSize = alarmList.size
        AppLogger.log("闹钟长度   $alarmSize")
        // Holding the HealthDataStore lock keeps the clear-then-insert of alarm rows from
        // interleaving with other code that locks the same object.
        synchronized(sportDataStore) {
            val bleMac = DeviceDataManager.getInstance().deviceInfo.bleAddress
            /**
             * 清除闹钟的标记
             */
            RemindBean().delete(ClearRemindQuery.INSTANCE)
            for (alarmBean in alarmList) {
                val repeat = alarmBean.repeat
                AppLogger.log("it.repeat raw $repeat")
                val enabled = alarmBean.isOpen
                val hour = alarmBean.hour.toInt()
                val minute = alarmBean.minute.toInt()
                val type = alarmBean.label.toInt()
                // 0xFF in the hour or minute marks an empty slot: the byte -1 becomes the Int -1,
                // and -1 and 0xFF is 0xFF, so the slot is skipped.
                if ((hour and 0xFF) != 0xFF && (minute and 0xFF) != 0xFF) {
                    // A disabled slot with hour 0, minute 0 and type 0 is skipped as well.
                    if (hour == 0 && minute == 0 && !enabled && type == 0) {
                        continue
                    }
                    val remindBean =
                        RemindBean(bleMac, false, type, enabled, hour, minute, null, null, repeat, null, null)
                    remindBean.save()
                }
            }
            AppLogger.log("writeAlarms   升级闹钟")
            // Posted inside the lock, after every alarm row has been saved.
            org.greenrobot.eventbus.EventBus.getDefault().post(MessageEvent("UPDATE_TYPE_ALARM"))
        }
        CommonHelpers.setListenerWithTag("UPDATE_TYPE_REMIND", org.greenrobot.eventbus.EventBus.getDefault())
    }

    /**
     * Writes its packet directly when the timer fires, outside the reply pacing of commandQueue.
     */
    class InstructionSendTask(private val instruction: ByteArray) : TimerTask() {
        override fun run() {
            WatchManager.getInstance().sendBytes(instruction)
            AppLogger.log("sendInstruction 发送数据 " + ByteUtils.bytesToHexSpaced(instruction))
        }
    }

    /**
     * Matches the current watch's alarm rows; the address is read each time the query runs, so
     * INSTANCE follows a change of watch.
     */
    class RemindRecordQuery : (RealmQuery<RemindBean>) -> Unit {
        override fun invoke(realmQuery: RealmQuery<RemindBean>) {
            realmQuery.equalTo("bleMac", DeviceDataManager.getInstance().deviceInfo.bleAddress)
            realmQuery.equalTo("remind", false)
        }

        companion object {
            val INSTANCE = RemindRecordQuery()
        }
    }

    /**
     * Applies the same two filters as RemindRecordQuery.
     */
    class RemindRecordQueryAlt : (RealmQuery<RemindBean>) -> Unit {
        override fun invoke(realmQuery: RealmQuery<RemindBean>) {
            realmQuery.equalTo("bleMac", DeviceDataManager.getInstance().deviceInfo.bleAddress)
            realmQuery.equalTo("remind", false)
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
        /**
         * State 0 ends the dial send as a success; any other state is only passed to
         * callbackWithInt.
         */
        override fun onIntReceived(state: Int) {
            CommonHelpers.callbackWithInt(state, "表盘推送状态 =》")
            if (state == 0) {
                AppLogger.log("推动表盘结束！！！")
                org.greenrobot.eventbus.EventBus.getDefault().post(MessageEvent("DIAL_SEND_END", true))
            }
        }

        override fun onDoubleReceived(progress: Double) {
            AppLogger.log("新升级升级进度：$progress")
            // The fraction becomes a whole percentage: 0.456 gives 45.
            org.greenrobot.eventbus.EventBus.getDefault().post(MessageEvent("DIAL_SEND_PROGRESS", (progress * 100).toInt()))
        }
    }

    /**
     * 固件升级监听
     *
     */
    class FirmwareUpdateCallback : ValueListener {

        override fun onIntReceived(state: Int) {
            // Success clears the isDFU flag that setDeviceName2 set, so the update no longer shows
            // as pending.
            if (state == 0) {
                val deviceInfo = DeviceDataManager.getInstance().deviceInfo
                deviceInfo.isDFU = false
                deviceInfo.save()
                org.greenrobot.eventbus.EventBus.getDefault().post(MessageEvent("FIRMWARE_UPDATE_END", true))
            } else {
                // The watch refused the image at the end frame: the update is over, failed.
                org.greenrobot.eventbus.EventBus.getDefault().post(MessageEvent("FIRMWARE_UPDATE_END", false))
            }
        }

        override fun onDoubleReceived(progress: Double) {
            AppLogger.log("新升级升级进度：$progress")
            // The posted value is shifted up by 100: 0.5 gives 150.0.
            org.greenrobot.eventbus.EventBus.getDefault().post(MessageEvent("FIRMWARE_UPDATE_PROGRESS", progress * 100 + 100.0f))
        }
    }

    class DfuHelperCallback(private val deviceInfo: DeviceInfo, private val watchManager: WatchManager, private val firmwarePath: String) :
        com.realsil.sdk.dfu.utils.DfuAdapter.DfuHelperCallback() {

        override fun onError(i: Int, i2: Int) {
            super.onError(i, i2)
            AppLogger.log("onError ")
            org.greenrobot.eventbus.EventBus.getDefault().post(MessageEvent("FIRMWARE_UPDATE_END", false))
        }

        override fun onProgressChanged(dfuProgressInfo: DfuProgressInfo?) {
            super.onProgressChanged(dfuProgressInfo)
            // Posts 100 plus the library's progress, the same offset FirmwareUpdateCallback uses;
            // a null info throws.
            val text = 100 + dfuProgressInfo!!.progress
            org.greenrobot.eventbus.EventBus.getDefault().post(MessageEvent("FIRMWARE_UPDATE_PROGRESS", text))
        }

        override fun onProcessStateChanged(i: Int, throughput: Throughput?) {
            super.onProcessStateChanged(i, throughput)
            AppLogger.log("DfuHelperCallback  onProcessStateChanged  ")
            // Only state 258 posts a result here; every other state is only logged.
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
                    org.greenrobot.eventbus.EventBus.getDefault().post(MessageEvent("FIRMWARE_UPDATE_END", true))
                }
                else -> AppLogger.log("无消息  state  $i")
            }
        }

        override fun onStateChanged(state: Int) {
            super.onStateChanged(state)
            // Steps in order: 258 connects to the watch, then 527 loads the file, applies the
            // upgrade type and starts; 4097 and 4098 are only logged. 258 is handled here
            // differently from onProcessStateChanged, where it posts success.
            when (state) {
                258 -> {
                    AppLogger.log("-- DfuAdapter.STATE_INIT_OK  connDevice " + deviceInfo.bleAddress)
                    watchManager.firmwareUpdater?.connect(deviceInfo.bleAddress)
                    return
                }
                4097, 4098 -> {
                    AppLogger.log("-- DfuAdapter.STATE_DISCONNECTED")
                    return
                }
                527 -> {
                    // The device info found by the scanner is handed over before the file is
                    // loaded.
                    watchManager.firmwareUpdater?.let { it.dfuHelper = it.scanner.otaDeviceInfo }
                    watchManager.firmwareUpdater?.loadFirmware(
                        AppApplciation.getAppContext(),
                        firmwarePath
                    )
                    watchManager.firmwareUpdater?.applyUpgradeType()
                    watchManager.firmwareUpdater?.startUpgrade()
                    AppLogger.log("-- DfuAdapter.STATE_PREPARED")
                    return
                }
                else -> {
                    CommonHelpers.callbackWithInt(state, "onStateChanged  state ")
                    return
                }
            }
        }
    }
}
