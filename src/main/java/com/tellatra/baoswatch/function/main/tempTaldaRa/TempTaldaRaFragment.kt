/*
 * Drives a device screen that shows a reminder on/off switch, the watch's connection status and
 * battery level, and a blinking warning icon for missing permissions. initView builds the first
 * state, then EventBus messages on the main thread keep the connection, battery and permission
 * views current. The switch state is kept in two places, the tempOpen field and the
 * "temp_open_lost" preference, and both are updated together on every tap. Visibility callbacks
 * tell the presenter to start or stop scanning. onDestroyView unregisters from the bus and
 * releases the presenter, undoing what initView set up.
 */
package com.tellatra.baoswatch.function.main.tempTaldaRa

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.taldara.listener.MainDiagnosticsClickListener
import app.taldara.listener.MainShareClickListener
import app.taldara.listener.TaldaRaPresenterContract
import app.taldara.listener.TaldaRaView
import app.taldara.listener.TaldaRaPresenter
import app.ble2.ConnectionStateManager
import app.ble2.DeviceDataManager
import app.util.PreferenceStore
import app.util.AppLogger
import app.helpers.CommonHelpers
import app.ble.AppPaths
import app.bus.event.MessageEvent

import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.view.them.ToolbarTextView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.jvm.internal.Ref

class TempTaldaRaFragment : BaseFragment(), TaldaRaView, View.OnClickListener {
    /**
     * Nullable because it is only assigned in initView or accept, so lifecycle calls that arrive
     * earlier skip the presenter instead of failing.
     */
    var presenter: TaldaRaPresenterContract? = null
    /**
     * Read once when the fragment is constructed and defaults to true if the key was never
     * written; after that onClick keeps it in step with the stored value.
     */
    private var tempOpen =
        PreferenceStore.instance.getBoolean("temp_open_lost", true)

    override fun getLayoutId(): Int {
        return R.layout.fragment_temp_main_pig
    }

    override fun initData() {

    }

    /**
     * Uses requireView, so it must run after the layout exists. The bus is registered before the
     * first draw of connection, permission and battery state, so events posted from then on reach
     * onGetEvent.
     */
    override fun initView() {
        val sTitle = requireView().findViewById<ToolbarTextView>(R.id.toolbar_title)
        sTitle.text = AppApplciation.getAppContext().getResources().getString(R.string.home_anti_lost)
        presenter = TaldaRaPresenter(this)
        registerEventBus(this)
        requireView().findViewById<TextView>(R.id.tv_temp_open).setOnClickListener(this)
       updateConnectState(ConnectionStateManager.instance.isConnected)
        checkPermissionState()
        updateBattery()
        // The button text names the action the next tap performs: when the switch is on it offers
        // closing, and the scope label and reminder icon show the open state.
        if (tempOpen) {
            requireView().findViewById<TextView>(R.id.tv_temp_main_scope_close).text =
                AppApplciation.getAppContext().getResources()
                    .getString(R.string.main_temperature_scope_open)
            requireView().findViewById<ImageView>(R.id.iv_temp_remind_no)
                .setImageResource(R.mipmap.remind_open)
            requireView().findViewById<TextView>(R.id.tv_temp_open).text =
                AppApplciation.getAppContext().getResources().getString(R.string.main_temperature_close)
        } else {
            requireView().findViewById<TextView>(R.id.tv_temp_main_scope_close).text =
                AppApplciation.getAppContext().getResources()
                    .getString(R.string.main_temperature_scope_close)
            requireView().findViewById<ImageView>(R.id.iv_temp_remind_no)
                .setImageResource(R.mipmap.remind_no)
            requireView().findViewById<TextView>(R.id.tv_temp_open).text =
                AppApplciation.getAppContext().getResources().getString(R.string.main_temperature_open)
        }
        // State shared with the share button's click listener
        val ref = Ref.BooleanRef()
       // The BooleanRef starts false and is shared only with this listener, which receives the
       // fragment as well.
       requireView().findViewById<ImageView>(R.id.iv_share)
            .setOnClickListener(MainShareClickListener(ref, this))

        // Logs the stored preference rather than the field, so a mismatch between the two would
        // show up here.
        AppLogger.log("输出TempOpen="+ PreferenceStore.instance.getBoolean("temp_open_lost", true))
    }

