/*
 * Shows the bound device's name, connection state and battery level, and routes taps on the
 * settings rows either to other activities or to Bluetooth commands posted on EventBus. An
 * InstallPigPresenterImpl is created in initView and fills the screen through the view callbacks
 * (setSyncTime, setBattery, setDeviceState, setBind, setConnectText). Connection and battery
 * changes also arrive as MessageEvent objects in onEvent, which reads the DeviceDataManager
 * singleton directly. initView registers the bus and creates the presenter; onDestroyView
 * unregisters and releases it, so no events reach views that no longer exist.
 */
package com.tellatra.baoswatch.function.main.installPig

import com.tellatra.baoswatch.view.CommonDialog
import android.content.Intent
import android.view.View

import androidx.core.content.ContextCompat

import app.install.pig.InstallPigPresenter
import app.install.pig.InstallPigPresenterImpl
import app.install.pig.InstallPigView
import app.install.pig.PigInstallDialogListener
import app.ble.AppPaths
import app.ble.ServiceConstants
import app.bus.event.MessageEvent
import app.ble2.ConnectionStateManager
import app.ble2.DeviceDataManager
import app.util.AppLogger
import app.util.DeviceUtils
import app.util.PreferenceStore

import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.TempBean
import com.tellatra.baoswatch.function.about.AboutActivity
import com.tellatra.baoswatch.function.advanced.ReminderSetActivity
import com.tellatra.baoswatch.function.alarm.AlarmActivity
import com.tellatra.baoswatch.function.connect.ConnectActivity
import com.tellatra.baoswatch.function.display.DisplaySetActivity
import com.tellatra.baoswatch.function.help.feedback.FeedBackActivity
import com.tellatra.baoswatch.function.main.profile.activity.UserInfoActivity
import com.tellatra.baoswatch.function.tempAlarmSetting.TempAlarmSettingActivity
import com.tellatra.baoswatch.function.jaldaTra.JaldaTraActivity
import com.tellatra.baoswatch.function.unit.UnitSetActivity
import com.tellatra.baoswatch.function.web.WebViewActivity
import com.vicpin.krealmextensions.query

import kotlinx.android.synthetic.main.fragment_install_pig.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*
 * 设备主界面
 */
class InstallPigFragment : BaseFragment(), InstallPigView, View.OnClickListener {

    /**
     * Nullable because it is only assigned in initView or through accept; every call uses ?., so
     * calls made before then are skipped.
     */
    var presenter: InstallPigPresenter? = null

    override fun getLayoutId(): Int = R.layout.fragment_install_pig

    override fun setVersion(version: String) {

    }

    override fun setSyncTime(syncTime: String) {
        tv_install_last_synced_time.text = syncTime
    }

