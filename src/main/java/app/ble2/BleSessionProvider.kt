package app.ble2

import app.bluetooth.BluetoothManager2

/**
 * 惰性初始化时提供 [BluetoothManager2] 单例。
 */
object BleSessionProvider : () -> Any? {

    /** 返回 BluetoothManager2 单例 */
    override fun invoke(): Any? = BluetoothManager2.getInstance()
}
