/*
 * Drives the today screen: it shows step, distance and calorie progress for the selected day, a
 * list of data cards, the watch's connection and battery state, and a blinking hint when
 * Bluetooth, permissions, battery optimization or notification access are missing. A
 * TodayDataPresenter loads the data and reports back through the TodayDataView callbacks. Those
 * callbacks either replace the whole card list (showTodayItems) or patch single cards found by
 * item type. EventBus messages arrive only between onStart and onStop and reload just the part
 * that changed for the selected day. Most load paths first check that mPresenter is initialized,
 * and every date change rebuilds the adapter.
 */
package com.tellatra.baoswatch.function.main.todayCircle

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.ble2.ConnectionStateManager
import app.ble2.DeviceDataManager
import app.ble.AppPaths
import app.ble.PermissionList
import app.bus.event.MessageEvent
import app.home.listener.CalendarClickListener
import app.home.listener.DateChangeListener
import app.home.listener.DiagnosticsOpenListener
import app.home.listener.HomeItemClickListener
import app.home.listener.ShareClickListener
import app.home.listener.TodayCardOpenListener
import app.home.listener.TodayDataOpenListener
import app.home.listener.TodayDetailOpenListener
import app.home.listener.TodayRefreshListener
import app.home.listener.TodayTrendOpenListener
import app.home.presenter.HomePresenterImpl
import app.home.presenter.TodayDataItem
import app.home.presenter.TodayDataPresenter
import app.home.presenter.TodayDataView
import app.util.AppLogger
import app.util.DateUtils
import app.util.PreferenceStore
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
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
import com.tellatra.baoswatch.bean.UserInfo
import com.tellatra.baoswatch.view.them.ThemeTextView
import com.vicpin.krealmextensions.queryAll
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.fragment_home.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseFragment(), TodayDataView {
    companion object {
        const val DEFAULT_TYPE = 0
    }

    /**
     * Created and attached in initPresenter. Being lateinit, it is tested with isInitialized in
     * onFirstVisible, setSelectedDate, isSelectedDate and onDetach, while onVisible calls it
     * directly.
     */
    lateinit var mPresenter: TodayDataPresenter

    /**
     * Null until the first initAdapter call and replaced on every date change, so callers reach it
     * only through safe calls.
     */
    private var adapter: BaseMultiItemQuickAdapter<TodayDataItem, BaseViewHolder>? = null


    /**
     * Day whose data is shown. It is compared through DateUtils.toDayKey, so only the day counts,
     * not the time; it starts as the moment the fragment is created.
     */
    @JvmField
    var selectedDate: Date = Date()

    /**
     * Card list behind the adapter. showTodayItems swaps in the presenter's list, the show*Data
     * callbacks edit it in place and notify the adapter, and initAdapter hands this same list to
     * each new HomeAdapter.
     */
    private var items: MutableList<TodayDataItem> = ArrayList()

    override fun initPresenter() {
        mPresenter = HomePresenterImpl()
        mPresenter.attachView(this)
    }

    override fun initView() {

        // setSelectedDate itself builds an adapter and starts a home load when the presenter
        // already exists. The initAdapter call below then replaces that adapter with one bound to
        // the same items.
        setSelectedDate(selectedDate)
        srl_main.setPrimaryColorsId(R.color.colorPrimary)
        srl_main.setEnableLoadMore(false)
        srl_main.setOnRefreshListener(TodayRefreshListener(this))
        // The quoted resource text is literal in the SimpleDateFormat pattern, followed by
        // day-month and hour:minute of the last refresh.
        val pattern =
            "'" + AppApplciation.getAppContext().resources.getString(R.string.refresh_last_update) + "' dd-MM HH:mm"
        srl_header_home.setTimeFormat(SimpleDateFormat(pattern, Locale.getDefault()))
        initAdapter()
        val card_today_heart = dsv_day.findViewById<ThemeTextView>(R.id.tv_date_switch_time)
        dsv_day.setIconListeren(CalendarClickListener(this))
        dsv_day.setListener(DateChangeListener(this))
        tv_steps.setOnClickListener(TodayDetailOpenListener(this))
        tv_distances.setOnClickListener(TodayCardOpenListener(this))
        tv_calorises.setOnClickListener(TodayTrendOpenListener(this))
        tv_calorises.setOnClickListener(TodayDataOpenListener(this))
        // Mutable boolean holder passed to ShareClickListener; nothing else in this file reads it.
        val s = Ref.BooleanRef()
        iv_share.setOnClickListener(ShareClickListener(s, this))
        updateBattery()
        checkPermissionState()
    }

    /**
     * Reloads all home data only when the adapter has no items. A null adapter also counts as
     * empty through isNullOrEmpty.
     */
    override fun onVisible() {
        updateConnectState(ConnectionStateManager.getInstance().isConnected)

        if (adapter?.data.isNullOrEmpty()) {
            AppLogger.log("數據爲空 重新加載")
            mPresenter.loadHomeData(selectedDate)
        }

    }

    /**
     * Runs on the main thread because it touches views. BLUETOOTH_MESSAGE strings update the
     * connection row, data update types reload only the changed part for the selected day, and
     * permission or Bluetooth changes recheck the hint.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: MessageEvent) {
        if (event.messageType == "BLUETOOTH_MESSAGE") {
            if (event.message is String) {
                when (event.message) {
                    "CONNECTIONNTING" -> {
                        iv_conn?.setImageResource(R.mipmap.today_disconnect)
                        tv_conn?.text =
                            AppApplciation.getAppContext().resources.getString(R.string.device_state_connecting)
                    }
                    "CONNECTION_SUCCESS" -> {
                        AppLogger
                            .log("连接成功  " + DeviceDataManager.getInstance().deviceInfo + " ")
                        updateConnectState(true)
                        // A successful connection starts a pull-to-refresh, which is handled by
                        // TodayRefreshListener.
                        srl_main?.autoRefresh()

                    }

                    "CONNECTION_FAILED",
                    "CONNECTION_FAILED_RECONNECT" -> {
                        updateConnectState(false)
                    }
                }
            }
        } else if (event.messageType == "UPDATE_TYPE_BATTERY") {
            updateBattery()
        }else if (event.messageType == "UPDATE_TYPE_STEP") {
            // Step and sport messages carry the Date of the new data. The reload happens only when
            // that day equals the selected day and the presenter exists.
            val date = event.message as Date
            if (isSelectedDate(date)) {
                AppLogger.log("updateStep  $selectedDate")
                mPresenter.loadTodayData(selectedDate)
            }else{
               AppLogger.log("數據不需要刷新   " + DateUtils.toDayKey(selectedDate)  + "   " +DateUtils.toDayKey(Date()))
            }
        } else if (event.messageType == "UPDATE_TYPE_SPORT") {
            val date = event.message as Date
            if (isSelectedDate(date)) {
                mPresenter.loadSportData(selectedDate)
            }
        } else if (event.messageType == "UPDATE_TYPE_HR") {
            // The HR, TEMP, BO, BP and SLEEP messages carry no date, so they compare the current
            // time instead: they reload only while today is selected. With the 3rd selected on the
            // 5th, for example, the message is just logged.
            if (isSelectedDate(Date())) {
                AppLogger.log("刷新心率")
                mPresenter.loadHeartRateData(selectedDate)
                return
            }
            AppLogger.log("不是实时数据存储")
        } else if (event.messageType == "UPDATE_TYPE_TEMP") {
            if (isSelectedDate(Date())) {
                AppLogger.log("刷新體溫")
                mPresenter.loadTempData(selectedDate)
                return
            }
            AppLogger.log("不是实时数据存储")
        } else if (event.messageType == "UPDATE_TYPE_BO") {
            if (isSelectedDate(Date())) {
                AppLogger.log("刷新血氧")
                mPresenter.loadBoData(selectedDate)
                return
            }
            AppLogger.log("不是实时数据存储")
        } else if (event.messageType == "UPDATE_TYPE_BP") {
            if (isSelectedDate(Date())) {
                AppLogger.log(
                    "刷新血压￥" + BPBean()
                        .queryAll<BPBean>()
                )
                mPresenter.loadBpData(selectedDate)
            }
        } else if (event.messageType == "UPDATE_TYPE_SLEEP") {
            if (isSelectedDate(Date())) {
                AppLogger.log("刷新睡眠")
                mPresenter.loadSleepData(selectedDate)
            }
        } else if (event.messageType == "authorize_complete" || event.messageType == "bluetooth_enabled_change") {
            // Granting permissions or toggling Bluetooth can change any of the four hint
            // conditions, so the whole check runs again.
            checkPermissionState()
        }



    }
    /**
     * Refreshes the connection row, then reads the battery when connected, or starts a refresh
     * when the device is bound but disconnected; an unbound device gets neither. The user's goals
     * become the maxima of the three progress bars, and CURR_UNIT 0 picks the km label while any
     * other value picks the imperial one.
     */
    override fun onResume() {
        super.onResume()
        updateConnectState(ConnectionStateManager.getInstance().isConnected)
          if (ConnectionStateManager.getInstance().isConnected) {
            updateBattery()

        } else if (DeviceDataManager.getInstance().deviceInfo.isBind) {
            srl_main?.autoRefresh()
        }
        // 設置最大值
        // 目標計划
        val info: UserInfo = DeviceDataManager.getInstance().userInfo
        val step: Int = info.stepGoal
        val distance: Float = info.distanceGoal
        val cal: Float = info.caloriesGoal

        AppLogger.log("initProgressView: goalStep = $step")
        AppLogger.log("initProgressView: goalDistance = $distance")
        AppLogger.log("initProgressView: goalCal = $cal")
        progress_home_step.setMaxValue(step.toFloat())
        progress_home_distance.setMaxValue(distance)
        progress_home_cal.setMaxValue(cal)

        val unit: Int = PreferenceStore.instance.getInt(
            "CURR_UNIT",
            0
        )

        val label: String = AppApplciation.getAppContext().resources.getString(
            if (unit == 0) R.string.kmdistanceunit else R.string.imdistanceunit)

        tv_home_dis_unit.text = label
    }

    /**
     * Skipped entirely when the presenter is not set yet. Otherwise it asks the connection manager
     * to query the device for the selected day and loads all home data.
     */
    override fun onFirstVisible() {
        if (::mPresenter.isInitialized) {
            updateConnectState(ConnectionStateManager.getInstance().isConnected)
            ConnectionStateManager.getInstance().sendHomeQuery(selectedDate)
            updateBattery()

            mPresenter.loadHomeData(selectedDate)

        }
    }

    /**
     * A null bean leaves the views unchanged. Each bar gets the negated amount when it is positive
     * and 0 otherwise, so a calorie value of -3 or 0 shows as 0.
     */
    override fun showStepData(bean: StepBean?) {
        bean?.let {
            val step: Int = it.step
            var distance = it.distance
            val cal: Float = it.calorie
            if (step > 0) {
                progress_home_step.setValue((-step).toFloat())
            } else {
                progress_home_step.setValue(0f)
            }
            if (distance > 0) {
                progress_home_distance.setValue(-distance)
            } else {
                progress_home_distance.setValue(0f)
            }
            if (cal > 0) {
                progress_home_cal.setValue(-cal)
            } else {
                progress_home_cal.setValue(0f)
            }
            AppLogger.log("showStep: it = $bean")

            // Both branches format with two decimals and a fixed '.' separator, so 3.5 shows as
            // 3.50 even in locales that use a comma.
            var formart: DecimalFormat
            if (PreferenceStore.instance.getInt(
                    "CURR_UNIT",
                    0
                ) == 0
            ) {
                formart = DecimalFormat("0.00")
                formart.decimalFormatSymbols = DecimalFormatSymbols().apply {
                    decimalSeparator = '.'
                }
            } else {
                // For a non-zero CURR_UNIT the distance is scaled before formatting; for example
                // 10.0 becomes 6.2137 and is shown as 6.21. The bar above still received the
                // unscaled value.
                distance *= 0.62137119f
                formart = DecimalFormat("0.00")
                formart.decimalFormatSymbols = DecimalFormatSymbols().apply {
                    decimalSeparator = '.'
                }
            }
            // 賦值米  英里公里轉換
            val distanceShow: String = formart.format(distance)
            val calShow: String = DecimalFormat("0.00").apply {
                decimalFormatSymbols = DecimalFormatSymbols().apply {
                    decimalSeparator = '.'
                }
            }.format(cal)

            // Steps are shown as a plain integer, while distance and calories are shown with two
            // decimals.
            tv_home_step.text  = step.toString() + ""
            tv_home_dis.text = distanceShow + ""
            tv_home_cal.text = calShow + ""
        }


    }

    /**
     * Acts only while a sync has not finished: it removes every card of the given item type and
     * notifies the adapter after each removal. The iterator makes removal during the loop allowed,
     * and a finished sync changes nothing.
     */
    override fun showSyncState(itemType: Int, isSyncFinish: Boolean) {
        if (!isSyncFinish) {
            val iterator = items.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next.itemType != itemType) {
                    continue
                } else {
                    iterator.remove()
                    adapter?.notifyDataSetChanged()
                }

            }
        }
    }

    /**
     * Builds the permission list for the running Android version, then shows the hint unless all
     * four conditions hold. Those are: a Bluetooth adapter exists and is enabled, every listed
     * permission is granted, battery optimization is ignored, and the notification listener
     * setting contains AppPaths.notificationReceiverService.
     */
    fun checkPermissionState() {

        AppLogger.log("permissionStateTip: 检测权限")

        // 权限列表
        val permissions = ArrayList(PermissionList.permissions.toList())
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            permissions.add(Manifest.permission.FOREGROUND_SERVICE)
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            permissions.add(Manifest.permission.ANSWER_PHONE_CALLS)
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            permissions.add(Manifest.permission.BLUETOOTH_SCAN)
            permissions.add(Manifest.permission.BLUETOOTH_CONNECT)
        }
        // 是否获取到权限
        var permissionGranted = true
        // Does not stop at the first denial, so every missing permission is logged.
        for (it in permissions) {
            if (ContextCompat.checkSelfPermission(
                    getMContext(),
                    it
                ) == PackageManager.PERMISSION_DENIED
            ) {
                AppLogger.log("permissionStateTip: 未授权=$it")
                permissionGranted = false
            }
        }
        // 是否忽略电池优化
        var ignoreBatteryOpt = true
        // Below Android O the battery optimization check is skipped and counts as passed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val packageName = getMContext().packageName
            val powerManager = getMContext()
                .getSystemService(Context.POWER_SERVICE) as PowerManager
            ignoreBatteryOpt =
                powerManager.isIgnoringBatteryOptimizations(packageName)
        }
        // 是否开启通知栏权限
        val enableNotifyListenerSet =
            Settings.Secure.getString(
                getMContext().contentResolver,
                "enabled_notification_listeners"
            )


        // A null setting counts as not enabled. The test is a substring match on the stored text.
        val enableNotifyListener =
            enableNotifyListenerSet != null && enableNotifyListenerSet.contains(AppPaths.notificationReceiverService)

        // With no Bluetooth adapter the safe call yields null, which fails the == true test and
        // shows the hint.
        if (!(BluetoothAdapter.getDefaultAdapter()?.isEnabled() == true && permissionGranted && ignoreBatteryOpt && enableNotifyListener)) {
            showPermissionTip(true)
        } else {
            showPermissionTip(false)
        }

    }

    /**
     * true makes the icon fade between full and zero alpha over 800 ms, reversing forever, and
     * attaches DiagnosticsOpenListener. false assigns an empty, cancelled animation set in place
     * of the blinking one and hides the icon.
     */
    fun showPermissionTip(b: Boolean) {
        AppLogger.log("showPermissionStateTip: isShow = $b")
        var animation: Animation
        if (b) { // 闪烁
            animation = AlphaAnimation(1F, 0F)
            animation.duration = 800L
            animation.interpolator = LinearInterpolator()
            animation.repeatCount = Animation.INFINITE
            animation.repeatMode = Animation.REVERSE
        } else {
            animation = AnimationSet(true)
            animation.cancel()
            animation.reset()
        }
        img_today_permission.animation = animation

        if (b) {
            img_today_permission.visibility = View.VISIBLE
            // 全系统权限检查
            img_today_permission.setOnClickListener(DiagnosticsOpenListener(this))
        } else {
            img_today_permission.visibility = View.GONE
        }
    }




    /**
     * A null level shows "-- %" with the battery_0 icon. Otherwise the level picks the first band
     * it is below: under 5 battery_0, under 20 battery_20, and so on, with 80 or more giving
     * battery_100. For example, 37 shows "37 %" with battery_40.
     */
    fun updateBattery() {
        val battery = DeviceDataManager.getInstance().deviceInfo.battery
        var img = R.mipmap.battery_0

        if (battery == null) {
            val unwrappedDrawable = ContextCompat.getDrawable(AppApplciation.getAppContext(), img)!!
            tv_battery.setCompoundDrawablesWithIntrinsicBounds(null, null, unwrappedDrawable, null)
            tv_battery.text =  "-- %"
        } else {
            tv_battery.text = battery.toString() + " %"


            when {
                battery < 5 -> {
                    img =
                        R.mipmap.battery_0
                }
                battery < 20 -> {
                    img =
                        R.mipmap.battery_20
                }
                battery < 40 -> {
                    img =
                        R.mipmap.battery_40

                }
                battery < 60 -> {
                    img =
                        R.mipmap.battery_60
                }
                battery < 80 -> {
                    img =
                        R.mipmap.battery_80
                }
                else -> {
                    img =
                        R.mipmap.battery_100

                }
            }

            val unwrappedDrawable =
                ContextCompat.getDrawable(AppApplciation.getAppContext(), img)!!
            tv_battery.setCompoundDrawablesWithIntrinsicBounds(null, null, unwrappedDrawable, null)
        }


    }

    /**
     * Fills every card of item type 1 with [bean, min, max] and notifies each one. It never
     * inserts a card, so the data shows only if the list already holds one, and a null bean
     * changes nothing.
     */
    override fun showHeartRateData(bean: HeartRateBean?, min: Int, max: Int) {
        var indexOf = -1
        bean?.let {
            for (item in items) {
                if (item.itemType == 1) {
                    indexOf = items.indexOf(item)
                    val data: MutableList<Any> = ArrayList()
                    data += it
                    data += min
                    data += max
                    item.itemData = data
                    adapter?.notifyItemChanged(indexOf)
                }

            }
        }


    }

    /**
     * Looks for the last card of type 8. If there is none, a new card is inserted and the whole
     * list redrawn; otherwise its data is replaced and only that position notified. curr is not
     * nullable, so this always runs.
     */
    override fun showBpData(curr: BPBean, min: Int, max: Int) {

        var indexOf = -1
        for (item in items) {
            if (item.itemType == 8) {
                AppLogger.log("find BO item")
                indexOf = items.indexOf(item)

            }
        }

        // Card data is a three-element list of reading, min and max, the same shape the heart
        // rate, temp and BO callbacks build.
        val data: MutableList<Any> = ArrayList()
        data += curr
        data += min
        data += max

        AppLogger.log("inside BP   index $indexOf")
        if (indexOf == -1) {
            val e = TodayDataItem(8, data)

            // New cards go before the last entry, which stays at the end. On an empty list the
            // card becomes the first entry.
            items.add((items.size - 1).coerceAtLeast(0), e)
            AppLogger.log("inside bp ")

            adapter?.notifyDataSetChanged()

        } else {

            items[indexOf].itemData = data
            adapter?.notifyItemChanged(indexOf)
        }



    }

    /**
     * A new type 5 card is inserted only when the list has at least two entries, and it goes
     * before the last one; with three cards it lands at index 2. With zero or one entries and no
     * temp card, the data is dropped.
     */
    override fun showTempData(bean: TempBean?, min: Float, max: Float) {
        AppLogger.log("show temp ")
        var indexOf = -1

        bean?.let {

            for (item in items) {
                if (item.itemType == 5) {
                    AppLogger.log("find temp item")
                    indexOf = items.indexOf(item)

                }
            }

            val data: MutableList<Any> = ArrayList()
            data += bean
            data += min
            data += max

            AppLogger.log("inside temp   index $indexOf")
            if (indexOf == -1 && items.size > 1) {
                val e = TodayDataItem(5, data)
                items.add(items.size - 1, e)
                AppLogger.log("inside temp ")
                adapter?.notifyDataSetChanged()
            } else if (indexOf != -1) {

                items[indexOf].itemData = data
                adapter?.notifyItemChanged(indexOf)


            }
            Unit

        }


    }

    /**
     * Follows the BP path for type 9, but a null bean changes nothing. With 4 cards a new one goes
     * to index 3, keeping the old last card at the end; on an empty list coerceAtLeast turns -1
     * into 0.
     */
    override fun showBoData(bean: BOBean?, min: Int, max: Int) {

        var indexOf = -1
        bean?.let {
            for (item in items) {
                if (item.itemType == 9) {
                    AppLogger.log("find BO item")
                    indexOf = items.indexOf(item)
                }
            }

            val data: MutableList<Any> = ArrayList()
            data += bean
            data += min
            data += max
            AppLogger.log("inside BO   index $indexOf")
            if (indexOf == -1) {
                val e = TodayDataItem(9, data)

                items.add((items.size - 1).coerceAtLeast(0), e)
                AppLogger.log("inside bo ")

                adapter?.notifyDataSetChanged()
            } else {

                items[indexOf].itemData = data
                adapter?.notifyItemChanged(indexOf)


            }

        }


    }


    /**
     * An unbound device always reads as not connected and hides the battery text, whatever
     * connected says. For a bound device the name is shown. When connected, the connect icon is
     * set and, when IS_NIGHT is false, replaced by today_connect_end; when disconnected, the name
     * is overwritten by the not-connected text.
     */
    fun updateConnectState(connected: Boolean) {
        AppLogger.log("setConnectState  $connected")
        val deviceInfo = DeviceDataManager.getInstance().deviceInfo
        if (deviceInfo.isBind) {

            tv_conn?.text = deviceInfo.bleName
            tv_battery?.visibility = View.VISIBLE
            if (connected) {
                iv_conn?.setImageResource(R.mipmap.today_connect)
                if (!PreferenceStore.instance.getBoolean("IS_NIGHT", false)) {
                    // normal model
                    val textz =
                        ContextCompat.getDrawable(
                            AppApplciation.getAppContext(),
                            R.mipmap.today_connect_end
                        )!!
                    iv_conn?.setImageDrawable(textz)
                }
            } else {
                iv_conn?.setImageResource(R.mipmap.today_disconnect)
                tv_conn?.text =
                    AppApplciation.getAppContext().resources.getString(R.string.device_state_not_conn)
            }
        } else {
            tv_conn?.text =
                AppApplciation.getAppContext().resources.getString(R.string.device_state_not_conn)
            iv_conn?.setImageResource(R.mipmap.today_disconnect)
            tv_battery?.visibility = View.GONE

        }
    }

    /**
     * Keeps the presenter's list object itself as items, so later card edits change that same
     * list.
     */
    override fun showTodayItems(list: MutableList<TodayDataItem>) {

        this.items = list
        adapter?.setNewData(list)


    }

    override fun showSportData(todaySportData: SportBean?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    /**
     * Only request code 1 with result code 2 is handled. SELECT_DATE must be in yyyy-MM-dd form;
     * an unparseable value leaves the selected date unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLogger.log("回调到fragment")
        if (1 == requestCode && resultCode == 2) {
            val strDate = data!!.getStringExtra("SELECT_DATE")
            val date = DateUtils.parseDate(strDate, "yyyy-MM-dd")
            date?.let { setSelectedDate(it) }
            AppLogger.log(
                "接收到选择值 " + strDate
            )

        }
    }


    /**
     * Releases the presenter only if initPresenter ran.
     */
    override fun onDetach() {
        super.onDetach()
        if (::mPresenter.isInitialized)
            mPresenter.clear()
    }

    /**
     * Events are received only while the fragment is started, because onStop unregisters it.
     */
    override fun onStart() {
        super.onStart()
        registerEventBus(this)

    }

    override fun onStop() {
        super.onStop()
        unregisterEventBus(this)
    }

    /**
     * Creates a HomeAdapter over the current items and selected date and puts it on the list.
     * Because every date change calls this again, the adapter always carries the current
     * selectedDate.
     */
    fun initAdapter() {
        adapter = HomeAdapter(items, selectedDate)
        rv_main_home.layoutManager = LinearLayoutManager(
            activity
        )
        adapter?.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT)
        adapter?.onItemClickListener = HomeItemClickListener(this)
        rv_main_home.adapter = adapter

    }

    /**
     * True only when both dates have the same day key and the presenter exists, so events that
     * arrive before initPresenter are ignored.
     */
    fun isSelectedDate(date: Date): Boolean {
        if (DateUtils.toDayKey(date)  == DateUtils.toDayKey(selectedDate ) && ::mPresenter.isInitialized) {
            return true
        }
        return false
    }


    /**
     * Updates the date switcher text and icon, then loads the new day if the presenter exists. It
     * rebuilds the adapter last, so the adapter receives the new date.
     */
    fun setSelectedDate(date: Date) {
        selectedDate = date
        dsv_day.setDayTime2(selectedDate)
        dsv_day.setIconText(DateUtils.getDayOfMonth(selectedDate).toString())
        AppLogger.log("时间改变 切换数据源   $date")
        if (::mPresenter.isInitialized) {
            AppLogger.log("初始化首页数据 setDate ")
            mPresenter.loadHomeData(selectedDate)
        }
        initAdapter()

    }
}
