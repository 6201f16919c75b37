/*
 * Shows one day of health readings from a paired watch as a list of cards of several types, with
 * connection, battery and permission status above it. The presenter loads data for currentDate and
 * calls back through the view methods. showTodayItems replaces the whole list, while the other
 * callbacks find one card in the shared items list by its itemType, change it and notify the
 * adapter. EventBus messages, received only between onStart and onStop, trigger reloads for the
 * shown day and updates to the connection and battery views. setDate changes currentDate and, once
 * the presenter exists, reloads the home data.
 */
package com.tellatra.baoswatch.function.main.today

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.ble.AppPaths
import app.ble.PermissionList
import app.ble2.ConnectionStateManager
import app.ble2.DeviceDataManager
import app.bus.event.MessageEvent
import app.codec.DateUtils
import app.today.DateChangeListener
import app.today.CalendarClickListener
import app.today.DiagnosticsClickListener
import app.today.ShareClickListener
import app.today.TodayDataRefreshTask
import app.today.TodayItemClickListener
import app.today.TodayRefreshListener
import app.home.presenter.HomePresenterImpl
import app.home.presenter.TodayDataItem
import app.home.presenter.TodayDataPresenter
import app.home.presenter.TodayDataView
import app.util.AppLogger
import app.util.DateUtils as UtilDateUtils
import app.util.PreferenceStore
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.BOBean
import com.tellatra.baoswatch.bean.BPBean
import com.tellatra.baoswatch.bean.HeartRateBean
import com.tellatra.baoswatch.bean.SportBean
import com.tellatra.baoswatch.bean.StepBean
import com.tellatra.baoswatch.bean.TempBean
import com.tellatra.baoswatch.function.main.today.mvp.TodayAdapter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.fragment_today.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TodayFragment : BaseFragment(), TodayDataView {

    /**
     * The day being shown. Every presenter load is passed this date, and isSameDayAsCurrent
     * compares event dates with it by day key.
     */
    @JvmField var currentDate = Date()
    /**
     * Stays null until initView runs, so presenter callbacks that arrive earlier change only items
     * and skip the notify calls.
     */
    @JvmField var adapter: BaseMultiItemQuickAdapter<TodayDataItem, BaseViewHolder>? = null
    /**
     * Shared with the adapter. showTodayItems swaps in a new list, so the card lookups always scan
     * the list the adapter was last given.
     */
    @JvmField var items: MutableList<TodayDataItem> = mutableListOf()
    /**
     * Several methods check ::mPresenter.isInitialized before using it, because they can run
     * before initPresenter has assigned it.
     */
    lateinit var mPresenter: TodayDataPresenter

    override fun getLayoutId(): Int = R.layout.fragment_today
    override fun initPresenter() {
        mPresenter = HomePresenterImpl()
        // Attaching the view here lets the presenter's later show callbacks reach this fragment.
        mPresenter.attachView(this)
    }

    override fun initView() {
        iv_share.setColorFilter(
            ContextCompat.getColor(AppApplciation.getAppContext(), R.color.toolbarIconColor)
        )

        // Shows the starting day in the day switcher. It also loads data only if the presenter is
        // already initialized.
        setDate(currentDate)
        srl_main.setPrimaryColorsId(R.color.colorPrimary)
        srl_main.setEnableLoadMore(false)
        srl_main.setOnRefreshListener(TodayRefreshListener(this))
        // The localized label is wrapped in single quotes so SimpleDateFormat takes its letters
        // literally, not as pattern letters. For example, a label of "Updated" gives "'Updated'
        // dd-MM HH:mm", which formats as "Updated 05-03 14:20".
        var timePatten: String = '\''.toString() + AppApplciation.getAppContext().resources.getString(R.string.refresh_last_update) + "' dd-MM HH:mm"
        srl_header_today.setTimeFormat(SimpleDateFormat(timePatten, Locale.getDefault()))
        // The adapter is built on the same list object that the show callbacks later change in
        // place.
        adapter = TodayAdapter(items)
        crv_main.layoutManager = LinearLayoutManager(activity)
        adapter?.openLoadAnimation(4)
        adapter?.onItemClickListener = TodayItemClickListener(this)
        crv_main.adapter = adapter
        // The calendar icon and the date-change listener both receive this fragment, so a date
        // picked there can come back through setDate.
        dsv_day.setIconListeren(CalendarClickListener(this))
        dsv_day.setListener(DateChangeListener(this))
       // A flag shared with the share click listener, set while a share is under way.
       val mShare = Ref.BooleanRef()
        iv_share.setOnClickListener(ShareClickListener(mShare,this))
        // Battery and permission status are drawn as soon as the views exist, before any device
        // event arrives.
        updateBattery()
        checkPermissions()
    }

    override fun onVisible() {
        updateConnectState(ConnectionStateManager.instance.isConnected)

        // isNullOrEmpty treats a null adapter the same as an empty one, so the home data is
        // reloaded in both cases.
        if (adapter?.data.isNullOrEmpty()) {
            AppLogger.log("數據爲空 重新加載")
            mPresenter.loadHomeData(currentDate)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: MessageEvent) {
        when (event.messageType) {
            "BLUETOOTH_MESSAGE" -> {
                if (event.message is String) {
                    // The connecting state returns at once. The other states update the connection
                    // view and then reach the end of the when.
                    when (event.message as String) {
                        "CONNECTIONNTING" -> {
                            iv_conn?.setImageResource(R.mipmap.today_disconnect)
                            tv_conn?.text =
                                AppApplciation.getAppContext().resources.getString(R.string.device_state_connecting)
                            return
                        }
                        "CONNECTION_FAILED_RECONNECT" -> {
                            updateConnectState(false)
                        }
                        "CONNECTION_FAILED" -> {
                            updateConnectState(false)
                        }
                        "CONNECTION_SUCCESS" -> {
                            AppLogger.log("连接成功  " + DeviceDataManager.instance.deviceInfo + " ")
                            updateConnectState(true)
                            // Starts the pull-to-refresh animation, whose listener reloads the
                            // data once a connection is made.
                            srl_main?.autoRefresh()
                        }
                    }
                }
            }
            "UPDATE_TYPE_STEP" -> {
                // The payload is cast to Date, so a message of another type throws
                // ClassCastException.
                val date = event.message as Date
                // Reloads only when the event's day matches the shown day and the presenter is
                // ready. An event for yesterday while today is shown is only logged.
                if (isSameDayAsCurrent(date)) {
                    AppLogger.log("updateStep  $currentDate")
                    mPresenter.loadTodayData(currentDate)
                } else {
                    AppLogger.log("數據不需要刷新   ${UtilDateUtils.toDayKey(currentDate)}   ${UtilDateUtils.toDayKey(Date())}")
                }
            }
            "UPDATE_TYPE_ECG" -> {
                val date = event.message as Date
                if (isSameDayAsCurrent(date)) {
                    AppLogger.log("updateStep  $currentDate")
                    mPresenter.loadTodayData(currentDate)
                } else {
                    AppLogger.log("數據不需要刷新   ${UtilDateUtils.toDayKey(currentDate)}   ${UtilDateUtils.toDayKey(Date())}")
                }
            }
            "UPDATE_TYPE_HR" -> {
                // The heart rate, temperature, blood oxygen, blood pressure and sleep cases
                // compare the current time with the shown day, not a date from the event. They
                // reload only while today is on screen.
                if (isSameDayAsCurrent(Date())) {
                    AppLogger.log("刷新心率")
                    mPresenter.loadHeartRateData(currentDate)
                } else {
                    AppLogger.log("不是实时数据存储")
                }
            }
            "UPDATE_TYPE_TEMP" -> {
                if (isSameDayAsCurrent(Date())) {
                    AppLogger.log("刷新體溫")
                    mPresenter.loadTempData(currentDate)
                } else {
                    AppLogger.log("不是实时数据存储")
                }
            }
            "UPDATE_TYPE_BO" -> {
                if (isSameDayAsCurrent(Date())) {
                    AppLogger.log("刷新血氧")
                    mPresenter.loadBoData(currentDate)
                }
                else {
                    AppLogger.log("不是实时数据存储")
                }
            }
            "UPDATE_TYPE_BP" -> {
                if (isSameDayAsCurrent(Date())) {
                    AppLogger.log("刷新血压")
                    mPresenter.loadBpData(currentDate)
                }
            }
            "UPDATE_TYPE_SLEEP" -> {
                if (isSameDayAsCurrent(Date())) {
                    AppLogger.log("刷新睡眠")
                    mPresenter.loadSleepData(currentDate)
                }
            }
            "UPDATE_TYPE_SPORT" -> {
                // Sport events use their Date payload, as the step and ECG cases do.
                val date = event.message as Date
                if (isSameDayAsCurrent(date)) {
                    mPresenter.loadSportData(currentDate)
                }
            }
            "UPDATE_TYPE_BATTERY" -> {
                updateBattery()
            }
            "authorize_complete" -> {
                // Authorization and Bluetooth switch events both repeat the full permission check,
                // which shows or hides the tip.
                checkPermissions()
            }
            "bluetooth_enabled_change" -> {
                checkPermissions()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reading the connection state again on resume covers any events missed while the bus was
        // unregistered in onStop.
        updateConnectState(ConnectionStateManager.instance.isConnected)
        if (ConnectionStateManager.instance.isConnected) {
            updateBattery()
        }else if (DeviceDataManager.instance.deviceInfo.isBind) {
            // When the device is bound but not connected, this starts a pull refresh.
            srl_main?.autoRefresh()
        }
    }

    override fun onFirstVisible() {
        // The home query is sent to the device for the shown day, and the stored data is loaded
        // next.
        if (::mPresenter.isInitialized) {
            updateConnectState(ConnectionStateManager.instance.isConnected)
            ConnectionStateManager.instance.sendHomeQuery(currentDate)
            updateBattery()
            mPresenter.loadHomeData(currentDate)
        }
    }

    /**
     * Each card with itemType 1 gets the list curr, max, min. Its position comes from indexOf,
     * which returns the first entry equal to it. A null reading changes nothing.
     */
    override fun showHeartRateData(curr: HeartRateBean?, max: Int, min: Int) {
        if (curr != null) {
            for (item in items) {
                // heart rate item
                if (item.itemType == 1) {
                    val index = items.indexOf(item)
                    item.itemData = mutableListOf<Any>(curr, max, min)
                    adapter?.notifyItemChanged(index)
                }
            }
        }
    }

    override fun showStepData(curr: StepBean?) {
        for (item in items) {
            // Card types 0, 6 and 7 each get their own refresh task posted to the UI thread, and
            // curr may be null. If the fragment is detached, activity is null and nothing is
            // posted.
            if(item.itemType == 0||item.itemType==6||item.itemType==7){
               activity?.runOnUiThread(TodayDataRefreshTask(this, item, curr))
            }
        }
    }

    override fun showBoData(curr: BOBean?, max: Int, min: Int) {
        if (curr != null) {
            // blood oxygen item; the last match wins
            var index = -1
            for (item in items) {
                if (item.itemType == 9) {
                    AppLogger.log("find BO item")
                    index = items.indexOf(item)
                }
            }
            // Stored in the order curr, max, min, the same order as the other reading cards.
            val itemData = mutableListOf<Any>(curr, max, min)
            AppLogger.log("inside BO   index $index")
            // When no card of this type exists, a new one goes in before the last item. For
            // example, with four items it is placed at index 3 and the old last item moves to
            // index 4.
            if (index == -1 && items.isNotEmpty()) {
                // Inserted just before the last item. If items is empty, the insert is skipped and
                // the data waits for a later reload.
                items.add(
                    items.size - 1,
                    TodayDataItem(9, itemData)
                )
                AppLogger.log("inside bo ")
                // A full data-set change is used because an insert shifts the positions of the
                // items after it.
                adapter?.notifyDataSetChanged()
            } else if (index != -1) {
                items[index].itemData = itemData
                adapter?.notifyItemChanged(index)
            }
        }
    }

    /**
     * curr is non-null in this signature, so unlike the oxygen and temperature callbacks there is
     * no null check.
     */
    override fun showBpData(curr: BPBean, max: Int, min: Int) {
        // blood pressure item; the last match wins
        var index = -1
        for (item in items) {
            if (item.itemType == 8) {
                AppLogger.log("find BO item")
                index = items.indexOf(item)
            }
        }
        val itemData = mutableListOf<Any>(curr, max, min)
        AppLogger.log("inside BP   index $index")
        if (index == -1 && items.isNotEmpty()) {
            // Same placement as the blood oxygen card: just before the last item, and skipped
            // when items is empty.
            items.add(
                items.size - 1,
                TodayDataItem(8, itemData)
            )
            AppLogger.log("inside bp ")
            adapter?.notifyDataSetChanged()
        } else if (index != -1) {
            items[index].itemData = itemData
            adapter?.notifyItemChanged(index)
        }
    }

    override fun showTempData(curr: TempBean?, max: Float, min: Float) {
        AppLogger.log("show temp ")
        if (curr != null) {
            // temperature item; the last match wins
            var index = -1
            for (item in items) {
                if (item.itemType == 5) {
                    AppLogger.log("find temp item")
                    index = items.indexOf(item)
                }
            }
            val itemData = mutableListOf<Any>(curr, max, min)
            AppLogger.log("inside temp   index $index")
            // A temperature card is inserted only when there are at least two items, so a list of
            // one item gets none.
            if (index == -1&& items.size>1) {
                items.add(
                    items.size - 1,
                    TodayDataItem(5, itemData)
                )
                AppLogger.log("inside temp ")
                adapter?.notifyDataSetChanged()
            } else if (index != -1) {
                items[index].itemData = itemData
                adapter?.notifyItemChanged(index)
            }
        }
    }

    /**
     * When isEmpty is false, every card whose type equals item is removed. The iterator's remove
     * avoids ConcurrentModificationException during the loop, and the adapter is notified once per
     * removal.
     */
    override fun showSyncState(item: Int, isEmpty: Boolean) {
        if (!isEmpty) {
            val it = items.iterator()
            while (it.hasNext()) {
                if (it.next().itemType === item) {
                    it.remove()
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun showTodayItems(items: MutableList<TodayDataItem>) {
        // Only the reference changes, so later card changes apply to the list the presenter
        // supplied.
        this.items = items
        adapter?.setNewData(items)
    }

    override fun showSportData(bean: SportBean?) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLogger.log("回调到fragment")
        // Handles only request code 1 with result code 2. The SELECT_DATE extra must be in
        // yyyy-MM-dd form, and data!! throws if the result has no intent.
        if (1 == requestCode && resultCode == 2) {
            val date = data!!.getStringExtra("SELECT_DATE")
            val selected = UtilDateUtils.parseDate(date, "yyyy-MM-dd")
            // An unparsable date leaves the shown day and its data as they were.
            if (selected != null) {
                setDate(selected)
            }
            AppLogger.log("接收到选择值 $date")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Guarded because the fragment can detach before initPresenter has run.
        if (::mPresenter.isInitialized) {
            mPresenter.clear()
        }
    }

    override fun onStart() {
        super.onStart()
        // Events arrive only while the fragment is started. Anything sent while it is stopped is
        // lost, and onResume reads the state again.
        registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        unregisterEventBus(this)
    }

    /**
     * With no battery value, the text is "-- %" with the empty icon. Otherwise the first matching
     * upper bound picks the icon: 45 shows battery_60, 5 shows battery_20, and 80 or more shows
     * battery_100. Each icon is tinted with the toolbar color.
     */
    private fun updateBattery() {
        val battery = DeviceDataManager.instance.deviceInfo.battery
        val resID: Int
        if (battery == null) {
            val drawable = ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.battery_0)!!
            drawable.setTint(ContextCompat.getColor(AppApplciation.getAppContext(), R.color.toolbarIconColor))
            tv_battery.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null)
            tv_battery.setText("-- %")
        } else {
            tv_battery.setText(battery.toString() + " %")
            when {
                battery!! < 5 -> resID = R.mipmap.battery_0;
                battery!! < 20 -> resID = R.mipmap.battery_20
                battery!! < 40 -> resID = R.mipmap.battery_40
                battery!! < 60 -> resID = R.mipmap.battery_60
                battery!! < 80 -> resID = R.mipmap.battery_80
                else -> resID = R.mipmap.battery_100
            }
            val drawable = ContextCompat.getDrawable(AppApplciation.getAppContext(), resID)!!
            drawable.setTint(ContextCompat.getColor(AppApplciation.getAppContext(), R.color.toolbarIconColor))
            tv_battery.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null)
        }
    }

    /**
     * The views are reached with safe calls because events can arrive after the view is gone.
     */
    fun updateConnectState(isConnected: Boolean) {
        AppLogger.log("setConnectState  $isConnected")
        val deviceInfo = DeviceDataManager.instance.deviceInfo
        // A bound device shows its name and the battery text. An unbound one shows the
        // not-connected text and hides the battery.
        if (deviceInfo.isBind) {
            tv_conn?.setText(deviceInfo.bleName)
            tv_battery?.visibility = View.VISIBLE
            if (isConnected) {
                iv_conn?.setImageResource(R.mipmap.today_connect)
                // When IS_NIGHT is false, the plain connected icon just set is replaced by the
                // today_connect_end drawable.
                if (!PreferenceStore.instance.getBoolean("IS_NIGHT", false)) {
                    val drawable = ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.today_connect_end)!!
                    iv_conn?.setImageDrawable(drawable)
                }
            } else {
                iv_conn?.setImageResource(R.mipmap.today_disconnect)
                tv_conn?.setText(AppApplciation.getAppContext().resources.getString(R.string.device_state_not_conn))
            }
        } else {
            tv_conn?.setText(AppApplciation.getAppContext().resources.getString(R.string.device_state_not_conn))
            iv_conn?.setImageResource(R.mipmap.today_disconnect)
            tv_battery?.visibility = View.GONE
        }
    }
    /**
     * Days are compared by day key, so the time of day is ignored. The result is false until the
     * presenter is initialized, which keeps events from reaching a presenter that is not yet
     * assigned.
     */
    private fun isSameDayAsCurrent(date:Date):Boolean = UtilDateUtils.toDayKey(date) == UtilDateUtils.toDayKey(currentDate)&&::mPresenter.isInitialized
    /**
     * This is the one place that changes currentDate. The day switcher and the calendar icon's
     * day-of-month number are updated before the data is reloaded.
     */
    fun setDate(time: Date) {
        currentDate = time
        dsv_day.setDayTime2(currentDate)
        dsv_day.setIconText(UtilDateUtils.getDayOfMonth(currentDate).toString())
        AppLogger.log("\u65F6\u95F4\u6539\u53D8 \u5207\u6362\u6570\u636E\u6E90   $time")
        if (::mPresenter.isInitialized) {
            AppLogger.log("初始化首页数据 setDate ")
            mPresenter.loadHomeData(currentDate)
        }
    }
    private fun checkPermissions() {
        AppLogger.log("permissionStateTip: 检测权限")
        // A mutable copy, so the version-dependent permissions added next do not change
        // PermissionList.
        val permissionList: MutableList<String> = PermissionList.permissions.toMutableList()
        //前台服务权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            permissionList.add(Manifest.permission.FOREGROUND_SERVICE)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            permissionList.add(Manifest.permission.ANSWER_PHONE_CALLS)
        }
        // 是否推送未授权
        var isPushGranted = true
        for (p in permissionList) {
            val permissionState = ContextCompat.checkSelfPermission(requireContext(), p)!!
            // One denied permission is enough to mark the whole list as not granted. Each denied
            // one is logged.
            if (permissionState == PackageManager.PERMISSION_DENIED) {
                isPushGranted = false
                AppLogger.log("permissionStateTip: 未授权=$p")
            }

        }

        // 后台管理
        var isBackgroundGranted = true
        // Below API 26 there is no check, and background running counts as allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val packageName = requireContext().packageName
            val pm = requireContext().getSystemService(Context.POWER_SERVICE) as PowerManager
            isBackgroundGranted = pm.isIgnoringBatteryOptimizations(packageName)
        } else {
            isBackgroundGranted = true
        }


        val contentResolver = requireContext().contentResolver
        // This secure setting holds the enabled notification listeners as one string. A plain
        // substring match on the service path decides the result, and a missing value counts as
        // not enabled.
        val flat = Settings.Secure.getString(
            contentResolver,
            "enabled_notification_listeners"
        )
        val isNotificationOpen = flat != null && flat.contains(AppPaths.notificationReceiverService)
        // 蓝牙开关
        val blueAdapter = BluetoothAdapter.getDefaultAdapter()
        // A device with no Bluetooth adapter counts as Bluetooth off.
        val isBluetoothOpen = blueAdapter?.isEnabled ?: false

        // The tip is hidden only when Bluetooth, runtime permissions, the battery-optimization
        // exemption and notification access are all in place.
        if (isBluetoothOpen && isPushGranted && isBackgroundGranted&&isNotificationOpen) {
            showPermissionTip(false)
        } else {
            showPermissionTip(true)
        }
    }

    private fun showPermissionTip(isShow: Boolean) {
        AppLogger.log("showPermissionStateTip: isShow = $isShow")
        val iv: ImageView = img_today_permission
        val anim: Animation
        // The shown tip blinks: its alpha goes from 1 to 0 over 800 ms and reverses without end.
        if (isShow) {
            anim = AlphaAnimation(1F, 0F)
            anim.duration = 800L
            anim.interpolator = LinearInterpolator()
            anim.repeatCount = Animation.INFINITE
            anim.repeatMode = Animation.REVERSE
        } else {
            // Hiding sets an empty, cancelled and reset animation set in place of the blinking
            // animation before the view is hidden.
            anim = AnimationSet(true)
            anim.cancel()
            anim.reset()
        }
        iv.animation = anim
        if (isShow) {
            img_today_permission.visibility = View.VISIBLE
            // Tapping the visible tip opens the diagnostics listener with this fragment.
            img_today_permission.setOnClickListener(DiagnosticsClickListener(this))
        } else {
            img_today_permission.visibility = View.GONE
        }
    }

    companion object {
        const val DEFAULT_TYPE = 0
    }
}
