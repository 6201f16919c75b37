/*
 * Drives a watch firmware update screen. The user can check for a new version or pick a local .zip
 * or .bin file. Remote firmware is downloaded through Aria, and the file is handed to
 * ConnectionStateManager to update the device. The outcome is then reported to a server. Most
 * steps are driven by MessageEvent types on EventBus, including ones this class posts itself,
 * which onGetEvent handles on the main thread. The check button's enabled state works as a busy
 * flag, and firmVersion must be set by a new-version event before checkFirmwareOnServer sends
 * anything.
 */
package com.tellatra.baoswatch.function.firmware

import android.annotation.SuppressLint
import app.util.ServerConfig
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import app.firmware.AccessTimeCallback
import app.firmware.FinishOnClickListener
import app.firmware.FirmwareCheckClickListener
import app.firmware.HiddenFileSelectListener
import app.firmware.RequestFirmwareUpdateTask
import app.firmware.RequestTimeoutErrorHandler
import app.firmware.SelectFileClickListener
import firmware.api.FirmwareService
import app.ble.AppPaths
import app.ble.PermissionList
import app.bus.event.MessageEvent
import app.ble2.ConnectionStateManager
import app.ble2.DeviceDataManager
import app.util.AppLogger
import app.util.DateUtils
import app.util.DeviceUtils
import app.util.FileUtils
import app.util.PreferenceStore
import app.util.ScheduledTimer
import app.util.ApiClient

import com.arialyy.aria.core.Aria
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseActivity
import com.tellatra.baoswatch.bean.FirmVersionBean
import com.tellatra.baoswatch.function.main.MainActivity
import com.tellatra.baoswatch.view.CommonDialog
import com.tellatra.baoswatch.view.Progress.ProgressBar
import com.tellatra.baoswatch.view.them.ThemeTextView
import com.vicpin.krealmextensions.save


