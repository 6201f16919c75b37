/*
 * Builds and sends the signed dial-list request once the server-time call completes. It takes the
 * platform code passed in and the presenter's dialVersion and accessTime, and hashes them into a
 * signature. It then maps the stored screen size to a size code and queries
 * DialApi.checkClockDial, handing the result to the presenter's consumers.
 */
package app.clockface.task

import app.clockface.DialApi
import app.util.ServerConfig
import app.ble2.DeviceDataManager
import app.util.ApiClient
import app.util.AppLogger
import app.util.DeviceSettings
import app.util.PreferenceStore
import com.tellatra.baoswatch.bean.DeviceInfo
import com.vicpin.krealmextensions.queryFirst
import tools.app.common.util.helper.BitmapUtils

class DialRequestTask(private val code:String?, private val presenter: ClockDialPresenter): io.reactivex.functions.Action {

    override fun run() {
        AppLogger.log("授时请求成功   ")

        // Without a platform code, the view is told the list is empty and no request is made.
        if (code.isNullOrEmpty()) {
            AppLogger.error(" code 爲空 $code  currManager 還沒有加載")
            presenter.rootView?.showDialEmpty()
            return
        }
        // FunDo, OPlayer and unknown types map to 0, FitCloud to 1 and CRP to 2.
        val mPlatformCode = when (DeviceDataManager.getInstance().deviceInfo.deviceType) {
            "DEVICE_FUNDO", "DEVICE_OPLAYER" ->"0"
            "DEVICE_FITCLOUD" -> "1"
            "DEVICE_CRP" ->"2"
            else ->"0"
        }
        // The signature input is version + trimmed code + 1 + time; for example, version 3, code "
        // AB " and time 1234 give 3AB11234.
        val protoID = presenter.dialVersion.toString().plus(code.trim()).plus("1")
            .plus(presenter.accessTime.toString())

        val md5 = BitmapUtils.md5Decode32(protoID)
        AppLogger.log("表盘请求参数  protoID${
            DeviceInfo().queryFirst()?.version
        } $mPlatformCode" +
                " code  $code  AccessTimeLimit ${(presenter.accessTime)}  md5  ${md5}" )

        // A zero time or an empty hash stops the task silently, without a view callback.
        if ((presenter.accessTime==0L||md5.isEmpty())) {

            AppLogger.log("表盘 服務器參數拼接错误  $protoID")
            return
        }
        //获取服务器api
        val baseUrl = ServerConfig.url("api/v1/user/")
        AppLogger.log("checkClockDial $baseUrl")

        //屏幕尺寸
        val screenSize: String = when {
            // The first matching case wins, so a 240-wide screen with the dio_size_side flag set
            // to 1 gets 1 whatever its height; sizes not listed give 0.
            DeviceSettings.getDioSizeWidth() == 240 && PreferenceStore.instance
                .getInt("dio_size_side", 0) == 1 -> {
                "1"
            }
            DeviceSettings.getDioSizeWidth() == 240 && DeviceSettings.getDioSizeHigh() == 280 -> {
                "2"
            }
            DeviceSettings.getDioSizeWidth() == 360 && DeviceSettings.getDioSizeHigh() == 360 -> {
                "4"
            }
            DeviceSettings.getDioSizeWidth() == 228 && DeviceSettings.getDioSizeHigh() == 228 -> {
                "5"
            }
            DeviceSettings.getDioSizeWidth() == 172 && DeviceSettings.getDioSizeHigh() == 320 -> {
                "6"
            }
            DeviceSettings.getDioSizeWidth() == 240 && DeviceSettings.getDioSizeHigh() == 283 -> {
                "7"
            }
            DeviceSettings.getDioSizeWidth() == 466 && DeviceSettings.getDioSizeHigh() == 466 -> {
                "8"
            }
            else -> {
                "0"
            }
        }
        AppLogger.log("输出RetrofitUtil= ￥" + DeviceSettings.getDioSizeWidth()
                + "￥" + presenter.dialVersion + "++" + screenSize + "+" + PreferenceStore.instance
            .getInt(
                "dio_size_side",
                0
            ) + "+1++" + mPlatformCode + "+" + code + "+" + presenter.accessTime)
        val service = ApiClient.instance.createRetrofit(baseUrl)
            .create(DialApi::class.java)

        // The arguments are version, size code, the literal 1 also used in the signature, time and
        // hash; DialsRequestDoneAction runs on completion.
        service.checkClockDial(
            presenter.dialVersion.toString(), screenSize, "1",
            presenter.accessTime.toString(), md5
        )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(DialListSuccessConsumer(presenter), DialsRequestErrorConsumer(presenter),DialsRequestDoneAction.INSTANCE)


    }

}
