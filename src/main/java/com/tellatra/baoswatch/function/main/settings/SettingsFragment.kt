/*
 * Drives the settings screen, which has a header showing either a connect prompt or the bound
 * device's name, icon, battery and last sync time, above a RecyclerView of SettingItem rows loaded
 * from SettingsPresenter. initView must run first, because it creates the adapter and presenter
 * that the other methods read. After that, onVisible and EventBus messages on the main thread keep
 * the screen current by swapping rows in place. Position 2 holds the connect or disconnect row,
 * the clock face and reset rows are inserted by device type, and the Google Fit row is replaced
 * after each authorization result.
 */
package com.tellatra.baoswatch.function.main.settings

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds
import app.ble2.ConnectionStateManager
import app.ble2.DeviceDataManager
import app.bus.event.MessageEvent
import app.fitness.GoogleFitHistory
import app.settings.ClearAndRefreshTask
import app.settings.ConnectClickListener
import app.settings.DeviceResetDialogListener
import app.settings.DismissDialogListener
import app.settings.DisconnectDialogListener
import app.settings.SettingsClickListener
import app.settings.SwitchItemClickListener
import app.settings2.SettingsContract
import app.settings2.SettingsPresenter
import app.settings2.SettingsView
import app.ble.AppManager
import app.util.AppLogger
import app.util.PreferenceStore
import app.util.ScreenshotUtils
import app.util.DateUtils
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.SettingItem
import com.tellatra.baoswatch.function.connect.ConnectActivity
import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity
import com.tellatra.baoswatch.function.main.clockface.ClockFaceActivity
import com.tellatra.baoswatch.function.welcome.WelcomeActivity
import com.tellatra.baoswatch.view.CommonDialog
import com.tellatra.baoswatch.view.them.ThemeTextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 设置界面
 *
 */
class SettingsFragment : BaseFragment() , SettingsView {
    /**
     * Set to the presenter's list in initView and handed to the adapter; updateDeviceFeatures
     * searches it by text and returns early while it is still empty.
     */
    private var settingItems: List<SettingItem> = ArrayList<SettingItem>()

    /**
     * Placed at position 2 while a device is bound. Its label is read once, when the fragment is
     * built. Tapping it asks for confirmation, and the dialog's buttons go to
     * DisconnectDialogListener with this fragment.
     */
    private val disconnectItem: SettingItem = SettingItem(R.mipmap.seting_connect, ScreenshotUtils.instance.getString(R.string.settings_disconn), false, {
        val dialog = CommonDialog(getMContext()).setTitle(getString(R.string.setting_disconnected)).setMessage(getString(R.string.disconnect_dialog_message))
        dialog.setOnClickBottomListener(DisconnectDialogListener(dialog, this@SettingsFragment))
        dialog.show()
    })

    /**
     * Placed at position 2 while no device is bound; tapping it opens ConnectActivity only when
     * there is no live connection and does nothing otherwise.
     */
    private val connectItem: SettingItem = SettingItem(R.mipmap.seting_connect, ScreenshotUtils.instance.getString(R.string.settings_conn), false, {
        if (!ConnectionStateManager.getInstance().isConnected) {
            openActivity(ConnectActivity::class.java)
        }
    })


    /**
     * showClockFaceItem inserts this at position 3, once, when the device_support_dial preference
     * is true.
     */
    private val clockFaceItem: SettingItem = SettingItem(R.mipmap.today_clockface_selected, ScreenshotUtils.instance.getString(R.string.main_clock_face), false, {
        openActivity(ClockFaceActivity::class.java)
    })
    /**
     * The not-connected toast does not end the action: the reset confirmation opens either way,
     * and DeviceResetDialogListener handles its buttons.
     */
    private val resetItem: SettingItem = SettingItem(R.mipmap.settings_reset, ScreenshotUtils.instance.getString(R.string.settings_reset), false, {
        val isConnected: Boolean = ConnectionStateManager.getInstance().isConnected
        if (!isConnected) {
            val message: String = AppApplciation.getAppContext().resources.getString(R.string.device_state_not_conn)
            showToast(message)
        }
        val dialog = CommonDialog(getMContext()).setTitle(getString(R.string.settings_reset)).setMessage(getString(R.string.reset_dialog_message))
        dialog.setOnClickBottomListener(DeviceResetDialogListener(dialog))
        dialog.show()
    })

