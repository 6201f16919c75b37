/*
 * Declares the operations every watch manager offers: connecting and reconnecting, scanning and
 * binding, user and device settings, reminders, notifications, weather and data sync. The nested
 * helper object holds shared logic that each implementation can call with itself as the argument.
 * That logic replaces stored reminder records in Realm, checks whether the camera screen is in
 * front, and opens the camera. Opening the camera either asks a running camera screen to take a
 * photo or launches it, depending on the manager's isEnabled2 state.
 */
package app.base.callback

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import app.ble.ConstantsHolder
import app.ble2.RemindDeleteQuery
import app.bus.event.MessageEvent
import app.util.AppLogger
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.bean.BluetoothDeviceInfo
import com.tellatra.baoswatch.bean.LocalWeatherBean
import com.tellatra.baoswatch.bean.NotificationDate
import com.tellatra.baoswatch.bean.RemindBean
import com.tellatra.baoswatch.bean.UserInfo
import com.tellatra.baoswatch.function.camera.CameraActivity
import com.vicpin.krealmextensions.delete
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.save
import org.greenrobot.eventbus.EventBus
import java.util.Date

interface DeviceManager:BooleanStateProvider{
    fun disconnect()
    fun connect2()
    fun setConnectMode(autoConnect: Boolean, needCallback: Boolean)
    fun setUserInfo(userInfo: UserInfo)
    fun setFindPhone(findPhone: Boolean)
    fun setSilentMode(isSilent: Boolean)
    fun syncData()
    fun syncHeartRate()
    fun reconnect()
    fun setReminds(reminds: List<RemindBean>)
    fun sendMessage(str: String)
    fun sendNotification(notificationData: NotificationDate)
    fun findDevice()
    fun removeRemind(remindBean: RemindBean)
    fun updateRemind(remindBean: RemindBean)
    fun addRemind(remindBean: RemindBean)
    fun startScan()
    fun stopScan()
    fun bindDevice(device: BluetoothDeviceInfo)
    fun onDestroy()
    val isConnected: Boolean
    fun release()
    fun deleteRemind(bean: RemindBean)
    fun enableRemind(bean: RemindBean)
    fun disableRemind(bean: RemindBean)
    fun setSyncTime(date: Date)

    fun setDeviceName2(deviceName: String)
    fun sendWeather(cityName: String, cityTemp: Double, minTemp: Double, maxTemp: Double, currentWeatherCode: Int, forecasts: List<LocalWeatherBean?>)
    object DeviceManagerHelpers{
        // For each bean, removes the stored RemindBean that RemindDeleteQuery matches, if there is
        // one, and then saves the bean itself. The stored copy is therefore replaced by the passed
        // one, and a bean with no match is simply added.
        fun deleteReminds(deviceManager: DeviceManager,reminds: List<RemindBean>) {
            for (bean in reminds) {
                val realmResult = RemindBean().query {
                    RemindDeleteQuery(bean).invoke(this)
                }
                if (!realmResult.isEmpty()) {
                    try {
                        realmResult.first().deleteFromRealm()
                    } catch (e: IllegalArgumentException) {
                        AppLogger.error("鬧鐘刪除失敗 狀態改變 ", e)
                        RemindBean().delete {
                            RemindDeleteQuery(bean).invoke(this)
                        }
                    }
                }
                // Runs whether or not a match was found or deleted, so every bean in the list ends
                // up stored.
                bean.save()
            }
        }

        fun isCameraOnTop(deviceManager: DeviceManager): Boolean {
            val am = AppApplciation.Companion.getAppContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Reads only the top task; none (the app has no task) is not the camera.
            val urrentActivityName = am.getRunningTasks(1).firstOrNull()?.topActivity?.className
            // Compares against the fully qualified class name, so only CameraActivity itself
            // counts.
            return urrentActivityName == CameraActivity::class.java.name
        }

        fun openCamera(deviceManager: DeviceManager) {
            // When isEnabled2 is true, the camera is assumed to be open already and is asked
            // through EventBus to take a photo; no activity is started.
            if (deviceManager.isEnabled2) {
                EventBus.getDefault().post(MessageEvent(ConstantsHolder.MESSAGE_TYPE, "TAKE_PHOTO"))
            } else {
                //跳转camera
                AppLogger.log("启动相机")
                val intent = Intent(AppApplciation.Companion.getAppContext(), CameraActivity::class.java)
                intent.putExtra("isPhoneOPen", false)
                // The activity is started from the application context, not from an Activity, so
                // Android requires FLAG_ACTIVITY_NEW_TASK here.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                AppApplciation.Companion.getAppContext().startActivity(intent)
            }
        }
    }

}
