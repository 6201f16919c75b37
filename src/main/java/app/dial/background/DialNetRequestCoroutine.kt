/*
 * Checks for dial updates for a watch face code in two suspended steps. First it gets the server
 * time from the activity's API URL, then it signs a dial check request with that time and sends it
 * to the user API. Each step hands its continuation to RxJava consumers, and those consumers are
 * what resume it, so run must be called from a coroutine.
 */
package app.dial.background

import app.clockface.DialApi
import app.util.ServerConfig
import app.dial.DialSyncException
import app.ble2.DeviceDataManager
import app.util.ApiClient
import app.util.AppLogger
import app.util.DeviceUtils
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.function.dialBg.DialBgActivity
import firmware.api.FirmwareService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import tools.app.common.util.helper.BitmapUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException

class DialNetRequestCoroutine(private val activity: DialBgActivity, private val code: String) {
    suspend fun run() {
        // Server time; stays suspended when the activity has no usable http(s) URL
        val time = suspendCancellableCoroutine<Long> { cont ->
            if (activity.apiUrl.isNotEmpty() && (activity.apiUrl.startsWith("https") || activity.apiUrl.startsWith("http"))) {
                val remoteApi = ApiClient.instance.createRetrofit(activity.apiUrl)
                    .create(FirmwareService::class.java)
                remoteApi.getServerTime(DeviceUtils.getAppPackageName(AppApplciation.getAppContext()), DeviceUtils.getVersionCode(AppApplciation.getAppContext()).toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(AuthorizationConsumer<Any>(cont), AuthorizationErrorConsumer<Any>(cont))
            }
        }
        val deviceInfo = DeviceDataManager.getInstance().deviceInfo
        // Maps the connected device type to a protocol id: FUNDO, OPLAYER and unknown types give
        // 0, FITCLOUD gives 1 and CRP gives 2.
        val protoID = when (deviceInfo.deviceType) {
            "DEVICE_FUNDO" -> "0"
            "DEVICE_OPLAYER" -> "0"
            "DEVICE_FITCLOUD" -> "1"
            "DEVICE_CRP" -> "2"
            else -> "0"
        }
        // Request signature: md5 over protocol id, dial code, "1" and server time
        val params = """${protoID.trim()}${code.trim()}1$time"""
        // For example, protoID 1, code A12 and time 500 give the input 1A121500. Trimming keeps
        // stray spaces around the code out of the signature.
        val md5 = BitmapUtils.md5Decode32(params)
        AppLogger.log("表盘请求参数  protoID  $protoID code  $code  AccessTimeLimit $time  md5  $md5")
        suspendCancellableCoroutine<Boolean> { cont ->
            if (time == 0L || md5.isEmpty()) {
                AppLogger.log("表盘服務器參數拼接错误  $params")
                cont.resumeWithException(DialSyncException())
                return@suspendCancellableCoroutine
            }
            AppLogger.log("checkClockDial " + ServerConfig.url("api/v1/user/"))
            val remoteApi = ApiClient.instance.createRetrofit(ServerConfig.url("api/v1/user/")).create(DialApi::class.java)
            val context = AppApplciation.getAppContext()
            // The request runs on an io thread and delivers to the list loader on the main thread.
            // Only the error and completion handlers get the continuation, so run returns after
            // the stream finishes.
            remoteApi.checkClockDialOta("1", protoID, code, time.toString(), md5, DeviceUtils.getAppPackageName(context), DeviceUtils.getVersionCode(context).toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(WallpaperListLoader<Any>(activity), WallpaperErrorConsumer<Any>(cont), WallpaperCompleteAction(cont))
        }
    }
}
