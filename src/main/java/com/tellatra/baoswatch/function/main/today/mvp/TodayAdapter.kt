/*
 * Binds the rows of a multi-type list: init registers one layout per item type, and convert
 * switches on the holder's view type, casts the row's itemData to the shape that type expects, and
 * fills text, progress bars, icons and visibility. Some rows carry a single bean, others a list of
 * a bean plus max and min values, and the sleep row a map. Goals, device type and unit preferences
 * are read from the DeviceDataManager and PreferenceStore singletons. The sport row also queries
 * Realm for GPS points and, for DEVICE_CRP devices, rebuilds the average heart rate through
 * getAverageHeartRate and DateRangeQuery.
 */
package com.tellatra.baoswatch.function.main.today.mvp

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.ble2.DeviceDataManager
import app.ble2.QueryByGpsIndex
import app.home.presenter.TodayDataItem
import app.ble.StatusCodes
import app.util.AppLogger
import app.util.DateUtils
import app.weather.format.NumberFormatUtil
import app.util.PreferenceStore
import app.util.ScreenshotUtils
import app.util.UnitUtils
import app.common.MathUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.bean.BOBean
import com.tellatra.baoswatch.bean.BPBean
import com.tellatra.baoswatch.bean.ECGBean
import com.tellatra.baoswatch.bean.GpsBean
import com.tellatra.baoswatch.bean.HeartRateBean
import com.tellatra.baoswatch.bean.SleepBean
import com.tellatra.baoswatch.bean.SleepChart
import com.tellatra.baoswatch.bean.SportBean
import com.tellatra.baoswatch.bean.StepBean
import com.tellatra.baoswatch.bean.TempBean
import com.tellatra.baoswatch.view.Progress.LevelProgressBar
import com.tellatra.baoswatch.view.Progress.ProgressBar
import com.tellatra.baoswatch.view.TraView.TrajectoryView
import com.tellatra.baoswatch.view.ecg.EcgShowView
import com.tellatra.baoswatch.view.them.ThemeTextView
import com.google.android.gms.maps.model.LatLng
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.querySorted
import io.realm.Sort
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * Rows come from the list given to the constructor. Each TodayDataItem's itemData must match the
 * shape convert expects for its type, or the casts below throw ClassCastException.
 */
