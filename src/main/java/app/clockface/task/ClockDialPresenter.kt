/*
 * Loads the dial catalogue for the connected watch and hands the results to consumer classes that
 * hold this presenter. loadDials picks a path by the device type string. FitCloud watches fetch a
 * list directly. The default path first calls a server-time endpoint and, on completion, runs
 * DialRequestTask, which reads dialVersion and accessTime from here. rootView is null until
 * attachView is called and again after clear.
 */
package app.clockface.task

import android.annotation.SuppressLint
import app.util.ServerConfig
import app.ble2.ConnectionStateManager
import app.ble2.DeviceDataManager
import app.callback3.ResultPayload
import app.home.presenter.DialPresenter
import app.home.presenter.DialView
import app.net.api.DialFitCloudApi
import app.util.ApiClient
import app.util.DeviceUtils
import app.util.PreferenceStore
import app.util.AppLogger
import com.tellatra.baoswatch.AppApplciation
import firmware.api.FirmwareService

/**
 * 表盘
 */
open class ClockDialPresenter :DialPresenter{
    /**
     * DialRequestTask reads this with a safe call, so nothing is shown while it is null.
     */
    @JvmField
    var rootView: DialView? = null

    @JvmField
    var dialVersion = 0

    /**
     * Seconds since the epoch, taken when the presenter is built; DialRequestTask hashes it into
     * the request and stops if it is 0.
     */
    @JvmField
    var accessTime = System.currentTimeMillis() / 1000  //请求时间

    /**
     * Only the CRP branch writes this, and it always leaves the value at 2.
     */
    @JvmField
    var state=1

    init {

        dialVersion = PreferenceStore.instance.getInt(
            "oplayer_device_dial_version",
            0
        )

    }

    override fun attachView(mRootView: DialView) {
        rootView = mRootView as DialView
    }

    override fun clear() {
        rootView = null

    }

    @SuppressLint("CheckResult")
    override fun loadDials() {
        val mDeviceType = DeviceDataManager.getInstance().deviceInfo.deviceType
        // The FunDo branch requests nothing.
        when (mDeviceType) {

            "DEVICE_FUNDO" -> {

            }
            "DEVICE_FITCLOUD" -> {
                val mPref = PreferenceStore.instance
                // Missing preferences fall back to 0 and empty strings; the raw version is trimmed
                // before it is sent.
                val pid = mPref.getInt("fit_cloud_lcd", 0)
                val toolVersion = mPref.getString("fit_cloud_tool_version", "")
                val rawVersion = mPref.getString("fit_cloud_raw_version", "")

                ApiClient.instance.createRetrofit(ServerConfig.baseUrl)
                    .create(DialFitCloudApi::class.java)
                    .fetchDialList(
                        rawVersion.trim(),
                        pid.toInt(),
                        toolVersion
                    )
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(MoreDialsSuccessConsumer(this),
                        MoreDialsErrorConsumer(this))
            }
            "DEVICE_CRP" -> {
                state = 1
                state += 1
            }

            else -> {

                val code = ConnectionStateManager.getInstance().platformCode2
                val baseUrl = ServerConfig.url("api/v1/user/")


                AppLogger.log("requestDialNet $baseUrl")
                //获取服务器参数
                //获取服务器api

                if (baseUrl.isNotEmpty()) {
                    // An empty or non-http base URL means no request is made and no view callback
                    // fires; https URLs also pass the http check.
                    if (baseUrl.startsWith("https") || baseUrl.startsWith("http")) {
                        // The third subscribe argument runs on completion, so the dial request
                        // starts only after the server-time call completes without error.
                        ApiClient.instance.createRetrofit(baseUrl)
                            .create(FirmwareService::class.java)
                            .getServerTime(
                                DeviceUtils.getAppPackageName(AppApplciation.getAppContext()),
                                DeviceUtils.getVersionCode(AppApplciation.getAppContext())
                                    .toString()
                            )
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(
                                AuthorizationConsumer(this), DialsSyncErrorConsumer(this),
                                DialRequestTask(code,this)
                            )
                    }
                }

            }


        }

    }



}
