/*
 * Routes a tap on a settings item by the runtime type of its function field. A null function only
 * logs, a String is matched against command names, and a function value is invoked. Among strings,
 * only "FIND_DEVICE" does anything: it posts a Bluetooth message event. Any other value, and any
 * other type, is only logged.
 */
package app.notification

import android.view.View
import app.ble.ServiceConstants
import app.bus.event.MessageEvent
import app.helpers.CommonHelpers
import app.util.AppLogger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellatra.baoswatch.bean.SettingItem
import org.greenrobot.eventbus.EventBus

object NotificationItemClickListener : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        val item = CommonHelpers.getAdapterItemChecked(
            adapter,
            position,
            "null cannot be cast to non-null type com.tellatra.baoswatch.bean.SettingItem"
        )
        val settingItem = item as SettingItem

        if (settingItem.function == null) {
            AppLogger.log("该项不执行方法  ")
        } else if (settingItem.function is String) {
            AppLogger.log("点击字符方法  ${settingItem.function}")

            val it = settingItem.function
            when (it) {
                "FIND_DEVICE" -> EventBus.getDefault()
                    .post(MessageEvent(ServiceConstants.BLUETOOTH_MESSAGE, "FIND_DEVICE"))
            }

        } else if (settingItem.function is Function<*>) {
            // Function items are called only when the row shows no switch; switch rows do nothing
            // on tap here.
            if (!settingItem.isShowSwitch) {
                // The value is treated as a no-argument function, and any Exception thrown while
                // calling it is logged instead of propagating to the list.
                try {
                    (settingItem.function as () -> Unit)()
                } catch (e: Exception) {
                    AppLogger.log("方法执行出错 $e ")
                }
            }

        } else {
            AppLogger.log("未知事件  settings fragment")
        }
    }
}