    private val firmwareItem: SettingItem = SettingItem(R.mipmap.settings_firmware, ScreenshotUtils.instance.getString(R.string.settings_firmware), false, {
        openActivity(FirmwareUpdateActivity::class.java)
    })

    private val faqItem: SettingItem = SettingItem(R.mipmap.information_faq, ScreenshotUtils.instance.getString(R.string.faq), false, {
        val dialog = CommonDialog(getMContext()).setTitle(getString(R.string.reminder)).setMessage(getString(R.string.report_faq_tip))
        dialog.setOnClickBottomListener(DismissDialogListener(dialog))
        dialog.setSingle(true)
        dialog.show()
    })


    /**
     * googleFitOnItem and googleFitOffItem share one action and differ only in their fourth
     * argument; onEvent puts this one back when the GOOGLE_FIT_IS_OPEN preference is true.
     * Switching on starts Google Fit authorization with the host activity, so the fragment must be
     * attached. Switching off only writes false to GOOGLE_FIT_IS_OPEN, and no code here writes
     * true.
     */
    private val googleFitOnItem: SettingItem = SettingItem(R.mipmap.settings_googlefit, ScreenshotUtils.instance.getString(R.string.settings_googlefit), true, true, { isSwitchOpen: Boolean ->
        AppLogger.log("按钮开关  $isSwitchOpen")
        if (isSwitchOpen) {
            val activity = activity!!
            GoogleFitHistory.Companion().getInstance().authorize(activity)
        } else {
            PreferenceStore.instance.write("GOOGLE_FIT_IS_OPEN", false)
        }
    })

    /**
     * Used in place of googleFitOnItem when GOOGLE_FIT_IS_OPEN is false or missing.
     */
    private val googleFitOffItem: SettingItem = SettingItem(R.mipmap.settings_googlefit, ScreenshotUtils.instance.getString(R.string.settings_googlefit), true, false, { isSwitchOpen: Boolean ->
        AppLogger.log("按钮开关  $isSwitchOpen")
        if (isSwitchOpen) {
            val activity = activity!!
            GoogleFitHistory.Companion().getInstance().authorize(activity)
        } else {
            PreferenceStore.instance.write("GOOGLE_FIT_IS_OPEN", false)
        }
    })

    /**
     * Both are assigned in initView, and reading either before that throws; onDetach checks
     * mPresenter with isInitialized for this reason.
     */
    lateinit var settingsAdapter: SettingsAdapter
    lateinit var mPresenter: SettingsContract

    companion object {
        private const val MODE_DEFAULT = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_settings
    }

    /**
     * Wires the screen in this order: EventBus registration, the title, the click handler for the
     * header's disconnected layout, then the presenter, which is attached before it is asked for
     * the rows. Taps on a row's child views go to SwitchItemClickListener, and whole-row taps go
     * to SettingsClickListener.
     */
    override fun initView() {
        registerEventBus(this)
        val title = AppApplciation.getAppContext().resources.getString(R.string.main_settings)
        setTitleBar(title)

        requireView().findViewById<RelativeLayout>(ResourceIds.rl_setting_disconn)
            .setOnClickListener(ConnectClickListener(this@SettingsFragment))
        mPresenter = SettingsPresenter()
        mPresenter.attachView(this@SettingsFragment)

        // Requires the fragment to be attached to an activity.
        settingItems = mPresenter.getSettingItems(activity!!)

        settingsAdapter = SettingsAdapter(R.layout.item_settings, settingItems)
        settingsAdapter.openLoadAnimation(4)
        val layoutManager = LinearLayoutManager(getMContext())
        requireView().findViewById<RecyclerView>(ResourceIds.rv_settings).layoutManager = layoutManager
        settingsAdapter.onItemChildClickListener = SwitchItemClickListener.INSTANCE
        settingsAdapter.onItemClickListener = SettingsClickListener(this@SettingsFragment)

        requireView().findViewById<RecyclerView>(ResourceIds.rv_settings).setAdapter(settingsAdapter)
    }

