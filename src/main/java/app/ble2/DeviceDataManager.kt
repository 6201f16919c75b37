package app.ble2

import app.util.AppLogger
import com.tellatra.baoswatch.bean.DeviceInfo
import com.tellatra.baoswatch.bean.UserInfo
import com.vicpin.krealmextensions.c
import com.vicpin.krealmextensions.l
import com.vicpin.krealmextensions.p

class DeviceDataManager {
  private var userInfo: UserInfo? = null
  private var deviceInfo: DeviceInfo? = null

  companion object {
    val instance: DeviceDataManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DeviceDataManager() }
  }

  // Only one stored record is kept: the old one is cleared before saving the new one.
  fun saveUserInfo(userinfo: UserInfo) {
    AppLogger.log("保存用户信息   $userinfo")
    UserInfo().c()
    userInfo = userinfo
    userinfo.p()
    BleDeviceManager.instance.currentManager?.setUserInfo(userinfo)
  }
  fun saveUserInfoWithNotify(userinfo: UserInfo,notify:Boolean) {
    UserInfo().c()
    userInfo = userinfo
    userinfo.p()
    // With notify false the record is stored but not sent to the current device manager.
    if(notify){
      BleDeviceManager.instance.currentManager?.setUserInfo(userinfo)
    }
  }
  fun getDeviceInfo(): DeviceInfo {
    // Reloaded from storage on every call rather than cached, so a record saved elsewhere is
    // picked up; when none is stored, a new empty DeviceInfo is returned.
    deviceInfo = DeviceInfo().l() ?: DeviceInfo()
    return deviceInfo!!
  }

  fun getUserInfo(): UserInfo {
    // Storage is read only on the first call; afterwards the cached object is returned until a
    // save replaces it.
    if (userInfo == null) {
      userInfo = UserInfo().l() ?: UserInfo()
    }
    return userInfo!!
  }

  fun saveDeviceInfo(device: DeviceInfo) {
    DeviceInfo().c()
    deviceInfo = device
    device.p()
  }

}
