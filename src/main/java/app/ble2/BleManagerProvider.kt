package app.ble2

import app.bluetooth.CommandFactory

/**
 * 惰性初始化时提供 [CommandFactory] 单例。
 */
object BleManagerProvider : () -> Any? {

    /** 返回 CommandFactory 单例 */
    override fun invoke(): Any? = CommandFactory.getInstance()
}