    override fun setBattery(battery: Int) {
        // Buckets the level by strict upper bounds, taking the first that matches: 45 fails <5,
        // <20 and <40 and matches <60, so it shows battery_60. 20 shows battery_40, 80 or more
        // shows battery_100, and any negative value shows battery_0.
        val drawable = when {
            battery < 5 -> ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.battery_0)!!
            battery < 20 -> ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.battery_20)!!
            battery < 40 -> ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.battery_40)!!
            battery < 60 -> ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.battery_60)!!
            battery < 80 -> ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.battery_80)!!
            else -> ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.battery_100)!!
        }
        // The text shows the raw number without clamping, so a value outside 0 to 100 is shown as
        // it is.
        tv_install_battery.text = "$battery %"
        img_install_battery.setImageDrawable(drawable)
    }

    override fun initView() {
        toolbar_title.text = AppApplciation.getAppContext().resources.getString(R.string.install_title)
        // The presenter gets this fragment as its view, so the set* callbacks below can run as
        // soon as it starts loading.
        presenter = InstallPigPresenterImpl(this)
        //请求更新电量信息
        EventBus.getDefault().post(MessageEvent(ServiceConstants.BLUETOOTH_MESSAGE, "QUERY_BATTERY"))
        registerEventBus(this)
        tv_install_bind.setOnClickListener(this)
        //============表盘======================
        ll_install_dial.setOnClickListener(this)

        ll_install_contact.setOnClickListener(this)

        ll_install_camera.setOnClickListener(this)
        ll_install_remind.setOnClickListener(this)

        ll_install_alarm.setOnClickListener(this)

        ll_mine_awaken.setOnClickListener(this)
        ll_install_disturb.setOnClickListener(this)
        ll_install_hr_detect.setOnClickListener(this)
        ll_install_find.setOnClickListener(this)
        rl_name22.setOnClickListener(this)
        ll_temp.setOnClickListener(this)
        // The device info is read once here; the bleAddress is used as the key for the temperature
        // lookup below.
        val deviceInfo = DeviceDataManager.getInstance().deviceInfo
        val bleAddress = deviceInfo.bleAddress
        presenter?.loadBattery()
        //设备是否支持体温
        if (TempBean().query { equalTo("macAddress", bleAddress) }.isNotEmpty()) {
            ll_temp.visibility = View.VISIBLE
        }
        // This check runs after the lookup, so a DEVICE_FITCLOUD device hides the row even when a
        // matching TempBean exists.
        if (deviceInfo.deviceType == "DEVICE_FITCLOUD") {
            ll_temp.visibility = View.GONE
        }
        // Draws whatever battery value DeviceDataManager already holds, or "-- %" if it holds
        // none.
        updateBattery()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_install_bind -> {
                // isBind3 returns a nullable Boolean, so false and a null presenter both go to the
                // else branch, which opens ConnectActivity.
                when (presenter?.isBind3()) {
                    true -> {
                        val dialog = CommonDialog(getMContext()).setTitle(getString(R.string.setting_disconnected)).setMessage(getString(R.string.disconnect_dialog_message)).apply {
                            // The listener gets both the dialog and this fragment, so it can close
                            // the dialog and act on the screen when the bottom buttons are
                            // pressed.
                            setOnClickBottomListener(PigInstallDialogListener(this, this@InstallPigFragment))
                        }
                        dialog.show()
                    }
                    else -> {
                        openActivity(ConnectActivity::class.java)
                    }
                }
            }
            R.id.ll_install_camera -> {
                openActivity(TempAlarmSettingActivity::class.java)
            }
            R.id.ll_install_remind -> {
                openActivity(UnitSetActivity::class.java)
            }
            R.id.ll_install_alarm -> {
                openActivity(DisplaySetActivity::class.java)
            }
            R.id.ll_install_hr_detect -> {
                val intent = Intent(getMContext(), WebViewActivity::class.java)
                val url: String
                // Picks the privacy policy page by the running package name: this app's own id
                // gets the first page and any other package gets the second.
                if (DeviceUtils.getAppPackageName(AppApplciation.getAppContext()) == "com.tellatra.baoswatch") {
                    url = "http://www.brand-one.example/privacypolicy.cn.html"
                } else {
                    url = "http://www.brand-two.example/privacypolicy.brandtwo.cn.html"
                }
                // WebViewActivity reads the page from the AppPaths.intentUriKey extra and its
                // title from "activity_action_title".
                intent.putExtra(AppPaths.intentUriKey, url)
                val title = AppApplciation.getAppContext().resources.getString(R.string.settings_privacy_policy)
                intent.putExtra("activity_action_title", title)
                getMContext().startActivity(intent)
            }
            R.id.ll_install_disturb -> {
                openActivity(FeedBackActivity::class.java)
            }
            R.id.ll_install_find -> {
                // Without a live connection only a toast is shown and the command is never posted.
                if (!ConnectionStateManager.instance.isConnected) {
                    val noConnect = AppApplciation.getAppContext().resources.getString(R.string.device_state_not_conn)
                    showToast(noConnect)
                    return
                }
                // The tip is shown before FIND_DEVICE is posted, so the user sees feedback even if
                // the device responds late.
                showTip(AppApplciation.getAppContext().resources.getString(R.string.settings_find_me), false, R.mipmap.settings_find, true)
                EventBus.getDefault().post(MessageEvent(ServiceConstants.BLUETOOTH_MESSAGE, "FIND_DEVICE"))

            }
            R.id.ll_install_contact -> {
                openActivity(AlarmActivity::class.java)
            }

            R.id.ll_install_dial -> {
                openActivity(JaldaTraActivity::class.java)
            }
            R.id.ll_mine_awaken -> {
                openActivity(AboutActivity::class.java)
            }
            R.id.rl_name22 -> {
                openActivity(UserInfoActivity::class.java)
            }
            R.id.ll_temp -> {
                // The reminder screen opens only while connected, with RemindType 6 selecting the
                // reminder kind; otherwise the same not-connected toast as the find row is shown.
                if (ConnectionStateManager.instance.isConnected) {
                    val intent = Intent(getMContext(), ReminderSetActivity::class.java)
                    intent.putExtra("RemindType", 6)
                    startActivity(intent)
                } else {
                    //没有连接
                    val noConnect = AppApplciation.getAppContext().resources.getString(R.string.device_state_not_conn)
                    showToast(noConnect)
                }
            }
        }

    }

    override fun setDeviceState(deviceName: String, deviceState: String) {
        tv_install_device_name.text = deviceName
        tv_install_device_state.text = deviceState
    }


    override fun setBind(bind: Boolean) {
        // The battery row and the connect icon are shown one at a time: bound shows the battery,
        // unbound shows the icon prompting a connection.
        if (bind) {
            ll_install_battery.visibility = View.VISIBLE
            img_install_connect_icon.visibility = View.GONE

        } else {
            ll_install_battery.visibility = View.GONE
            img_install_connect_icon.visibility = View.VISIBLE
        }
    }


    override fun setConnected(connected: Boolean) {

    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here pairs with registerEventBus in initView, so onEvent cannot touch
        // views after they are destroyed.
        unregisterEventBus(this)
        presenter?.release()
    }

    /** InstallPigView receives its presenter here. */
    override fun accept(t: InstallPigPresenter) {
        presenter = t
    }

    override fun setConnectText(connectText: String) {
        tv_install_bind.text = connectText
    }


    override fun initData() {
    }

    override fun onInvisible() {
        // Becoming hidden calls onScanStarted on the presenter, and onVisible and onResume call
        // onScanStopped.
        presenter?.onScanStarted()
    }

    override fun onVisible() {
        presenter?.onScanStopped()
    }


    /**
     * Runs on the main thread, because every branch below writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        val messageType = event.messageType
        // Only String payloads are handled; any other message type inside BLUETOOTH_MESSAGE is
        // ignored.
        if (messageType == "BLUETOOTH_MESSAGE") {
            if (event.message is String) {
                val message = event.message as String
                when (message) {
                    "CONNECTION_SUCCESS" -> {
                        AppLogger.log("连接成功  ${DeviceDataManager.getInstance().deviceInfo} ")
                        updateConnectState(true)
                    }
                    "CONNECTIONNTING" -> {
                        // While connecting, the icon is set to the disconnected image, and the
                        // state text is written only if the synthetic view still exists; if it is
                        // gone, the handler returns early.
                        iv_conn?.setImageResource(R.mipmap.today_disconnect)
                        tv_install_device_state ?: return
                        tv_install_device_state.text = AppApplciation.getAppContext().resources.getString(R.string.device_state_connecting)
                    }
                    "CONNECTION_FAILED",
                    "CONNECTION_FAILED_RECONNECT" -> {
                        // Both failure messages lead to the same disconnected display;
                        // updateConnectState still shows the device name if it is bound.
                        updateConnectState(false)
                    }
                }
            }
        } else if (messageType == "UPDATE_TYPE_BATTERY") {
            // Redraws from the value cached in DeviceDataManager rather than asking the presenter
            // again.
            updateBattery()
        } else if (messageType == "DIAL_KCT_SUPPORT") {
            val localDeviceSupportDial = PreferenceStore.instance.getBoolean("device_support_dial", false)
            val localDeviceSupportContact = PreferenceStore.instance.getBoolean("device_support_contact", false)
        } else if (messageType == "BLUETOOTH_MESSAGE") {
            presenter?.loadDeviceInfo()
        } else if (messageType == "UPDATE_TYPE_BATTERY") {
            presenter?.loadBattery()
        } else if (messageType == "BLUETOOTH_NOT_CONNECT") {
            // Uses the same not-connected string as the row clicks, but through the fragment's
            // getString.
            val noConnect = getString(R.string.device_state_not_conn)
            showToast(noConnect)
        }
    }

    override fun onResume() {
        super.onResume()
        // The synthetic lookup returns null when the layout is not there, so the profile header is
        // skipped instead of crashing.
        if (sport_user_image != null) {
            sport_user_image.bringToFront()
            val iconPath = DeviceDataManager.getInstance().userInfo.iconPath
            val name = DeviceDataManager.getInstance().userInfo.name
            //头像
            if (iconPath != null) {
                // Glide loads the icon path asynchronously into the avatar; a null path leaves
                // whatever image is already showing.
                val load = com.bumptech.glide.Glide.with(this).asDrawable()
                load.load(iconPath)
                load.into(sport_user_image)
            }
            //姓名
            if (name != null) {
                tv_user_name.text = name
            }

        }
        // Called on every resume, as in onVisible.
        presenter?.onScanStopped()

    }

    fun updateBattery() {
        val deviceInfo = DeviceDataManager.getInstance().deviceInfo
        val battery = deviceInfo.battery
        // With no reading yet, only the "-- %" text is set and the battery icon is left as it was.
        if (battery == null) {
            ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.battery_0)!!
            tv_install_battery.text = "-- %"
        } else {
            tv_install_battery.text = "$battery %"
            // Uses the same thresholds as setBattery: 79 shows battery_80 and 80 shows
            // battery_100.
            val drawable = when {
                battery < 5 -> ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.battery_0)!!
                battery < 20 -> ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.battery_20)!!
                battery < 40 -> ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.battery_40)!!
                battery < 60 -> ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.battery_60)!!
                battery < 80 -> ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.battery_80)!!
                else -> ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.battery_100)!!
            }
            img_install_battery.setImageDrawable(drawable)
        }
    }

    fun updateConnectState(connected: Boolean) {
        AppLogger.log("setConnectState  $connected")
        val deviceInfo = DeviceDataManager.getInstance().deviceInfo
        // The bind flag, not the connected argument, decides the branch; an unbound device always
        // shows the not-connected text and icon.
        val bind = deviceInfo.isBind
        when (bind) {
            true -> {
                // When bound, the state line shows the device's Bluetooth name instead of a status
                // word.
                tv_install_device_state?.text = deviceInfo.bleName
                if (connected) {
                    //连接成功
                    iv_conn?.setImageResource(R.mipmap.today_connect)
                    // Outside night mode, the connected icon set just above is replaced by
                    // today_connect_end; in night mode, today_connect stays.
                    if (!PreferenceStore.instance.getBoolean("IS_NIGHT", false)) {
                        val drawable = ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.today_connect_end)!!
                        // Stops here if the view is gone, so the drawable is never applied to a
                        // destroyed layout.
                        iv_conn ?: return
                        iv_conn.setImageDrawable(drawable)
                    }
                } else {
                    iv_conn?.setImageResource(R.mipmap.today_disconnect)
                }
            }
            else -> {
                // Unbound devices get the not-connected text and icon whether or not the connected
                // flag is true.
                tv_install_device_state?.text = AppApplciation.getAppContext().resources.getString(R.string.device_state_not_conn)
                iv_conn?.setImageResource(R.mipmap.today_disconnect)
            }
        }
    }

}
