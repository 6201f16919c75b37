/*
 * Shows body temperature for the bound device: a ring with the newest reading and its low, normal
 * or high label, and a line chart of readings in a time window ending at selectedDate. It also
 * shows battery level, connection state and a blinking tip when a phone setting is off. Readings
 * are Realm TempBean rows filtered by device address and calendar day and sorted newest first.
 * Each range loader fills the shared entries list and the xMin and xMax fields, then calls
 * refreshChart, which reads them; loadDayTemps then sets the ring from the whole day. EventBus
 * messages, the date selector, and the range and refresh listeners trigger reloads through
 * reloadTemps.
 */
package com.tellatra.baoswatch.function.main.tempPig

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
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.ble.AppPaths
import app.ble2.ConnectionStateManager
import app.ble2.DeviceDataManager
import app.bus.event.MessageEvent
import app.pigment.listener.PigmentDiagnosticsClickListener
import app.pigment.listener.PigmentFiveHourClickListener
import app.pigment.listener.PigmentHalfHourClickListener
import app.pigment.listener.PigmentHourClickListener
import app.pigment.listener.PigmentRefreshListener
import app.pigment.listener.PigmentShareClickListener
import app.pigment.listener.PigmentTwelveHourClickListener
import app.pigment.listener.PigmentTwoHourClickListener
import app.util.AppLogger
import app.util.DateUtils
import app.util.PreferenceStore
import app.util.ScreenshotUtils

import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.TempBean
import com.tellatra.baoswatch.view.CloudRecordCircleProgress
import com.tellatra.baoswatch.view.DateView.DateSelectView
import com.tellatra.baoswatch.view.them.ToolbarTextView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.components.XAxis
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.vicpin.krealmextensions.querySorted

import io.realm.Sort

import java.text.DecimalFormat
import java.util.Calendar
import java.util.Date

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Methods that reach views through requireView throw IllegalStateException when no view exists.
 * onGetEvent returns early when the view is null, and the connection-state and refresh calls use
 * view?. instead.
 */