    /**
     * Besides notifying the presenter, it redraws the connection state from
     * ConnectionStateManager, because events may have been missed while the screen was not
     * showing.
     */
    override fun onInvisible() {
        presenter?.onScanStarted()
        updateConnectState(ConnectionStateManager.instance.isConnected)
    }


    override fun onClick(v: View?) {
        when (v?.id) {

            // Flips the switch using the same three views as initView, then writes the new value
            // to the preference before updating the field, so the next fragment instance reads the
            // same state.
            R.id.tv_temp_open -> {
                if (!tempOpen) {
                    requireView().findViewById<TextView>(R.id.tv_temp_main_scope_close).text =
                        AppApplciation.getAppContext().getResources()
                            .getString(R.string.main_temperature_scope_open)
                    requireView().findViewById<ImageView>(R.id.iv_temp_remind_no)
                        .setImageResource(R.mipmap.remind_open)
                    requireView().findViewById<TextView>(R.id.tv_temp_open).text =
                        AppApplciation.getAppContext().getResources()
                            .getString(R.string.main_temperature_close)
                    PreferenceStore.instance.write("temp_open_lost", true)
                    tempOpen = true
                } else {
                    requireView().findViewById<TextView>(R.id.tv_temp_main_scope_close).text =
                        AppApplciation.getAppContext().getResources()
                            .getString(R.string.main_temperature_scope_close)
                    requireView().findViewById<ImageView>(R.id.iv_temp_remind_no)
                        .setImageResource(R.mipmap.remind_no)
                    requireView().findViewById<TextView>(R.id.tv_temp_open).text =
                        AppApplciation.getAppContext().getResources()
                            .getString(R.string.main_temperature_open)
                    PreferenceStore.instance.write("temp_open_lost", false)
                    tempOpen = false
                }
            }

        }
    }

    /** TaldaRaView receives its presenter here. */
    override fun accept(t: TaldaRaPresenterContract) {
        // Replaces the presenter that initView created, if there is one.
        presenter = t
    }

    /**
     * The profile setters of TaldaRaView have no effect on this screen.
     */
    override fun setGender(gender: Int) {

    }

    override fun setUse12HourFormat(use12HourFormat: Boolean) {

    }

    override fun setName(name: String) {

    }

    override fun setAvatarPath(avatarPath: String) {

    }

    override fun setGoogleFitOpen(openFlag: Boolean) {

    }


