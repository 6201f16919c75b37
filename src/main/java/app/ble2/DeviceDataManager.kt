/*
 * Keeps a single user record and a single device record in a local store through krealmextensions,
 * and caches each in memory behind one lazily created shared instance. Every save deletes all
 * stored records of that type before saving the new one, and user saves can also pass the record
 * to ConnectionStateManager's current manager.
 */
package app.ble2

import app.util.AppLogger
import com.tellatra.baoswatch.bean.DeviceInfo
import com.tellatra.baoswatch.bean.UserInfo
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.save

class DeviceDataManager {
  private var storedUser: UserInfo? = null
  private var storedDevice: DeviceInfo? = null

  companion object {
    @get:JvmName("instance")
    val instance: DeviceDataManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DeviceDataManager() }
    fun getInstance(): DeviceDataManager = instance
  }

  // Only one stored record is kept: the old one is cleared before saving the new one.
  fun saveUserInfo(userinfo: UserInfo) {
    AppLogger.log("保存用户信息   $userinfo")
    UserInfo().deleteAll()
    storedUser = userinfo
    userinfo.save()
    ConnectionStateManager.instance.currentManager?.setUserInfo(userinfo)
  }
  fun saveUserInfoWithNotify(userinfo: UserInfo,notify:Boolean) {
    UserInfo().deleteAll()
    storedUser = userinfo
    userinfo.save()
    // With notify false, the record is stored but the current manager is not updated.
    if(notify){
      ConnectionStateManager.instance.currentManager?.setUserInfo(userinfo)
    }
  }
  val deviceInfo: DeviceInfo get() {
    // Re-queries on every read, so a new unsaved DeviceInfo is returned while the store is empty.
    storedDevice = DeviceInfo().queryFirst() ?: DeviceInfo()
    return storedDevice!!
  }

  val userInfo: UserInfo get() {
    // Loads only once, so later reads return the cached object until a save replaces it.
    if (storedUser == null) {
      storedUser = UserInfo().queryFirst() ?: UserInfo()
    }
    return storedUser!!
  }

  fun saveDeviceInfo(device: DeviceInfo) {
    DeviceInfo().deleteAll()
    storedDevice = device
    device.save()
  }

}