    override fun initData() {

    }

    override fun initListener() {

    }




    /**
     * Asks for confirmation before running clean. With a live connection, it first resets the
     * connection state and redraws the header, then posts ClearAndRefreshTask to the main thread
     * 1200 ms later. With no connection, it runs clean at once and goes straight to
     * WelcomeActivity. The dialog is dismissed in both branches, and cancelling only dismisses it.
     */
    override fun setClearDataAction(clean: () -> Unit) {
        val dialog = CommonDialog(getMContext()).setTitle(getString(R.string.settings_withdraw)).setMessage(getString(R.string.withdraw_content))
        dialog.setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
            override fun onOkClick() {
                if (ConnectionStateManager.getInstance().isConnected) {
                    ConnectionStateManager.getInstance().resetState()
                    refreshConnectionState()
                    updateBattery()
                    Handler(Looper.getMainLooper()).postDelayed((ClearAndRefreshTask(clean, this@SettingsFragment)), 1200)
                } else {
                    clean.invoke()
                    exitToWelcome()
                }
                dialog.dismiss()
            }

            override fun onCancelClick() {
                dialog.dismiss()
            }
        })
        dialog.show()

    }

    /**
     * 蓝牙广播,控制项的展示 ,连接 状态变更
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        when(event.messageType) {
            "BLUETOOTH_MESSAGE" ->{
                // Every Bluetooth message redraws the header, but only a CONNECTION_SUCCESS
                // message also re-applies the device-specific rows.
                refreshConnectionState()
                if (event.message != null) {
                    when (event.message as String) {
                        "CONNECTION_SUCCESS" -> {
                            updateDeviceFeatures()
                        }
                    }
                }

            }

            "UPDATE_TYPE_BATTERY" ->{
                updateBattery()
            }

            "BLUETOOTH_NOT_CONNECT"  ->{
                val message:String = getString(R.string.device_state_not_conn)
                showToast(message)
            }

            "GOOGLEFIT_AUTHORIZE_FAILED"  ->{
                // Finds the Google Fit row by its icon. Unless that row already equals
                // googleFitOnItem, it is removed and the item matching GOOGLE_FIT_IS_OPEN is
                // inserted at the same index. For example, with the row at index 5 and the
                // preference false, index 5 ends up holding googleFitOffItem. Re-inserting even
                // the same item makes the adapter bind it again, which sets the switch back to the
                // item's isEnable.
                var googlefitPoint = -1
                val datas = settingsAdapter.data
                if (datas.isNotEmpty()){
                    for (item in datas){
                        if (item.recuseId == R.mipmap.settings_googlefit)
                            googlefitPoint = datas.indexOf(item)
                    }

                    if (datas[googlefitPoint] != googleFitOnItem){
                        settingsAdapter.remove(googlefitPoint)
                        if (PreferenceStore.instance.getBoolean("GOOGLE_FIT_IS_OPEN", false))
                            settingsAdapter.addData(googlefitPoint , googleFitOnItem)
                        else
                            settingsAdapter.addData(googlefitPoint , googleFitOffItem)

                         settingsAdapter.notifyItemChanged(googlefitPoint)
                    }
                }

            }

            "DIAL_CRP_SUPPORT" ->{
                // showClockFaceItem still checks the device_support_dial preference before it adds
                // the row.
                showClockFaceItem()
            }
            "GOOGLEFIT_AUTHORIZE_SUCCESS" ->{

                // Same replacement as in the failure case; the row shown depends only on
                // GOOGLE_FIT_IS_OPEN, not on which of the two events arrived.
                var googlefitPoint = -1
                val datas = settingsAdapter.data
                if (datas.isNotEmpty()){
                    for (item in datas){
                        if (item.recuseId == R.mipmap.settings_googlefit)
                            googlefitPoint = datas.indexOf(item)
                    }

                    if (datas[googlefitPoint] != googleFitOnItem){
                        settingsAdapter.remove(googlefitPoint)
                        if (PreferenceStore.instance.getBoolean("GOOGLE_FIT_IS_OPEN", false))
                            settingsAdapter.addData(googlefitPoint , googleFitOnItem)
                        else
                            settingsAdapter.addData(googlefitPoint , googleFitOffItem)
                        settingsAdapter.notifyItemChanged(googlefitPoint)
                    }
                }
            }

            else -> {

            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with registerEventBus in initView, so no events reach this fragment after its view
        // is gone.
        unregisterEventBus(this)
    }

    /**
     * Returns early when either header layout is missing, which covers a null view. The branch
     * follows whether a device is bound, not whether it is connected. A bound device gets the
     * device header with disconnectItem at position 2; otherwise the connect prompt shows with
     * connectItem there. Position 2 is swapped only when the list is non-empty and holds something
     * else: for example, a bound device with connectItem at 2 gets remove(2) and then addData(2,
     * disconnectItem).
     */
    fun refreshConnectionState() {
       val disconn = view?.findViewById<View>(ResourceIds.rl_setting_disconn) ?: return
        val conn = view?.findViewById<View>(ResourceIds.rl_setting_conn) ?: return

        val datas = settingsAdapter.data
        if (DeviceDataManager.getInstance().deviceInfo.isBind) {
                requireView().findViewById<RelativeLayout>(ResourceIds.rl_setting_disconn).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(ResourceIds.rl_setting_conn).visibility = View.VISIBLE
                updateBattery()
                requireView().findViewById<ThemeTextView>(ResourceIds.tv_conn).setText(DeviceDataManager.getInstance().deviceInfo.bleName)

            if (datas.isNotEmpty() && datas[2] != disconnectItem){
                settingsAdapter.remove(2)
                settingsAdapter.addData(2 , disconnectItem)
                settingsAdapter.notifyItemChanged(2)
            }

            // A bound device that is not currently connected keeps its name but shows the
            // disconnected icon.
            val drawable = if (ConnectionStateManager.getInstance().isConnected) ContextCompat.getDrawable(
                AppApplciation.getAppContext(),
                R.mipmap.seting_connect
            )!!
            else ContextCompat.getDrawable(
                AppApplciation.getAppContext(),
                R.mipmap.seting_disconnect
            )!!
            requireView().findViewById<ThemeTextView>(ResourceIds.tv_conn)
                .setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

        } else {

            requireView().findViewById<RelativeLayout>(ResourceIds.rl_setting_disconn).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(ResourceIds.rl_setting_conn).visibility = View.GONE

            if (datas.isNotEmpty() && datas[2] != connectItem){
                settingsAdapter.remove(2)
                settingsAdapter.addData(2 , connectItem)
                settingsAdapter.notifyItemChanged(2)
            }
        }
        AppLogger.log("refreshBT " + ConnectionStateManager.getInstance().isConnected)
    }

    /**
     * 更新电池和最近同步时间等
     */
    @SuppressLint("SetTextI18n")
    fun updateBattery() {
        // Returns without changes when the battery view is not present. A null battery or sync
        // date leaves the previous text and icon in place. The icon is the first band the level
        // falls below: 4 gives battery_0, 37 gives battery_40 with the text "37 %", and 80 or more
        // gives battery_100.
        val battery = DeviceDataManager.getInstance().deviceInfo.battery

        if (view?.findViewById<View>(ResourceIds.tv_battery)==null)  return

        if (battery != null) {

            requireView().findViewById<ThemeTextView>(ResourceIds.tv_battery).text = battery.toString() + " %"
            val drawable = when {
                battery < 5 -> {
                    ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.battery_0)!!
                }
                battery < 20 -> {
                    ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.battery_20)!!
                }
                battery < 40 -> {
                    ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.battery_40)!!
                }
                battery < 60 -> {
                    ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.battery_60)!!
                }
                battery < 80 -> {
                    ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.battery_80)!!
                }
                else -> {
                    ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.battery_100)!!
                }
            }

            requireView().findViewById<ThemeTextView>(ResourceIds.tv_battery).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)

        }

        val syncDate = DeviceDataManager.getInstance().deviceInfo.syncDate

        if (syncDate != null) {
            // Formatted with the pattern dd/MM/yyyy HH:mm, which puts the day first and uses a
            // 24-hour clock.
            requireView().findViewById<ThemeTextView>(ResourceIds.tv_last_sync).text = resources.getString(R.string.last_synced) + " " + DateUtils.formatWithPattern(syncDate, "dd/MM/yyyy HH:mm")
        }

    }




    /*******更改定制设备的界面显示  */
    fun updateDeviceFeatures() {
        // Adjusts rows by the deviceType string. DEVICE_OPLAYER may gain the clock face and reset
        // rows; DEVICE_FUNDO, DEVICE_ZH and DEVICE_FITCLOUD may gain the reset row; DEVICE_2503
        // loses the camera row; any other type changes nothing. The insertions check for their
        // item first, so running this on every onVisible does not add duplicates.
        AppLogger.log(" 定制显示效果  " + DeviceDataManager.getInstance().deviceInfo.toString())
        when (DeviceDataManager.getInstance().deviceInfo.deviceType) {
            "DEVICE_OPLAYER" -> {
                showClockFaceItem()
                showOtaItem()
            }

            "DEVICE_FUNDO" -> {
                showOtaItem()
                AppLogger.log("蓝牙消息  showOTAItem DEVICE_FUNDO")
            }

            "DEVICE_ZH", "DEVICE_FITCLOUD" -> {
                showOtaItem()
            }

            "DEVICE_2503" -> {
                // The camera row is found by its displayed text in settingItems; when no row
                // matches, index is -1 and nothing is removed.
                if (settingItems.isEmpty()) return
                val cameraItem = settingItems.firstOrNull{ it.itemText == getString(R.string.settings_camera) }
                val index = settingItems.indexOf(cameraItem)
                if (index != -1) {
                    settingsAdapter.remove(index)
                    settingsAdapter.notifyItemChanged(index)
                }
            }
            else -> {
            }
        }

    }

    /**
     * Inserts at position 3, right after the connect or disconnect slot at 2, only when the row is
     * absent and device_support_dial is true.
     */
    fun showClockFaceItem() {
        val deviceSupport = PreferenceStore.instance.getBoolean("device_support_dial", false)

        if (!settingsAdapter.data.contains(clockFaceItem) && deviceSupport) {
            settingsAdapter.addData(3, clockFaceItem)
            settingsAdapter.notifyItemChanged(3)
        }
    }




    /**
     * Inserts resetItem, not firmwareItem, counting from the end of the list: with 12 rows it goes
     * to index 7, which leaves five rows after it.
     */
    fun showOtaItem() {
        if (!settingsAdapter.data.contains(resetItem)) {
            val indexItem3 = settingsAdapter.data.size - 5
            settingsAdapter.addData(indexItem3, resetItem)
            settingsAdapter.notifyItemChanged(indexItem3)
        }
    }

    override fun onDetach() {
        super.onDetach()
        if (::mPresenter.isInitialized)
            mPresenter.clear()
    }

    override fun onResume() {
        super.onResume()


    }

    override fun onVisible() {

        // Re-applies connection, battery and device-type state each time the fragment becomes
        // visible; each step checks the current rows before changing them.
        refreshConnectionState()
        updateBattery()

        updateDeviceFeatures()

    }


    fun exitToWelcome() {
        AppManager.Companion.getInstance().closeAll()
        val intent = Intent(activity, WelcomeActivity::class.java)
        // CLEAR_TASK together with NEW_TASK makes WelcomeActivity the only activity in a fresh
        // task, after AppManager has closed the activities it tracks, so Back cannot return to
        // this screen.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }



}
