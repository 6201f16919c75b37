/*
 * Handles a successful time sync by asking the server for clock dials that fit the connected
 * device. It maps the device type to a protocol id and signs the protocol id, code, a fixed "1"
 * and the presenter's sync time with an MD5 digest. It then sends the request on the IO scheduler
 * and delivers the results on the main thread. Dial data goes to MassiveDialSaveConsumer with the
 * presenter, while errors and completion go to shared singleton handlers.
 */
package app.dial

import app.clockface.DialApi
import app.util.ServerConfig
import app.ble2.DeviceDataManager
import app.util.ApiClient
import app.util.AppLogger
import app.util.DeviceUtils
import com.tellatra.baoswatch.AppApplciation
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import tools.app.common.util.helper.BitmapUtils

/**
 * Runs after the time sync request succeeds and asks the server for the clock dials
 * that fit the connected device.
 */
class DialTimeSyncTask(
        private val code: String?,
        private val owner: DialListPresenterImpl
) : Action {

    override fun run() {
        AppLogger.log("授时请求成功  ")
        // A null or empty code ends the task after the success log, so no request is made.
        if (code.isNullOrEmpty()) return
        val deviceInfo = DeviceDataManager.instance.deviceInfo

        val protoId = when (deviceInfo.deviceType) {
            "DEVICE_FITCLOUD" -> "1"
            "DEVICE_CRP" -> "2"
            else -> "0"
        }
        // Example: device type DEVICE_CRP, code "A7" and sync time 1000 concatenate to "2A711000"
        // before hashing.
        val valueStr = protoId.trim() +
                code.trim() + "1" + owner.getSyncTime()
        val md5Str = BitmapUtils.md5Decode32(valueStr)
        AppLogger.log("表盘请求参数  protoID  " + protoId + " code  " + code +
                "  AccessTimeLimit " + owner.getSyncTime() + "  md5  " + md5Str)
        // A zero sync time or an empty digest skips the request, and the concatenated string is
        // logged instead.
        if (owner.getSyncTime() != 0L && md5Str.isNotEmpty()) {
            run {
                val baseUrl = ServerConfig.url("api/v1/user/")
                AppLogger.log("checkClockDial $baseUrl")
                ApiClient.instance
                        .createRetrofit(baseUrl).create(DialApi::class.java)
                        .checkClockDialOta("1",
                                protoId,
                                code,
                                owner.getSyncTime().toString(),
                                md5Str,
                                DeviceUtils.getAppPackageName(AppApplciation.getAppContext()),
                                DeviceUtils.getVersionCode(AppApplciation.getAppContext()).toString()
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                MassiveDialSaveConsumer(owner),
                                DialRequestErrorConsumer.INSTANCE,
                                DialRequestDoneAction.INSTANCE
                        )
            }
        } else {
            AppLogger.log("表盘 服務器參數拼接错误  $valueStr")
        }
    }
}
