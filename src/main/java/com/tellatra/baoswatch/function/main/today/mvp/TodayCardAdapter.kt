/*
 * Fills in the cards on the today screen. Each row's view type picks one branch of convert. That
 * branch casts the row's itemData to the shape the type expects and writes text, bar positions,
 * icons or an ECG trace into the row's views. Step and sport cards take one bean. Heart rate,
 * blood oxygen, blood pressure and temperature take a list whose first element is the reading,
 * sleep takes a map, and HRV and ECG take an ECGBean. Unit labels come from app resources and the
 * CURR_UNIT preference, and the step card reads the step goal from DeviceDataManager.
 */
package com.tellatra.baoswatch.function.main.today.mvp

import android.widget.ImageView
import android.widget.TextView
import app.ble2.DeviceDataManager
import app.ble2.QueryByGpsIndex
import app.util.DateUtils as CodecDateUtils
import app.home.presenter.TodayDataItem
import app.util.AppLogger
import app.util.DateUtils
import app.util.DeviceUtils
import app.util.PreferenceStore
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
import com.tellatra.baoswatch.bean.SportBean
import com.tellatra.baoswatch.bean.StepBean
import com.tellatra.baoswatch.bean.TempBean
import com.tellatra.baoswatch.view.Progress.LevelProgressBar
import com.tellatra.baoswatch.view.Progress.ProgressBar
import com.tellatra.baoswatch.view.ecg.EcgShowView
import com.tellatra.baoswatch.view.them.ThemeTextView
import com.vicpin.krealmextensions.query
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

/**
 * Passes null as the initial data list to the base multi-type adapter.
 */