import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FirmwareUpdateActivity : BaseActivity() {
    /**
     * Read from the "IsUnfinished" intent extra; when true, the screen resumes an interrupted
     * device update and returns to MainActivity on exit.
     */
    @JvmField var unfinished = false
    /**
     * Version bean from the last new-version event; checkFirmwareOnServer does nothing while it is
     * null.
     */
    @JvmField var firmVersion: FirmVersionBean? = null
    /**
     * Fetched once when the activity is constructed; several handlers below fetch deviceInfo from
     * the manager again instead of using this field.
     */
    val deviceInfo = DeviceDataManager.getInstance().deviceInfo
    /**
     * Request code matched in onActivityResult to accept the file chosen by the user.
     */
    @JvmField val selectFileRequestCode = 1
    /**
     * Cancelled whenever a check or update reaches an end state, a new version arrives, or the
     * user cancels the dialog.
     */
    val timer = ScheduledTimer()
    @JvmField val maxAttempts = 4
    @JvmField val intervalMillis = 1000L
    @JvmField var timestamps = LongArray(maxAttempts)

    companion object {
        const val defaultFlag = 0
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_firmware_update
    }

    @SuppressLint("SetTextI18n")
    override fun initListener() {
        findViewById<ThemeTextView>(R.id.tv_firmware_version).text =
            getString(R.string.firmware_version) + " " + deviceInfo.version
        findViewById<ThemeTextView>(R.id.tv_firmware_address).text = deviceInfo.bleAddress
    }

    override fun initData() {
    }

    override fun initView() {
        registerEventBus(this)
        // Registers this activity for Aria download callbacks; onDestroy unregisters it.
        Aria.download(this).register()
        findViewById<ThemeTextView>(R.id.toolbar_title).text = getString(R.string.settings_firmware)
        findViewById<ImageView>(R.id.iv_back_firm).setOnClickListener(FinishOnClickListener(this))
        findViewById<ImageView>(R.id.iv_select_file).setOnClickListener(
            SelectFileClickListener(
                this
            )
        )

        findViewById<ThemeTextView>(R.id.tv_tip).setOnClickListener(
            HiddenFileSelectListener(
                this
            )
        )

        findViewById<Button>(R.id.bt_firmware_check).setOnClickListener(
            FirmwareCheckClickListener(
                this
            )
        )
        unfinished = intent.getBooleanExtra("IsUnfinished", false)
        // Resume path. If the saved DFU file still exists, the bar is set to 50 % and the device
        // is reconnected in DFU mode. The CONNECTION_SUCCESS branch of onGetEvent then starts the
        // update. Otherwise the button is disabled and a fresh version check is requested.
        if (unfinished) {
            val deviceInfo = DeviceDataManager.getInstance().deviceInfo
            AppLogger.debug("检测到未升级完成设备 $unfinished $deviceInfo")
            if (File(deviceInfo.dfuFilePath).exists()) {
                showDownloadProgress(50)
                ConnectionStateManager.getInstance().reconnectDfuDevice(deviceInfo.dfuFilePath)
            } else {
                findViewById<Button>(R.id.bt_firmware_check).isEnabled = false
                showTip(getString(R.string.firmware_checking), false, R.mipmap.settings_firmware, true)
                EventBus.getDefault()
                    .post(MessageEvent("FIRMWARE_CHECK_VERSION"))
            }
        }
    }

    /**
     * Because the subscription is sticky, a MessageEvent posted with postSticky before
     * registerEventBus is delivered as soon as this activity registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @SuppressLint("SetTextI18n")
    fun onGetEvent(event: MessageEvent) {
        val messageType = event.messageType
        val message = event.message
        when (messageType) {
            "BLUETOOTH_MESSAGE" -> if (message == "CONNECTION_SUCCESS") {
                // Only the resume flow reacts to a reconnect. An empty dfuFilePath falls back to a
                // version check instead of an update.
                if (unfinished) {
                    AppLogger.debug("当前设备 $deviceInfo")
                    if (deviceInfo.dfuFilePath.isNotEmpty())
                        startFirmwareUpdate(deviceInfo.dfuFilePath)
                    else {
                        showTip(getString(R.string.firmware_checking), false, R.mipmap.settings_firmware, true)
                        EventBus.getDefault()
                            .post(MessageEvent("FIRMWARE_CHECK_VERSION"))
                    }
                }
            }
            "FIRMWARE_NEW_VERSION_AVAILABLE", "FIRMWARE_NEW_VERSION_AVAILABLE_DATA" -> {
                AppLogger.debug("接收到升级信息")
                timer.cancel()
                // The cast throws if these message types ever carry anything but a
                // FirmVersionBean. Storing the bean here is what lets checkFirmwareOnServer report
                // later.
                val bean = message as FirmVersionBean
                firmVersion = bean
                findViewById<LinearLayout>(R.id.ll_last).visibility = View.VISIBLE
                findViewById<ThemeTextView>(R.id.tv_last_version).text =
                    getString(R.string.firmware_version) + " " + bean.data?.version
                showUpdateDialog(bean.data?.filePath, false)
            }
            "FIRMWARE_DOWNLOAD_FILE_START" -> {
            }
            "FIRMWARE_DOWNLOAD_FILE_SUCCESS" -> {
                // Reports status "0" once a download succeeds. startFirmwareUpdate posts this
                // event too, so local files are reported as well.
                checkFirmwareOnServer("0")
            }
            "FIRMWARE_UPDATE_START" -> {
            }
            "FIRMWARE_UPDATE_END" -> {
                // The message must be a Boolean. Either way the button is re-enabled, the result
                // is reported as "1" on success or "2" on failure, and the DFU flag is cleared and
                // saved.
                val success = message as Boolean
                AppLogger.debug("固件升级结束 $success")
                findViewById<Button>(R.id.bt_firmware_check).isEnabled = true
                timer.cancel()
                ConnectionStateManager.getInstance().checkConnState()
                if (success) {
                    checkFirmwareOnServer("1")
                    val millis = System.currentTimeMillis()
                    // Stores the time of the last successful update under FIRM_CHECK_TIME.
                    PreferenceStore.instance.write("FIRM_CHECK_TIME", millis)
                    showTip(getString(R.string.firmware_tip_success), false, R.mipmap.settings_firmware, true)
                } else {
                    checkFirmwareOnServer("2")
                    showTip(getString(R.string.firmware_tip_fail), false, R.mipmap.settings_firmware, true)
                }
                val deviceInfo = DeviceDataManager.getInstance().deviceInfo
                deviceInfo.isDFU = false
                deviceInfo.save()
                findViewById<ProgressBar>(R.id.progress_firmware_data).visibility = View.GONE
                findViewById<ThemeTextView>(R.id.tv_firmware_progress).visibility = View.GONE
            }
            "FIRMWARE_UPDATE_PROGRESS" -> {
                AppLogger.error("固件升级结束 重置完成$message")
                // The reported percentage is halved before display. For example, Int 80 shows "40
                // %", and Double 99.7 becomes 99, then 49. Other message types are ignored.
                if (message is Int) {
                    showDownloadProgress((message / 2))
                } else if (message is Double) {
                    showDownloadProgress((message.toInt() / 2))
                }
            }
            "FIRMWARE_NO_NEW_VERSION" -> {
                findViewById<Button>(R.id.bt_firmware_check).isEnabled = true
                timer.cancel()
                showTip(getString(R.string.update_isnew), false, R.mipmap.settings_firmware, true)
            }
            "FIRMWARE_NETWORK_ERROR" -> {
                showTip(getString(R.string.network_error), false, R.mipmap.settings_firmware, true)
            }
            "firmware_request_timed_out" -> {
                // Same cleanup as a finished update, but nothing is reported to the server.
                showTip(getString(R.string.network_error), false, R.mipmap.settings_firmware, true)
                findViewById<Button>(R.id.bt_firmware_check).isEnabled = true
                timer.cancel()
                val deviceInfo = DeviceDataManager.getInstance().deviceInfo
                deviceInfo.isDFU = false
                deviceInfo.save()
                findViewById<ProgressBar>(R.id.progress_firmware_data).visibility = View.GONE
                findViewById<ThemeTextView>(R.id.tv_firmware_progress).visibility = View.GONE
            }
        }
    }

    /**
     * Consumes every key release. While the check button is disabled, leaving is blocked with a
     * toast. Otherwise the screen closes, opening MainActivity first in the resume flow.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (findViewById<Button>(R.id.bt_firmware_check).isEnabled) {
            if (unfinished) {
                openActivity(MainActivity::class.java)
            }
            finish()
        } else showToast(R.string.firm_send_tip)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only .zip and .bin paths open the update dialog. For example, "fw.bin" is accepted,
        // while "fw.txt" shows the select_file_file tip. A null path is ignored without a message.
        if (requestCode == selectFileRequestCode && resultCode == RESULT_OK) {
            data?.data?.let { uri ->
                val filepath = FileUtils.getPathFromUri(this, uri)
                AppLogger.debug(
                    "filepath  $filepath"
                )
                if (filepath != null) {
                    if (filepath.endsWith(".zip") || filepath.endsWith(".bin")) {
                        showUpdateDialog(filepath, true)
                    } else showTip(
                        getString(R.string.select_file_file),
                        false,
                        R.mipmap.settings_firmware,
                        true
                    )
                }
            }
        }
    }

    override fun onClick(v: View) {
    }

    /**
     * filePath is a local file when isLocalFile is true, otherwise the address to download the firmware from.
     */
    fun showUpdateDialog(filePath: String?, isLocalFile: Boolean) {
        // A known battery level below 30 blocks the update. For example, 29 shows ota_low_power
        // and re-enables the button. A null battery skips the check and opens the dialog.
        val battery = DeviceDataManager.getInstance().deviceInfo.battery
        if (battery != null && battery < 30) {
            showTip(getString(R.string.ota_low_power), false, R.mipmap.settings_firmware, true)
            findViewById<Button>(R.id.bt_firmware_check).isEnabled = true
            timer.cancel()
        } else {
            val dialog: CommonDialog = CommonDialog(this@FirmwareUpdateActivity).setTitle(getString(R.string.settings_firmware)).setMessage(getString(R.string.firmware_find_new_version))
            val b = dialog.setPositiveText(getString(R.string.start))
            b.setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                // Cancelling ends the busy state by re-enabling the check button.
                override fun onCancelClick() {
                    findViewById<Button>(R.id.bt_firmware_check).isEnabled = true
                    timer.cancel()
                    b.dismiss()
                }

                override fun onOkClick() {
                    // With a null filePath, OK only dismisses the dialog and the button state is
                    // left unchanged.
                    filePath?.let {
                        if (isLocalFile) {
                            startFirmwareUpdate(it)
                        } else {
                            AppLogger.debug("文件下载开始 $filePath  ")
                            try {
                                // The download target is the files directory plus the current time
                                // in milliseconds plus the last four characters of the URL. For
                                // example, a URL ending in ".zip" gives "<millis>.zip".
                                Aria.download(this@FirmwareUpdateActivity).load(filePath)
                                    .setFilePath(
                                        AppPaths.filesDir.toString() + "/" + DateUtils.getCurrentTimeMillis() + filePath.substring(
                                            filePath.length - 4
                                        )
                                    )
                                    .create()
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                AppLogger.error("文件下载失败 权限被拒绝")
                                // Any exception while creating the download is treated as a
                                // storage permission problem and triggers a permission request.
                                checkPermissions(PermissionList.STORAGE)
                            }
                        }
                        // Disabling the button marks the screen busy until an end event re-enables
                        // it.
                        findViewById<Button>(R.id.bt_firmware_check).isEnabled = false
                    }
                    b.dismiss()
                }
            })
            b.show()
        }
    }

    /**
     * The parameter is a percentage from 0 to 100, despite its name. It is shown as text and as a
     * fraction on the bar, so 50 becomes 0.5F.
     */
    fun showDownloadProgress(filePath: Int) {
        findViewById<ProgressBar>(R.id.progress_firmware_data).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progress_firmware_data)
            .setPercent(filePath / 100F)
        findViewById<ThemeTextView>(R.id.tv_firmware_progress).visibility =
            View.VISIBLE
        findViewById<ThemeTextView>(R.id.tv_firmware_progress).text = "$filePath %"
        AppLogger.debug("文件下载进度 $filePath  ")
    }

    /**
     * The status string is "0" after a download, "1" after a successful update and "2" after a
     * failed one.
     */
    @SuppressLint("CheckResult")
    fun checkFirmwareOnServer(str: String) {
        firmVersion ?: return
        // Shared by the request callbacks below
        val timestamp = Ref.LongRef()
        timestamp.element = System.currentTimeMillis() / 1000
        val baseUrl = ServerConfig.url("api/v1/user/")
        // No request is made unless the configured URL is non-empty and starts with "http".
        if (baseUrl.isNotEmpty() && (baseUrl.startsWith("https") || baseUrl.startsWith("http"))) {
            val apiService = ApiClient.instance.createRetrofit(baseUrl)
                .create(FirmwareService::class.java)
            // The server-time call runs on the io scheduler and its callbacks run on the main
            // thread. The third subscribe argument is the completion callback, and it receives the
            // same timestamp holder.
            apiService.getServerTime(
                DeviceUtils.getAppPackageName(this),
                DeviceUtils.getVersionCode(this).toString()
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    AccessTimeCallback(timestamp),
                    RequestTimeoutErrorHandler.INSTANCE,
                    RequestFirmwareUpdateTask(
                        this@FirmwareUpdateActivity,
                        str, timestamp
                    )
                )
        }
    }

    fun startFirmwareUpdate(filePath: String) {
        // Posting this event reaches onGetEvent on the main thread, which reports status "0"
        // before the device update is requested.
        EventBus.getDefault().post(MessageEvent("FIRMWARE_DOWNLOAD_FILE_SUCCESS"))
        ConnectionStateManager.getInstance().updateFirmware(filePath)
    }

    override fun onDestroy() {
        // Unsubscribes from EventBus and Aria before the base class tears down, so no event
        // reaches a destroyed activity.
        unregisterEventBus(this)
        Aria.download(this).unRegister()
        super.onDestroy()
    }

}
