/*
 * Dispatches a tap on a settings row by the runtime type of the item's function. A string names a
 * built-in action, a function is called directly, and null or other values are only logged. Rows
 * that show a switch are skipped here, because SettingSwitchListener runs their function with the
 * checked state.
 */
package app.settings

import android.view.View
import app.ble.ServiceConstants
import app.ble2.ConnectionStateManager
import app.bus.event.MessageEvent
import app.util.AppLogger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.bean.SettingItem
import com.tellatra.baoswatch.function.main.settings.SettingsFragment

class SettingsClickListener (val fragment:SettingsFragment):BaseQuickAdapter.OnItemClickListener{

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position] as SettingItem
        when(val function=item.function){
            null -> AppLogger.log("该项不执行方法  ")
            is String ->{
                AppLogger.log("点击字符方法  $item.function")
                // Only FIND_DEVICE is handled; any other string does nothing beyond the log above.
                when(function){
                    "FIND_DEVICE"->{//查找设备
                        // When connected, a tip is shown and a FIND_DEVICE message is posted on
                        // the Bluetooth event channel; otherwise only a not-connected toast
                        // appears.
                        if (ConnectionStateManager.getInstance().isConnected) {
                            fragment.showTip(
                                AppApplciation.getAppContext().resources.getString(R.string.settings_find_me),
                                false,
                                R.mipmap.settings_find,true
                            )
                            org.greenrobot.eventbus.EventBus.getDefault().post(MessageEvent(ServiceConstants.BLUETOOTH_MESSAGE, "FIND_DEVICE"))
                        } else {
                            val string =AppApplciation.getAppContext().resources.getString(R.string.device_state_not_conn)
                            fragment.showToast(string)
                        }
                    }
                }
            }
            is Function<*> ->{
                if (!item.isShowSwitch) {
                    // The function is treated as taking no arguments; any exception is logged and
                    // swallowed.
                    try {
                        (function as () -> Unit)()
                    } catch (e: Exception) {
                        AppLogger.log("方法执行出错 $e ")
                    }
                }
            }

            else->AppLogger.log("未知事件  settings fragment")

        }
    }

}
