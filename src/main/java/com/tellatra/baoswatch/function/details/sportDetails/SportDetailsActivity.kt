/*
 * Shows one recorded workout: the headline figures, heart-rate zone bars, cadence, stride and pace
 * line charts, per-kilometre split bars, and the route drawn on both an AMap MapView and a Google
 * SupportMapFragment. The workout reaches the screen in two ways: from
 * AppApplciation.getSportBean() in onCreate, or from a sticky EventBus MessageEvent. Either way,
 * sportBean is stored, its GpsBean points are queried into gpsPoints, and showSportDetails fills
 * the text views. onCreate draws the AMap route from whatever gpsPoints holds at that moment,
 * while onMapReady later builds the Google route, pace chart and split rows from the same fields,
 * so gpsPoints and sportBean must be loaded before the Google map callback arrives. Point-to-point
 * distances use the haversine formula with an earth radius of 6378.137 km.
 */
package com.tellatra.baoswatch.function.details.sportDetails

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.MapView
import com.amap.api.maps.MapsInitializer
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng as AMapLatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.bumptech.glide.Glide
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.bean.GpsBean
import com.tellatra.baoswatch.bean.HeartRateBean
import com.tellatra.baoswatch.bean.SportBean
import com.tellatra.baoswatch.bean.SportStepBean
import com.tellatra.baoswatch.view.MapContainer
import com.tellatra.baoswatch.view.Progress.ProgressBar
import com.tellatra.baoswatch.view.navigationtabstrip.NavigationTabStrip
import com.tellatra.baoswatch.view.them.ThemeTextView
import com.tellatra.baoswatch.view.them.ToolbarTextView
import com.tellatra.baoswatchbean.SportHrBean
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.components.XAxis
import com.google.android.gms.maps.CameraUpdateFactory as GoogleCameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory as GoogleBitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions as GoogleMarkerOptions
import com.google.android.gms.maps.model.PolylineOptions as GooglePolylineOptions
import com.tapadoo.alerter.Alerter
import app.common.MathUtils
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.querySorted
import app.ble.StatusCodes
import app.ble2.DeviceDataManager
import app.ble2.QueryByGpsIndex
import app.ble2.QueryByIndex
import app.bus.event.MessageEvent
import app.sport.details.BackClickListener
import app.sport.details.LeftAxisMinimumProvider
import app.sport.details.ClockAxisFormatter
import app.sport.details.CloseClickListener
import app.sport.details.DateRangeQuery
import app.sport.details.DistanceAxisFormatter
import app.sport.details.DismissClickListener
import app.sport.details.ExitClickListener
import app.sport.details.ElapsedAxisFormatter
import app.sport.details.HourAxisFormatter
import app.sport.details.KalmanFilter
import app.sport.details.MinuteAxisFormatter
import app.sport.details.PaceAxisFormatter
import app.sport.details.ShareClickListener
import app.sport.details.StravaLoginClickListener
import app.sport.details.TimeAxisFormatter
import app.util.AppLogger
import app.util.DateUtils
import app.util.PreferenceStore
import app.util.ScreenshotUtils
import app.util.UnitUtils
import app.locale.AppContext
import de.hdodenhof.circleimageview.CircleImageView
import io.realm.Sort
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The activity is its own listener for the Google map, the AMap load and screenshot callbacks, and
 * compound buttons. onCheckedChanged, onMapLoaded and the one-argument onMapScreenShot have empty
 * bodies; only the two-argument screenshot callback does work.
 */
class SportDetailsActivity : AppCompatActivity(), OnMapReadyCallback, AMap.OnMapLoadedListener, CompoundButton.OnCheckedChangeListener, AMap.OnMapScreenShotListener {

    init {
        // The value read here is not stored; the night flag is read again in onCreate, where it
        // picks the background image and the status-bar style.
        PreferenceStore.instance.getBoolean("IS_NIGHT", false)
    }

    /**
     * Taken from the gaode_sport_map MapView in onCreate and null before then; the kilometre
     * markers and the route polyline on this map are added only in onCreate.
     */
    @JvmField var aMap: AMap? = null
    /**
     * Assigned in onCreate from the fl_map_detail fragment; because it is lateinit, reading it
     * before onCreate throws.
     */
    lateinit var mapFragment: SupportMapFragment
    /**
     * Set when onMapReady arrives; onDestroy clears the map's overlays through it.
     */
    @JvmField var googleMap: GoogleMap? = null

    /**
     * Read from the SPORT_DATE_ID intent extra, which defaults to 0; the value 2 swaps the tab
     * strip for a done button that dismisses the screen.
     */
    private var dateId = 0
    /**
     * Resolved once, when the activity is constructed, from the application context and appended
     * after each heart-zone duration.
     */
    val minuteUnit = AppApplciation.getAppContext().resources.getString(R.string.minuteshort)
    /**
     * Shared scratch label. showSportDetails and onMapReady first write the average pace or speed
     * into it, then replace it with the fastest value before filling ttv_fast_pace, so after
     * either call it holds whichever label was written last.
     */
    var paceText = "00'00\""
    /**
     * Pace chart points built in onMapReady: the x value is elapsed time and the y value is the
     * negated pace, or the speed for models 4 and 6.
     */
    val paceEntries: MutableList<Entry> = ArrayList()
    /**
     * Heart-rate chart points; showSportDetails clears and rebuilds this list on every call.
     */
    val heartEntries: MutableList<Entry> = ArrayList()
    /**
     * Cadence chart points; showStepCadence rebuilds them only when step records exist.
     */
    val cadenceEntries: MutableList<Entry> = ArrayList()
    /**
     * Stride chart points; showStride rebuilds them only when step records exist.
     */
    val strideEntries: MutableList<Entry> = ArrayList()

    /**
     * Route for the Google map. onMapReady appends to it and does not clear it first, so the
     * polyline and the start and end markers come from whatever this list holds.
     */
    private val routePoints: MutableList<LatLng> = mutableListOf()
    /**
     * GPS points collected since the last kilometre marker in onMapReady; they give that
     * kilometre's average stored pace and are cleared each time a marker is placed.
     */
    private var passedPoints: MutableList<GpsBean> = mutableListOf()
    /**
     * Running distance toward the next kilometre marker. The onCreate loop adds whole-metre
     * segment values to it, while onMapReady resets it to 0 and then adds kilometre values.
     */
    private var accumulatedDistance = 0f

    /**
     * Holds the composed screenshot built in onMapScreenShot: a white canvas, the AMap image and
     * the scroll view's drawing cache.
     */
    @JvmField var screenshotBitmap: Bitmap? = null

    /**
     * Null until a SportBean is loaded; null or empty makes showSportDetails show a static sport
     * picture instead of the maps.
     */
    var gpsPoints: List<GpsBean>? = null

    private var chartStyle: KalmanFilter? = null

    @JvmField var token = ""
    @JvmField var requestCode = 0

    /**
     * The workout being shown. It is set either from AppApplciation in onCreate or from a
     * SPORT_DATE or SPORT_GPS_DATE event, and onMapReady reads it.
     */
    @JvmField var sportBean: SportBean? = null

    companion object {
        @JvmField
        val INITIAL_INDEX = 0
    }

    /**
     * Fills every summary view for one workout, then builds the heart-rate chart and calls
     * showStepCadence and showStride. It reads gpsPoints and sportBean as well as the parameter,
     * so callers set both first; both callers pass the same object that sportBean holds. Running
     * it twice on the same bean rebuilds the heart entries rather than stacking them.
     */
    @SuppressLint("SetTextI18n")
    fun showSportDetails(bean: SportBean) {
        AppLogger.log("运动详情：" + bean)

        // With no GPS points there is nothing to draw, so the illustration view replaces the map
        // area and the background image iv_map_detail takes the map's place.
        if (gpsPoints.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.iv_imageView).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_map).visibility = View.GONE

            if (sportBean != null) {
                // A gender value of 1 selects the male artwork; any other value, including an
                // unset one, selects the female variant.
                val sex = DeviceDataManager.getInstance().userInfo.gender == 1
                // Models 1 to 7 have male and female pictures, models 8 to 31 have one picture
                // each, and any other model falls back to the male walking image. For example,
                // model 6 with gender 2 gives map_cycling_female, and model 24 gives
                // map_walk_male.
                val imageResource = when (sportBean!!.model) {
                    1 -> {
                        if (sex) R.mipmap.map_walk_male
                        else R.mipmap.map_walk_female
                    }
                    2 -> {
                        if (sex) R.mipmap.map_running_male
                        else R.mipmap.map_running_female
                    }
                    3 -> {
                        if (sex) R.mipmap.map_runindoor_male
                        else R.mipmap.map_runindoor_female
                    }
                    4 -> {
                        if (sex) R.mipmap.map_climbing_male
                        else R.mipmap.map_climbing_female
                    }
                    5 -> {
                        if (sex) R.mipmap.map_crossrun_male
                        else R.mipmap.map_crossrun_female
                    }
                    6 -> {
                        if (sex) R.mipmap.map_cycling_male
                        else R.mipmap.map_cycling_female
                    }
                    7 -> {
                        if (sex) R.mipmap.map_swimming_male
                        else R.mipmap.map_swimming_female
                    }
                    8 -> R.mipmap.map_badminton_male
                    9 -> R.mipmap.map_baseball_male
                    10 -> R.mipmap.map_basketball_male
                    11 -> R.mipmap.map_football_male
                    12 -> R.mipmap.map_skipping_male
                    13 -> R.mipmap.map_tabletennis_male
                    14 -> R.mipmap.map_volleyball_male
                    15 -> R.mipmap.map_yoga_male
                    16 -> R.mipmap.map_tennis
                    17 -> R.mipmap.map_rower
                    18 -> R.mipmap.map_elliptical
                    19 -> R.mipmap.map_stair_climber
                    20 -> R.mipmap.map_workout
                    21 -> R.mipmap.map_golf
                    22 -> R.mipmap.map_gym
                    27 -> R.mipmap.map_spinning
                    28 -> R.mipmap.map_pilates
                    29 -> R.mipmap.map_aerobic_exercises
                    30 -> R.mipmap.map_boxing
                    31 -> R.mipmap.map_skating
                    else -> R.mipmap.map_walk_male
                }
                findViewById<ImageView>(R.id.iv_imageView).setImageResource(imageResource)
            }

