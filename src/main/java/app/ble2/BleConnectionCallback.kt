/*
 * Receives link events from the Bluetooth layer for a WatchManager owner and turns them into
 * connection states, firmware-update launches and pacing of the command queue. onStatus takes one
 * of two paths. When the stored device info is in DFU mode and owner.updatesOverLink is false, a
 * connected status starts the update routine chosen by braceletType. Otherwise each status becomes
 * a ConnectionStateManager state, and success also derives and saves the dfuBleAddress that the
 * DFU path reads. onCommand_d2a reassembles replies using counters kept on the owner to decide
 * when the next queued command may go out, then passes every packet to a PacketParser.
 */
package app.ble2

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.bluetooth.BluetoothCallback
import app.codec.ByteUtils
import app.codec.SlogLogger
import app.helpers.CommonHelpers
import app.protocol.parser.PacketParser
import app.util.AppLogger
import app.util.DeviceUtils
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity
import java.io.File
import java.util.Date

/**
 * 连接层回调：BLE 连接状态、命令接收；DFU 模式下连接成功后按手环平台启动固件升级。
 * @param owner 所属 WatchManager，用于访问命令队列、DFU 配置与设备监听。
 */
class BleConnectionCallback(private val owner: WatchManager) : BluetoothCallback {

    override fun onConnectDevice(device: BluetoothDevice) {
    }