class TodayCardAdapter protected constructor() :
    BaseMultiItemQuickAdapter<TodayDataItem, BaseViewHolder>(null) {

    /**
     * The base adapter calls this once per bound row. A null holder ends at once, while a null
     * item is handled per branch. Each branch casts itemData to the shape its view type expects,
     * so data of another shape throws ClassCastException.
     */
    override fun convert(helper: BaseViewHolder?, item: TodayDataItem?) {
        if (helper == null) {
            return
        }
        // The type is matched against the companion constants. With no else branch, an unmatched
        // type binds nothing.
        when (helper.itemViewType) {
            TYPE_STEP_CARD -> {

                val stepBean = item?.itemData as StepBean?
                if (stepBean == null) {
                    return
                }
                AppLogger.log("步数  $stepBean")
                val step = stepBean.step.toInt()
                val stepGoal = DeviceDataManager.getInstance().userInfo.stepGoal
                val pbStepLine = helper.getView<ProgressBar>(R.id.pb_step_line)
                // The bar gets the fraction of the step goal reached, e.g. 6000 steps against a
                // goal of 8000 gives 0.75.
                pbStepLine.setPercent(step.toFloat() / stepGoal)
                helper.setText(R.id.tv_step_line, step.toString())

                // Index 0 holds the metric distance label and index 1 the imperial one. This
                // matches the two values CURR_UNIT is expected to hold, since it indexes this
                // two-element array.
                val arrayUnit = arrayOfNulls<String>(2)
                val context = AppApplciation.getAppContext()
                arrayUnit[0] = context.resources.getString(R.string.kmdistanceunit)

                arrayUnit[1] = AppApplciation.getAppContext().resources
                    .getString(R.string.imdistanceunit)
                var distance = stepBean.distance
                // CURR_UNIT defaults to 0 when unset, and the same preference then decides whether
                // the distance is rescaled.
                val unit = arrayUnit[PreferenceStore.instance.getInt("CURR_UNIT", 0)]
                if (PreferenceStore.instance.getInt("CURR_UNIT", 0) == 1) {
                    // Only unit 1 rescales, e.g. a stored 5.0 becomes 3.106856, shown as 3.11 by
                    // the format below.
                    distance = distance * 0.6213712f
                }


                var formart = "0.00"
                val formatter = DecimalFormat(formart)
                // The separator is forced to a dot so the text reads 3.11 rather than 3,11 under
                // locales whose default decimal separator is a comma.
                val symbols = DecimalFormatSymbols()
                symbols.decimalSeparator = '.'
                formatter.decimalFormatSymbols = symbols
                var format = formatter.format(distance.toDouble())

                helper.setText(R.id.tv_distance_card, format + " " + unit)


                val calorie = stepBean.calorie

                formart = "0.00"
                val dfnum = DecimalFormat(formart)
                val symbols1 = DecimalFormatSymbols()
                symbols1.decimalSeparator = '.'
                dfnum.decimalFormatSymbols = symbols1
                // Calories use the same two-decimal dot format. The calorie unit is appended with
                // no space, unlike the distance unit.
                format = dfnum.format(calorie.toDouble())

                val string =
                    AppApplciation.getAppContext().resources.getString(R.string.caloriesunit)
                helper.setText(R.id.tv_kcal_card, format + string)
            }
            TYPE_HR_CARD -> {
                if (item == null) return
                // The list is expected to hold a HeartRateBean first. Only that element is read.
                val hrs = item.itemData as List<Any>
                if (hrs.isEmpty()) {
                    helper.setText(R.id.tv_hr_line, "0")
                    helper.setText(R.id.tv_last_hr_time, "00:00")
                    return
                }
                val heartRateBean = hrs[0] as HeartRateBean
                helper.setText(R.id.tv_hr_line, heartRateBean.heartrate.toString())
                AppLogger.log("当前时间  $heartRateBean")
                // The reading's date must be non-null or the !! throws. formatHourMinute turns it
                // into the time shown under the reading.
                val format = DateUtils.formatHourMinute(heartRateBean.date!!)
                helper.setText(R.id.tv_last_hr_time, format)
                return
            }
            TYPE_BO_CARD -> {
                if (item == null) return
                val bos = item.itemData as List<Any>
                if (bos.isEmpty()) {
                    helper.setText(R.id.tv_bo_line, "0.00")
                    helper.setText(R.id.tv_last_bo_time, "00:00")
                    return
                }
                val boBean = bos[0] as BOBean
                // The list layout is [BOBean, Int, Int], so a non-empty list with fewer than three
                // elements throws IndexOutOfBoundsException here or below.
                val age = bos[1] as Int
                val gender = bos[2] as Int
                helper.setText(R.id.tv_bo_line, boBean.bloodOxygen.toString())
                val format = DateUtils.formatHourMinute(boBean.date!!)
                helper.setText(R.id.tv_last_bo_time, format)
                val lpbBo = helper.getView<LevelProgressBar>(R.id.lpb_bo)
                // The saturation value itself is passed as the bar's position and must be
                // non-null.
                lpbBo.setCurrX(boBean.bloodOxygen!!)

            }
            TYPE_BP_CARD -> {
                if (item == null) return
                val bps = item.itemData as List<Any>
                if (bps.isEmpty()) {
                    helper.setText(R.id.tv_last_bp_time, "00:00")
                    return
                }
                val bpBean = bps[0] as BPBean
                val unit =
                    AppApplciation.getAppContext().resources.getString(R.string.unit_bp)
                // Shown as systolic over diastolic, e.g. sbp 120 and dbp 80 give 120/80.
                helper.setText(R.id.tv_bp_line, bpBean.sbp.toString() + "/" + bpBean.dbp)
                val format = DateUtils.formatHourMinute(bpBean.date!!)
                helper.setText(R.id.tv_last_bp_time, format)
                val lpbBp = helper.getView<LevelProgressBar>(R.id.lpb_bp)
                // Diastolic is passed before systolic, and both must be non-null.
                lpbBp.setCurrXBP(bpBean.dbp!! as Int, bpBean.sbp!! as Int)
                return
            }
            TYPE_HRV_CARD -> {
                if (item == null) return
                val ecgBean = item.itemData as ECGBean?
                val lpbHrv = helper.getView<LevelProgressBar>(R.id.lpb_hrv)
                if (ecgBean == null) {
                    return
                }
                // The HRV index is scaled by 155 into a bar position and truncated, e.g. 93 gives
                // 93 / 155 * 100 = 60, and 100 gives 64.5, which becomes 64.
                lpbHrv.setCurrX(
                    (ecgBean.healthHrvIndex.toFloat() / 155 * 100).toInt())

                helper.setText(
                    R.id.tv_last_hrv_time, DateUtils.formatHourMinute(
                        ecgBean.date!!
                    )
                )
                helper.setText(R.id.tv_hrv_line, ecgBean.healthHrvIndex.toString())
            }
            TYPE_ECG_CARD -> {
                if (item == null) return
                val ingnal = item.itemData as ECGBean?
                if (ingnal != null) {
                    helper.setText(
                        R.id.tv_last_ecg_time,
                        DateUtils.formatHourMinute(ingnal.date!!)
                    )
                    val esv = helper.getView<EcgShowView>(R.id.esv_main_card)
                    // The record's samples go to the ECG view with 0 as the second argument. A
                    // null ECGBean only resets the time label to 00:00.
                    esv.setData(ingnal.ecgDataArr, 0)
                } else {
                    helper.setText(R.id.tv_last_ecg_time, "00:00")
                }
                return
            }
            TYPE_SLEEP_CARD -> {
                AppLogger.log(" 初始化多布局  " + item?.itemData + " ")

                // Sleep data is a map with totalSleep (a SleepBean) and sleepList (a list of
                // SleepBean). A null map shows 00 hours and 00 minutes.
                if (item?.itemData == null) {
                    helper.setText(R.id.tv_sleep_hour, "00")
                    helper.setText(R.id.tv_sleep_min, "00")
                    return
                }
                // item cannot be null here because the check above already returned for it. A
                // missing totalSleep entry throws at the cast on the next line.
                val anys = item!!.itemData as HashMap<String, Any>
                AppLogger.log("anys $anys")
                val totalSleepBean: SleepBean? = anys["totalSleep"] as SleepBean
                val sleepbeans: List<SleepBean> =
                    anys["sleepList"] as List<SleepBean>
                // Only the light and deep fields are added to form the displayed total.
                val sum = totalSleepBean!!.light + totalSleepBean!!.deep

                // The sum is split with /60 and %60 and zero-padded, e.g. 452 gives hours 07 and
                // minutes 32.
                val hour = sum.toInt() / 60
                val hours = String.format("%02d", hour)
                helper.setText(R.id.tv_sleep_hour, hours)
                val min = sum.toInt() % 60
                val mins = String.format("%02d", min)
                helper.setText(R.id.tv_sleep_min, mins)


                if (sleepbeans.isEmpty()) return

                // The date of the list's last element is shown, so the order in which the list is
                // built decides which record's time appears.
                val format =
                    DateUtils.formatWithPattern(sleepbeans.last().date!!, "HH:mm")
                helper.setText(R.id.tv_last_sleep_time, format)
                return
            }
            TYPE_SPORT_CARD -> {
                // itemData is a single SportBean. A null bean returns before any view is written.
                val sportBeans = item?.itemData as SportBean?

                AppLogger.log("页卡界面 $sportBeans")

                if (sportBeans == null) {
                    return
                }

                val distance = sportBeans.distance

                //跑步距离
                helper.setText(
                    R.id.tv_sport_distance,
                    DeviceUtils.formatNumber("0.00",distance)
                )
                // CodecDateUtils is an import alias for the same app.util.DateUtils class used
                // elsewhere in this method.
                helper.setText(
                    R.id.tv_title_sport_time,
                    CodecDateUtils.formatWithPattern(sportBeans.date!!, "HH:mm")
                )

                val icon = helper.getView<ImageView>(R.id.tv_sport_icon)
                val titleType: TextView = helper.getView<ThemeTextView>(R.id.tv_title_type)
                var unit: String
                // model picks the icon and title. Types 1 to 5 return right after setting the
                // title, so they keep the distance written above. The other listed types fall
                // through to the calorie display after the chain.
                val type = sportBeans.model
                if (type == 1) {
                    icon.setImageResource(R.mipmap.sport_history_walking_big)
                    unit = AppApplciation.getAppContext().resources
                        .getString(R.string.sport_type_walk)
                    titleType.text = unit
                    return
                } else if (type == 2) {
                    icon.setImageResource(R.mipmap.sport_history_running_big)
                    unit = AppApplciation.getAppContext().resources
                        .getString(R.string.sport_type_run)
                    titleType.text = unit
                    return
                } else if (type == 3) {
                    icon.setImageResource(R.mipmap.sport_history_run_indoor_big)
                    unit = AppApplciation.getAppContext().resources
                        .getString(R.string.sport_type_runindoor)
                    titleType.text = unit
                    return
                } else if (type == 5) {
                    icon.setImageResource(R.mipmap.sport_history_running_big)
                    unit = AppApplciation.getAppContext().resources
                        .getString(R.string.sport_type_cross_run)
                    titleType.text = unit
                    return
                } else if (type == 4) {
                    icon.setImageResource(R.mipmap.sport_history_hiking_big)
                    unit = AppApplciation.getAppContext().resources
                        .getString(R.string.sport_type_hiking)
                    titleType.text = unit
                    return
                } else if (type == 6) {
                    val sportsId = sportBeans.id
                    //骑行
                    val gpsBeans = GpsBean().query(QueryByGpsIndex(sportsId.toInt()))
                    gpsBeans.isEmpty()

                    icon.setImageResource(R.mipmap.sport_history_cycling_big)
                    unit = AppApplciation.getAppContext().resources
                        .getString(R.string.sport_type_cycing)
                    titleType.text = unit

                } else if (type == 7) {
                    icon.setImageResource(R.mipmap.sport_history_swimming_big)
                    unit = AppApplciation.getAppContext().resources.
                        getString(R.string.sport_type_swim)
                    titleType.text = unit
                } else if (type == 8) {
                    icon.setImageResource(R.mipmap.sport_history_badminton)
                    unit = AppApplciation.getAppContext().resources.
                        getString(R.string.sport_type_badminton)
                    titleType.text = unit
                } else if (type == 9) {
                    icon.setImageResource(R.mipmap.sport_history_baseball)
                    unit = AppApplciation.getAppContext().resources.
                        getString(R.string.sport_type_baseball)
                    titleType.text = unit
                } else if (type == 10) {
                    icon.setImageResource(R.mipmap.sport_history_basketball)
                    unit = AppApplciation.getAppContext().resources.
                        getString(R.string.sport_type_basketball)
                    titleType.text = unit
                } else if (type == 11) {
                    icon.setImageResource(R.mipmap.sport_history_football)
                    unit = AppApplciation.getAppContext().resources.
                        getString(R.string.sport_type_football)
                    titleType.text = unit
                } else if (type == 12) {
                    icon.setImageResource(R.mipmap.sport_history_skipping)
                    unit = AppApplciation.getAppContext().resources.
                        getString(R.string.sport_type_skipping)
                    titleType.text = unit
                } else if (type == 13) {
                    icon.setImageResource(R.mipmap.sport_history_tabletennis)
                    unit = AppApplciation.getAppContext().resources.
                        getString(R.string.sport_type_tabletennis)
                    titleType.text = unit

                } else if (type == 14) {
                    icon.setImageResource(R.mipmap.sport_history_volleyball)
                    unit = AppApplciation.getAppContext().resources
                        .getString(R.string.sport_type_volleyball)
                    titleType.text = unit

                } else if (type == 15) {
                    icon.setImageResource(R.mipmap.sport_history_yoga)
                    unit = AppApplciation.getAppContext().resources
                        .getString(R.string.sport_type_yoga)
                    titleType.text = unit

                } else if (type == 16) {
                    icon.setImageResource(R.mipmap.sport_history_tennis)
                    unit = AppApplciation.getAppContext().resources
                        .getString(R.string.sport_type_tennis)
                    titleType.text = unit

                } else if (type == 22) {
                    icon.setImageResource(R.mipmap.sport_history_gym)
                    unit = AppApplciation.getAppContext().resources
                        .getString(R.string.sport_type_gym)
                    titleType.text = unit

                } else if (type == 27) {
                    icon.setImageResource(R.mipmap.sport_history_spinning)
                    unit = AppApplciation.getAppContext().resources
                        .getString(R.string.sport_type_spinning)
                    titleType.text = unit

                } else if (type == 28) {
                    icon.setImageResource(R.mipmap.sport_history_pilates)
                    unit = AppApplciation.getAppContext().resources
                        .getString(R.string.sport_type_pilates)
                    titleType.text = unit

                } else if (type == 29) {
                    icon.setImageResource(R.mipmap.sport_history_aerobic_exercises)
                    unit = AppApplciation.getAppContext().resources
                        .getString(R.string.sport_type_aerobic_exercises)
                    titleType.text = unit

                } else if (type == 30) {
                    icon.setImageResource(R.mipmap.sport_history_boxing)
                    unit = AppApplciation.getAppContext().resources
                        .getString(R.string.sport_type_boxing)
                    titleType.text = unit

                } else if (type == 31) {
                    icon.setImageResource(R.mipmap.sport_history_skating)
                    unit = AppApplciation.getAppContext().resources
                        .getString(R.string.sport_type_skating)
                    titleType.text = unit

                } else {
                    // An unlisted model is logged and returns, leaving the distance text set above
                    // and setting no icon or title.
                    AppLogger.log("未知运动  " + sportBeans.model!!)
                    return
                }

                // Sports other than walking/running/hiking show calories instead of distance
                helper.setText(
                    R.id.tv_sport_distance,
                    DeviceUtils.formatNumber("0.00", sportBeans.calories)
                )

                // Only fall-through types reach this. They switch the unit label to the calorie
                // unit to match the calories now in tv_sport_distance. Types that returned earlier
                // never write tv_sport_distance_unit in this method.
                unit = AppApplciation.getAppContext().resources.getString(R.string.caloriesunit)
                helper.setText(R.id.tv_sport_distance_unit, unit)


            }
            TYPE_TEMP_CARD -> {
                if (item == null) return
                // The list layout is [TempBean, Float, Float], the two floats being read as min
                // and max. A non-empty list shorter than three elements throws.
                val temps = item.itemData as List<Any>
                var unit = AppApplciation.getAppContext().resources.getString(R.string.temp_nomal)
                if (temps.isEmpty()) {
                    helper.setText(R.id.tv_temp_line, "0.00")
                    helper.setText(R.id.tv_temp_zone, unit)
                    helper.setText(R.id.tv_last_temp_time, "00:00")
                    return
                }

                val tempBean = temps[0] as TempBean
                val min = temps[1] as Float
                val max = temps[2] as Float

                helper.setText(R.id.tv_temp_line, tempBean.temp.toString())
                val zone = AppApplciation.getAppContext().resources
                    .getString(R.string.str_main_hr_zone_0)
                // The zone label is first set from str_main_hr_zone_0 and then replaced below by
                // the band derived from currX.
                helper.setText(R.id.tv_temp_zone, zone)
                helper.setText(
                    R.id.tv_last_temp_time, DateUtils.formatHourMinute(
                        tempBean.date!!
                    )
                )
                val lpbTemp = helper.getView<LevelProgressBar>(R.id.lpb_temp)

                AppLogger.log("")
                // Maps the reading onto a 0 to 100 scale that starts at 35 and spans 3, e.g. 36.5
                // gives (36.5 - 35) / 3 * 100 = 50. Readings under 35 go negative and above 38
                // exceed 100.
                val currX = ((tempBean.temp - 35) / 3 * 100).toFloat()
                lpbTemp.setCurrX(currX.toInt())

                // Bands: below 33 is low, 33 up to 66 is normal, and 66 and above is high. 36.5
                // (50) is normal, while 35.9 gives 30 and is low.
                if (currX < 33) {
                    unit = AppApplciation.getAppContext().resources
                        .getString(R.string.temp_low)
                } else if (currX >= 33 && currX < 66) {
                    unit = AppApplciation.getAppContext().resources
                        .getString(R.string.temp_nomal)
                } else if (currX >= 66) {
                    unit = AppApplciation.getAppContext().resources
                        .getString(R.string.temp_height)
                }
                helper.setText(R.id.tv_temp_zone, unit)
                return
            }
        }

    }

    /**
     * View-type ids compared with helper.itemViewType in convert. Each must equal the type the
     * matching row reports for its branch to run.
     */
    companion object {


        private const val TYPE_STEP_CARD = 0

        private const val TYPE_HR_CARD = 1

        private const val TYPE_SLEEP_CARD = 2

        private const val TYPE_SPORT_CARD = 3

        private const val TYPE_TEMP_CARD = 5

        private const val TYPE_BP_CARD = 8

        private const val TYPE_BO_CARD = 9

        private const val TYPE_ECG_CARD = 10

        private const val TYPE_HRV_CARD = 11
    }
}