            // The AMap view and its container are hidden as well as rl_map, so an empty route
            // shows no blank map tile.
            findViewById<MapContainer>(R.id.fl_map_container).visibility = View.GONE
            findViewById<MapView>(R.id.gaode_sport_map).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_map_detail).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_imageView).visibility = View.GONE
            // Route present: the map container and the AMap view are shown, and the static
            // background is hidden.
            findViewById<RelativeLayout>(R.id.rl_map).visibility = View.VISIBLE

            findViewById<MapContainer>(R.id.fl_map_container).visibility = View.VISIBLE

            findViewById<MapView>(R.id.gaode_sport_map).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_map_detail).visibility = View.GONE
        }
        // Title for the sport model. Model 23 has a title here but no picture above, and models
        // with no branch, such as 16 or 24 to 26, show the walking title.
        findViewById<ToolbarTextView>(R.id.tv_sport_type).text = when (bean.model) {
            1 -> AppApplciation.getAppContext().resources.getString(R.string.sport_type_walk)
            2 -> AppApplciation.getAppContext().resources.getString(R.string.sport_type_run)
            3 -> AppApplciation.getAppContext().resources.getString(R.string.sport_type_runindoor)
            4 -> AppApplciation.getAppContext().resources.getString(R.string.sport_type_hiking)
            5 -> AppApplciation.getAppContext().resources.getString(R.string.sport_type_cross_run)
            6 -> AppApplciation.getAppContext().resources.getString(R.string.sport_type_cycing)
            7 -> AppApplciation.getAppContext().resources.getString(R.string.sport_type_swim)
            8 -> AppApplciation.getAppContext().resources.getString(R.string.sport_type_badminton)
            9 -> AppApplciation.getAppContext().resources.getString(R.string.sport_type_baseball)
            10 -> AppApplciation.getAppContext().resources.getString(R.string.sport_type_basketball)
            11 -> AppApplciation.getAppContext().resources.getString(R.string.sport_type_football)
            12 -> AppApplciation.getAppContext().resources.getString(R.string.sport_type_skipping)
            13 -> AppApplciation.getAppContext().resources.getString(R.string.sport_type_tabletennis)
            14 -> AppApplciation.getAppContext().resources.getString(R.string.sport_type_volleyball)
            15 -> AppApplciation.getAppContext().resources.getString(R.string.sport_type_yoga)
            17 -> AppApplciation.getAppContext().resources.getString(R.string.sport_type_rower)
            18 -> AppApplciation.getAppContext().resources.getString(R.string.sport_type_elliptical)
            19 -> AppApplciation.getAppContext().resources.getString(R.string.sport_type_stairClimber)
            20 -> AppApplciation.getAppContext().resources.getString(R.string.sport_type_workout)
            21 -> AppApplciation.getAppContext().resources.getString(R.string.sport_type_golf)
            22 -> AppApplciation.getAppContext().resources.getString(R.string.sport_type_gym)
            27 -> AppApplciation.getAppContext().resources.getString(R.string.sport_type_spinning)
            28 -> AppApplciation.getAppContext().resources.getString(R.string.sport_type_pilates)
            29 -> AppApplciation.getAppContext().resources.getString(R.string.sport_type_aerobic_exercises)
            30 -> AppApplciation.getAppContext().resources.getString(R.string.sport_type_boxing)
            23 -> AppApplciation.getAppContext().resources.getString(R.string.sport_type_cricket)
            31 -> AppApplciation.getAppContext().resources.getString(R.string.sport_type_skating)
            else -> AppApplciation.getAppContext().resources.getString(R.string.sport_type_walk)
        }

        var distance = bean.distance
        // Unit setting 1 converts kilometres to miles with 0.6213712 and switches the unit label;
        // for example, 10 km becomes 6.21. For setting 0, the label keeps its layout text.
        if (PreferenceStore.instance.getInt("CURR_UNIT", 0) == 1) {
            distance = 0.6213712f * distance
            findViewById<ThemeTextView>(R.id.tv_str_km).text = AppApplciation.getAppContext().resources.getString(
                R.string.imdistanceunit
            )
        }
        // The format symbols force '.' as the decimal separator whatever the device locale, so 5.3
        // prints as "5.30" and never as "5,30". Distance and calories both get two decimals.
        findViewById<ThemeTextView>(R.id.tv_distance).text = DecimalFormat("0.00").apply { decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' } }.format(distance)
        findViewById<ThemeTextView>(R.id.tv_sport_details_calories).text = DecimalFormat("0.00").apply { decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' } }.format(bean.calories)
        // sportTime is counted in seconds here, because the heart-rate window below adds sportTime
        // * 1000 to a millisecond timestamp.
        findViewById<ThemeTextView>(R.id.tv_sport_details_time).text = DateUtils.formatDuration(bean.sportTime.toInt())
        // The step total goes into the view with the distance id; the distance itself is shown in
        // tv_distance above.
        findViewById<ThemeTextView>(R.id.tv_sport_details_distance).text = bean.step.toString()
        // For this device type, the stored average heart rate is replaced by the mean of the
        // HeartRateBean records that fall between the start and the end of the workout, and the
        // result is written back onto the bean.
        if (DeviceDataManager.getInstance().deviceInfo.deviceType == "DEVICE_CRP") {
            val avgHeart: Int
            // Without a start date no time window can be formed, so the average becomes 0, which
            // hides the heart rows in the next block.
            if (bean.date == null) {
                avgHeart = 0
            } else {
                val startTime = bean.date!!
                val endTime = Date(bean.date!!.time + (bean.sportTime * 1000))
                val hrs = HeartRateBean()
                    .querySorted("date", Sort.DESCENDING, DateRangeQuery(startTime, endTime)) // 按时间降序排列
                AppLogger.log(" hrs.size = ${hrs.size}  ")
                var totalHeartRate = 0
                for (hr in hrs) {
                    totalHeartRate += hr.heartrate
                }
                // Integer mean over the window; for example, records of 120, 130 and 140 sum to
                // 390, and 390 / 3 gives 130.
                avgHeart = MathUtils.divide(totalHeartRate, hrs.size, 0).toInt()
            }
            bean.avgHeart = avgHeart
        }

        //心率
        if (PreferenceStore.instance.getBoolean("device_support_hr", false) && bean.avgHeart > 0) {
            findViewById<ThemeTextView>(R.id.tv_sport_hr).text =
                bean.avgHeart.toString() + " " + AppApplciation.getAppContext().resources.getString(R.string.today_bpm_oneup)
            findViewById<ThemeTextView>(R.id.tv_sport_hr_max).text =
                bean.maxHeart.toString() + " " + AppApplciation.getAppContext().resources.getString(R.string.today_bpm_oneup)
            findViewById<ThemeTextView>(R.id.tv_sport_hr_min).text =
                bean.minHeart.toString() + " " + AppApplciation.getAppContext().resources.getString(R.string.today_bpm_oneup)
        } else {
            findViewById<RelativeLayout>(R.id.rl_heart).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_sport_hr_max).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_sport_hr_min).visibility = View.GONE
        }

        //配速
        findViewById<ThemeTextView>(R.id.ttv_title_pace).text = ScreenshotUtils.instance.getString(R.string.sport_chart_pace)
        findViewById<ThemeTextView>(R.id.ttv_unit_pace)
            .text = ScreenshotUtils.instance.getString(R.string.sport_chart_pace_unit)

        // Three display modes. Models in StatusCodes.statusCodeList show pace per distance unit.
        // Models 4 and 6 show speed and also retitle the pace chart as real-time speed in distance
        // unit per hour. All other models show speed with the pace chart titles unchanged.
        if (bean.model in StatusCodes.statusCodeList) {
            paceText = UnitUtils.formatPace(bean.distance, bean.sportTime).apply {
                paceText = this
            }
            findViewById<ThemeTextView>(R.id.tv_unit).text = UnitUtils.getDistanceUnit()
            findViewById<ThemeTextView>(R.id.tv_pace_str).text =
                ScreenshotUtils.instance.getString(R.string.sport_avg_pace)
        } else if (bean.model == 4 || bean.model == 6) {
            //骑行 徒步/登山
            paceText = UnitUtils.formatSpeed(bean.distance, bean.sportTime).apply {
                paceText = this
            }
            findViewById<ThemeTextView>(R.id.tv_unit).text = UnitUtils.getPaceUnit()
            findViewById<ThemeTextView>(R.id.tv_pace_str).text =
                ScreenshotUtils.instance.getString(R.string.gps_current_avgpeed)
            findViewById<ThemeTextView>(R.id.ttv_title_pace).text =
                ScreenshotUtils.instance.getString(R.string.gps_current_realtimespeed)
            findViewById<ThemeTextView>(R.id.ttv_unit_pace).text = UnitUtils.getDistanceUnit() + "/h"
        } else {
            paceText = UnitUtils.formatSpeed(bean.distance, bean.sportTime).apply {
                paceText = this
            }
            findViewById<ThemeTextView>(R.id.tv_unit).text = UnitUtils.getPaceUnit()
            findViewById<ThemeTextView>(R.id.tv_pace_str).text =
                ScreenshotUtils.instance.getString(R.string.gps_current_avgpeed)
        }

        // The same average text fills both the headline value and the chart's average label.
        findViewById<ThemeTextView>(R.id.tv_sport_details_pace).text = paceText
        findViewById<ThemeTextView>(R.id.ttv_avg_pace).text =
            getString(R.string.today_avg) + " " + paceText
        // A non-null maxPace replaces paceText with the formatted fastest pace; when maxPace is
        // null, the fastest label below repeats the average text.
        bean.maxPace?.let { pace ->
            paceText = UnitUtils.formatTime(pace.toFloat())
        }
        findViewById<ThemeTextView>(R.id.ttv_fast_pace).text =
            getString(R.string.sport_chart_pace_fast) + " " + paceText
        val Calendar = DateUtils.formatWithPattern(bean.date, "yyyy-MM-dd HH:mm")
        findViewById<ThemeTextView>(R.id.tv_sport_time).text = Calendar
        findViewById<ThemeTextView>(R.id.tv_user_name).text =
            DeviceDataManager.getInstance().userInfo.name

        // The GPS rows are queried again by bean id here, independently of gpsPoints, to decide
        // whether outdoor cycling falls back to the calorie-only layout.
        val ids = bean.id
        val sportGpsBeans = GpsBean().query(QueryByGpsIndex(ids))
        var noGpsPoints: Boolean = sportGpsBeans.isEmpty()
        // Model 6 always loses the step row, and without GPS rows its headline switches to
        // calories.
        if (bean.model == 6) {
            //户外骑行没有步数
            if (noGpsPoints) {
                showCalorieOnly(bean)
            }
            findViewById<RelativeLayout>(R.id.rl_step).visibility = View.GONE
        } else if (bean.model in listOf(
                7, 8, 9, 10, 11,
                12, 13, 14, 15, 22,
                18, 17, 16, 27, 28,
                29, 30, 31)
        ) {
            // For the listed models the step row is hidden and the headline shows calories whether
            // or not GPS data exist.
            findViewById<RelativeLayout>(R.id.rl_step).visibility = View.GONE
            showCalorieOnly(bean)
        }

        // A null average pace hides the pace row, whichever display mode was chosen above.
        if (bean.avgPace == null) {
            findViewById<RelativeLayout>(R.id.rl_pace).visibility = View.GONE
        }

        // Clearing first keeps the chart correct when this method runs a second time, for example
        // once from onCreate and again from a sticky event.
        heartEntries.clear()
        val sportHrBeans = SportHrBean().query(QueryByIndex(bean.id))
        AppLogger.log("显示运动报表：心率数据-》" + sportHrBeans)

        val sportTime = bean.sportTime.toInt()

        // Heart samples carry no timestamps, so they are spread evenly over the workout: interval
        // = sportTime / count, using integer division. For example, 600 s and 7 samples give an
        // interval of 85, so the points fall at x = 85, 170 and so on up to 595.
        if (sportHrBeans.isNotEmpty()) {
            findViewById<View>(R.id.ll_heart).visibility = View.VISIBLE
            // When there are more samples than seconds, the interval is 0, and every zone duration
            // and x value stays 0.
            val interval = sportTime / sportHrBeans.size
            var time = 0
            var duration1 = 0f
            var duration2 = 0f
            var duration3 = 0f
            var duration4 = 0f
            var duration5 = 0f
            var duration6 = 0f

            for (heartRateBean in sportHrBeans) {
                time += interval
                heartEntries.add(Entry(time.toFloat(), heartRateBean.value.toFloat()))
                val heartRate = heartRateBean.value
                // Each sample adds one interval to one zone: above 178, 159–178, 139–158, 119–138,
                // 99–118, and everything below 99. For example, a value of 150 with an interval of
                // 85 adds 85 s to zone 3.
                when {
                    heartRate > 178 -> duration1 += interval
                    heartRate in 159..178 -> duration2 += interval
                    heartRate in 139..158 -> duration3 += interval
                    heartRate in 119..138 -> duration4 += interval
                    heartRate in 99..118 -> duration5 += interval
                    else -> duration6 += interval
                }
            }

            findViewById<ThemeTextView>(R.id.heart_chart_fastest)
                .text = getString(R.string.sport_chart_pace_fast) + " " + bean.maxHeart
            findViewById<ThemeTextView>(R.id.heart_chart_agerage)
                .text = getString(R.string.today_avg) + " " + bean.avgHeart
            findViewById<ThemeTextView>(R.id.tv_heart_1).text =
                DateUtils.formatDuration(duration1.toInt()) + " " + minuteUnit
            // Each bar's fill is the zone's share of total sport time; with 600 s and 170 s in
            // zone 3, that bar gets 0.283.
            findViewById<ProgressBar>(R.id.pv_heart_1)
                .setPercent(duration1 / sportTime.toFloat())
            findViewById<ThemeTextView>(R.id.tv_heart_2).text =
                DateUtils.formatDuration(duration2.toInt()) + " " + minuteUnit
            findViewById<ProgressBar>(R.id.pv_heart_2).setPercent(duration2 / sportTime.toFloat())
            findViewById<ThemeTextView>(R.id.tv_heart_3).text =
                DateUtils.formatDuration(duration3.toInt()) + " " + minuteUnit
            findViewById<ProgressBar>(R.id.pv_heart_3).setPercent(duration3 / sportTime.toFloat())
            findViewById<ThemeTextView>(R.id.tv_heart_4).text =
                DateUtils.formatDuration(duration4.toInt()) + " " + minuteUnit
            findViewById<ProgressBar>(R.id.pv_heart_4).setPercent(duration4 / sportTime.toFloat())
            findViewById<ThemeTextView>(R.id.tv_heart_5).text =
                DateUtils.formatDuration(duration5.toInt()) + " " + minuteUnit
            findViewById<ProgressBar>(R.id.pv_heart_5).setPercent(duration5 / sportTime.toFloat())
            findViewById<ThemeTextView>(R.id.tv_heart_6).text =
                DateUtils.formatDuration(duration6.toInt()) + " " + minuteUnit
            findViewById<ProgressBar>(R.id.pv_heart_6).setPercent(duration6 / sportTime.toFloat())

            // One colour serves as line, circle and fill, with the fill at alpha 80 out of 255 and
            // a horizontal Bezier curve through the samples.
            val color =
                ContextCompat.getColor(AppApplciation.getAppContext(), R.color.pick_heart_color)
            val dataSet = LineDataSet(heartEntries, "")
            with(dataSet) {
                setColor(color)
                setCircleColor(color)
                setLineWidth(1f)
                setDrawFilled(true)
                setDrawCircles(false)
                setFillColor(color)
                fillAlpha = 80
                mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            }

            val xAxis = findViewById<LineChart>(R.id.bc_heart_chart).xAxis
            xAxis.position = XAxis.XAxisPosition.BOTTOM

            findViewById<LineChart>(R.id.bc_heart_chart).axisRight.isEnabled = false

            findViewById<LineChart>(R.id.bc_heart_chart).legend.isEnabled = false
            with(xAxis) {
                setDrawAxisLine(true)
                setDrawGridLines(false)
                setLabelCount(6, false)
                // An axis start of -0.5 places a point at x = 0 just inside the chart rather than
                // on its edge; the same offset is used on every chart here.
                setAxisMinimum(-0.5f)
                valueFormatter = TimeAxisFormatter()
            }

            findViewById<LineChart>(R.id.bc_heart_chart).description.isEnabled = false
            val axisLeft = findViewById<LineChart>(R.id.bc_heart_chart).axisLeft
            with(axisLeft) {
                setLabelCount(7, false)
                setAxisMinimum(0.0f)
                // The heart axis is fixed at 0–199 bpm whatever the data, unlike the cadence,
                // stride and pace charts, which fit their own min and max.
                setAxisMaximum(199.0f)
                setDrawAxisLine(false)
                enableGridDashedLine(5f, 5f, 0f)
            }

            val lineData = LineData(dataSet)
            lineData.setDrawValues(false)
            findViewById<LineChart>(R.id.bc_heart_chart).data = lineData
            findViewById<LineChart>(R.id.bc_heart_chart).invalidate()
            // Setting data and then invalidating redraws the chart; the X animation then replays
            // the draw over 1000 ms.
            findViewById<LineChart>(R.id.bc_heart_chart).animateX(1000)
        }
        // Both charts query the same SportStepBean rows separately and hide themselves when there
        // are none.
        showStepCadence(bean)
        showStride(bean)
    }

    /**
     * Shows an Alerter banner with a grey background. The ?. calls skip the progress, icon and
     * dismiss settings when builder.alert is null, while the text and the background are still
     * applied. Used for the outcome of a share.
     */
    fun showAlert(message: String, spinner: Boolean, icon: Int, cancelable: Boolean) {
        val builder = Alerter.create(this)
        builder.alert?.setEnableProgress(spinner)
        builder.alert?.setIcon(icon)
        builder.alert?.setDismissable(cancelable)
        builder.setBackgroundColorInt(ContextCompat.getColor(this, R.color.bt_grey_color))
        builder.setText(message)
        builder.show()
    }

    /**
     * Builds the cadence chart from per-record SportStepBean rows. The x value is the running
     * total of consumeTime, the y value is that record's steps per consumeTime unit, and the
     * average and fastest labels scale by 60.
     */
    @SuppressLint("SetTextI18n")
    fun showStepCadence(bean: SportBean) {
        val sportStepBeans = SportStepBean().query(QueryByIndex(bean.id))
        AppLogger.log("查询到的步数数据：" + sportStepBeans)
        if (sportStepBeans.isNotEmpty()) {
            cadenceEntries.clear()
            findViewById<View>(R.id.ll_cadence).visibility = View.VISIBLE

            var time = 0
            var steps = 0
            var cadenceMax = 0f

            for (stepsBean in sportStepBeans) {
                time += stepsBean.consumeTime
                steps += stepsBean.step
                // A record with zero consumeTime plots 0 instead of dividing by zero. For example,
                // 60 steps over 30 give 2.0, and 90 over 30 give 3.0.
                var pace = if (stepsBean.consumeTime != 0) stepsBean.step / stepsBean.consumeTime.toFloat() else 0f
                if (pace > cadenceMax) {
                    cadenceMax = pace
                }

                AppLogger.log("步频填充的数据：" + time + "   " + pace)
                cadenceEntries.add(Entry(time.toFloat(), pace))
            }
            // The average is total steps over total time, times 60. The example records give 150 /
            // 60 * 60 = 150, and the fastest value is 3.0 * 60 = 180. If every record has zero
            // time, the float division yields NaN or Infinity, which toInt turns into 0 or
            // Int.MAX_VALUE.
            val avgCaden = (steps / time.toFloat()) * 60f
            findViewById<ThemeTextView>(R.id.ttv_avg_cadence).text = getString(R.string.today_avg) + " " + avgCaden.toInt()
            findViewById<ThemeTextView>(R.id.ttv_fast_cadence).text =
                getString(R.string.sport_chart_pace_fast) + " " + (cadenceMax * 60f).toInt()
            // Each record adds one entry, so this holds whenever the outer check passed; the min
            // and max lookups below depend on the list being non-empty.
            if (cadenceEntries.isNotEmpty()) {

                val color = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.colorSportWalk)
                val dataSet = LineDataSet(cadenceEntries, "")

                with(dataSet) {
                    setColor(color)
                    setCircleColor(color)
                    setLineWidth(1f)
                    setDrawFilled(true)
                    setDrawCircles(false)
                    setFillColor(color)
                    fillAlpha = 80
                    mode = LineDataSet.Mode.HORIZONTAL_BEZIER
                }

                val xAxis = findViewById<LineChart>(R.id.lc_cadence_chart).xAxis
                xAxis.position = XAxis.XAxisPosition.BOTTOM

                findViewById<LineChart>(R.id.lc_cadence_chart).axisRight.isEnabled = false

                findViewById<LineChart>(R.id.lc_cadence_chart).legend.isEnabled = false

                with(xAxis) {
                    setDrawAxisLine(true)
                    setDrawGridLines(false)
                    // Passing true forces exactly 6 evenly spaced x labels; the heart chart passes
                    // false and lets the library pick the spacing.
                    setLabelCount(6, true)
                    setAxisMinimum(-0.5f)
                    valueFormatter = HourAxisFormatter()
                }

                findViewById<LineChart>(R.id.lc_cadence_chart).description.isEnabled = false
                val axisLeft = findViewById<LineChart>(R.id.lc_cadence_chart).axisLeft
                with(axisLeft) {
                    setLabelCount(6, false)
                    // 获取最大值和最小值
                    val maxEntry = cadenceEntries.maxByOrNull { it.y }
                    val minEntry = cadenceEntries.minByOrNull { it.y }
                    // The left axis spans exactly the lowest to the highest cadence, so the curve
                    // fills the chart height; the fill formatter set below is handed this axis.
                    setAxisMinimum(minEntry!!.y)
                    setAxisMaximum(maxEntry!!.y)
                    setDrawAxisLine(false)
                    enableGridDashedLine(5f, 5f, 0f)
                    valueFormatter = MinuteAxisFormatter()
                }

                dataSet.fillFormatter = LeftAxisMinimumProvider(axisLeft)
                val lineData = LineData(dataSet)
                lineData.setDrawValues(false)
                findViewById<LineChart>(R.id.lc_cadence_chart).data = lineData
                findViewById<LineChart>(R.id.lc_cadence_chart).invalidate()
                findViewById<LineChart>(R.id.lc_cadence_chart).animateX(1000)
            }
        }
    }

    /**
     * Turns the distance headline into a calorie headline and hides the pace/step block and the
     * separate kcal row, since calories are now shown on top. It overwrites the text and unit that
     * showSportDetails set earlier, so it must run after that distance formatting.
     */
    fun showCalorieOnly(bean: SportBean) {
        findViewById<LinearLayout>(R.id.ll_pace_step).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_kcal).visibility = View.GONE
        findViewById<ThemeTextView>(R.id.tv_distance).text = DecimalFormat("0.00").apply { decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' } }.format(bean.calories)
        findViewById<ThemeTextView>(R.id.tv_str_km).text = getString(R.string.caloriesunit)
    }

    /**
     * Builds the stride chart and labels from the same step records as cadence: the y value is
     * distance per step for each record, and the x value is cumulative consumeTime. Distances are
     * treated as metres, so multiplying by 100 gives centimetres.
     */
    @SuppressLint("SetTextI18n")
    fun showStride(bean: SportBean) {
        val sportStepBeans = SportStepBean().query(QueryByIndex(bean.id))
        AppLogger.log("查询到的步数数据：" + sportStepBeans)
        if (sportStepBeans.isNotEmpty()) {
            strideEntries.clear()
            findViewById<View>(R.id.ll_stride).visibility = View.VISIBLE

            var time = 0
            var steps = 0
            var distance = 0
            var strideMax = 0f
            for (stepsBean in sportStepBeans) {
                time += stepsBean.consumeTime
                steps += stepsBean.step
                distance += stepsBean.distance
                // A record with no steps plots 0 instead of dividing by zero.
                var pace = if (stepsBean.step != 0) stepsBean.distance / stepsBean.step.toFloat() else 0f
                if (pace > strideMax) {
                    strideMax = pace
                }
                AppLogger.log("步频填充的数据：" + time + "   " + pace)
                strideEntries.add(Entry(time.toFloat(), pace))
            }
            // Average stride = total distance / total steps * 100. For example, 75 over 100 steps
            // gives 75 cm. In imperial units, 75 / 30.48 gives 2 feet, and the 14.04 cm remainder
            // / 2.54 gives 5 inches, so the label reads 2'5".
            val avgStrideCm = (distance / steps.toFloat()) * 100f
            // The branches return an Int in metric and a feet'inches String in imperial, so
            // avgStride is typed Any and is only ever concatenated into text.
            val avgStride = if (PreferenceStore.instance.getInt("CURR_UNIT", 0) == 0) {
                avgStrideCm.toInt() } else {
                val footValue = avgStrideCm / 30.48f
                val feet = footValue.toInt()
                val inches = (avgStrideCm % 30.48f / 2.54f).toInt() // 1 英寸 = 2.54 厘米
                "${feet}'$inches\""
            }

            findViewById<ThemeTextView>(R.id.ttv_avg_stride).text = getString(R.string.today_avg) + " " + avgStride

            // Besides choosing the value, each branch sets the unit label: "cm" for metric, or the
            // ft/in resource string. The fastest stride uses the same centimetre and feet-inch
            // conversion as the average.
            val fastStride =
            if (PreferenceStore.instance.getInt("CURR_UNIT", 0) == 0) {
                findViewById<ThemeTextView>(R.id.tv_unit_stride).text = "cm"
                (strideMax * 100f).toInt()
            } else {
                findViewById<ThemeTextView>(R.id.tv_unit_stride).text = AppApplciation.getAppContext().resources.getString(R.string.ftin)
                val fastStrideCm = strideMax * 100f
                val footValue = fastStrideCm / 30.48f
                val feet = footValue.toInt()
                val inches = (fastStrideCm % 30.48f / 2.54f).toInt() // 1 英寸 = 2.54 厘米
                "${feet}'$inches\""
            }
            findViewById<ThemeTextView>(R.id.ttv_fast_stride).text = getString(R.string.sport_chart_pace_fast) + " " + fastStride

            if (strideEntries.isNotEmpty()) {

                val color = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.colorLgreen)
                val dataSet = LineDataSet(strideEntries, "")

                with(dataSet) {
                    setColor(color)
                    setCircleColor(color)
                    setLineWidth(1f)
                    setDrawFilled(true)
                    setDrawCircles(false)
                    setFillColor(color)
                    fillAlpha = 80
                    mode = LineDataSet.Mode.HORIZONTAL_BEZIER
                }

                val xAxis = findViewById<LineChart>(R.id.lc_stride_chart).xAxis
                xAxis.position = XAxis.XAxisPosition.BOTTOM

                findViewById<LineChart>(R.id.lc_stride_chart).axisRight.isEnabled = false

                findViewById<LineChart>(R.id.lc_stride_chart).legend.isEnabled = false

                with(xAxis) {
                    setDrawAxisLine(true)
                    setDrawGridLines(false)
                    setLabelCount(6, true)
                    setAxisMinimum(-0.5f)
                    valueFormatter = ClockAxisFormatter()
                }

                findViewById<LineChart>(R.id.lc_stride_chart).description.isEnabled = false
                val axisLeft = findViewById<LineChart>(R.id.lc_stride_chart).axisLeft
                with(axisLeft) {
                    setLabelCount(6, false)
                    // 获取最大值和最小值
                    val maxEntry = strideEntries.maxByOrNull { it.y }
                    val minEntry = strideEntries.minByOrNull { it.y }
                    setAxisMinimum(minEntry!!.y)
                    setAxisMaximum(maxEntry!!.y)
                    setDrawAxisLine(false)
                    enableGridDashedLine(5f, 5f, 0f)
                    // The y range is fitted to the data as in the cadence chart, but the labels
                    // use DistanceAxisFormatter, and the x labels use ClockAxisFormatter.
                    valueFormatter = DistanceAxisFormatter()
                }

                dataSet.fillFormatter = LeftAxisMinimumProvider(axisLeft)
                val lineData = LineData(dataSet)
                lineData.setDrawValues(false)
                findViewById<LineChart>(R.id.lc_stride_chart).data = lineData
                findViewById<LineChart>(R.id.lc_stride_chart).invalidate()
                findViewById<LineChart>(R.id.lc_stride_chart).animateX(1000)
            }
        }
    }

    /**
     * Loads the workout, initialises AMap and draws its route and kilometre markers, wires the
     * toolbar buttons, registers for EventBus, and asks for the Google map asynchronously. Sticky
     * events can arrive inside the register call and run showSportDetails a second time.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sport_details)
        dateId = intent.getIntExtra("SPORT_DATE_ID", 0)
        //初始化高德地图
        MapsInitializer.updatePrivacyShow(AppApplciation.getAppContext(), true, true)
        MapsInitializer.updatePrivacyAgree(AppApplciation.getAppContext(), true)
        // When the application object holds no SportBean, gpsPoints stays null here, so no AMap
        // route is drawn; data from a later sticky event reach only the Google map through
        // onMapReady.
        if (AppApplciation.getSportBean() != null) {
            sportBean = AppApplciation.getSportBean()
            gpsPoints = GpsBean().query(QueryByGpsIndex(AppApplciation.getSportBean()!!.id))
            showSportDetails(AppApplciation.getSportBean()!!)
        }

        // Opened with id 2: the tab strip is replaced by a done button wired to
        // DismissClickListener.
        if (dateId == 2) {
            findViewById<NavigationTabStrip>(R.id.nts_date).visibility = View.GONE
            findViewById<ThemeTextView>(R.id.ttv_done).visibility = View.VISIBLE
            findViewById<ThemeTextView>(R.id.ttv_done).setOnClickListener(DismissClickListener(this))
        }
        //高德地图初始化
        findViewById<MapView>(R.id.gaode_sport_map).onCreate(savedInstanceState)
        if (aMap == null) {
            aMap = findViewById<MapView>(R.id.gaode_sport_map).map
        }
        with(aMap!!) {
            setOnMapLoadedListener(this@SportDetailsActivity)
        }
        aMap?.uiSettings?.setScaleControlsEnabled(true)

        chartStyle = KalmanFilter().apply { passes = 4 }

        AppLogger.log("mOriginListmOriginList=￥" + gpsPoints.toString())

        // The route is converted point by point, and points with a null latitude or longitude are
        // skipped for the polyline.
        if (gpsPoints != null && gpsPoints!!.isNotEmpty()) {
            val mOriginList: MutableList<AMapLatLng> = ArrayList()
            for (bean in gpsPoints!!) {
                if (bean.lat != null && bean.lon != null) {
                    //国际化默认选英文    zh_CN  时才走中国的高德地图
                    var language = AppContext.getLocaleInternal().language
                    if (language == "us") {
                        language = "en"
                    }
                    if (language + "_" + AppContext.getLocaleInternal().country == "zh_CN") {
                        val context: Context = AppApplciation.getAppContext()
                        val converter = CoordinateConverter(context)
                        converter.from(CoordinateConverter.CoordType.GPS)
                        converter.coord(AMapLatLng(bean.lat!!, bean.lon!!))
                        val mMapLatLng = converter.convert()
                        mOriginList.add(AMapLatLng(mMapLatLng.latitude, mMapLatLng.longitude))
                    } else {
                        mOriginList.add(AMapLatLng(bean.lat!!, bean.lon!!))
                    }
                }
            }
            if (mOriginList.size > 0) {
                // Context.getColor(int) needs API 23, so on older devices the AMap polyline is
                // skipped while the markers are still added.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    aMap!!.addPolyline(PolylineOptions().addAll(mOriginList).color(getColor(R.color.icon_green_color)))
                }

                // The camera is fitted to a bounds box that includes every converted point, with
                // 200 px of padding.
                val latLngBoundsBuilder = LatLngBounds.builder()
                for (i in mOriginList.indices) {
                    latLngBoundsBuilder.include(mOriginList[i])
                }
                aMap!!.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBoundsBuilder.build(), 200))
            }

            AppLogger.log("mOriginListmOriginList=￥" + mOriginList)
            val startImg: BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.map_start)
            val endImg: BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.map_end)
            BitmapDescriptorFactory.fromResource(R.mipmap.no_select)
            gpsPoints?.first()?.lat

            // The start and end markers use the first and last raw GPS rows, converted on their
            // own with the same zh_CN rule as the polyline.
            var position1 = AMapLatLng(gpsPoints?.first()?.lat!!, gpsPoints?.first()?.lon!!)
            var position2 = AMapLatLng(gpsPoints?.last()?.lat!!, gpsPoints?.last()?.lon!!)
            val startLanguage = AppContext.getLocaleInternal().language
            if ((if (startLanguage == "us") "en" else startLanguage) + "_" + AppContext.getLocaleInternal().country == "zh_CN") {
                val context: Context = AppApplciation.getAppContext()
                val converter = CoordinateConverter(context)
                converter.from(CoordinateConverter.CoordType.GPS)
                converter.coord(AMapLatLng(gpsPoints?.first()?.lat!!, gpsPoints?.first()?.lon!!))
                val mMapLatLng = converter.convert()
                position1 = AMapLatLng(mMapLatLng.latitude, mMapLatLng.longitude)
            }
            val endLanguage = AppContext.getLocaleInternal().language
            if ((if (endLanguage == "us") "en" else endLanguage) + "_" + AppContext.getLocaleInternal().country == "zh_CN") {
                val context: Context = AppApplciation.getAppContext()
                val converter = CoordinateConverter(context)
                converter.from(CoordinateConverter.CoordType.GPS)
                converter.coord(AMapLatLng(gpsPoints?.last()?.lat!!, gpsPoints?.last()?.lon!!))
                val mMapLatLng = converter.convert()
                position2 = AMapLatLng(mMapLatLng.latitude, mMapLatLng.longitude)
            }

            aMap?.addMarker(
                MarkerOptions().position(position1).icon(startImg)
                    .title("")
            )

            aMap?.addMarker(
                MarkerOptions()
                    .position(position2)
                    .icon(endImg)
                    .title("")
            )

            // Walks consecutive points to place numbered kilometre markers on AMap. s_distance is
            // the total in metres, and distanceText is the next whole kilometre still waiting for
            // a marker.
            var s_distance = 0f  //距离
            var position = 0
            var distanceText = 1
            for (i in 0 until gpsPoints!!.size - 1) {
                val lon1 = gpsPoints!![i].lon!!
                val lat1 = gpsPoints!![i].lat!!
                val lon2 = gpsPoints!![i + 1].lon!!
                val lat2 = gpsPoints!![i + 1].lat!!
                // 经纬度（角度）转弧度。弧度用作参数，以调用Math.cos和Math.sin
                val radLat1 = Math.toRadians(lat1)
                val radLat2 = Math.toRadians(lat2)
                val a = radLat1 - radLat2 // 两点在纬度上的差值
                val b = Math.toRadians(lon1) - Math.toRadians(lon2) // 两点在经度上的差值
                // 使用haversine公式计算两点间距离
                var s = 2 * asin(
                    sqrt(
                        sin(a / 2).pow(2.0) +
                                cos(radLat1) * cos(radLat2) * sin(b / 2).pow(2.0)
                    )
                )
                // The radius is in kilometres, so s is first in km; it is then rounded to whole
                // metres. For example, 0.0123456 km becomes 12.
                s *= 6378.137 // EARTH_RADIUS;
                s = Math.round(s * 1000).toDouble() //单位米
                s_distance += s.toFloat() //单位米
                val distance_flag = (s_distance / 1000) //单位千米
                AppLogger.log("输出d==" + s.toFloat() + "+" + s_distance + "+" + distance_flag)
                // With 400 m segments, the total reaches 1200 m after three of them: 1.2 ≥ 1, so
                // distanceText becomes 2. The accumulator then goes to 400, passes 1, drops to
                // 399, and marker "1" is placed at the third segment's end point. distanceText
                // rises by one per segment, so a single jump over several kilometres is marked one
                // kilometre at a time on the following segments.
                if (s_distance > 1000 && distance_flag >= distanceText) {
                    //标记点显示
                    ++distanceText
                    val lat = gpsPoints!![i + 1].lat!!
                    val lon = gpsPoints!![i + 1].lon!!
                    var latLng = AMapLatLng(lat, lon)
                    var markerLanguage = AppContext.getLocaleInternal().language
                    if (markerLanguage == "us") {
                        markerLanguage = "en"
                    }
                    if (markerLanguage + "_" + AppContext.getLocaleInternal().country == "zh_CN") {
                        val context: Context = AppApplciation.getAppContext()
                        val converter = CoordinateConverter(context)
                        converter.from(CoordinateConverter.CoordType.GPS)
                        converter.coord(AMapLatLng(gpsPoints!![i + 1].lat!!, gpsPoints!![i + 1].lon!!))
                        val mMapLatLng = converter.convert()
                        latLng = AMapLatLng(mMapLatLng.latitude, mMapLatLng.longitude)
                    }
                    accumulatedDistance += s.toFloat()
                    if (accumulatedDistance > 1) {
                        accumulatedDistance -= 1f
                        position++
                        var cicleView = LayoutInflater.from(this)
                            .inflate(R.layout.layout_map_cicle_view, null)
                        var showText: ThemeTextView = cicleView.findViewById(R.id.tv_index)
                        showText.text = position.toString()
                        // The numbered circle layout is inflated, wrapped in a FrameLayout and
                        // rendered to a bitmap by captureView; the marker title reads the number
                        // plus the km unit string.
                        var bitmap = ScreenshotUtils.instance
                            .captureView(FrameLayout(this).apply {
                                addView(cicleView)
                                isDrawingCacheEnabled = true
                            })
                        //添加标记
                        var distanceOption = BitmapDescriptorFactory.fromBitmap(bitmap)
                        bitmap!!.recycle()
                        aMap?.addMarker(
                            MarkerOptions()
                                .position(latLng)
                                .icon(distanceOption)
                                .title("${position} " + ScreenshotUtils.instance.getString(R.string.kmdistanceunit))
                                .draggable(false)
                        )
                        AppLogger.log("输出d===" + distance_flag)
                    }
                }
            }
        }

        // This listener is replaced by CloseClickListener further down, because a view keeps only
        // its last click listener.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(BackClickListener(this))

        requestCode = 0
        token = "YOUR_STRAVA_TOKEN"
        //初始化EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        findViewById<ImageView>(R.id.iv_back).setColorFilter(ContextCompat.getColor(AppApplciation.getAppContext(), R.color.toolbarIconColor))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(CloseClickListener(this))

        AppLogger.log("运动详情 " + sportBean + " ")
        findViewById<ImageView>(R.id.iv_strava).setColorFilter(ContextCompat.getColor(AppApplciation.getAppContext(), R.color.toolbarIconColor))
        findViewById<ImageView>(R.id.iv_strava).setOnClickListener(StravaLoginClickListener(this))
        //初始化分页控件
        findViewById<NavigationTabStrip>(R.id.nts_date).setTitles(intArrayOf(R.string.overview))
        setupTabs()
        // The cast expects fl_map_detail in the layout to be a SupportMapFragment; getMapAsync
        // then calls onMapReady later on the main thread.
        mapFragment = supportFragmentManager.findFragmentById(R.id.fl_map_detail) as SupportMapFragment
        mapFragment.getMapAsync(this)

        findViewById<MapContainer>(R.id.fl_map_container).setScrollView(findViewById(R.id.scrollView))

        // The heart label combines the localized "average" and heart-rate strings, separated by a
        // space.
        findViewById<ThemeTextView>(R.id.tv_heart_str).text = AppApplciation.getAppContext()
            .resources.getString(R.string.today_avg) + " " + AppApplciation.getAppContext()
            .resources.getString(R.string.manage_hr)

        // Night mode picks a dark or light background for the no-route image.
        if (PreferenceStore.instance.getBoolean("IS_NIGHT", false)) {
            findViewById<ImageView>(R.id.iv_map_detail).setImageResource(R.mipmap.report_bg_black)
        } else {
            findViewById<ImageView>(R.id.iv_map_detail).setImageResource(R.mipmap.report_bg_white)
        }

        findViewById<ImageView>(R.id.iv_share).setOnClickListener(ShareClickListener(this))

        // Clearing the flags gives light status-bar icons on the dark theme; the light-status-bar
        // flag gives dark icons on the day theme.
        if (PreferenceStore.instance.getBoolean("IS_NIGHT", false)) {
            window.decorView.systemUiVisibility = 0
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /**
     * Unregisters from EventBus, removes the Google map fragment while it is still visible, clears
     * the map overlays, and forwards the destroy to the AMap view.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        val fragmentManager = supportFragmentManager
        val fragment = fragmentManager.findFragmentById(R.id.fl_map_detail)
        if (fragment != null && fragment.isVisible()) {
            val transaction = fragmentManager.beginTransaction()
            transaction.remove(fragment)
            transaction.commit()
        }
        googleMap?.clear()
        findViewById<MapView>(R.id.gaode_sport_map)?.onDestroy()
    }

    /**
     * Sticky delivery means the last SPORT_DATE or SPORT_GPS_DATE event posted before this
     * activity registered is replayed at registration; this method does not remove it. The cast
     * throws when the message is not a SportBean.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onGetEvent(event: MessageEvent) {
        when (event.messageType) {
            "SPORT_DATE" -> {
                sportBean = event.message as SportBean
                AppLogger.log("显示运动报表  " + sportBean)
                if (sportBean != null) {
                    gpsPoints = GpsBean().query(QueryByGpsIndex(sportBean!!.id))
                    showSportDetails(sportBean!!)
                }
            }
            // SPORT_GPS_DATE 来自历史数据
            "SPORT_GPS_DATE" -> {
                findViewById<NavigationTabStrip>(R.id.nts_date).visibility = View.GONE
                findViewById<ThemeTextView>(R.id.ttv_done).visibility = View.VISIBLE
                sportBean = event.message as SportBean
                AppLogger.log("显示运动报表  " + sportBean)
                if (sportBean != null) {
                    gpsPoints = GpsBean().query(QueryByGpsIndex(sportBean!!.id))
                    showSportDetails(sportBean!!)
                }
                findViewById<ThemeTextView>(R.id.ttv_done).setOnClickListener(ExitClickListener(this))
            }

            //strava 同步
            "STRAVA_SHARE_FAILED" -> {
                val message = AppApplciation.getAppContext().resources.getString(R.string.sport_strava_share_fail)
                val icon_fail = R.mipmap.icon_fail
                showAlert(message, false, icon_fail, true)
            }

            "STRAVA_SHARE_SUCCESS" -> {
                val message = getString(R.string.sport_strava_share_succeed)
                val icon_successful = R.mipmap.icon_success
                showAlert(message, false, icon_successful, true)
            }
            else -> {}
        }
    }

    /**
     * Colours the strip, selects the first tab, and maps tab indexes to scroll positions. It is
     * called again after onMapReady changes the titles, so the listener matches the three-tab
     * layout.
     */
    fun setupTabs() {
        findViewById<NavigationTabStrip>(R.id.nts_date).setActiveColor(
            ContextCompat.getColor(AppApplciation.getAppContext(),
            R.color.icon_green_color)
        )

        findViewById<NavigationTabStrip>(R.id.nts_date).setTabIndex(0, true)

        findViewById<NavigationTabStrip>(R.id.nts_date).setOnTabStripSelectedIndexListener(object : NavigationTabStrip.OnTabStripSelectedIndexListener {
            override fun onStartTabSelected(title: String, index: Int) {
                // Do nothing
            }

            override fun onEndTabSelected(title: String, index: Int) {
                AppLogger.log("页面切换 title " + title + "  Int " + index + " ")
                // Index 0 scrolls to the top, 1 to the ll_detail block and 2 to ll_report; with
                // the single starting title, only index 0 can be chosen.
                when (index) {
                    0 -> {
                        findViewById<ScrollView>(R.id.scrollView).fullScroll(ScrollView.FOCUS_UP)
                    }
                    1 -> {
                        findViewById<ScrollView>(R.id.scrollView).scrollTo(0, findViewById<LinearLayout>(R.id.ll_detail).top)
                    }
                    2 -> {
                        findViewById<ScrollView>(R.id.scrollView).scrollTo(0, findViewById<LinearLayout>(R.id.ll_report).top)
                    }
                }
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    @RequiresApi(23)
    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        // Resets the pace points and the kilometre accumulator, which the onCreate loop has
        // already filled with metre values.
        paceEntries.clear()
        accumulatedDistance = 0f
        if (sportBean != null) {
            if (!gpsPoints.isNullOrEmpty()) {
                val sportTime = sportBean!!.sportTime
                // 计算每个经纬度点的时长
                val sportTimePerPoint = sportTime.toFloat() / gpsPoints!!.size
                var previousLocation: GpsBean = gpsPoints!!.first()
                passedPoints.add(previousLocation)
                AppLogger.log("当前模式： " + sportBean!!.model)
                var cuurentIndex = 0
                val sportPaces = mutableListOf<HashMap<String, Int>>()

                val allSportStepBeans = gpsPoints!!.toMutableList()

                //找出每个这两个经纬度点之间的配速和距离
                for (index in 0 until gpsPoints!!.size) {
                    val currentLocation = gpsPoints!![index]
                    routePoints.add(LatLng(currentLocation.lat!!, currentLocation.lon!!))
                    // A missing pace becomes 0, and the value is clamped to the range 0..1080
                    // before plotting.
                    var pace = currentLocation.pace ?: 0
                    if (pace < 0) pace = 0
                    if (pace > 1080) pace = 1080
                    // 计算两个位置之间的距离（千米）
                    val radLat1 = Math.toRadians(previousLocation.lat!!)
                    val radLat2 = Math.toRadians(currentLocation.lat!!)
                    // Index 0 compares the first point with itself, so its distance and speed are
                    // 0.
                    val a = radLat1 - radLat2
                    val b = Math.toRadians(previousLocation.lon!!) - Math.toRadians(currentLocation.lon!!)
                    var s = 2 * asin(
                        sqrt(
                            sin(a / 2).pow(2.0) +
                                    cos(radLat1) * cos(radLat2) * sin(b / 2).pow(2.0)
                        )
                    )
                    s *= 6378.137
                    // Rounds the kilometre distance to whole metres and keeps it in km: 0.0123456
                    // becomes 0.012.
                    val distance = Math.round(s * 1000).toFloat() / 1000
                    // Speed in km/h is distance over hours per point; 0.012 km over 3 s gives
                    // 0.012 / (3 / 3600) = 14.4.
                    val speed = distance / (sportTimePerPoint / 3600.0f)
                    accumulatedDistance += distance
                    passedPoints.add(currentLocation)
                    // A zero pace on a moving segment is rebuilt as seconds per kilometre; 3 s
                    // over 0.012 km gives 250.
                    if (pace == 0 && distance != 0f) {
                        AppLogger.log("计算配速：-》 " + sportTimePerPoint + "   " + distance)
                        pace = (sportTimePerPoint / distance).toInt()
                    }
                    // 检查是否超过1公里
                    if (accumulatedDistance > 1) {
                        accumulatedDistance -= 1f
                        cuurentIndex++
                        // 获取当前位置的经纬度
                        val currentLatLng = LatLng(currentLocation.lat!!, currentLocation.lon!!)

                        var cicleView = LayoutInflater.from(this)
                            .inflate(R.layout.layout_map_cicle_view, null)
                        var showText: ThemeTextView = cicleView.findViewById(R.id.tv_index)
                        showText.text = cuurentIndex.toString()
                        var bitmap = ScreenshotUtils.instance.captureView(FrameLayout(this).apply {
                            addView(cicleView)
                            isDrawingCacheEnabled = true
                        })
                        //添加标记
                        var bitmapDescriptor = GoogleBitmapDescriptorFactory.fromBitmap(bitmap)
                        bitmap!!.recycle()
                        AppLogger.log("添加坐标点 " + currentLatLng)
                        googleMap!!.addMarker(
                            GoogleMarkerOptions()
                                .icon(bitmapDescriptor)
                                .position(currentLatLng)
                                .title("${cuurentIndex} " + ScreenshotUtils.instance.getString(R.string.kmdistanceunit))
                                .draggable(false)
                        )

                        val avgPace = passedPoints.map { it.pace ?: 0 }.sum() / passedPoints.size
                        val hashMap = HashMap<String, Int>().apply {
                            this["avgPace"] = avgPace
                            this["time"] = (passedPoints.size * sportTimePerPoint).toInt()
                        }
                        sportPaces.add(hashMap)

                        //清空列表开始新的计算
                        allSportStepBeans.removeAll(passedPoints)
                        passedPoints.clear()
                    }
                    // 配速以负值绘制
                    val negativePace = ("-" + pace).toInt()
                    // Models 4 and 6 plot speed in km/h; all others plot negated pace.
                    if (sportBean!!.model != 4 && sportBean!!.model != 6) {
                        paceEntries.add(Entry(index * sportTimePerPoint, negativePace.toFloat()))
                    } else {
                        //骑行 徒步/登山
                        paceEntries.add(Entry(index * sportTimePerPoint, speed))
                    }
                    previousLocation = currentLocation
                }

                // When step records exist, the GPS-derived points are discarded and rebuilt from
                // them. Pace is consumeTime per kilometre of that record, for example 60 over 200
                // m gives 300, and speed is 3600 / pace, here 12.
                val sportStepBeans = SportStepBean().query(QueryByIndex(sportBean!!.id))
                AppLogger.log("显示运动报表：步数数据-》" + sportStepBeans)
                if (sportStepBeans.isNotEmpty()) {
                    paceEntries.clear()
                    var time = 0
                    for (stepsBean in sportStepBeans) {
                        AppLogger.log("步数详情-》 " + stepsBean)
                        time += stepsBean.consumeTime
                        val pace = if (stepsBean.distance != 0) (stepsBean.consumeTime / (stepsBean.distance / 1000f)).toInt() else 0
                        val speedInKmPerHour = if (pace == 0) 0f else 3600f / pace

                        AppLogger.log("计算时速：" + speedInKmPerHour + "   = " + " 3600 /  " + pace)
                        val speedFormatted = String.format("%.2f", speedInKmPerHour)
                        AppLogger.log("计算时速：格式化：" + speedFormatted)
                        AppLogger.log("显示运动报表：配速-》  " + (pace / 60).toString() + "'" + String.format("%02d", pace % 60) + "\"")

                        val negativePace = ("-" + pace).toInt()
                        if (sportBean!!.model != 4 && sportBean!!.model != 6) {
                            paceEntries.add(Entry(time.toFloat(), negativePace.toFloat()))
                        } else {
                            //骑行 徒步/登山
                            paceEntries.add(Entry(time.toFloat(), speedInKmPerHour))
                        }
                    }
                }

                // Per-kilometre split rows come from step records when present, otherwise from GPS
                // segments. Each map stores pace (time per km), time and maxPace. A split closes
                // once its distance passes 1000 m or the last record is reached, so the final
                // split can be shorter.
                val sportStepBeans1 = mutableListOf<HashMap<String, Int>>()
                if (sportStepBeans.isNotEmpty()) {
                    var sportTime = 0
                    var distance = 0f
                    var maxPace = 0
                    for (index in sportStepBeans.indices) {
                        val stepsBean = sportStepBeans[index]
                        distance += stepsBean.distance.toFloat()
                        sportTime += stepsBean.consumeTime
                        val pace = stepsBean.consumeTime / (stepsBean.distance / 1000f)
                        if (maxPace < pace) {
                            maxPace = pace.toInt()
                        }
                        AppLogger.log("计算step距离：" + distance)
                        // Example: records of 600 m/180 s and 500 m/150 s close one split at 1100
                        // m, with pace 330 / 1.1 = 300. maxPace is the largest per-record value in
                        // that split, here 300.
                        if (distance > 1000 || index == sportStepBeans.size - 1) {
                            //这是公里数
                            val pace = (sportTime / (distance / 1000f)).toInt()
                            val hashMap = HashMap<String, Int>().apply {
                                this["pace"] = pace
                                this["time"] = sportTime
                                this["maxPace"] = maxPace
                            }
                            sportStepBeans1.add(hashMap)
                            sportTime = 0
                            distance = 0f
                            maxPace = 0
                        }
                    }

                } else {
                    // The GPS fallback reuses the even per-point time and needs more than two
                    // points to form any split.
                    val sportTimePerPoint = sportBean?.let { it.sportTime / gpsPoints!!.size }
                    if (gpsPoints!!.size > 2) {
                        //这这个公里配速
                        var distance = 0f     //距离
                        var sportTime = 0     //时长
                        var maxPace = 0       //最大配速

                        for (index in 0 until gpsPoints!!.size - 1) {
                            var lon1 = gpsPoints!![index].lon!!
                            var lat1 = gpsPoints!![index].lat!!
                            var lon2 = gpsPoints!![index + 1].lon!!
                            var lat2 = gpsPoints!![index + 1].lat!!
                            // 经纬度（角度）转弧度。弧度用作参数，以调用Math.cos和Math.sin
                            val radLat1 = Math.toRadians(lat1)
                            val radLat2 = Math.toRadians(lat2)
                            val a = radLat1 - radLat2 // 两点在纬度上的差值
                            val b = Math.toRadians(lon1) - Math.toRadians(lon2) // 两点在经度上的差值
                            // 使用haversine公式计算两点间距离
                            var s = 2 * asin(
                                sqrt(
                                    sin(a / 2).pow(2.0) +
                                            cos(radLat1) * cos(radLat2) * sin(b / 2).pow(2.0)
                                )
                            )
                            s *= 6378.137 // EARTH_RADIUS;
                            val segment = Math.round(s * 1000).toFloat() //单位米
                            distance += segment //单位米
                            AppLogger.log("计算gps距离：" + distance)
                            sportTime += sportTimePerPoint!!.toInt()
                            val pace = sportTimePerPoint / (segment / 1000f)
                            if (maxPace < pace) {
                                maxPace = pace.toInt()
                            }
                            // A segment is the last one when index equals size - 2, since the loop
                            // pairs each point with the next.
                            if (distance > 1000 || gpsPoints!!.size - 2 == index) {
                                //这是公里数
                                val pace = (sportTime / (distance / 1000f)).toInt()
                                val hashMap = HashMap<String, Int>().apply {
                                    this["pace"] = pace
                                    this["time"] = sportTime
                                    this["maxPace"] = maxPace
                                }
                                sportStepBeans1.add(hashMap)
                                distance = 0f
                                sportTime = 0
                            }
                        }
                    }

                }
                // Each split becomes an inflated row whose bar is pace / maxPace, capped at 1;
                // pace 300 against maxPace 360 fills 0.833.
                for (element in sportStepBeans1) {
                    val pace = element["pace"] as Int
                    val time = element["time"] as Int
                    val maxPace = element["maxPace"] as Int
                    val paceValue = pace.toFloat()
                    var speed = paceValue / maxPace
                    if (speed > 1) {
                        speed = 1f
                    }
                    AppLogger.log("配速进度：$pace" + "   /   $maxPace" + "  ")
                    AppLogger.log("配速进度条：$speed" + "  ")
                    val paceLineView = findViewById<LinearLayout>(R.id.ll_pace_line_view)
                    var cicleView = LayoutInflater.from(this)
                        .inflate(R.layout.layout_pace_line, null)
                    var paceLine: ProgressBar = cicleView.findViewById(R.id.pv_pace_1)
                    var showText: ThemeTextView = cicleView.findViewById(R.id.tv_pace_1)
                    paceLine.setPercent(speed)
                    var paceStr = UnitUtils.formatTime(paceValue)
                    // For models 4 and 6 the row shows speed, 3600 / pace, in "00.00" form; pace
                    // 300 shows "12.00". The split's duration follows the value.
                    if (sportBean?.model == 4 || sportBean?.model == 6) {
                        val speedValue = 3600.0f / paceValue
                        paceStr = DecimalFormat("00.00").apply { decimalFormatSymbols = DecimalFormatSymbols().apply { decimalSeparator = '.' } }.format(speedValue)
                    }
                    showText.text = paceStr + " " + DateUtils.formatSeconds(time)

                    // Rows are appended to ll_pace_line_view with a 10 px top margin, so each run
                    // of this method adds another set.
                    paceLineView.addView(cicleView, LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = 10
                    })
                }
                // Recomputes the average label from the bean. Only models in statusCodeList
                // rewrite the headline, as pace with a trailing "/"; the rest update paceText for
                // the average label below.
                paceText = UnitUtils.formatPace(sportBean!!.distance, sportBean!!.sportTime).apply {
                    paceText = this
                }
                if (sportBean!!.model in StatusCodes.statusCodeList) {
                    findViewById<ThemeTextView>(R.id.tv_sport_details_pace).text =
                        paceText + "/"
                    findViewById<ThemeTextView>(R.id.tv_unit).text = UnitUtils.getDistanceUnit()
                } else {
                    paceText = if (sportBean!!.model != 4 && sportBean!!.model != 6) {
                        UnitUtils.formatPace(sportBean!!.distance, sportBean!!.sportTime)
                    } else {
                        //骑行 徒步/登山
                        UnitUtils.formatSpeed(sportBean!!.distance, sportBean!!.sportTime)
                    }
                }

                findViewById<ThemeTextView>(R.id.ttv_avg_pace).text =
                    getString(R.string.today_avg) + " " + paceText

                //  tv_fast_pace
                sportBean!!.maxPace?.let { pace ->
                    var paceTimes: String = if (sportBean!!.model == 4 || sportBean!!.model == 6) {
                        val pace = (3600 / pace.toFloat())
                        val symbols = DecimalFormatSymbols().apply {
                            decimalSeparator = '.'
                        }
                        if (UnitUtils.isMetric())
                            DecimalFormat("00.00").apply { decimalFormatSymbols = symbols }.format(
                                pace)
                        else DecimalFormat("00.00").apply { decimalFormatSymbols = symbols }.format(pace * 0.6213712f)
                    }
                    else UnitUtils.formatTime(pace.toFloat())
                    paceText = paceTimes
                }

                findViewById<ThemeTextView>(R.id.ttv_fast_pace).text =
                    getString(R.string.sport_chart_pace_fast) + " " + paceText
                // Chart setup mirrors the cadence chart, but the fill keeps the library's default
                // alpha and the axes use ElapsedAxisFormatter and PaceAxisFormatter.
                if (paceEntries.isNotEmpty()) {
                    findViewById<View>(R.id.ll_chart).visibility = View.VISIBLE
                    val color = getColor(R.color.yellow_heart_color)
                    val dataSet = LineDataSet(paceEntries, "")
                    with(dataSet) {
                        setColor(color)
                        setCircleColor(color)
                        setLineWidth(1f)
                        setDrawCircles(false)
                        setDrawFilled(true)
                        setFillColor(color)
                        mode = LineDataSet.Mode.HORIZONTAL_BEZIER
                    }

                    val xAxis = findViewById<LineChart>(R.id.bc_pace_chart).xAxis
                    xAxis.position = XAxis.XAxisPosition.BOTTOM

                    findViewById<LineChart>(R.id.bc_pace_chart).axisRight.isEnabled = false

                    findViewById<LineChart>(R.id.bc_pace_chart).legend.isEnabled = false
                    with(xAxis) {
                        setDrawAxisLine(true)
                        setDrawGridLines(false)
                        setAxisMinimum(-0.5f)
                        setAxisMinimum(-0.5f)
                        setLabelCount(6, true)
                        valueFormatter = ElapsedAxisFormatter()
                    }

                    findViewById<LineChart>(R.id.bc_pace_chart).description.isEnabled = false
                    val axisLeft = findViewById<LineChart>(R.id.bc_pace_chart).axisLeft
                    with(axisLeft) {
                        setLabelCount(6, false)
                        // 获取最大值和最小值
                        val maxEntry = paceEntries.maxByOrNull { it.y }
                        val minEntry = paceEntries.minByOrNull { it.y }
                        setAxisMinimum(minEntry!!.y)
                        setAxisMaximum(maxEntry!!.y)
                        setDrawAxisLine(false)
                        enableGridDashedLine(5f, 5f, 0f)
                        valueFormatter = PaceAxisFormatter(this@SportDetailsActivity)
                    }

                    dataSet.fillFormatter = LeftAxisMinimumProvider(axisLeft)
                    val lineData = LineData(dataSet)
                    lineData.setDrawValues(false)
                    findViewById<LineChart>(R.id.bc_pace_chart).data = lineData
                    findViewById<LineChart>(R.id.bc_pace_chart).invalidate()
                    findViewById<LineChart>(R.id.bc_pace_chart).animateX(1000)
                }

                // The camera centres on the middle route point at zoom 15 rather than fitting
                // bounds; 601 points centre on index 300. The share-to-service icon appears only
                // when a route exists.
                if (routePoints.isNotEmpty()) {
                    googleMap?.addPolyline(
                        GooglePolylineOptions()
                            .addAll(routePoints)
                            .width(10f)
                            .color(getColor(R.color.icon_green_color))
                    )

                    var center_position = routePoints.size / 2
                    googleMap?.moveCamera(GoogleCameraUpdateFactory.newLatLngZoom(routePoints[center_position], 15f))
                    val startIcon = GoogleBitmapDescriptorFactory.fromResource(R.mipmap.map_start)
                    val endIcon = GoogleBitmapDescriptorFactory.fromResource(R.mipmap.map_end)
                    googleMap?.addMarker(
                        GoogleMarkerOptions()
                            .icon(startIcon)
                            .position(routePoints.first()).draggable(false)
                    )
                    googleMap?.addMarker(
                        GoogleMarkerOptions()
                            .icon(endIcon)
                            .position(routePoints.last()).draggable(false)
                    )
                    findViewById<ImageView>(R.id.iv_strava).visibility = View.VISIBLE
                }

                // Once the map data are in, the strip gets three titles, and setupTabs rebinds the
                // index-to-scroll mapping.
                findViewById<NavigationTabStrip>(R.id.nts_date).setTitles(intArrayOf(R.string.map, R.string.overview, R.string.chart))

                setupTabs()
            }
        }
    }

    /**
     * Required by CompoundButton.OnCheckedChangeListener; no behaviour is attached.
     */
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
    }

    fun onClick(v: View) {
    }

    override fun onMapScreenShot(bitmap: Bitmap?) { }

    /**
     * Composes a share image: a white canvas the size of ll_sport_bgk, the AMap bitmap at the map
     * view's offset, and the scroll view's drawing cache drawn over it. The result is kept in
     * screenshotBitmap. The PNG written to external storage is the map bitmap passed to this
     * callback.
     */
    override fun onMapScreenShot(bitmap: Bitmap?, status: Int) {

        // A null bitmap returns early, leaving any earlier screenshotBitmap in place.
        if (bitmap == null) return
        val viewGroup: ViewGroup = findViewById<RelativeLayout>(R.id.ll_sport_bgk)
        val mapFrame: FrameLayout = findViewById<MapView>(R.id.gaode_sport_map)
        val viewsToHide = arrayOf<View>(
            findViewById<ScrollView>(R.id.scrollView)
        )
        val bitmap_final =
            Bitmap.createBitmap(viewGroup.getWidth(), viewGroup.getHeight(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap_final)
        canvas.drawColor(ContextCompat.getColor(AppApplciation.getAppContext(), R.color.white))
        canvas.drawBitmap(bitmap, mapFrame.getLeft().toFloat(), mapFrame.getTop().toFloat(), null)
        for (i in viewsToHide.indices) {
            viewsToHide[i].isDrawingCacheEnabled = true
            val bmp = viewsToHide[i].getDrawingCache()
            canvas.drawBitmap(bmp, viewsToHide[i].getLeft().toFloat(),
                viewsToHide[i].getTop().toFloat(), null
            )
        }

        screenshotBitmap = bitmap_final

        // 写入SD卡
        try {
            val stream = FileOutputStream(
                Environment.getExternalStorageDirectory()
                    .toString() + "/test_121.png"
            )
            var isSaved	//文件保存结果
                    : Boolean = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            try {
                stream.flush()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                stream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // The toast reports success or failure of the PNG write. A non-zero status is reported
            // as a fully rendered map without grid lines.
            Toast.makeText(
                this,
                StringBuffer().append(if (isSaved) "截屏成功 " else "截屏失败 ")
                    .append(
                        if (status != 0) "地图渲染完成，截屏无网格" else "地图未渲染完成，截屏有网格"
                    ).toString(),
                Toast.LENGTH_SHORT
            ).show()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Forwards the resume to the AMap view and refreshes the avatar and user name. When set, the
     * name here replaces the one written by showSportDetails.
     */
    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.gaode_sport_map)?.onResume()
        if (findViewById<CircleImageView>(R.id.sport_user_image) != null) {
            //设置图片显示在图层的最上方
            findViewById<CircleImageView>(R.id.sport_user_image).bringToFront()
            val url = DeviceDataManager.getInstance().userInfo.iconPath
            val userName = DeviceDataManager.getInstance().userInfo.name
            if (url != null) {
                // Glide loads the icon path as a bitmap into the round image view; a null path
                // leaves the layout image unchanged.
                Glide.with(this)
                    .asBitmap()
                    .load(url)
                    .into(findViewById<CircleImageView>(R.id.sport_user_image))
            }
            if (userName != null) {
                findViewById<ThemeTextView>(R.id.tv_user_name).text = userName
            }
        }
    }

    /**
     * Registered in onCreate through setOnMapLoadedListener; no work is done when the AMap
     * finishes loading.
     */
    override fun onMapLoaded() {
    }

    /**
     * Completes the lifecycle forwarding that the AMap MapView needs, alongside onCreate, onResume
     * and onDestroy.
     */
    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.gaode_sport_map)?.onPause()
    }
}