    /**
     * Both onEvent and onGetEvent subscribe to MessageEvent, so EventBus calls both for every
     * posted event, and every branch here is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        when (messageEvent.messageType) {

            "BLUETOOTH_MESSAGE" -> {
            }

            "BLUETOOTH_NOT_CONNECT" -> {
            }

            "GOOGLEFIT_AUTHORIZE_FAILED" -> {
            }

            "GOOGLEFIT_AUTHORIZE_SUCCESS" -> {
            }
        }
    }

    @SuppressLint("ServiceCast")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(messageEvent: MessageEvent) {
        when (messageEvent.messageType) {
            "BLUETOOTH_MESSAGE" -> {
                // Only String payloads are matched, and any other payload type is ignored.
                if (messageEvent.message is String) {
                    when (messageEvent.message as String) {

                        "CONNECTIONNTING" -> {
                            // While connecting, the disconnected icon is kept and only the text
                            // changes. The view? calls do nothing when the fragment has no view.
                            view?.findViewById<ImageView>(R.id.iv_conn)?.setImageResource(R.mipmap.today_disconnect)
                            view?.findViewById<TextView>(R.id.tv_conn)?.text =
                                AppApplciation.getAppContext().getResources().getString(R.string.device_state_connecting)

                        }

                        "CONNECTION_FAILED_RECONNECT" -> {
                            // A failure with reconnect and a plain failure draw the same
                            // disconnected state.
                            updateConnectState(false)
                        }

                        "CONNECTION_FAILED" -> {
                            updateConnectState(false)

                        }

                        "CONNECTION_SUCCESS" -> {
                          AppLogger.log("连接成功  "+ DeviceDataManager.instance.deviceInfo+" ")
                          updateConnectState(true)
                        }
                    }
                }

            }

            "UPDATE_TYPE_BATTERY" -> {
                updateBattery()
            }

            "BLUETOOTH_ELECTRIC_QUANTITY" -> {
                // 获取电池电量
                val battery = DeviceDataManager.instance.deviceInfo.battery

                if (battery != null) {

                    // Maps the level to an icon in bands: under 5 gives battery_0, 5–19 gives
                    // battery_20, 20–39 gives 40, 40–59 gives 60, 60–79 gives 80, and 80 or more
                    // gives 100. For example, 57 fails the first three tests and stops at
                    // battery_60. Negative values land in battery_0.
                    val drawable =

                        if (battery<5) {
                            ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.battery_0)!!;
                        } else if (battery >=5&&battery<20 ) {
                            ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.battery_20)!!;
                        } else if (battery >=20&&battery<40) {
                            ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.battery_40)!!;
                        } else if (battery >=40&&battery<60) {
                            ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.battery_60)!!;
                        }else if (battery >=60&&battery<80) {
                            ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.battery_80)!!;
                        }else {
                            ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.battery_100)!!;
                        }

                          // The text shows the number followed by a space and a percent sign, for
                          // example "57 %", with the icon drawn on the right.
                          requireView().findViewById<TextView>(R.id.tv_battery).text="$battery %"
                              requireView().findViewById<TextView>(R.id.tv_battery)
                            .setCompoundDrawablesWithIntrinsicBounds(null, null,drawable,  null)
                    }
            }

            "authorize_complete", "bluetooth_enabled_change" -> {

                // Bluetooth or authorization changes can flip the permission result, so the tip is
                // evaluated again.
                checkPermissionState()

            }
        }
    }


    /**
     * Battery is refreshed only while connected. When disconnected, the stored battery value is
     * left as it is.
     */
    override fun onVisible() {
        presenter?.onScanStopped()

        updateConnectState(ConnectionStateManager.instance.isConnected)

        if (ConnectionStateManager.instance.isConnected) {
            updateBattery()
        } else {
            DeviceDataManager.instance.deviceInfo.let {
                if (it.isBind!!) {
                }
            }
        }

    }


    /**
     * Unregisters so the bus no longer calls handlers that would touch a destroyed view, then lets
     * the presenter free its resources.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        unregisterEventBus(this)
        presenter?.release()
    }

    /**
     * The tip is hidden only when Bluetooth is on, the app is exempt from battery optimization and
     * its notification listener is enabled. Any one missing shows the blinking tip.
     */
    fun checkPermissionState() {
        AppLogger.log("permissionStateTip: 检测权限")
        var isOpenBackAlive = true
        //判断电池权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val packageName: String = getMContext().packageName
            val pm = getMContext().getSystemService(Context.POWER_SERVICE) as PowerManager
            var isIgnoringBatteryOptimizations = pm.isIgnoringBatteryOptimizations(packageName)
            isOpenBackAlive = isIgnoringBatteryOptimizations
        }
        //判断是否开启通知权限
        var isDianOpen = false
        val contentResolver = getMContext().contentResolver
        val enabledNotificationListeners = Settings.Secure.getString(
            contentResolver,
            "enabled_notification_listeners"
        )
        val packageName = AppPaths.notificationReceiverService
        // The secure setting holds the enabled listeners as one string, and contains is a
        // substring match against it. A null setting, meaning no listeners, counts as disabled.
        if (enabledNotificationListeners != null && enabledNotificationListeners.contains(packageName)) {
            isDianOpen = true
        }