class TempPigmentFragment : BaseFragment(), View.OnClickListener {
    override fun getLayoutId(): Int {

        return R.layout.fragmnet_temp_pig
    }
    companion object {
        const val DEFAULT_MODE = 0
    }
    /**
     * Runs once the layout is inflated. The first loads use loadRecentTemps, which is the loader
     * that rangeType's starting value 2 selects in reloadTemps, so the first screen matches a
     * later reload.
     */
    override fun initView() {
        registerEventBus(this)
        requireView().findViewById<ToolbarTextView>(R.id.toolbar_title).setText(AppApplciation.getAppContext().resources.getString(R.string.str_main_temp))
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_main).setPrimaryColorsId(R.color.colorPrimary)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_main).setEnableLoadMore(false)
        // Pull-to-refresh has no load-more step. The refresh listener receives this fragment, and
        // the autoRefresh calls elsewhere in this class hand control to it.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_main).setOnRefreshListener( PigmentRefreshListener (this))
        checkPermissions()
        //更新电量
        updateBattery()
        requireView().findViewById<DateSelectView>(R.id.dsv_day).setDayTime(selectedDate)
        // A date picked in the selector becomes selectedDate and triggers a full reload for the
        // current range.
        requireView().findViewById<DateSelectView>(R.id.dsv_day).setListener(object : DateSelectView.onDateChageListener {
            override fun OnChage(dateString: Date) {
                selectedDate = dateString
                reloadTemps()
            }
        })
        loadRecentTemps(selectedDate)
        // 加载当天的体温记录
        loadDayTemps(selectedDate)
        // Each range row gets its own listener holding this fragment. rangeType and selectedDate
        // are @JvmField, so Java code can reach them as plain fields.
        requireView().findViewById<RelativeLayout>(R.id.rl_half_hour).setOnClickListener( PigmentHalfHourClickListener (this))
        requireView().findViewById<RelativeLayout>(R.id.rl_hour).setOnClickListener( PigmentHourClickListener (this))
        requireView().findViewById<RelativeLayout>(R.id.rl_two_hour).setOnClickListener( PigmentTwoHourClickListener (this))
        requireView().findViewById<RelativeLayout>(R.id.rl_five_hour).setOnClickListener( PigmentFiveHourClickListener (this))
        requireView().findViewById<RelativeLayout>(R.id.rl_twelve_hour).setOnClickListener( PigmentTwelveHourClickListener (this))
        // 分享点击时写入的共享引用
        val shareImg = Ref.BooleanRef()
        // The BooleanRef starts false and is the same object on every click, so a value the share
        // listener stores in it persists between clicks.
        requireView().findViewById<ImageView>(R.id.iv_share).setOnClickListener( PigmentShareClickListener (shareImg, this))
    }
    /**
     * Reloads the curve of the chosen range and the ring for selectedDate. On today the window
     * ends now, so readings newer than the last load are taken in.
     */
    fun reloadTemps() {
        // Example: the window was last loaded for today at 09:00 and a reload runs at 10:15, so
        // the window end moves to 10:15. A past date keeps its stored time.
        if (DateUtils.toDayKey(selectedDate) == DateUtils.toDayKey(Date())) {
            selectedDate = Date()
        }
        // 根据当前的 rangeType 重新加载对应数据
        when (rangeType) {
            // rangeType 0 is a 30-minute window, 1 a 59-minute one, 2 the 100-minute default and 3
            // six hours. Any other value, negative ones included, gives twelve hours. Each loader
            // sets the ring from its own window, and the loadDayTemps call below then replaces
            // that with the day's newest reading.
            0 -> loadHalfHourTemps(selectedDate)
            1 -> loadHourTemps(selectedDate)
            2 -> loadRecentTemps(selectedDate)
            3-> loadSixHourTemps(selectedDate)
            else -> loadTwelveHourTemps(selectedDate)
        }
        // 加载当天的体温记录
        loadDayTemps(selectedDate)
    }
    override fun onFirstVisible() {

    }

    override fun onVisible() {
        // Refreshes only the connection row; readings and battery are left as they are.
        updateConnectState(ConnectionStateManager.getInstance().isConnected)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Registration happens in initViews but is removed only in onDestroy, so events keep
        // arriving while the fragment's view does not exist. Such events are ignored until the
        // view is created again.
        unregisterEventBus(this)
    }
    /**
     * Chart points in Celsius, rebuilt by each range loader and read by refreshChart. x is the
     * reading's minute of day divided by ten, and y is the stored temperature.
     */
    var entries = mutableListOf<Entry>()
    /**
     * The end of the chart window and the day every query filters on.
     */
    @JvmField var selectedDate: Date = Date()
    override fun release() {
    }
        @SuppressLint("ServiceCast")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: MessageEvent) {
             // Registration outlives the view, so the requireView calls reached through
             // updateBattery and reloadTemps need this check while no view exists. ThreadMode.MAIN
             // delivers on the UI thread, which the view updates require.
             if (view == null) return
             when (event.messageType) {
                "BLUETOOTH_MESSAGE" -> {
                    // Only String payloads are matched; any other payload for this message type is
                    // ignored.
                    val message = event.message
                    if (message is String) {
                        when (message) {
                            "CONNECTION_SUCCESS" -> {
                                AppLogger.log("连接成功  ${DeviceDataManager.getInstance().deviceInfo} ")
                                updateConnectState(true)
                                // autoRefresh starts the refresh animation and passes control to
                                // the refresh listener set in initView.
                                view?.findViewById<SmartRefreshLayout>(R.id.srl_main)?.autoRefresh()
                            }
                            "CONNECTIONNTING" -> {
                                // While connecting, the disconnected icon stays and only the text
                                // changes; battery visibility is left as it was.
                                view?.findViewById<ImageView>(R.id.iv_conn)?.setImageResource(R.mipmap.today_disconnect)

                                view?.findViewById<TextView>(R.id.tv_conn)?.setText(AppApplciation.getAppContext().resources.getString(R.string.device_state_connecting))
                            }
                            "CONNECTION_FAILED"  -> {
                                updateConnectState(false)
                            }

                            "CONNECTION_FAILED_RECONNECT"  -> {
                                updateConnectState(false)
                            }
                            else ->{
                            }
                        }
                    }
                }
                "UPDATE_TYPE_BATTERY"->{
                    updateBattery()
                }
                "UPDATE_TYPE_TEMP"-> {
                    reloadTemps()
                    AppLogger.info("输出正在测体温￥")
                }
                "temperature_alarm","temp_unit_change"->{
                    // Both the alarm setting and a unit change re-evaluate the ring and the alarm
                    // events for selectedDate without redrawing the chart.
                    checkTempAlarm(selectedDate)
                }
                "authorize_complete","bluetooth_enabled_change" ->{
                     // A finished authorization or a Bluetooth on/off change re-runs the three
                     // checks, which shows or hides the tip.
                     checkPermissions()
                }
            }

    }
    /**
     * Uses requireView, so it must run only while the view exists. A null level shows the empty
     * icon and the text "-- %".
     */
    fun updateBattery() {
        var battery=DeviceDataManager.getInstance().deviceInfo.battery
        if(battery==null){
            val batteryDrawable=ContextCompat.getDrawable(AppApplciation.getAppContext(),R.mipmap.battery_0)!!
            requireView().findViewById<TextView>(R.id.tv_battery).setCompoundDrawablesWithIntrinsicBounds(null, null,batteryDrawable, null)
            requireView().findViewById<TextView>(R.id.tv_battery).setText("-- %")
        }else{
            requireView().findViewById<TextView>(R.id.tv_battery).setText(battery.toString()+" %")
            var drawable:Drawable? = null
            // Icons are picked by half-open ranges: below 5 is empty, 5 to 19 shows battery_20,
            // and so on up to 60 to 79, which shows battery_80; 80 or more shows full. Example: a
            // level of 45 is not below 40 but is below 60, so battery_60 is shown.
            drawable= ContextCompat.getDrawable(AppApplciation.getAppContext(), if (battery < 5) {
                R.mipmap.battery_0
            } else if (battery < 20) {
                R.mipmap.battery_20
            } else if (battery < 40) {
                R.mipmap.battery_40
            } else if (battery < 60) {
                R.mipmap.battery_60
            } else if (battery < 80) {
                R.mipmap.battery_80
            } else {
               R.mipmap.battery_100
            })!!
            requireView().findViewById<TextView>(R.id.tv_battery).setCompoundDrawablesWithIntrinsicBounds(null, null,drawable, null)
        }
    }
    // 在圆环上显示体温数值及高低状态
    fun showTemperature(temp: Float) {
        // temp is taken as Celsius, as stored in TempBean. The label uses fixed bounds in
        // Fahrenheit and stored preferences in Celsius, and the first matching case returns.
        var tempNum = temp
        // CURR_UNIT_TEMP 1 means Fahrenheit. Any other value, including the default 0, is treated
        // as Celsius.
        var currTempUnitFormat = PreferenceStore.instance.getInt("CURR_UNIT_TEMP", 0)
        if(currTempUnitFormat == 1){
            // Example: 37.0 becomes 98.6 after rounding to one decimal. The ring progress becomes
            // 98.6 × 0.4 = 39.44, rounded to 39.4.
            tempNum = tempNum * 1.8f + 32
            val format = DecimalFormat("0.0")
            format.decimalFormatSymbols.decimalSeparator = '.'
            // If the formatted text cannot be parsed back, the exception is only logged and the
            // unrounded value is kept.
            try {
                tempNum = format.format(tempNum).toFloat()
            }catch (e:Exception){
                AppLogger.log("数字格式化异常 $e")
            }
            var progressNum = tempNum*0.4f
            try {
                progressNum = format.format(progressNum).toFloat()
            }catch (e:Exception){
                AppLogger.log("数字格式化异常 $e")
            }
            requireView().findViewById<CloudRecordCircleProgress>(R.id.crp_temp_view_pig).setProgress(progressNum)
            // Fixed Fahrenheit bounds: below 95 is low and above 100.4 is high. Values from 95
            // through 100.4 fall through to the normal label at the end.
            if(tempNum<95){
                requireView().findViewById<CloudRecordCircleProgress>(R.id.crp_temp_view_pig).setCenterInt(tempNum,
                    AppApplciation.getAppContext().resources.getString(R.string.temp_low)
                )
                return
            }
            if(tempNum>100.4f){
                requireView().findViewById<CloudRecordCircleProgress>(R.id.crp_temp_view_pig).setCenterInt(tempNum,
                    AppApplciation.getAppContext().resources.getString(
                        R.string.temp_height))
                return
            }
        } else {
            // In Celsius the progress is the raw temperature, before rounding.
            requireView().findViewById<CloudRecordCircleProgress>(R.id.crp_temp_view_pig).setProgress(tempNum)
            val format = DecimalFormat("0.0")
            format.decimalFormatSymbols.decimalSeparator = '.'

            // The value stored under higt_temperature is the lower bound here (default 34.0), and
            // readings below it are labelled low. toFloat throws if the stored text is not a
            // number.
            val higtTemperature=
                PreferenceStore.instance.getString("higt_temperature", "34.0") .toFloat()
            if(tempNum<higtTemperature){
                try {
                    tempNum = format.format(tempNum).toFloat()
                }catch (e:Exception){
                    AppLogger.log("数字格式化异常 $e")
                }
                requireView().findViewById<CloudRecordCircleProgress>(R.id.crp_temp_view_pig).setCenterInt(tempNum,
                    AppApplciation.getAppContext().resources.getString(
                        R.string.temp_low))
                return
            }
            // The value stored under low_temperature is the upper bound (default 38.5), and
            // readings above it are labelled high. Example with the defaults: 36.8 matches neither
            // bound, so it reaches the normal label below.
            val lowTemperature=
                PreferenceStore.instance.getString("low_temperature", "38.5")
                    .toFloat()
            if(tempNum>lowTemperature){
                try {
                    tempNum = format.format(tempNum).toFloat()
                }catch (e:Exception){
                    AppLogger.log("数字格式化异常 $e")
                }
                requireView().findViewById<CloudRecordCircleProgress>(R.id.crp_temp_view_pig).setCenterInt(tempNum,
                    AppApplciation.getAppContext().resources.getString(
                        R.string.temp_height))
                return
            }

        }
        // Reached only when no bound matched; this label is a fixed string, not a resource.
        val format = DecimalFormat("0.0")
        format.decimalFormatSymbols.decimalSeparator = '.'
        try {
            tempNum = format.format(tempNum).toFloat()
        }catch (e:Exception){
            AppLogger.log("数字格式化异常 $e")
        }
        requireView().findViewById<CloudRecordCircleProgress>(R.id.crp_temp_view_pig).setCenterInt(tempNum,"正常")
    }
    /**
     * Takes the newest reading of selectedDate's day, shows it in the ring, and posts at most one
     * alarm event. The high alarm fires when the reading exceeds the low_temperature value;
     * otherwise the low alarm fires when it is under the higt_temperature value. The stored
     * Celsius value is compared, so the unit setting does not change which alarm fires. A day
     * without readings changes nothing, not even the ring.
     */
    fun checkTempAlarm(selectedDate: Date){
        var entryTempDailyMeasures =
            TempBean().querySorted("date", Sort.DESCENDING) {
                this.equalTo(
                    "macAddress",
                    DeviceDataManager.getInstance().deviceInfo.bleAddress
                )
                this.equalTo("year", DateUtils.getYear(selectedDate))
                this.equalTo("month", DateUtils.getMonth(selectedDate))
                this.equalTo("day", DateUtils.getDayOfMonth(selectedDate))
            }
        if (entryTempDailyMeasures.isNotEmpty()) {
                showTemperature(entryTempDailyMeasures[0].temp)
                val lowTemperature =
                    PreferenceStore.instance.getString("low_temperature", "38.5")
                        .toFloat()
                val higtTemperature =
                    PreferenceStore.instance.getString("higt_temperature", "34.0")
                        .toFloat()
                AppLogger.log("输出higtTemperature=${lowTemperature}+${entryTempDailyMeasures[0].temp}")
                // Example with the defaults: 39.0 exceeds 38.5 and posts the high alarm, 33.5 is
                // under 34.0 and posts the low alarm, and 36.5 posts nothing.
                if (lowTemperature < entryTempDailyMeasures[0].temp) {
                    EventBus.getDefault().post(MessageEvent("high_temperature_alarm"))
                    return
                }

                if (higtTemperature > entryTempDailyMeasures[0].temp) {
                    EventBus.getDefault().post(MessageEvent("low_temperature_alarm"))
                    return
                }
        }
    }
    /**
     * When connected, the battery text is refreshed. When a device is bound but not connected, a
     * refresh starts through the refresh listener. An unbound device gets neither.
     */
    override fun onResume() {
        super.onResume()
        updateConnectState(ConnectionStateManager.getInstance().isConnected)
        if(ConnectionStateManager.getInstance().isConnected){
            updateBattery()
        }else {
            if(DeviceDataManager.getInstance().deviceInfo.isBind) {
                view?.findViewById<SmartRefreshLayout>(R.id.srl_main)?.autoRefresh()
            }
        }
    }
    //更新
    fun updateConnectState(isConn: Boolean) {
        //设备连接状态
        isConn.also {
            // There are three outcomes. Bound and connected shows the device name, the connected
            // icon and the battery. Bound and disconnected shows the name and the disconnected
            // icon and hides the battery. Unbound shows the not-connected text and hides the
            // battery.
            AppLogger.log("setConnectState  $isConn")
            val deviceInfo = DeviceDataManager.getInstance().deviceInfo
            if (deviceInfo.isBind) {
                view?.findViewById<TextView>(R.id.tv_conn)?.setText(deviceInfo.bleName)
                view?.findViewById<TextView>(R.id.tv_battery)?.setVisibility(View.VISIBLE)
                if (isConn) {
                    view?.findViewById<ImageView>(R.id.iv_conn)?.setImageResource(R.mipmap.today_connect)
                    // IS_NIGHT is read on every call here, unlike the isNight field, which holds
                    // the value read when the fragment object was created. Outside night mode,
                    // today_connect_end replaces the connected icon.
                    val isNight = PreferenceStore.instance.getBoolean("IS_NIGHT", false)
                    if(!isNight) {
                        val cs = ContextCompat.getDrawable(AppApplciation.getAppContext(), R.mipmap.today_connect_end)!!
                        view?.findViewById<ImageView>(R.id.iv_conn)?.apply {
                            setImageDrawable(cs)
                        }
                    }
                } else {
                    view?.findViewById<ImageView>(R.id.iv_conn)?.setImageResource(R.mipmap.today_disconnect)
                    requireView().findViewById<TextView>(R.id.tv_battery).setVisibility(View.GONE)
                }
            } else {
                view?.findViewById<TextView>(R.id.tv_conn)?.setText(AppApplciation.getAppContext().resources.getString(R.string.device_state_not_conn))
                view?.findViewById<ImageView>(R.id.iv_conn)?.setImageResource(R.mipmap.today_disconnect)
                view?.findViewById<TextView>(R.id.tv_battery)?.setVisibility(View.GONE)
            }

        }
    }
    //权限状态
    fun showPermissionTip(show: Boolean) {
        AppLogger.log("showPermissionStateTip: isShow = $show")
        val img = requireView().findViewById<ImageView>(R.id.img_today_permission)
        val am: Animation
        // Showing fades the icon from opaque to transparent over 800 ms and back, repeating
        // without end, so one full blink takes 1600 ms. Hiding replaces it with an empty,
        // cancelled AnimationSet, so the blink stops.
        if (show) {
            am = AlphaAnimation(1.0f, 0.0f).also {
                it.duration = 800
                it.interpolator = LinearInterpolator()
                it.repeatCount = Animation.INFINITE
                it.repeatMode = Animation.REVERSE
            }
        } else {
            am = AnimationSet(true).also {
                it.cancel()
                it.reset()
            }
        }
        img.animation = am

        if (show) {
            requireView().findViewById<ImageView>(R.id.img_today_permission).setVisibility(View.VISIBLE)
            // The click listener is set again each time the tip is shown, and it receives this
            // fragment.
            requireView().findViewById<ImageView>(R.id.img_today_permission).setOnClickListener( PigmentDiagnosticsClickListener (this))
        } else {
            requireView().findViewById<ImageView>(R.id.img_today_permission).setVisibility(View.GONE)
        }
    }
    //检查权限
    fun checkPermissions() {
        AppLogger.log("permissionStateTip: 检测权限")
        //电池优化白名单权限
        var isOk1 = true
        // Below Android O the battery check is skipped and counts as passed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //电量优化
            val packageName = mContext.packageName
            val pm = mContext.getSystemService(Context.POWER_SERVICE) as PowerManager
            isOk1 = pm.isIgnoringBatteryOptimizations(packageName)
        }
        //通知读取权限
        var isOk2 = true
        // The secure setting is a colon-separated list of enabled listener components. A substring
        // match on the service name counts as enabled, and a null setting counts as not enabled.
        val notificationLiestener =
            Settings.Secure.getString(mContext.contentResolver, "enabled_notification_listeners")
        isOk2 = notificationLiestener?.contains(AppPaths.notificationReceiverService) == true
        //蓝牙打开权限，当前手机蓝牙开关
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // A phone without a Bluetooth adapter fails this check the same way as one with Bluetooth
        // switched off.
        var isOk3 = adapter != null && adapter.isEnabled
        //以上为手机权限

        if (isOk1 && isOk2 && isOk3) {
            showPermissionTip(false)
            return
        } else {
            showPermissionTip(true)
            return
        }
    }
    /**
     * Chooses the window loader in reloadTemps; 2, the 100-minute window, is also what initView
     * loads first.
     */
    @JvmField var rangeType = 2
    /**
     * Read once when the fragment object is created, so chart colours follow this value and not
     * later changes of the setting.
     */
    var isNight = PreferenceStore.instance
        .getBoolean("IS_NIGHT", false)

    /**
     * X-axis bounds in minutes of the day divided by ten, written by each range loader before it
     * calls refreshChart; 144 is the full day, 24 × 60 / 10. A loader leaves xMax unchanged when
     * the window ends at midnight (minute 0), so it keeps the previous load's value.
     */
    var xMin=-0.5f
    var xMax=24*6.0f
    /**
     * Queries readings from 100 minutes before date up to date, limited to date's own calendar
     * day, so a window crossing midnight holds only the part after midnight. The newest reading
     * sets the ring, and every reading becomes a chart point.
     */
    fun loadRecentTemps(date: Date) {
            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar.add(Calendar.MINUTE, -100)
            AppLogger.log("输出HOUR_OF_DAY=${calendar.time}")//开始

            val realmTemps = TempBean().querySorted(
                "date",
                Sort.DESCENDING
            ) {
                equalTo("macAddress", DeviceDataManager.getInstance().deviceInfo.bleAddress)
                equalTo("year", DateUtils.getYear(date))
                equalTo("month", DateUtils.getMonth(date))
                equalTo("day", DateUtils.getDayOfMonth(date))
                this.between(
                    "date",
                    calendar.time,
                    date
                )
            }
            //说明时间尺在时间范围之内
            var min = DateUtils.getMinuteOfDay(calendar.time)
            var max = DateUtils.getHourOfDay(date) * 60 + DateUtils.getMinute(date)

            // Example: date 14:30 gives a start of 12:50, so xMin = 770 / 10 = 77, and xMax = 870
            // / 10 + 10 = 97, i.e. 100 minutes of padding. If the start falls on the previous day,
            // as for date 01:00, xMin is 0.
            if (min in 1..1440 && DateUtils.getDayOfMonth(calendar.time) == DateUtils.getDayOfMonth(date)) {
                xMin  = (min).toFloat()/10
            }else{
                xMin=0f
            }
            if (max in 1..1440) {
                xMax = max.toFloat() / 10+10
            }

            // An empty window shows 0 in the ring. The extra setProgress(0f) matters in
            // Fahrenheit, where showTemperature(0f) would leave the progress at 32 × 0.4 = 12.8.
            if (realmTemps.isNotEmpty()) {
                showTemperature(realmTemps[0].temp)
            } else {
                showTemperature(0f)
                requireView().findViewById<CloudRecordCircleProgress>(R.id.crp_temp_view_pig).setProgress(0f)
            }
            realmTemps.forEach {
                val temperature = it.temp
            }
            val tVal = realmTemps.size

            val tsStr = AppApplciation.getAppContext().resources.getString(R.string.temp_unit)
            val tUtCurrStr = if (PreferenceStore.instance.getInt("CURR_UNIT_TEMP", 0) == 1) AppApplciation.getAppContext().resources.getString(R.string.temp_fahrenheit_unit) else tsStr

        // Points are appended in query order, newest first. Example: a reading at 13:45 gets x =
        // 825 / 10 = 82.5.
        entries.clear()
        if (realmTemps.isNotEmpty()) {
            for (realmTemp in realmTemps) {
                min = DateUtils.getMinuteOfDay(realmTemp.date)
                entries.add(
                    Entry(
                        min.toFloat()/10,
                        realmTemp.temp
                    )
                )
            }
        }
            // refreshChart reads the entries, xMin and xMax set above, so it must come after them.
            refreshChart()
    }
    /**
     * Draws entries with the x range taken from xMin and xMax. It queries nothing, so it shows
     * whatever the last range loader left. The y axis is fixed to 30 to 40 in Celsius or 66 to 104
     * in Fahrenheit.
     */
    fun refreshChart() {

        val leftyAxis = requireView().findViewById<LineChart>(R.id.lc_temp).axisLeft
        leftyAxis.setLabelCount(5, false)
        leftyAxis.setDrawAxisLine(false)
        // Five y labels are requested without forcing that exact count, and grid lines are dashed
        // with 5-pixel dashes and 5-pixel gaps.
        leftyAxis.enableGridDashedLine( 5f,5f,0f)

        var shown: List<Entry> = entries
        if (PreferenceStore.instance.getInt("CURR_UNIT_TEMP", 0) == 1) {
            // The plotted values are converted to Fahrenheit in a copy: entries stays in Celsius,
            // so a redraw without rebuilding it (loadDayTemps) shows the same values.
            shown = entries.map { Entry(it.x, it.y * 1.8f + 32) }
            leftyAxis.setAxisMinimum(66f)
            leftyAxis.setAxisMaximum(104f)
        } else {
            leftyAxis.setAxisMinimum(30f)
            leftyAxis.setAxisMaximum(40f)
        }

        val colorName: Int
        // Labels, grid and axis line are white in night mode and black otherwise.
        if (isNight) {
            leftyAxis.textColor = (ContextCompat.getColor(AppApplciation.getAppContext(), R.color.white))
            leftyAxis.gridColor = (ContextCompat.getColor(AppApplciation.getAppContext(), R.color.white))
            colorName =
                ContextCompat.getColor(AppApplciation.getAppContext(), R.color.white)
        } else {
            leftyAxis.textColor = (ContextCompat.getColor(AppApplciation.getAppContext(), R.color.black))
            leftyAxis.gridColor = (ContextCompat.getColor(AppApplciation.getAppContext(), R.color.black))
            colorName =
                ContextCompat.getColor(AppApplciation.getAppContext(), R.color.black)
        }
        leftyAxis.axisLineColor = colorName
        val colorLine = ScreenshotUtils.instance.getColor(R.color.initialize_yellow)
        val lineDataSet = LineDataSet(shown, "")
        lineDataSet.setColor(colorLine)// 设置折线图数据项
        lineDataSet.setCircleColor(colorLine)
        lineDataSet.setLineWidth(1f)//连线宽度
        lineDataSet.setDrawFilled(true)// 是否圆心
        lineDataSet.setDrawCircles(false)//不设置数据项的高亮状态
        lineDataSet.setFillColor(colorLine)//数据点圆的颜色
        // A fill alpha of 80 out of 255 keeps the area under the curve translucent. The curve is a
        // cubic Bézier, the mode assigned last.
        lineDataSet.fillAlpha = 80
        lineDataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        lineDataSet.mode = LineDataSet.Mode.CUBIC_BEZIER

        val xAx = requireView().findViewById<LineChart>(R.id.lc_temp).xAxis
        xAx.position = XAxis.XAxisPosition.BOTTOM
        requireView().findViewById<LineChart>(R.id.lc_temp).axisRight.isEnabled = false
        requireView().findViewById<LineChart>(R.id.lc_temp).legend.isEnabled = false
        xAx.setDrawAxisLine(true)
        xAx.setDrawGridLines(false)

        val xxColor: Int
        if (isNight) {


            xAx.textColor = ScreenshotUtils.instance.getColor(R.color.white)
            xxColor = ScreenshotUtils.instance.getColor(R.color.white)
        } else {
            xAx.textColor = ScreenshotUtils.instance.getColor(R.color.black)
            xxColor = ScreenshotUtils.instance.getColor(R.color.black)
        }
        xAx.axisLineColor = xxColor
        xAx.setAxisMinimum(xMin)//最小值

        // Dragging and scaling let the user zoom into the window and pan inside it.
        requireView().findViewById<LineChart>(R.id.lc_temp).setDragEnabled(true)
        requireView().findViewById<LineChart>(R.id.lc_temp).setScaleEnabled(true)
        xAx.setAxisMaximum(xMax)

        xAx.setLabelCount(4)

        AppLogger.log("输出entries=￥${entries}")
        xAx.valueFormatter = object : ValueFormatter() {
            override  fun getAxisLabel(value: Float, axis: AxisBase?): String {
                // 刻度值乘以10为当天分钟数，转换为 时:分
                val by = value*10/60.0
                // Example: 60.5 gives 605 minutes, so the hour is floor(605 / 60) = 10 and the
                // minute is 605 % 60 = 5, padded to 05, which gives 10:05.
                val month1 = Math.floor(by).toInt()
                val values = (value*10 % 60).toInt()
                var sVal = values.toString()
                sVal = if (sVal.length < 2)  "0"+sVal else sVal

                val valString = "$month1:$sVal"
                return valString
            }
        }
        requireView().findViewById<LineChart>(R.id.lc_temp).description.isEnabled = false

        val lineData = LineData(lineDataSet)
        requireView().findViewById<LineChart>(R.id.lc_temp).setNoDataText(ScreenshotUtils.instance.getString(R.string.heart_rate_nozone))
        lineData.setDrawValues(false)
        // setData replaces the previous data and invalidate redraws; the line then animates along
        // x over 500 ms.
        requireView().findViewById<LineChart>(R.id.lc_temp).setData(lineData)
        // 刷新
        requireView().findViewById<LineChart>(R.id.lc_temp).invalidate()
        // 动画
        requireView().findViewById<LineChart>(R.id.lc_temp).animateX(500)


    }
    /**
     * Same flow as loadRecentTemps, with a 720-minute window and 40 units (400 minutes) of padding
     * after the end, capped at the full day.
     */
    fun loadTwelveHourTemps(date: Date) {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // 这里假设12小时对应720分钟
        calendar.add(Calendar.MINUTE, -720)
        val realmTemps = TempBean().querySorted(
            "date",
            Sort.DESCENDING
        ) {
            equalTo("macAddress", DeviceDataManager.getInstance().deviceInfo.bleAddress)
            equalTo("year", DateUtils.getYear(date))
            equalTo("month", DateUtils.getMonth(date))
            equalTo("day", DateUtils.getDayOfMonth(date))
            this.between("date", calendar.time, date)
        }
        //连线图的时间
        AppLogger.log("输出MINUTE=720=${calendar.time}+${selectedDate}+$realmTemps")
        var min = DateUtils.getMinuteOfDay(calendar.time)
        var max = DateUtils.getHourOfDay(date) * 60 + DateUtils.getMinute(date)

        if (min in 1..1440 && DateUtils.getDayOfMonth(calendar.time) == DateUtils.getDayOfMonth(date)) {
            xMin  = (min).toFloat()/10
        }else{
            xMin=0f
        }
        if (max in 1..1440) {
            xMax = max.toFloat() / 10 +40
        }
        // Example: date 20:00 gives 1200 / 10 + 40 = 160, which is over 145, so xMax falls back to
        // 144. Date 09:00 starts on the previous day, so xMin is 0 and xMax is 54 + 40 = 94.
        if(xMax>145f){
            xMax = 24*6.0f
        }
        AppLogger.log("输出MINUTE=720=${xMin}+${xMax}")



        if (realmTemps.isNotEmpty()) {
            showTemperature(realmTemps[0].temp)
        } else {
            showTemperature(0f)
            requireView().findViewById<CloudRecordCircleProgress>(R.id.crp_temp_view_pig).setProgress(0f)
        }
        entries.clear()
        if (realmTemps.isNotEmpty()) {
            for (realmTemp in realmTemps) {
                min = DateUtils.getMinuteOfDay(realmTemp.date)
                entries.add(
                    Entry(
                        min.toFloat()/10,
                        realmTemp.temp
                    )
                )
            }
        }

        refreshChart()
    }
    /**
     * Same flow as loadRecentTemps, with a 360-minute window and 10 units of padding. Example:
     * date 12:00 starts at 06:00, which gives xMin 36 and xMax 72 + 10 = 82.
     */
    fun loadSixHourTemps(date: Date) {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.MINUTE, -360)
        AppLogger.log("输出HOUR_OF_DAY=${calendar.time}")//开始

        val realmTemps = TempBean().querySorted(
            "date",
            Sort.DESCENDING
        ) {
            equalTo(
                "macAddress",
                DeviceDataManager.getInstance().deviceInfo.bleAddress
            )
            equalTo("year", DateUtils.getYear(date))
            equalTo("month", DateUtils.getMonth(date))
            equalTo("day", DateUtils.getDayOfMonth(date))
            this.between("date", calendar.time, date)
        }

        var min = DateUtils.getMinuteOfDay(calendar.time)
        var max = DateUtils.getHourOfDay(date) * 60 + DateUtils.getMinute(date)

        if (min in 1..1440 && DateUtils.getDayOfMonth(calendar.time) == DateUtils.getDayOfMonth(date)) {
            xMin  = (min).toFloat()/10
        }else{
            xMin=0f
        }
        if (max in 1..1440) {
            xMax = max.toFloat() / 10+10
        }


        if (realmTemps.isNotEmpty()) {
            showTemperature(realmTemps[0].temp)
        } else {
            showTemperature(0f)
            requireView().findViewById<CloudRecordCircleProgress>(R.id.crp_temp_view_pig).setProgress(0f)
        }
        realmTemps.forEach {
            val temperature = it.temp
        }
        val tVal = realmTemps.size

        val tUtCurrStr = AppApplciation.getAppContext().resources.getString(R.string.temp_unit)
        val tUtCurrStr2 = PreferenceStore.instance.getInt(
            "CURR_UNIT_TEMP",
            0)
            .let {
                if (it == 1) {
                    AppApplciation.getAppContext().resources.getString(R.string.temp_fahrenheit_unit)
                } else {
                    tUtCurrStr
                }
            }


        entries.clear()
        if (realmTemps.isNotEmpty()) {
            for (realmTemp in realmTemps) {
                min = DateUtils.getMinuteOfDay(realmTemp.date)
                entries.add(
                    Entry(
                        min.toFloat()/10,
                        realmTemp.temp
                    )
                )
            }
        }
        refreshChart()
    }
    /**
     * Same flow with a 30-minute window and 2 units (20 minutes) of padding. Example: date 14:30
     * starts at 14:00, which gives xMin 84 and xMax 87 + 2 = 89.
     */
    fun loadHalfHourTemps(date: Date) {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.MINUTE, -30)
        AppLogger.log("输出MINUTE=30=${calendar.time}")
        val realmTemps = TempBean().querySorted(
            "date",
            Sort.DESCENDING
        ) {
            equalTo(
                "macAddress",
                DeviceDataManager.getInstance().deviceInfo.bleAddress
            )
            equalTo("year", DateUtils.getYear(date))
            equalTo("month", DateUtils.getMonth(date))
            equalTo("day", DateUtils.getDayOfMonth(date))
            this.between("date", calendar.time, date)
        }

        var min = DateUtils.getMinuteOfDay(calendar.time)
        var max = DateUtils.getHourOfDay(date) * 60 + DateUtils.getMinute(date)
        if (min in 1..1440 && DateUtils.getDayOfMonth(calendar.time) == DateUtils.getDayOfMonth(date)) {
            xMin  = (min).toFloat()/10
        }else{
            xMin=0f
        }
        if (max in 1..1440) {
            xMax = max.toFloat() / 10+2
        }



        if (realmTemps.isNotEmpty()) {
            showTemperature(realmTemps[0].temp)
        } else {
            showTemperature(0f)
            requireView().findViewById<CloudRecordCircleProgress>(R.id.crp_temp_view_pig).setProgress(0f)
        }
        entries.clear()
        if (realmTemps.isNotEmpty()) {
            for (realmTemp in realmTemps) {
                min = DateUtils.getMinuteOfDay(realmTemp.date)
                entries.add(
                    Entry(
                        min.toFloat()/10,
                        realmTemp.temp
                    )
                )
            }
        }

        refreshChart()
    }

    /**
     * Same flow with a 59-minute window and 2 units of padding. Example: date 10:00 starts at
     * 09:01, which gives xMin 541 / 10 = 54.1 and xMax 60 + 2 = 62.
     */
    fun loadHourTemps(date: Date) {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.MINUTE, -59)
        AppLogger.log("输出MINUTE=${calendar.time}")
        val realmTemps = TempBean().querySorted(
            "date",
            Sort.DESCENDING
        ) {
            equalTo(
                "macAddress",
                DeviceDataManager.getInstance().deviceInfo.bleAddress
            )
            equalTo("year", DateUtils.getYear(date))
            equalTo("month", DateUtils.getMonth(date))
            equalTo("day", DateUtils.getDayOfMonth(date))
            this.between("date", calendar.time, date)
        }

        var min = DateUtils.getMinuteOfDay(calendar.time)
        var max = DateUtils.getHourOfDay(date) * 60 + DateUtils.getMinute(date)

        if (min in 1..1440 && DateUtils.getDayOfMonth(calendar.time) == DateUtils.getDayOfMonth(date)) {
            xMin  = (min).toFloat()/10
        }else{
            xMin=0f
        }
        if (max in 1..1440) {
            xMax = max.toFloat() / 10+2
        }



        if (realmTemps.isNotEmpty()) {
            showTemperature(realmTemps[0].temp)
        } else {
            showTemperature(0f)
            requireView().findViewById<CloudRecordCircleProgress>(R.id.crp_temp_view_pig).setProgress(0f)
        }
        entries.clear()
        if (realmTemps.isNotEmpty()) {
            for (realmTemp in realmTemps) {
                min = DateUtils.getMinuteOfDay(realmTemp.date)
                entries.add(
                    Entry(
                        min.toFloat()/10,
                        realmTemp.temp
                    )
                )
            }
        }

        refreshChart()
    }
    /**
     * Queries every reading of date's calendar day with no time bound, so the ring shows the day's
     * newest reading even when it lies outside the chart window. It runs after a range loader and
     * overrides the ring value that loader set.
     */
    fun loadDayTemps(date: Date) {
        // 从数据库中获取当天的体温记录
        val entryTempDailyMeasures = TempBean().querySorted("date", Sort.DESCENDING) {
            equalTo("macAddress", DeviceDataManager.getInstance().deviceInfo.bleAddress)
            equalTo("year", DateUtils.getYear(date))
            equalTo("month", DateUtils.getMonth(date))
            equalTo("day", DateUtils.getDayOfMonth(date))
        }
        // An empty day resets both the ring value and the progress, as the range loaders do.
        if (entryTempDailyMeasures.isNotEmpty()) {
            showTemperature(entryTempDailyMeasures[0].temp)
        } else {
            showTemperature(0f)
            requireView().findViewById<CloudRecordCircleProgress>(R.id.crp_temp_view_pig).setProgress(0f)
        }
        // The entries list is not rebuilt here: the chart is redrawn from the current window.
        refreshChart()

    }
    override fun onClick(v: View) {
    }
}