class TodayAdapter(data: List<TodayDataItem>) :
    BaseMultiItemQuickAdapter<TodayDataItem, BaseViewHolder>(data) {

    /**
     * Types -255 and 0 share the step layout, but convert only has a branch for 0, so a -255 row
     * is inflated and left with its layout defaults. Each number here must match a branch in
     * convert for its row to be filled.
     */
    init {
        addItemType(-255, R.layout.item_today_step_line)
        addItemType(0, R.layout.item_today_step_line)
        addItemType(6, R.layout.item_today_distance_line)
        addItemType(7, R.layout.item_today_calories_line)
        addItemType(1, R.layout.item_today_heart_line)
        addItemType(5, R.layout.item_today_temp_line)
        addItemType(9, R.layout.item_today_bo_line)
        addItemType(8, R.layout.item_today_bp_line)
        addItemType(2, R.layout.item_today_sleep_line)
        addItemType(3, R.layout.item_today_sport)
        addItemType(10, R.layout.item_today_ecg_line)
        addItemType(11, R.layout.item_today_hrv_line)
    }

    /**
     * Called once per visible row. A null holder skips binding entirely. Several branches return
     * early on null data and then touch no views, so a reused holder keeps whatever the previous
     * row put there.
     */
    override fun convert(holder: BaseViewHolder?, item: TodayDataItem?) {
        holder ?: return
        when (holder.itemViewType) {
            // Step row: itemData is a nullable StepBean, and nothing is bound when it is null.
            0 -> { //步数
                val bean = item?.itemData as StepBean?
                if (bean != null) {
                    AppLogger.log("步数  $bean")
                    val step = bean.step
                    val stepGoal = DeviceDataManager.instance.userInfo.stepGoal
                    // Progress is steps over goal as a float, e.g. 6000 of 8000 gives 0.75. A goal
                    // of 0 makes the float division yield Infinity, or NaN when steps are also 0,
                    // and that value is passed to setPercent as is.
                    holder.getView<ProgressBar>(R.id.pb_step_line).setPercent(
                        step.toFloat() / stepGoal.toFloat()
                    )
                    holder.setText(R.id.tv_step_line, step.toString())
                    holder.setText(
                        R.id.tv_step_goal_line, stepGoal.toString()
                    )
                }
            }
            // Heart row: itemData must be a List, either empty (no readings) or exactly
            // [HeartRateBean, Int, Int], read as avg, max and min. Any other itemData type leaves
            // the row unbound.
            1 -> { //心率
                if (item?.itemData is List<*>) {
                    val data = item.itemData as List<*>
                    val levelProgressBar = holder.getView<LevelProgressBar>(R.id.lpb_hr)
                    if (data.isNotEmpty()) {
                        val avg = data[0] as HeartRateBean
                        // Index 1 and 2 must exist and hold boxed Ints; a shorter list or another
                        // number type throws here.
                        val max = data[1] as Int
                        val min = data[2] as Int
                        val hrvalue = 191
                        val hrV = avg.heartrate
                        // Truncated percentage of 191: a heartrate of 95 gives 95/191*100 = 49.7,
                        // so 49; 120 gives 62.8, so 62.
                        val hr: Int = (hrV.toFloat() / hrvalue.toFloat() * 100).toInt()
                        var hrsate = ""
                        // Ten-point bands from 50 to 99 map to zone strings 1 to 5, and anything
                        // under 50 maps to zone_0, e.g. 49 gives zone_0 and 62 gives zone_2. Only
                        // a heartrate of 191 or more reaches 100 and falls to the literal "ZONE 0"
                        // text instead of a resource string.
                        hrsate = when {
                            hr < 50 -> {
                                val x = AppApplciation.getAppContext().resources.getString(
                                    R.string.str_main_hr_zone_0
                                )
                                x
                            }
                            hr >= 50 && hr < 60 -> {
                                val x = AppApplciation.getAppContext().resources.getString(
                                    R.string.str_main_hr_zone_1
                                )
                                x
                            }
                            hr >= 60 && hr < 70 -> {
                                val x = AppApplciation.getAppContext().resources.getString(
                                    R.string.str_main_hr_zone_2
                                )
                                x
                            }
                            hr >= 70 && hr < 80 -> {
                                val x = AppApplciation.getAppContext().resources.getString(
                                    R.string.str_main_hr_zone_3
                                )
                                x
                            }
                            hr >= 80 && hr < 90 -> {
                                val x = AppApplciation.getAppContext().resources.getString(
                                    R.string.str_main_hr_zone_4
                                )
                                x
                            }
                            hr >= 90 && hr < 100 -> {
                                val x = AppApplciation.getAppContext().resources.getString(
                                    R.string.str_main_hr_zone_5
                                )
                                x
                            }
                            else -> {
                                "ZONE 0"
                            }
                        }
                        // The appended "" only turns the Int into a String.
                        holder.setText(R.id.tv_hr_line, avg.heartrate.toString() + "")
                        holder.setText(R.id.tv_hr_zone, hrsate)
                        holder.setText(R.id.tv_hr_max_line, max.toString() + "")
                        holder.setText(R.id.tv_hr_min_line, min.toString() + "")
                        AppLogger.log("当前时间  $avg")
                        holder.setText(
                            R.id.tv_last_hr_time,
                            DateUtils.formatHourMinute(avg.date)
                        )
                        // The bar gets the same truncated percentage used for the zone, not the
                        // raw heartrate.
                        levelProgressBar.setCurrX(hr)
                    } else {
                        // An empty list resets value, zone, max, min, time and bar to zero values.
                        holder.setText(R.id.tv_hr_line, "0")
                        val ziro = AppApplciation.getAppContext().resources.getString(
                            R.string.str_main_hr_zone_0
                        )
                        holder.setText(R.id.tv_hr_zone, ziro)
                        holder.setText(R.id.tv_hr_max_line, "0")
                        holder.setText(R.id.tv_hr_min_line, "0")
                        holder.setText(R.id.tv_last_hr_time, "00:00")
                        levelProgressBar.setCurrX(0)
                    }
                }
            }
            // Sport row: a null SportBean returns before any view is touched. Fields are filled in
            // a fixed order: distance, calories, duration, title time, pace or speed, heart rate,
            // route, then per-model icon, title and overrides. Later model branches can therefore
            // overwrite the distance slot set here.
            3 -> { //运动
                val bean = item?.itemData as SportBean?
                bean?:return
                // The distance label follows UnitUtils.isMetric(). unitLast starts as "/" plus
                // that label and is replaced further down for models outside statusCodeList.
                val unit = if (UnitUtils.isMetric()) {
                    R.string.kmdistanceunit
                }
                else {
                    R.string.imdistanceunit
                }
                val distanceUnit = AppApplciation.getAppContext().resources.getString(unit)
                var unitLast = "/$distanceUnit"
                val formatDistance = UnitUtils.formatDistance(bean.distance)
                holder.setText(R.id.tv_sport_distance, formatDistance)
                holder.setText(R.id.tv_sport_distance_unit, unitLast)
                val s = bean.calories
                // DecimalFormat takes the default locale's symbols, and forcing '.' keeps 123.456
                // printed as "123.46" even where the locale uses a comma. The same pattern repeats
                // in the model branches below.
                val df = DecimalFormat("0.00")
                val symbols = DecimalFormatSymbols()
                symbols.decimalSeparator = '.'
                df.decimalFormatSymbols = symbols
                val calories = df.format(s)
                holder.setText(R.id.tv_sport_kcal, calories)
                holder.setText(R.id.tv_sport_time, DateUtils.formatDuration(bean.sportTime.toInt()))
                holder.setText(
                    R.id.tv_title_sport_time, DateUtils.formatWithPattern(
                        bean.date,
                        "yyyy-MM-dd HH:mm"
                    )
                )
                // Models in StatusCodes.statusCodeList show pace. formatPace is only called when
                // both distance and sportTime are positive; otherwise the fixed 00'00" text is
                // shown.
                if (StatusCodes.statusCodeList.contains(bean.model)) {
                    if (!(bean.distance > 0 && bean.sportTime > 0)) {
                        AppLogger.log("平均配速为空")
                        holder.setText(R.id.tv_sport_pace, "00'00\"")
                    } else {
                        val formatPace = UnitUtils.formatPace(bean.distance, bean.sportTime)
                        holder.setText(
                            R.id.tv_sport_pace,
                            formatPace
                        )
                    }

                } else {
                    // Models outside the list show formatSpeed of the same two fields, and
                    // unitLast switches from "/distance" to the metric or imperial pace-unit
                    // string.
                    holder.setText(
                        R.id.tv_sport_pace, UnitUtils.formatSpeed(
                            bean.distance, bean.sportTime
                        )
                    )
                    val paceUnit = if (UnitUtils.isMetric()) {
                        R.string.sport_chart_pace_unit_km
                    }
                    else {
                        R.string.sport_chart_pace_unit
                    }
                    unitLast = AppApplciation.getAppContext().resources.getString(paceUnit)
                }
                // unitLast is applied after both branches, so it holds whichever value the chosen
                // branch left.
                holder.setText(
                    R.id.ttv_pace_unit,
                    unitLast
                )
                // sport_icon and tv_sport_icon fetch the same view id; the first is used for
                // images and the second for visibility.
                val sport_icon = holder.getView<ImageView>(R.id.tv_sport_icon)
                val iv_title_icon = holder.getView<ImageView>(R.id.iv_title_icon)
                val tv_title_type = holder.getView<ThemeTextView>(R.id.tv_title_type)
                val ll_heartrate = holder.getView<LinearLayout>(R.id.ll_heartrate)
                val tv_pace_unit = holder.getView<LinearLayout>(R.id.tv_pace_unit)
                val ll_distance = holder.getView<LinearLayout>(R.id.ll_distance)
                val ll_kcal = holder.getView<LinearLayout>(R.id.ll_kcal)
                val tv_location = holder.getView<TrajectoryView>(R.id.tv_location)
                val tv_sport_icon = holder.getView<ImageView>(R.id.tv_sport_icon)
                // For DEVICE_CRP devices avgHeart is overwritten on the bean with the mean from
                // getAverageHeartRate. This happens before the check below reads it.
                if (DeviceDataManager.instance.deviceInfo.deviceType == "DEVICE_CRP") {
                    bean.avgHeart = getAverageHeartRate(bean)
                }

                // The heart-rate row is hidden when device_support_hr is false (its default) or
                // avgHeart is zero or less. Kotlin's or evaluates both sides, and both here are
                // plain comparisons.
                if (!PreferenceStore.instance.getBoolean("device_support_hr", false) or (bean.avgHeart <= 0)) {
                    ll_heartrate.visibility = View.GONE
                }
                else {
                    holder.setText(R.id.tv_sport_hr, bean.avgHeart.toString() + "")
                }

                // Route points are the GpsBean records selected by QueryByGpsIndex(bean.id). An
                // empty result shows the static sport icon; otherwise the TrajectoryView is shown
                // instead.
                val queryByTimeStamp = GpsBean().query(QueryByGpsIndex(bean.id))
                if (queryByTimeStamp.isEmpty()) {
                    tv_sport_icon?.visibility = View.VISIBLE
                    tv_location?.visibility = View.GONE
                } else {
                    tv_sport_icon?.visibility = View.GONE
                    tv_location?.visibility = View.VISIBLE
                    // Each point's lat and lon are forced non-null, so a stored point missing
                    // either one throws NullPointerException here.
                    val allLatLon: List<LatLng> = queryByTimeStamp.map { LatLng(it.lat!!, it.lon!!) }

                    tv_location?.setLocationList(allLatLon)
                }
                // Models 1 to 5 only set icons, title text and colour. Model 6 depends on GPS
                // points. Models 7 to 22 and 27 to 31 put calories in the distance slot and hide
                // the kcal row and tv_pace_unit. Any other model logs and returns.
                if (bean.model == 1) {
                    // Model 1 shares colorSportWalk with models 8, 12 and 14.
                    sport_icon.setImageResource(R.mipmap.sport_history_walking_big)
                    iv_title_icon.setImageResource(R.mipmap.sport_walking)
                    tv_title_type.text = AppApplciation.getAppContext().resources.getString(R.string.sport_type_walk)
                    tv_title_type.setTextColor(
                        ContextCompat.getColor(
                            AppApplciation.getAppContext(), R.color.colorSportWalk
                        )
                    )
                } else if (bean.model == 2) {
                    // Model 2 shares its icons and colorSportRun with model 5; model 22 also uses
                    // colorSportRun.
                    sport_icon.setImageResource(R.mipmap.sport_history_running_big)
                    iv_title_icon.setImageResource(R.mipmap.sport_running)
                    tv_title_type.text = AppApplciation.getAppContext().resources.getString(R.string.sport_type_run)
                    tv_title_type.setTextColor(
                        ContextCompat.getColor(
                            AppApplciation.getAppContext(), R.color.colorSportRun
                        )
                    )
                } else if (bean.model == 3) {
                    // Model 3 uses colorSportRunInDoor, which models 10, 16, 19, 20 and 30 share.
                    sport_icon.setImageResource(R.mipmap.sport_history_run_indoor_big)
                    iv_title_icon.setImageResource(R.mipmap.sport_runindoor)
                    tv_title_type.text = AppApplciation.getAppContext().resources.getString(R.string.sport_type_runindoor)
                    tv_title_type.setTextColor(
                        ContextCompat.getColor(
                            AppApplciation.getAppContext(), R.color.colorSportRunInDoor
                        )
                    )
                } else if (bean.model == 4) {
                    // Model 4 uses colorSportHiking, which models 9, 11, 21 and 29 share.
                    sport_icon.setImageResource(R.mipmap.sport_history_hiking_big)
                    iv_title_icon.setImageResource(R.mipmap.sport_hiking)
                    tv_title_type.text = AppApplciation.getAppContext().resources.getString(R.string.sport_type_hiking)
                    tv_title_type.setTextColor(
                        ContextCompat.getColor(
                            AppApplciation.getAppContext(), R.color.colorSportHiking
                        )
                    )
                } else if (bean.model == 5) {
                    // Model 5 reuses model 2's running icons and colour and differs only in the
                    // cross-run title string.
                    sport_icon.setImageResource(R.mipmap.sport_history_running_big)
                    iv_title_icon.setImageResource(R.mipmap.sport_running)
                    tv_title_type.text = AppApplciation.getAppContext().resources.getString(R.string.sport_type_cross_run)
                    tv_title_type.setTextColor(
                        ContextCompat.getColor(
                            AppApplciation.getAppContext(), R.color.colorSportRun
                        )
                    )
                } else if (bean.model == 6) {
                    // Model 6 runs the same GPS query again. isDeviceType is true when there are
                    // no route points.
                    val queryByTimeStamp2 = GpsBean().query(QueryByGpsIndex(bean.id))
                    var isDeviceType = queryByTimeStamp2.isEmpty()
                    sport_icon.setImageResource(R.mipmap.sport_history_cycling_big)
                    iv_title_icon.setImageResource(R.mipmap.sport_cycling)
                    tv_title_type.text = AppApplciation.getAppContext().resources.getString(R.string.sport_type_cycing)
                    tv_title_type.setTextColor(
                        ContextCompat.getColor(
                            AppApplciation.getAppContext(), R.color.colorSportCyc
                        )
                    )
                    // With route points, the pace-unit and kcal rows are set visible, which the
                    // other calorie-style models set to GONE.
                    if (!isDeviceType) {
                        tv_pace_unit.visibility = View.VISIBLE
                        ll_kcal.visibility = View.VISIBLE
                    } else {
                        // Without route points, the distance slot is overwritten with calories to
                        // two decimals. Its unit becomes the calories unit upper-cased with
                        // Locale.ROOT, so the letters do not depend on the device locale.
                        tv_pace_unit.visibility = View.GONE
                        ll_kcal.visibility = View.GONE
                        val s2 = bean.calories
                        val df2 = DecimalFormat("0.00")
                        val symbols2 = DecimalFormatSymbols()
                        symbols2.decimalSeparator = '.'
                        df2.decimalFormatSymbols = symbols2
                        val calories2 = df2.format(s2)
                        holder.setText(R.id.tv_sport_distance, calories2)
                        val caloriesunit = AppApplciation.getAppContext().resources.getString(
                            R.string.caloriesunit
                        ).uppercase(Locale.ROOT)
                        holder.setText(
                            R.id.tv_sport_distance_unit, caloriesunit
                        )
                    }
                } else if (bean.model == 7) {
                    // Model 7 behaves like model 6 without route points, whatever the GPS data:
                    // calories in the distance slot, and kcal row and pace unit hidden. The route
                    // view set above is still shown when points exist.
                    sport_icon.setImageResource(R.mipmap.sport_history_swimming_big)
                    iv_title_icon.setImageResource(R.mipmap.sport_swimming)
                    tv_title_type.text = AppApplciation.getAppContext().resources.getString(R.string.sport_type_swim)
                    tv_title_type.setTextColor(
                        ContextCompat.getColor(
                            AppApplciation.getAppContext(), R.color.colorSportSwim
                        )
                    )
                    val s2 = bean.calories
                    val df2 = DecimalFormat("0.00")
                    val symbols2 = DecimalFormatSymbols()
                    symbols2.decimalSeparator = '.'
                    df2.decimalFormatSymbols = symbols2
                    val calories2 = df2.format(s2)
                    holder.setText(R.id.tv_sport_distance, calories2)
                    val caloriesunit = AppApplciation.getAppContext().resources.getString(
                        R.string.caloriesunit
                    ).uppercase(Locale.ROOT)
                    holder.setText(
                        R.id.tv_sport_distance_unit, caloriesunit
                    )
                    ll_kcal.visibility = View.GONE
                    tv_pace_unit.visibility = View.GONE
                } else if (bean.model == 8) {
                    sport_icon.setImageResource(R.mipmap.sport_history_badminton)
                    iv_title_icon.setImageResource(R.mipmap.sport_badminton_small)
                    tv_title_type.text = AppApplciation.getAppContext().resources.getString(R.string.sport_type_badminton)
                    tv_title_type.setTextColor(
                        ContextCompat.getColor(AppApplciation.getAppContext(), R.color.colorSportWalk)
                    )
                    tv_pace_unit.visibility = View.GONE
                    val currentIndex = bean.calories
                    val df2 = DecimalFormat("0.00")
                    val symbols2 = DecimalFormatSymbols()
                    symbols2.decimalSeparator = '.'
                    df2.decimalFormatSymbols = symbols2
                    val calories2 = df2.format(currentIndex.toDouble())
                    holder.setText(R.id.tv_sport_distance, calories2)
                    val caloriesunit = AppApplciation.getAppContext().resources.getString(
                        R.string.caloriesunit
                    ).uppercase(Locale.ROOT)
                    holder.setText(
                        R.id.tv_sport_distance_unit, caloriesunit
                    )
                    ll_kcal.visibility = View.GONE
                } else if (bean.model == 9) {
                    // Model 9 uses colorSportHiking, like models 4, 11, 21 and 29.
                    sport_icon.setImageResource(R.mipmap.sport_history_baseball)
                    iv_title_icon.setImageResource(R.mipmap.sport_baseball_small)
                    tv_title_type.text = AppApplciation.getAppContext().resources.getString(R.string.sport_type_baseball)
                    tv_title_type.setTextColor(
                        ContextCompat.getColor(AppApplciation.getAppContext(), R.color.colorSportHiking)
                    )
                    tv_pace_unit.visibility = View.GONE
                    val currentIndex = bean.calories
                    val df2 = DecimalFormat("0.00")
                    val symbols2 = DecimalFormatSymbols()
                    symbols2.decimalSeparator = '.'
                    df2.decimalFormatSymbols = symbols2
                    val calories2 = df2.format(currentIndex.toDouble())
                    holder.setText(R.id.tv_sport_distance, calories2)
                    val caloriesunit = AppApplciation.getAppContext().resources.getString(
                        R.string.caloriesunit
                    ).uppercase(Locale.ROOT)
                    holder.setText(
                        R.id.tv_sport_distance_unit, caloriesunit
                    )
                    ll_kcal.visibility = View.GONE
                } else if (bean.model == 10) {
                    // Model 10 uses colorSportRunInDoor, like models 3, 16, 19, 20 and 30.
                    sport_icon.setImageResource(R.mipmap.sport_history_basketball)
                    iv_title_icon.setImageResource(R.mipmap.sport_basketball_small)
                    tv_title_type.text = AppApplciation.getAppContext().resources.getString(R.string.sport_type_basketball)
                    tv_title_type.setTextColor(
                        ContextCompat.getColor(AppApplciation.getAppContext(), R.color.colorSportRunInDoor)
                    )
                    tv_pace_unit.visibility = View.GONE
                    val currentIndex = bean.calories
                    val df2 = DecimalFormat("0.00")
                    val symbols2 = DecimalFormatSymbols()
                    symbols2.decimalSeparator = '.'
                    df2.decimalFormatSymbols = symbols2
                    val calories2 = df2.format(currentIndex.toDouble())
                    holder.setText(R.id.tv_sport_distance, calories2)
                    val caloriesunit = AppApplciation.getAppContext().resources.getString(
                        R.string.caloriesunit
                    ).uppercase(Locale.ROOT)
                    holder.setText(
                        R.id.tv_sport_distance_unit, caloriesunit
                    )
                    ll_kcal.visibility = View.GONE
                } else if (bean.model == 11) {
                    // Model 11 uses colorSportHiking.
                    sport_icon.setImageResource(R.mipmap.sport_history_football)
                    iv_title_icon.setImageResource(R.mipmap.sport_football_small)
                    tv_title_type.text = AppApplciation.getAppContext().resources.getString(R.string.sport_type_football)
                    tv_title_type.setTextColor(
                        ContextCompat.getColor(AppApplciation.getAppContext(), R.color.colorSportHiking)
                    )
                    tv_pace_unit.visibility = View.GONE
                    val currentIndex = bean.calories
                    val df2 = DecimalFormat("0.00")
                    val symbols2 = DecimalFormatSymbols()
                    symbols2.decimalSeparator = '.'
                    df2.decimalFormatSymbols = symbols2
                    val calories2 = df2.format(currentIndex.toDouble())
                    holder.setText(R.id.tv_sport_distance, calories2)
                    val caloriesunit = AppApplciation.getAppContext().resources.getString(
                        R.string.caloriesunit
                    ).uppercase(Locale.ROOT)
                    holder.setText(
                        R.id.tv_sport_distance_unit, caloriesunit
                    )
                    ll_kcal.visibility = View.GONE
                } else if (bean.model == 12) {
                    // Model 12 uses colorSportWalk, like models 1, 8 and 14.
                    sport_icon.setImageResource(R.mipmap.sport_history_skipping)
                    iv_title_icon.setImageResource(R.mipmap.sport_skipping_small)
                    tv_title_type.text = AppApplciation.getAppContext().resources.getString(R.string.sport_type_skipping)
                    tv_title_type.setTextColor(
                        ContextCompat.getColor(AppApplciation.getAppContext(), R.color.colorSportWalk)
                    )
                    tv_pace_unit.visibility = View.GONE
                    val currentIndex = bean.calories
                    val df2 = DecimalFormat("0.00")
                    val symbols2 = DecimalFormatSymbols()
                    symbols2.decimalSeparator = '.'
                    df2.decimalFormatSymbols = symbols2
                    val calories2 = df2.format(currentIndex.toDouble())
                    holder.setText(R.id.tv_sport_distance, calories2)
                    val caloriesunit = AppApplciation.getAppContext().resources.getString(
                        R.string.caloriesunit
                    ).uppercase(Locale.ROOT)
                    holder.setText(
                        R.id.tv_sport_distance_unit, caloriesunit
                    )
                    ll_kcal.visibility = View.GONE
                } else if (bean.model == 13) {
                    // Model 13 uses colorSportSwim, which models 7, 15, 17, 18, 27, 28 and 31
                    // share.
                    sport_icon.setImageResource(R.mipmap.sport_history_tabletennis)
                    iv_title_icon.setImageResource(R.mipmap.sport_tabletennis_small)
                    tv_title_type.text = AppApplciation.getAppContext().resources.getString(R.string.sport_type_tabletennis)
                    tv_title_type.setTextColor(
                        ContextCompat.getColor(AppApplciation.getAppContext(), R.color.colorSportSwim)
                    )
                    tv_pace_unit.visibility = View.GONE
                    val currentIndex = bean.calories
                    val df2 = DecimalFormat("0.00")
                    val symbols2 = DecimalFormatSymbols()
                    symbols2.decimalSeparator = '.'
                    df2.decimalFormatSymbols = symbols2
                    val calories2 = df2.format(currentIndex.toDouble())
                    holder.setText(R.id.tv_sport_distance, calories2)
                    val caloriesunit = AppApplciation.getAppContext().resources.getString(
                        R.string.caloriesunit
                    ).uppercase(Locale.ROOT)
                    holder.setText(
                        R.id.tv_sport_distance_unit, caloriesunit
                    )
                    ll_kcal.visibility = View.GONE
                } else if (bean.model == 14) {
                    // Model 14 uses colorSportWalk.
                    sport_icon.setImageResource(R.mipmap.sport_history_volleyball)
                    iv_title_icon.setImageResource(R.mipmap.sport_volleyball_small)
                    tv_title_type.text = AppApplciation.getAppContext().resources.getString(R.string.sport_type_volleyball)
                    tv_title_type.setTextColor(
                        ContextCompat.getColor(AppApplciation.getAppContext(), R.color.colorSportWalk)
                    )
                    tv_pace_unit.visibility = View.GONE
                    val currentIndex = bean.calories
                    val df2 = DecimalFormat("0.00")
                    val symbols2 = DecimalFormatSymbols()
                    symbols2.decimalSeparator = '.'
                    df2.decimalFormatSymbols = symbols2
                    val calories2 = df2.format(currentIndex.toDouble())
                    holder.setText(R.id.tv_sport_distance, calories2)
                    val caloriesunit = AppApplciation.getAppContext().resources.getString(
                        R.string.caloriesunit
                    ).uppercase(Locale.ROOT)
                    holder.setText(
                        R.id.tv_sport_distance_unit, caloriesunit
                    )
                    ll_kcal.visibility = View.GONE
                } else if (bean.model == 15) {
                    // Model 15 uses colorSportSwim.
                    sport_icon.setImageResource(R.mipmap.sport_history_yoga)
                    iv_title_icon.setImageResource(R.mipmap.sport_yoga_small)
                    tv_title_type.text = AppApplciation.getAppContext().resources.getString(R.string.sport_type_yoga)
                    tv_title_type.setTextColor(
                        ContextCompat.getColor(AppApplciation.getAppContext(), R.color.colorSportSwim)
                    )
                    tv_pace_unit.visibility = View.GONE
                    val currentIndex = bean.calories
                    val df2 = DecimalFormat("0.00")
                    val symbols2 = DecimalFormatSymbols()
                    symbols2.decimalSeparator = '.'
                    df2.decimalFormatSymbols = symbols2
                    val calories2 = df2.format(currentIndex.toDouble())
                    holder.setText(R.id.tv_sport_distance, calories2)
                    val caloriesunit = AppApplciation.getAppContext().resources.getString(
                        R.string.caloriesunit
                    ).uppercase(Locale.ROOT)
                    holder.setText(
                        R.id.tv_sport_distance_unit, caloriesunit
                    )
                    ll_kcal.visibility = View.GONE
                } else if (bean.model == 16) {
                    sport_icon.setImageResource(R.mipmap.sport_history_tennis)
                    // Model 16's title icon is R.mipmap.sport_type_tennis, while the other
                    // calorie-style models use a *_small resource; its colour is
                    // colorSportRunInDoor.
                    iv_title_icon.setImageResource(R.mipmap.sport_type_tennis)
                    tv_title_type.text = AppApplciation.getAppContext().resources.getString(R.string.sport_type_tennis)
                    tv_title_type.setTextColor(
                        ContextCompat.getColor(AppApplciation.getAppContext(), R.color.colorSportRunInDoor)
                    )
                    tv_pace_unit.visibility = View.GONE
                    val currentIndex = bean.calories
                    val df2 = DecimalFormat("0.00")
                    val symbols2 = DecimalFormatSymbols()
                    symbols2.decimalSeparator = '.'
                    df2.decimalFormatSymbols = symbols2
                    val calories2 = df2.format(currentIndex.toDouble())
                    holder.setText(R.id.tv_sport_distance, calories2)
                    val caloriesunit = AppApplciation.getAppContext().resources.getString(
                        R.string.caloriesunit
                    ).uppercase(Locale.ROOT)
                    holder.setText(
                        R.id.tv_sport_distance_unit, caloriesunit
                    )
                    ll_kcal.visibility = View.GONE
                } else if (bean.model == 17) {
                    // Model 17 uses colorSportSwim.
                    sport_icon.setImageResource(R.mipmap.sport_history_rower)
                    iv_title_icon.setImageResource(R.mipmap.sport_rower_small)
                    tv_title_type.text = AppApplciation.getAppContext().resources.getString(R.string.sport_type_rower)
                    tv_title_type.setTextColor(
                        ContextCompat.getColor(AppApplciation.getAppContext(), R.color.colorSportSwim)
                    )
                    tv_pace_unit.visibility = View.GONE
                    val currentIndex = bean.calories
                    val df2 = DecimalFormat("0.00")
                    val symbols2 = DecimalFormatSymbols()
                    symbols2.decimalSeparator = '.'
                    df2.decimalFormatSymbols = symbols2
                    val calories2 = df2.format(currentIndex.toDouble())
                    holder.setText(R.id.tv_sport_distance, calories2)
                    val caloriesunit = AppApplciation.getAppContext().resources.getString(
                        R.string.caloriesunit
                    ).uppercase(Locale.ROOT)
                    holder.setText(
                        R.id.tv_sport_distance_unit, caloriesunit
                    )
                    ll_kcal.visibility = View.GONE
                } else if (bean.model == 18) {
                    // Model 18 uses colorSportSwim.
                    sport_icon.setImageResource(R.mipmap.sport_history_elliptical)
                    iv_title_icon.setImageResource(R.mipmap.sport_elliptical_small)
                    tv_title_type.text = AppApplciation.getAppContext().resources.getString(R.string.sport_type_elliptical)
                    tv_title_type.setTextColor(
                        ContextCompat.getColor(AppApplciation.getAppContext(), R.color.colorSportSwim)
                    )
                    tv_pace_unit.visibility = View.GONE
                    val currentIndex = bean.calories
                    val df2 = DecimalFormat("0.00")
                    val symbols2 = DecimalFormatSymbols()
                    symbols2.decimalSeparator = '.'
                    df2.decimalFormatSymbols = symbols2
                    val calories2 = df2.format(currentIndex.toDouble())
                    holder.setText(R.id.tv_sport_distance, calories2)
                    val caloriesunit = AppApplciation.getAppContext().resources.getString(
                        R.string.caloriesunit
                    ).uppercase(Locale.ROOT)
                    holder.setText(
                        R.id.tv_sport_distance_unit, caloriesunit
                    )
                    ll_kcal.visibility = View.GONE
                } else if (bean.model == 19) {
                    // Model 19 uses colorSportRunInDoor.
                    sport_icon.setImageResource(R.mipmap.sport_history_stair_climber)
                    iv_title_icon.setImageResource(R.mipmap.sport_stair_climber_small)
                    tv_title_type.text = AppApplciation.getAppContext().resources.getString(R.string.sport_type_stairClimber)
                    tv_title_type.setTextColor(
                        ContextCompat.getColor(AppApplciation.getAppContext(), R.color.colorSportRunInDoor)
                    )
                    tv_pace_unit.visibility = View.GONE
                    val currentIndex = bean.calories
                    val df2 = DecimalFormat("0.00")
                    val symbols2 = DecimalFormatSymbols()
                    symbols2.decimalSeparator = '.'
                    df2.decimalFormatSymbols = symbols2
                    val calories2 = df2.format(currentIndex.toDouble())
                    holder.setText(R.id.tv_sport_distance, calories2)
                    val caloriesunit = AppApplciation.getAppContext().resources.getString(
                        R.string.caloriesunit
                    ).uppercase(Locale.ROOT)
                    holder.setText(
                        R.id.tv_sport_distance_unit, caloriesunit
                    )
                    ll_kcal.visibility = View.GONE
                } else if (bean.model == 20) {
                    // Model 20 uses colorSportRunInDoor.
                    sport_icon.setImageResource(R.mipmap.sport_history_workout)
                    iv_title_icon.setImageResource(R.mipmap.sport_workout_small)
                    tv_title_type.text = AppApplciation.getAppContext().resources.getString(R.string.sport_type_workout)
                    tv_title_type.setTextColor(
                        ContextCompat.getColor(AppApplciation.getAppContext(), R.color.colorSportRunInDoor)
                    )
                    tv_pace_unit.visibility = View.GONE
                    val currentIndex = bean.calories
                    val df2 = DecimalFormat("0.00")
                    val symbols2 = DecimalFormatSymbols()
                    symbols2.decimalSeparator = '.'
                    df2.decimalFormatSymbols = symbols2
                    val calories2 = df2.format(currentIndex.toDouble())
                    holder.setText(R.id.tv_sport_distance, calories2)
                    val caloriesunit = AppApplciation.getAppContext().resources.getString(
                        R.string.caloriesunit
                    ).uppercase(Locale.ROOT)
                    holder.setText(
                        R.id.tv_sport_distance_unit, caloriesunit
                    )
                    ll_kcal.visibility = View.GONE
                } else if (bean.model == 21) {
                    // Model 21 uses colorSportHiking.
                    sport_icon.setImageResource(R.mipmap.sport_history_golf)
                    iv_title_icon.setImageResource(R.mipmap.sport_golf_small)
                    tv_title_type.text = AppApplciation.getAppContext().resources.getString(R.string.sport_type_golf)
                    tv_title_type.setTextColor(
                        ContextCompat.getColor(AppApplciation.getAppContext(), R.color.colorSportHiking)
                    )
                    tv_pace_unit.visibility = View.GONE
                    val currentIndex = bean.calories
                    val df2 = DecimalFormat("0.00")
                    val symbols2 = DecimalFormatSymbols()
                    symbols2.decimalSeparator = '.'
                    df2.decimalFormatSymbols = symbols2
                    val calories2 = df2.format(currentIndex.toDouble())
                    holder.setText(R.id.tv_sport_distance, calories2)
                    val caloriesunit = AppApplciation.getAppContext().resources.getString(
                        R.string.caloriesunit
                    ).uppercase(Locale.ROOT)
                    holder.setText(
                        R.id.tv_sport_distance_unit, caloriesunit
                    )
                    ll_kcal.visibility = View.GONE
                } else if (bean.model == 22) {
                    // Model 22 uses colorSportRun, like models 2 and 5.
                    sport_icon.setImageResource(R.mipmap.sport_history_gym)
                    iv_title_icon.setImageResource(R.mipmap.sport_gym_small)
                    tv_title_type.text = AppApplciation.getAppContext().resources.getString(R.string.sport_type_gym)
                    tv_title_type.setTextColor(
                        ContextCompat.getColor(AppApplciation.getAppContext(), R.color.colorSportRun)
                    )
                    tv_pace_unit.visibility = View.GONE
                    val currentIndex = bean.calories
                    val df2 = DecimalFormat("0.00")
                    val symbols2 = DecimalFormatSymbols()
                    symbols2.decimalSeparator = '.'
                    df2.decimalFormatSymbols = symbols2
                    val calories2 = df2.format(currentIndex.toDouble())
                    holder.setText(R.id.tv_sport_distance, calories2)
                    val caloriesunit = AppApplciation.getAppContext().resources.getString(
                        R.string.caloriesunit
                    ).uppercase(Locale.ROOT)
                    holder.setText(
                        R.id.tv_sport_distance_unit, caloriesunit
                    )
                    ll_kcal.visibility = View.GONE
                } else if (bean.model == 27) {
                    // Models 23 to 26 have no branch, so model 27 is the next one handled; it uses
                    // colorSportSwim.
                    sport_icon.setImageResource(R.mipmap.sport_history_spinning)
                    iv_title_icon.setImageResource(R.mipmap.sport_spinning_small)
                    tv_title_type.text = AppApplciation.getAppContext().resources.getString(R.string.sport_type_spinning)
                    tv_title_type.setTextColor(
                        ContextCompat.getColor(AppApplciation.getAppContext(), R.color.colorSportSwim)
                    )
                    tv_pace_unit.visibility = View.GONE
                    val currentIndex = bean.calories
                    val df2 = DecimalFormat("0.00")
                    val symbols2 = DecimalFormatSymbols()
                    symbols2.decimalSeparator = '.'
                    df2.decimalFormatSymbols = symbols2
                    val calories2 = df2.format(currentIndex.toDouble())
                    holder.setText(R.id.tv_sport_distance, calories2)
                    val caloriesunit = AppApplciation.getAppContext().resources.getString(
                        R.string.caloriesunit
                    ).uppercase(Locale.ROOT)
                    holder.setText(
                        R.id.tv_sport_distance_unit, caloriesunit
                    )
                    ll_kcal.visibility = View.GONE
                } else if (bean.model == 28) {
                    // Model 28 uses colorSportSwim.
                    sport_icon.setImageResource(R.mipmap.sport_history_pilates)
                    iv_title_icon.setImageResource(R.mipmap.sport_pilates_small)
                    tv_title_type.text = AppApplciation.getAppContext().resources.getString(R.string.sport_type_pilates)
                    tv_title_type.setTextColor(
                        ContextCompat.getColor(AppApplciation.getAppContext(), R.color.colorSportSwim)
                    )
                    tv_pace_unit.visibility = View.GONE
                    val currentIndex = bean.calories
                    val df2 = DecimalFormat("0.00")
                    val symbols2 = DecimalFormatSymbols()
                    symbols2.decimalSeparator = '.'
                    df2.decimalFormatSymbols = symbols2
                    val calories2 = df2.format(currentIndex.toDouble())
                    holder.setText(R.id.tv_sport_distance, calories2)
                    val caloriesunit = AppApplciation.getAppContext().resources.getString(
                        R.string.caloriesunit
                    ).uppercase(Locale.ROOT)
                    holder.setText(
                        R.id.tv_sport_distance_unit, caloriesunit
                    )
                    ll_kcal.visibility = View.GONE
                } else if (bean.model == 29) {
                    // Model 29 uses colorSportHiking.
                    sport_icon.setImageResource(R.mipmap.sport_history_aerobic_exercises)
                    iv_title_icon.setImageResource(R.mipmap.sport_aerobic_exercises_small)
                    tv_title_type.text = AppApplciation.getAppContext().resources.getString(R.string.sport_type_aerobic_exercises)
                    tv_title_type.setTextColor(
                        ContextCompat.getColor(AppApplciation.getAppContext(), R.color.colorSportHiking)
                    )
                    tv_pace_unit.visibility = View.GONE
                    val currentIndex = bean.calories
                    val df2 = DecimalFormat("0.00")
                    val symbols2 = DecimalFormatSymbols()
                    symbols2.decimalSeparator = '.'
                    df2.decimalFormatSymbols = symbols2
                    val calories2 = df2.format(currentIndex.toDouble())
                    holder.setText(R.id.tv_sport_distance, calories2)
                    val caloriesunit = AppApplciation.getAppContext().resources.getString(
                        R.string.caloriesunit
                    ).uppercase(Locale.ROOT)
                    holder.setText(
                        R.id.tv_sport_distance_unit, caloriesunit
                    )
                    ll_kcal.visibility = View.GONE
                } else if (bean.model == 30) {
                    // Model 30 uses colorSportRunInDoor.
                    sport_icon.setImageResource(R.mipmap.sport_history_boxing)
                    iv_title_icon.setImageResource(R.mipmap.sport_boxing_small)
                    tv_title_type.text = AppApplciation.getAppContext().resources.getString(R.string.sport_type_boxing)
                    tv_title_type.setTextColor(
                        ContextCompat.getColor(AppApplciation.getAppContext(), R.color.colorSportRunInDoor)
                    )
                    tv_pace_unit.visibility = View.GONE
                    val currentIndex = bean.calories
                    val df2 = DecimalFormat("0.00")
                    val symbols2 = DecimalFormatSymbols()
                    symbols2.decimalSeparator = '.'
                    df2.decimalFormatSymbols = symbols2
                    val calories2 = df2.format(currentIndex.toDouble())
                    holder.setText(R.id.tv_sport_distance, calories2)
                    val caloriesunit = AppApplciation.getAppContext().resources.getString(
                        R.string.caloriesunit
                    ).uppercase(Locale.ROOT)
                    holder.setText(
                        R.id.tv_sport_distance_unit, caloriesunit
                    )
                    ll_kcal.visibility = View.GONE
                } else if (bean.model == 31) {
                    // Model 31 uses colorSportSwim.
                    sport_icon.setImageResource(R.mipmap.sport_history_skating)
                    iv_title_icon.setImageResource(R.mipmap.sport_skating_small)
                    tv_title_type.text = AppApplciation.getAppContext().resources.getString(R.string.sport_type_skating)
                    tv_title_type.setTextColor(
                        ContextCompat.getColor(AppApplciation.getAppContext(), R.color.colorSportSwim)
                    )
                    tv_pace_unit.visibility = View.GONE
                    val currentIndex = bean.calories
                    val df2 = DecimalFormat("0.00")
                    val symbols2 = DecimalFormatSymbols()
                    symbols2.decimalSeparator = '.'
                    df2.decimalFormatSymbols = symbols2
                    val calories2 = df2.format(currentIndex.toDouble())
                    holder.setText(R.id.tv_sport_distance, calories2)
                    val caloriesunit = AppApplciation.getAppContext().resources.getString(
                        R.string.caloriesunit
                    ).uppercase(Locale.ROOT)
                    holder.setText(
                        R.id.tv_sport_distance_unit, caloriesunit
                    )
                    ll_kcal.visibility = View.GONE
                } else {
                    // Models 23 to 26 and any value below 1 or above 31 end here. The text fields,
                    // heart row and route views above are already set, but the sport icon, title
                    // icon and title text are not touched.
                    AppLogger.log("未知运动  ${bean.model}")
                    return
                }
            }
            // Sleep row: itemData is either null (no data) or a HashMap holding "totalSleep" as a
            // SleepBean and "sleepList" as a List<SleepBean>.
            2 -> { //睡眠
                AppLogger.log(" 初始化多布局  ${item?.itemData.toString()} ")
                val levelProgressBar = holder.getView<LevelProgressBar>(R.id.lpb_sleep)
                // Null data shows "00" for the goal as well as for the actual sleep, and clears
                // the chart with an empty list.
                if (item?.itemData == null) {
                    holder.setText(
                        R.id.tv_goal_sleep_hour, "00"
                    )
                    holder.setText(R.id.tv_goal_sleep_min, "00")
                    holder.setText(R.id.tv_sleep_hour, "00")
                    holder.setText(R.id.tv_sleep_min, "00")
                    val list = ArrayList<SleepChart>()
                    levelProgressBar.setSleepList(list)
                } else {
                    // Both keys must be present with those types; a missing key yields null, and
                    // the cast to SleepBean then throws.
                    val anys = item.itemData as HashMap<*, *>
                    AppLogger.debug("anys $anys")
                    val totalSleep = anys["totalSleep"] as SleepBean

                    // Total sleep is light plus deep only, treated as minutes by the formatting
                    // below: 437 shows "07" hours and "17" minutes.
                    var totalTime = totalSleep.light + totalSleep.deep
                    AppLogger.log("totalTime $totalTime")
                    // The list cast is unchecked, so a wrong element type fails only when an
                    // element is read in the loops.
                    val sleepList = anys["sleepList"] as List<SleepBean>
                    val userInfo = DeviceDataManager.instance.userInfo
                    val sleepGoal = userInfo.sleepGoal
                    // sleepGoal is split the same way, e.g. 480 gives "08" and "00".
                    holder.setText(
                        R.id.tv_goal_sleep_hour,
                        String.format("%02d", sleepGoal / 60)
                    )
                    holder.setText(
                        R.id.tv_goal_sleep_min,
                        String.format("%02d", sleepGoal % 60)
                    )
                    holder.setText(R.id.tv_sleep_hour, String.format("%02d", totalTime / 60))
                    holder.setText(R.id.tv_sleep_min, String.format("%02d", totalTime % 60))

                    val list = ArrayList<SleepChart>()
                    // DEVICE_OPLAYER devices chart every segment, mode 0 included in yellow; other
                    // devices leave mode 0 segments out. Each kept segment becomes a SleepChart of
                    // its subTime and a colour, in list order.
                    if (DeviceDataManager.instance.deviceInfo.deviceType == "DEVICE_OPLAYER") {
                        for (sleepBean in sleepList) {
                            val deviceType = DeviceDataManager.instance.deviceInfo.deviceType
                            val sleepMode = sleepBean.sleepMode
                            // deviceType is read from the same singleton as the outer test, so in
                            // this branch the condition holds for each segment whatever its
                            // sleepMode.
                            if (sleepMode == 0 || deviceType == "DEVICE_OPLAYER") {
                                val subTime: Float = sleepBean.subTime.toFloat()
                                val sleepType = sleepBean.sleepMode
                                val color: Int
                                // Colours: 1 blue, 2 deep blue, 0 yellow, and 3 or any other value
                                // gray; the other values also log.
                                color = when (sleepType) {
                                    1 -> {
                                        ContextCompat.getColor(
                                            AppApplciation.getAppContext(),
                                            R.color.blue_sleep_color
                                        )
                                    }
                                    2 -> {
                                        ContextCompat.getColor(
                                            AppApplciation.getAppContext(),
                                            R.color.deepblue_sleep_color
                                        )
                                    }
                                    0 -> {
                                        ContextCompat.getColor(
                                            AppApplciation.getAppContext(),
                                            R.color.yellow_sleep_color
                                        )
                                    }
                                    3 -> {
                                        ContextCompat.getColor(
                                            AppApplciation.getAppContext(),
                                            R.color.gray_date_text_color
                                        )
                                    }
                                    else -> {
                                        AppLogger.log("默认")
                                        ContextCompat.getColor(
                                            AppApplciation.getAppContext(),
                                            R.color.gray_date_text_color
                                        )
                                    }
                                }
                                val sleepChart = SleepChart(subTime, color)
                                list.add(sleepChart)
                            }
                        }
                    } else {
                        // On other devices the chart shows only segments with a nonzero sleepMode.
                        for (sleepBean in sleepList) {
                            if (sleepBean?.sleepMode != 0) {

                                val subTime: Float = sleepBean.subTime.toFloat()
                                val sleepType = sleepBean.sleepMode
                                val color: Int
                                // These are the same colours minus the yellow case, which mode 0
                                // would have needed but which was filtered out.
                                color = when (sleepType) {
                                    1 -> {
                                        ContextCompat.getColor(
                                            AppApplciation.getAppContext(),
                                            R.color.blue_sleep_color
                                        )
                                    }
                                    2 -> {
                                        ContextCompat.getColor(
                                            AppApplciation.getAppContext(),
                                            R.color.deepblue_sleep_color
                                        )
                                    }
                                    3 -> {
                                        ContextCompat.getColor(
                                            AppApplciation.getAppContext(),
                                            R.color.gray_date_text_color
                                        )
                                    }
                                    else -> {
                                        AppLogger.log("默认")
                                        ContextCompat.getColor(
                                            AppApplciation.getAppContext(),
                                            R.color.gray_date_text_color
                                        )
                                    }
                                }
                                val sleepChart = SleepChart(subTime, color)
                                list.add(sleepChart)
                            }

                        }
                    }
                    // The chart receives the list even when it is empty, e.g. when every segment
                    // had mode 0.
                    levelProgressBar.setSleepList(list)
                }
            }
            // Distance row: itemData is a nullable StepBean, and null skips binding.
            6 -> { //距离
                val bean = item?.itemData as StepBean?
                bean?:return
                var dm = bean.distance
                val userInfo = DeviceDataManager.instance.userInfo
                var distanceGoal = userInfo.distanceGoal.toFloat()
                // The ratio is taken before any unit scaling. Both values are scaled by the same
                // factor below, so it would not change anyway, e.g. 3.2 of 5 gives 0.64.
                holder.getView<ProgressBar>(R.id.pb_step_line)
                    .setPercent(dm / distanceGoal)
                // The labels are indexed by CURR_UNIT: 0 picks kmdistanceunit and 1 picks
                // imdistanceunit. Any other stored value makes the index lookup below throw
                // ArrayIndexOutOfBoundsException.
                val unit = arrayOf(
                    AppApplciation.getAppContext().resources.getString(R.string.kmdistanceunit),
                    AppApplciation.getAppContext().resources.getString(R.string.imdistanceunit)
                )
                // When CURR_UNIT is 1, distance and goal are both multiplied by 0.621371192. A
                // distance of 3.2 becomes 1.988 and shows "1.99", and a goal of 5 becomes 3.107
                // and shows "3.1".
                if (PreferenceStore.instance.getInt("CURR_UNIT", 0) == 1) {
                    dm *= 0.621371192f
                    distanceGoal *= 0.621371192f
                }
                holder.setText(
                    R.id.tv_distance_unit,
                    unit[PreferenceStore.instance.getInt("CURR_UNIT", 0)]
                )
                val df = DecimalFormat("0.00")
                val symbols = DecimalFormatSymbols()
                symbols.decimalSeparator = '.'
                df.decimalFormatSymbols = symbols
                val s = df.format(dm)
                holder.setText(R.id.tv_distance_line, s)
                // The goal is shown with one decimal and the distance with two; both force '.' as
                // the separator.
                holder.setText(
                    R.id.tv_distance_goal_line,
                    DecimalFormat("0.0").apply {
                        val s = DecimalFormatSymbols()
                        s.decimalSeparator = '.'
                        decimalFormatSymbols = s
                    }.format(distanceGoal)
                )
            }
            // Calories row: itemData is a nullable StepBean, and its calorie value is compared
            // with userInfo.caloriesGoal.
            7 -> { //热量
                val bean = item?.itemData as StepBean?
                bean?:return
                val calorie = bean.calorie
                val caloriesGoal = DeviceDataManager.instance.userInfo.caloriesGoal.toFloat()
                // Float ratio, e.g. 150 of 300 gives 0.5; a zero goal gives Infinity, or NaN with
                // zero calories.
                holder.getView<ProgressBar>(R.id.pb_step_line)
                    .setPercent(calorie / caloriesGoal)
                val df = DecimalFormat("0.00")
                val symbols = DecimalFormatSymbols()
                symbols.decimalSeparator = '.'
                df.decimalFormatSymbols = symbols
                val s = df.format(calorie)
                holder.setText(R.id.tv_calories_line, s)
                // The goal goes through Float.toString, so a goal of 300 reads "300.0", while the
                // calorie figure uses the 0.00 pattern.
                holder.setText(R.id.tv_calories_goal_line, caloriesGoal.toString())
            }
            // Temperature row: a null item returns. itemData must be a List, either empty or
            // [TempBean, Float, Float] as latest, max and min. The Float casts need boxed Floats,
            // so an Int or Double in those slots throws.
            5 -> { //体温
                val currentIndex = item?:return
                val data = currentIndex.itemData as List<*>

                var temp: Float
                if (data.isNotEmpty()) {
                    val bpBean = data[0] as TempBean
                    var max = data[1] as Float
                    var min = data[2] as Float
                    val screenshotUtils = ScreenshotUtils.instance
                    // The zone text is set to zone_0 first and overwritten once the band is known.
                    holder.setText(
                        R.id.tv_temp_zone, screenshotUtils.getString(R.string.str_main_hr_zone_0)
                    )
                    holder.setText(
                        R.id.tv_last_temp_time,
                        DateUtils.formatHourMinute(bpBean.date)
                    )
                    val levelProgressBar = holder.getView<LevelProgressBar>(R.id.lpb_temp)

                    AppLogger.log("")
                    // Position on a 35 to 38 scale as a percentage: 36.5 gives 50, and 37.2 gives
                    // about 73.3. A value of 34.8 gives about -6.7, which setCurrX receives as -6
                    // after truncation toward zero.
                    val hr = ((bpBean.temp - 35).toFloat() / 3 * 100)
                    var hrsate = ""
                    levelProgressBar.setCurrX(hr.toInt())
                    // Under 33 is zone_0, 33 to under 66 is zone_1, and 66 and above is zone_2.
                    // The "ZONE 0" fallback is reached only when hr is NaN, since every other
                    // value passes one of the three tests.
                    hrsate = when {
                        hr < 33 -> {
                            val x = screenshotUtils.getString(R.string.str_main_hr_zone_0)
                            x
                        }
                        hr >= 33 && hr < 66 -> {
                            val x = screenshotUtils.getString(R.string.str_main_hr_zone_1)
                            x
                        }
                        hr >= 66 -> {
                            val x = screenshotUtils.getString(R.string.str_main_hr_zone_2)
                            x
                        }
                        else -> {
                            "ZONE 0"
                        }
                    }
                    holder.setText(R.id.tv_temp_zone, hrsate)
                    temp = bpBean.temp
                    AppLogger.log("")
                    // Conversion comes after the zone and bar were computed, so those stay on the
                    // stored scale. With CURR_UNIT_TEMP set to 1, the value, max and min are each
                    // converted by x*1.8+32, e.g. 36.5 becomes 97.7, and the label switches to
                    // temp_fahrenheit_unit.
                    val sportUnit = PreferenceStore.instance.getInt("CURR_UNIT_TEMP", 0)
                    val unit =  if (sportUnit == 1) {
                                    temp = temp * 1.8f + 32
                                    max = max * 1.8f + 32
                                    min = min * 1.8f + 32
                                    R.string.temp_fahrenheit_unit
                                } else {
                                    R.string.temp_unit
                                }

                    holder.setText(R.id.str_temp, screenshotUtils.getString(unit))
                    holder.setText(
                        R.id.tv_temp_line,
                        NumberFormatUtil.formatFloat(temp, "0.0").toString()
                    )
                    holder.setText(
                        R.id.tv_temp_max,
                        NumberFormatUtil.formatFloat(max, "0.0").toString()
                    )
                    holder.setText(
                        R.id.tv_temp_min,
                        NumberFormatUtil.formatFloat(min, "0.0").toString()
                    )
                } else {
                    // With no data the value shows "0.0", while max and min show "0".
                    holder.setText(R.id.tv_temp_line, "0.0")
                    val ziro = AppApplciation.getAppContext().resources.getString(
                        R.string.str_main_hr_zone_0
                    )
                    holder.setText(R.id.tv_temp_zone, ziro)
                    holder.setText(R.id.tv_temp_max, "0")
                    holder.setText(R.id.tv_temp_min, "0")
                    holder.setText(R.id.tv_last_temp_time, "00:00")
                }
            }

            // HRV row: itemData is a nullable ECGBean. The bar view is fetched before the null
            // check, but nothing is set on it when the bean is null.
            11 -> { // HRV
                val bean = item?.itemData as ECGBean?
                val levelProgressBar = holder.getView<LevelProgressBar>(R.id.lpb_hrv)
                bean?:return
                var hrvalue = bean.healthHrvIndex
                val max = 155
                // The bar position is healthHrvIndex as a truncated percentage of 155: 62 gives
                // 40, and 155 gives 100. The text below still shows the raw index.
                hrvalue = (hrvalue.toFloat() / max.toFloat() * 100).toInt()
                holder.setText(
                    R.id.tv_last_hrv_time,
                    DateUtils.formatHourMinute(bean.date)
                )
                levelProgressBar.setCurrX(hrvalue)
                holder.setText(R.id.tv_hrv_line, bean.healthHrvIndex.toString() + "")

            }

            // Blood-oxygen row: a null item returns. itemData is a List, either empty or [BOBean,
            // Int, Int] as latest, max and min.
            9 -> { //血氧
                val currentIndex = item?:return
                val data = currentIndex.itemData as List<*>
                if (data.isNotEmpty()) {
                    val bpBean = data[0] as BOBean
                    val max = data[1] as Int
                    val min = data[2] as Int
                    holder.setText(
                        R.id.tv_bo_line,
                        bpBean.bloodOxygen.toString() + ""
                    )
                    // Max and min get a "%" suffix and the main value does not. The bar takes
                    // bloodOxygen directly as its position, with no scaling.
                    holder.setText(R.id.tv_bo_max, max.toString() + "%")
                    holder.setText(R.id.tv_bo_min, min.toString() + "%")
                    holder.setText(R.id.tv_last_bo_time, DateUtils.formatHourMinute(bpBean.date))
                    holder.getView<LevelProgressBar>(R.id.lpb_bo).setCurrX(bpBean.bloodOxygen)
                } else {
                    // With no data the main value shows "0.00", while max and min show "0".
                    holder.setText(R.id.tv_bo_line, "0.00")
                    holder.setText(R.id.tv_bo_max, "0")
                    holder.setText(R.id.tv_bo_min, "0")
                    holder.setText(R.id.tv_last_bo_time, "00:00")
                }
            }
            // Blood-pressure row: a null item returns. itemData is a List, either empty or
            // [BPBean, Int, Int] as latest, max and min.
            8 -> { //血压
                val currentIndex = item?:return
                val data = currentIndex.itemData as List<*>
                if (data.isNotEmpty()) {
                    val bpBean = data[0] as BPBean
                    val max = data[1] as Int
                    val min = data[2] as Int
                    val unit = AppApplciation.getAppContext().resources.getString(R.string.unit_bp)
                    // The main text is sbp then dbp, e.g. 120 and 80 show "120/80". Max and min
                    // get the unit_bp string appended.
                    holder.setText(
                        R.id.tv_bp_line,
                        StringBuffer().append(bpBean.sbp).append("/").append(bpBean.dbp)
                            .toString()
                    )
                    holder.setText(R.id.tv_bp_max, max.toString() + unit)
                    holder.setText(R.id.tv_bp_min, min.toString() + unit)
                    holder.setText(
                        R.id.tv_last_bp_time,
                        DateUtils.formatHourMinute(bpBean.date)
                    )
                    // setCurrXBP takes dbp first and sbp second, the reverse of the text above.
                    holder.getView<LevelProgressBar>(R.id.lpb_bp)
                        .setCurrXBP(bpBean.dbp, bpBean.sbp)
                } else {
                    holder.setText(R.id.tv_bp_line, "0.00")
                    holder.setText(R.id.tv_bp_max, "0")
                    holder.setText(R.id.tv_bp_min, "0")
                    holder.setText(R.id.tv_last_bp_time, "00:00")
                }
            }

            // ECG row: a null ECGBean returns. Otherwise ecgDataArr goes to EcgShowView with a
            // second argument of 0, and the reading time is shown as hour:minute.
            10 -> { // ECG
                val bean = item?.itemData as ECGBean?
                bean?:return
                val ecgData = bean.ecgDataArr
                val view = holder.getView<EcgShowView>(R.id.esv_main)
                view.setData(ecgData, 0)
                holder.setText(
                    R.id.tv_last_time,
                    DateUtils.formatHourMinute(bean.date)
                )
            }
        }
    }

    /**
     * Averages the current device's stored heart rates over a workout's span. The window runs from
     * sportBean.date to that date plus sportTime seconds and is read through DateRangeQuery. A
     * null date returns 0 without querying.
     */
    fun getAverageHeartRate(sportBean: SportBean):Int{
        var heartRateAvg = 0
        if (sportBean.date != null){
            // 获取开始和结束日期
            val startDate = sportBean.date
            // sportTime is multiplied by 1000 to match Date's millisecond time: a start of
            // 08:00:00 with a sportTime of 1800 gives an end of 08:30:00.
            val endDate =Date (sportBean.date!!.time + sportBean.sportTime * 1000)

            // 从数据库中查询这个时间范围内的所有HeartRateBean对象
            AppLogger.log("getHRAverageByDateComparison: startDate = $startDate")
            AppLogger.log("getHRAverageByDateComparison: endDate = $endDate")
            // 计算所有心率的平均值
            val hrs = HeartRateBean().querySorted("date", Sort.DESCENDING, DateRangeQuery(startDate!!, endDate))
            AppLogger.log(" hrs.size = ${hrs.size} ")
            var i = 0

            // The sum is an Int, e.g. heartrates 100, 110 and 120 give i = 330 with hrs.size = 3.
            hrs.forEach {
                AppLogger.log(" hrs = $it ")
                i += it.heartrate
            }
            // The sum, the record count and 0 are handed to MathUtils.divide, and the result
            // is truncated to Int.
            heartRateAvg =MathUtils.divide(i, hrs.size, 0).toInt()


        }

        return heartRateAvg

    }
}
