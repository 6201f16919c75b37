/*
 * Runs one automatic reconnect attempt for the saved device. When restart is set it hands off to
 * ConnectionStateManager.startConnectRetry. Otherwise it checks Bluetooth and permissions, then
 * reconnects directly for FunDo and Oplayer watches that already have their manager. Any other
 * watch is found by a BLE scan, and the first match is bound through the manager's currentManager.
 * The scan subscription lives on the manager, so the scan stops and its field is cleared once a
 * match is found or the scan ends.
 */
package app.ble2

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.pm.PackageManager
import android.os.Build
import app.util.AppLogger
import app.util.PreferenceStore
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.bean.BluetoothDeviceInfo
import com.tellatra.baoswatch.bean.DeviceInfo
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.schedulers.Schedulers

//自动重连
class ReScanRunnable(val restart: Boolean, val manager: ConnectionStateManager, val deviceInfo: DeviceInfo): Runnable {
    override fun run() {
        // The restart path skips all checks below and only passes the saved address to
        // startConnectRetry.
        if (restart) {
            AppLogger.log("checkConnState 检查连接 蓝牙重启扫描重连 ")
            manager.startConnectRetry(deviceInfo!!.bleAddress)
        }else{
            AppLogger.log("checkConnState 检查连接 重连直接连接 ")
            AppLogger.log("BleDeviceManager reScanDevice!!!")
            if (!manager.isBluetoothEnabled()) {
                AppLogger.log("reScanDevice 蓝牙未开启")
                return
            }
            val pm = manager.context.getPackageManager()
            val hasBlePermission: Int
            // From API 31 on, scanning and connecting need BLUETOOTH_SCAN and BLUETOOTH_CONNECT;
            // below that, fine location permission stands in for both. Any missing permission ends
            // the attempt after logging.
            if (Build.VERSION.SDK_INT >= 31) {
                val scanPermission = pm.checkPermission(Manifest.permission.BLUETOOTH_SCAN, manager.context.getPackageName())
                if (scanPermission == PackageManager.PERMISSION_GRANTED) {
                    val connectPermission = pm.checkPermission(Manifest.permission.BLUETOOTH_CONNECT, manager.context.getPackageName())
                    if (connectPermission != PackageManager.PERMISSION_GRANTED) {
                        AppLogger.error("缺少蓝牙权限BLUETOOTH_CONNECT！！！！")
                        return
                    }
                } else {
                    AppLogger.error("缺少蓝牙权限BLUETOOTH_SCAN！！！！")
                    return
                }
            } else {
                hasBlePermission = pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, manager.context.getPackageName())
                if (hasBlePermission != PackageManager.PERMISSION_GRANTED) {
                    AppLogger.error("缺少蓝牙权限！！！！")
                    return
                }
            }
            AppLogger.log("reScanDevice: deviceType " + deviceInfo!!.deviceType)
            AppLogger.log("reScanDevice: currManager " + manager.currentManager)
            AppLogger.log("reScanDevice: isConnecting " + manager.isConnecting)
            // While a connection is in progress no new attempt is started.
            if (manager.isConnecting) {
                AppLogger.log("reScanDevice 正在连接中...")
                return
            }
            // For DEVICE_FUNDO with an existing FunDoDeviceManager, it reconnects directly and never
            // scans; during DFU it returns without doing anything.
            if (deviceInfo!!.deviceType == "DEVICE_FUNDO" && manager.currentManager is FunDoDeviceManager) {
                //只有在非dfu更新模式下才可以重连  防止dfu更新过程重连
                if (!deviceInfo!!.isDFU) {
                    val fundoManager = manager.currentManager as FunDoDeviceManager
                    manager.isDeviceBonded(deviceInfo)

                    AppLogger.log("reScanDevice: FunDo重连")
                    val macAddress = deviceInfo!!.bleAddress
                    val ftdevice = BluetoothAdapter.getDefaultAdapter()
                        .getRemoteDevice(macAddress)
                    // isRegistered guards against adding the same connectListener more than once
                    // across repeated reconnects.
                    if (!fundoManager.isRegistered) {
                        fundoManager.isRegistered = true
                        FunDoDeviceManager.manager.registerListener(fundoManager.connectListener)
                    }
                    // The FunDo connection type and pairing flag come from preferences, with
                    // defaults of 1 and false when never stored.
                    val fundoType = PreferenceStore.instance.getInt("FUNDO_TYPE", 1)
                    val fundoNeedPair = PreferenceStore.instance.getBoolean("FUNDO_NEED_PAIR", false)
                    AppLogger.log("重连设备  " + fundoType + " " + fundoNeedPair)
                    FunDoDeviceManager.manager
                        .connect(ftdevice, fundoType, fundoNeedPair, true, true)
                }
                // Returns even in DFU mode, so a FunDo watch with a FunDoDeviceManager never falls
                // through to the scan below.
                return
            }
            if (deviceInfo!!.deviceType == "DEVICE_OPLAYER" && manager.currentManager is WatchManager) {
                val watchManager = manager.currentManager as WatchManager
                manager.isDeviceBonded(deviceInfo)
                AppLogger.log("reScanDevice: OPLAYER重连")
                // An Oplayer watch with a WatchManager is paired again by its saved address,
                // without scanning.
                watchManager.run { pairDevice(deviceInfo!!.bleAddress) }
                return
            }
            AppLogger.log("reScanDevice  重新搜索蓝牙方法 根据设备名称  mac地址构建搜索过滤器搜索")
            // Only one reconnect scan runs at a time; a second call while scanning just logs.
            if (!manager.isScanning) {
                val filterBuilder = ScanFilter.Builder()
                // The filter is built with no criteria, so every advertising device is delivered
                // and matching is done in the subscriber.
                val scanFilter = filterBuilder.build()
                //重连模式
                val settings = ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                    .build()
                // The subscription is stored on the manager so that the match handler below can
                // dispose it and doFinally can clear it.
                manager.scanSubscription = AppApplciation.rxBleClient.scanBleDevices(settings, scanFilter)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.newThread())
                    .doOnSubscribe { AppLogger.log("BleDeviceManager scan start") }
                    .doFinally {
                        // doFinally also runs when the subscription is disposed, so a scan stopped
                        // after a match leaves scanSubscription null as well.
                        manager.scanSubscription = null
                        AppLogger.log("BleDeviceManager scan complete")
                    }
                    .subscribe({ rxBleScanResult: ScanResult ->
                        // match the saved device by mac address, or by its advertised service uuid when no address is saved
                        if (deviceInfo!!.bleAddress != null && deviceInfo!!.bleAddress.equals(
                                rxBleScanResult.bleDevice.macAddress,
                                ignoreCase = true
                            ) || deviceInfo!!.bleAddress == null && BleUtils.compareUUID(
                                app.ble.BleUuids.advertisedServiceOf(deviceInfo!!.deviceType),
                                rxBleScanResult.scanRecord.serviceUuids
                            )
                        ) {
                            AppLogger.log("BleDeviceManager scan device находим устройство  попытка реконнекта")
                            // Stops scanning at the first match, so bindDevice is called once per
                            // scan even though the scan reports all matches.
                            if (manager.scanSubscription?.isDisposed == false) {
                                manager.scanSubscription?.dispose()
                            }

                            // Oplayer and FunDo devices switch currentManager to their singleton
                            // before binding; other types bind through whatever manager is
                            // current, and nothing is bound when it is null.
                            if (deviceInfo!!.deviceType == "DEVICE_OPLAYER") {
                                if (manager.currentManager !is WatchManager) {
                                    manager.currentManager = WatchManager.getInstance()
                                }
                            }
                            if (deviceInfo!!.deviceType == "DEVICE_FUNDO") {
                                if (manager.currentManager !is FunDoDeviceManager) {
                                    manager.currentManager = FunDoDeviceManager.getInstance()
                                    AppLogger.log("currManager  " + manager.currentManager)
                                }
                            }

                            AppLogger.log("BleDeviceManager scan currManager????  = " + manager.currentManager)
                            // The scan result and the saved deviceType are wrapped into a
                            // BluetoothDeviceInfo, with the advertised name taken from the scan
                            // record.
                            manager.currentManager?.bindDevice(
                                BluetoothDeviceInfo(rxBleScanResult, deviceInfo!!.deviceType, false,
                                    rxBleScanResult.scanRecord.deviceName, null, null)
                            )
                        }
                    }, { throwable: Throwable ->
                        AppLogger.log("BleDeviceManager scan failed")
                    }, {
                    })
            } else {
                AppLogger.log("reScanDevice 正在搜索中...")
            }
        }



    }
}