        //蓝牙是否打开
            if(BluetoothAdapter.getDefaultAdapter()?.isEnabled == true){
                 if(isOpenBackAlive &&isDianOpen) {
            showPermissionTip(false)
        } else {
            showPermissionTip(true)
        }

            }else{

                 showPermissionTip(true)
            }


    }

    /**
     * A null battery draws the empty icon with "-- %". Otherwise it uses the same bands as the
     * BLUETOOTH_ELECTRIC_QUANTITY handler, so 79 gives battery_80 and 80 gives battery_100.
     */
    fun updateBattery() {
        val battery = DeviceDataManager.instance.deviceInfo.battery
        if (battery == null) {
            var drawable: Drawable =      CommonHelpers.getDrawableChecked(AppApplciation.Companion, "context",    R.mipmap.battery_0,
                "getDrawable(context, resId)!!")
            requireView().findViewById<TextView>(R.id.tv_battery)
                .setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null)

            requireView().findViewById<TextView>(R.id.tv_battery).text="-- %"
           } else {
            requireView().findViewById<TextView>(R.id.tv_battery).text="$battery %"
              var temp =  battery

            var drawable  =

                if (temp<5) {
                    ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.battery_0)!!;
                } else if (temp >=5&&temp<20 ) {
                    ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.battery_20)!!;
                } else if (temp >=20&&temp<40) {
                    ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.battery_40)!!;
                } else if (temp >=40&&temp<60) {
                    ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.battery_60)!!;
                } else if (temp >=60&&temp<80) {
                    ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.battery_80)!!;
                } else {
                    ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.battery_100)!!;
                }


            requireView().findViewById<TextView>(R.id.tv_battery)
                .setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null)
        }
    }

    /**
     * The connection text shows the bound device name whether or not it is connected. The battery
     * label is made visible first and hidden again when disconnected, so it appears only when the
     * device is both bound and connected.
     */
    fun updateConnectState(
   connected: Boolean ) {
        AppLogger.log("setConnectState  "+connected)
        val deviceInfo = DeviceDataManager.instance.deviceInfo
        // An unbound device always shows "not connected" and no battery, even when connected.
        // The bound name and battery are shown only when isBind is true.
        if ( deviceInfo.isBind) {
            view?.findViewById<TextView>(R.id.tv_conn)?.text = deviceInfo.bleName
            view?.findViewById<TextView>(R.id.tv_battery)?.visibility=View.VISIBLE

            if (connected) {
               view?.findViewById<ImageView>(R.id.iv_conn)?.setImageResource(R.mipmap.today_connect)
                // When the IS_NIGHT preference is false, the connected icon is replaced by
                // today_connect_end. In night mode today_connect stays.
                if (!  PreferenceStore.instance.getBoolean("IS_NIGHT",false)  ) {

                    val drawable = CommonHelpers.getDrawableChecked(AppApplciation.Companion, "context",    R.mipmap.today_connect_end,
                        "getDrawable(context, resId)!!")
                    view?.findViewById<ImageView>(R.id.iv_conn)?.setImageDrawable(drawable)


                }
            } else {
                view?.findViewById<ImageView>(R.id.iv_conn)?.setImageResource(R.mipmap.today_disconnect)
               view?.findViewById<TextView>(R.id.tv_battery)?.visibility=View.GONE
            }
        } else {
           view?.findViewById<TextView>(R.id.tv_conn)?.text =
                AppApplciation.getAppContext().getResources().getString(R.string.device_state_not_conn)
            view?.findViewById<ImageView>(R.id.iv_conn)?.setImageResource(R.mipmap.today_disconnect)
            view?.findViewById<TextView>(R.id.tv_battery)?.visibility=View.GONE
        }
    }


    /**
     * When shown, the icon fades from opaque to clear over 800 ms and back, repeating until
     * replaced, so one full blink takes 1.6 s. When hidden, a cancelled empty AnimationSet is
     * attached in place of the blinking one before the icon is removed from layout.
     */
    fun showPermissionTip(isShow: Boolean) {
        AppLogger.log("showPermissionStateTip: isShow = $isShow")
        var mAnimation: Animation
        if (isShow) {
            mAnimation = AlphaAnimation(1F, 0F)
            mAnimation.setDuration(800)
            mAnimation.setInterpolator(LinearInterpolator())
            mAnimation.setRepeatCount(Animation.INFINITE)
            mAnimation.setRepeatMode(Animation.REVERSE)
        } else {
            mAnimation = AnimationSet(true)
            mAnimation.cancel()
            mAnimation.reset()
        }
        requireView().findViewById<ImageView>(R.id.img_today_permission).setAnimation(mAnimation)
        if (isShow) {
           requireView().findViewById<ImageView>(R.id.img_today_permission).visibility=View.VISIBLE

           // Each time the tip is shown, the click listener is set again, replacing any earlier
           // one, and it opens the diagnostics flow with this fragment.
           requireView().findViewById<ImageView>(R.id.img_today_permission).setOnClickListener(MainDiagnosticsClickListener(this))
        } else {
           requireView().findViewById<ImageView>(R.id.img_today_permission).visibility=View.GONE
        }
    }

    companion object {
        const val INITIAL_STATE=0x00
    }
}
