package app.ble2

/**
 * 惰性初始化时创建 [WatchManager] 实例。
 */
object ControllerFactory : () -> Any {

    /** 创建新的 WatchManager */
    override fun invoke(): Any {
        // Each call builds a new WatchManager, so whoever calls this must keep the one instance it
        // wants.
        return WatchManager()
    }
}