    override fun onStatus(status: Int) {
        CommonHelpers.callbackWithInt(status, "  onConnectState    ")
        val currentDeviceInfo = DeviceDataManager.getInstance().deviceInfo
        // The watch's own update (WatchManager.startOplayerFirmware) keeps the watch as it is: it connects as usual.
        if (currentDeviceInfo.isDFU && !owner.updatesOverLink(currentDeviceInfo)) {
            AppLogger.debug("连接DFU设备  $status")
            when (status) {
                1 -> AppLogger.debug("deviceDFUStateConnect: 正在连接中")
                2 -> {
                    ConnectionStateManager.getInstance().onDfuDeviceConnected()
                    AppLogger.debug("DFU设备连接成功  准备开始升级")
                    val deviceInfo = DeviceDataManager.getInstance().deviceInfo
                    val dfuAddress = deviceInfo.dfuBleAddress
                    // 按手环平台类型选择升级方式
                    when (deviceInfo.braceletType) {
                        "0" -> {
                            // Each branch that needs owner.lastFilePath returns without starting
                            // anything when it is null, so the DFU connection stays idle.
                            val path = owner.lastFilePath ?: return
                            AppLogger.debug("nordic 平台开始升级  $path")
                            AppLogger.debug("nordic 文件是否存在  ${File(path).exists()}")
                            FunDoDeviceManager.manager.upgrade_DFU(path, dfuAddress)
                        }
                        "10" -> {
                            val path = owner.lastFilePath ?: return
                            // The update activity opens only if it is not already on top. NEW_TASK
                            // is needed because the start comes from the application context, and
                            // CLEAR_TASK makes it the only activity in its task.
                            if (!owner.isFirmwareActivityOnTop()) {
                                val context = AppApplciation.getAppContext()
                                val intent = Intent(context, FirmwareUpdateActivity::class.java).apply {
                                    putExtra("IsUnfinished", true)
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                }
                                context.startActivity(intent)
                            }
                            // startOriginalFirmware runs only on API 23 and above; on older
                            // versions the activity may still open, but no update starts.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                owner.startOriginalFirmware(path)
                            }
                        }
                        "20", "21" -> {
                            AppLogger.debug(
                                CommonHelpers.newBuilderWithString("启动 锐域平台 升级方法 filePath ").append(owner.lastFilePath.isNullOrEmpty()).append(' ').toString()
                            )
                            val path = owner.lastFilePath ?: return
                            if (!owner.isFirmwareActivityOnTop()) {
                                val context = AppApplciation.getAppContext()
                                val intent = Intent(context, FirmwareUpdateActivity::class.java).apply {
                                    putExtra("IsUnfinished", true)
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                }
                                context.startActivity(intent)
                            }
                            // Unlike the "10" branch, startRkFirmware is called with no API level
                            // check.
                            owner.startRkFirmware(path)
                        }
                        else -> {
                            // The fallback takes the file path and address from the stored device
                            // info, not from owner.lastFilePath and dfuBleAddress.
                            AppLogger.debug("nordic 平台开始升级  ${deviceInfo.dfuFilePath}")
                            AppLogger.debug("nordic 文件是否存在  ${File(deviceInfo.dfuFilePath).exists()}")
                            owner.startNordicFirmware(deviceInfo.dfuFilePath, deviceInfo.bleAddress)
                        }
                    }
                }
            }
        } else {
            when (status) {
                0, 3 -> {
                    AppLogger.debug("onConnectState: 连接失败")
                    // Statuses 0 and 3 both count as failure, and the queued commands are dropped
                    // so they are not carried into the next connection.
                    owner.clearCommandQueue()
                    ConnectionStateManager.getInstance().onConnectionStateChanged("CONNECTION_FAILED_RECONNECT")
                }
                1 -> {
                    AppLogger.debug("onConnectState: 连接中")
                    ConnectionStateManager.getInstance().onConnectionStateChanged("CONNECTIONNTING")
                }
                2 -> {
                    val addr = currentDeviceInfo.bleAddress
                    // On each successful connection dfuBleAddress is derived from bleAddress with
                    // DeviceUtils.nextAddress and saved, so the DFU branch above can read it on a
                    // later connection.
                    if (addr.isNotEmpty()) {
                        currentDeviceInfo.dfuBleAddress = DeviceUtils.nextAddress(addr)
                        DeviceDataManager.getInstance().saveDeviceInfo(currentDeviceInfo)
                    }
                    AppLogger.debug("onConnectState: 连接成功  $currentDeviceInfo")
                    // ConnectSuccessTask runs on the main looper one second later, not inline on
                    // the callback thread.
                    Handler(Looper.getMainLooper()).postDelayed(ConnectSuccessTask(owner), 1000L)
                    AudioBleManager.getInstance().retryCount = 3
                }
                10 -> {
                    AppLogger.debug("onConnectState: 配对取消")
                    ConnectionStateManager.getInstance().onConnectionStateChanged("state_bond_none")
                }
                12 -> {
                    AppLogger.debug("onConnectState: 配对完成")
                    ConnectionStateManager.getInstance().onConnectionStateChanged("state_bond_bonded")
                }
            }
        }
    }

    override fun onCommand_d2a(content: ByteArray) {
        val settingsSupport = WatchManager.commandFactory
        AppLogger.log(5, "命令发送", " Receive ${ByteUtils.bytesToHexSpaced(content)}")

        // The packet size is stored first because the segment counter and the complete-packet
        // check below both compare against it.
        owner.lastReceivedLength = content.size
        // 0xBA 开头为带帧头的数据包，否则为上一包的后续分段
        run frame@{
            if (content[0].toInt() == -70) {
                // A header packet is interpreted only while a command is being sent or queued and
                // only if it has at least 12 bytes; otherwise the run block exits and the packet
                // goes only to the parser.
                if ((owner.commandSending || owner.commandQueue.isNotEmpty()) && content.size >= 12) {
                    // This is an arithmetic shift of the signed byte: 0x40 gives 1 and 0x00 gives
                    // 0. Later code only tests the value against zero.
                    owner.hasNextFlag = (content[1].toInt() shr 6)
                    CommonHelpers.callbackWithInt(owner.hasNextFlag, "是否有下一条数据：")
                    val oneDatalen = ByteUtils.hexBytesToInt(byteArrayOf(content[2], content[3]))
                    // The expected total is the two-byte payload length plus 8; for example, a
                    // payload length of 6 means 14 bytes in all.
                    owner.expectedLength = oneDatalen + 8
                    val cmd8 = java.lang.String.format("%02X", content[8])
                    val cmd10 = java.lang.String.format("%02X", content[10])
                    AppLogger.debug(CommonHelpers.newBuilderWithString("主命令：").append(cmd8).append(" 副命令：").append(cmd10).append(" 此条数据的长度：").append(owner.expectedLength).toString())

                    // A reply with main command 4 and sub-command 97 only records the current time
                    // as the sync time and skips all pacing.
                    if (content[8].toInt() == 4 && content[10].toInt() == 97) {
                        owner.setSyncTime(Date())
                        return@frame
                    } else {
                        // A header packet shorter than the expected total is a first segment, so
                        // commandIndex starts at its size and continuation packets add to it.
                        if (owner.expectedLength != owner.lastReceivedLength) {
                            owner.commandIndex = owner.lastReceivedLength
                        } else {
                            // 仅处理与当前发送命令对应的回复
                            if (owner.cmdByte6 == content[6] && owner.cmdByte7 == content[7] && owner.cmdByte8 == content[8]) {
                                // For main command 10 with sub-command 0xBA, the data is byte 14,
                                // then byte 13, then 1. For example, byte13=0x01 and byte14=0x02
                                // give 02 01 01, which is framed with the same pair, queued and
                                // sent at once.
                                if (content[8].toInt() == 10 && content[10].toInt() == -70) {
                                    if (content.size > 14) {
                                        val three = byteArrayOf(content[14], content[13])
                                        val data = ByteArray(3).also { System.arraycopy(three, 0, it, 0, 2) }.also { it[2] = 1 }
                                        val command = settingsSupport.packFrame(10.toByte(), (-70).toByte(), data)
                                        owner.enqueueCommand(command)
                                        owner.sendNextCommand()
                                        AppLogger.debug("新运动回复 发送数据 ${ByteUtils.bytesToHexSpaced(command)}")
                                    }
                                } else if (owner.hasNextFlag != 0) {
                                    // When the header says more data follows, the next command is
                                    // held back and the packet goes to scheduleCommandTimeout
                                    // instead.
                                    owner.scheduleCommandTimeout(content)
                                } else {
                                    owner.sendNextCommand()
                                }
                            }
                        }
                    }
                } else {
                    return@frame
                }
            } else {
                // For a continuation segment, the timeout is rearmed and the segment's size is
                // added to commandIndex. For example, with 40 expected, a 20-byte first segment
                // plus a 20-byte second segment reaches 40 and resets the counter.
                owner.scheduleCommandTimeout(content)
                owner.commandIndex += owner.lastReceivedLength
                AppLogger.debug(CommonHelpers.newBuilderWithString("字节长度：").append(owner.commandIndex).append(" / ").append(owner.expectedLength).toString())
                if (owner.expectedLength == owner.commandIndex) {
                    owner.commandIndex = 0
                    AppLogger.debug("长度对应开始发送下一条数据")
                    // Even once all bytes are in, the next command waits if the header flagged
                    // more packets.
                    if (owner.hasNextFlag == 0) {
                        owner.sendNextCommand()
                    }
                }
            }

            if (content.size > 10 && content[8].toInt() == 10 && (content[10].toInt() == -70 || content[10].toInt() == -91) && owner.hasNextFlag == 0) {
                AppLogger.debug("同步完成最后一条命令！！！")
            }
        }
        // return@frame leaves only the run block, so every packet still reaches the parser below,
        // including time-sync replies and packets that arrive when no command is in flight.
        val context = AppApplciation.getAppContext()
        val listener = owner.deviceListener
        if (listener != null) {
            // The parser is created once on the shared command factory and reused for later
            // packets; without a device listener nothing is parsed.
            if (settingsSupport.settings == null) {
                settingsSupport.settings = PacketParser(context)
            }
            // Parse errors are caught and logged with the packet in hex, so a malformed packet
            // does not throw out of the Bluetooth callback.
            try {
                settingsSupport.settings!!.parseCommand(content, listener)
            } catch (e: Exception) {
                e.printStackTrace()
                SlogLogger.logError("数据解析错误   $e\n${ByteUtils.bytesToHexSpaced(content)}")
            }
        }
    }
}
