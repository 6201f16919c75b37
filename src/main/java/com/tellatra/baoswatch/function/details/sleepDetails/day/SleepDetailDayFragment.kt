/*
 * Shows one day's sleep record for a chosen date, as summary text, a goal ring, a 24-hour pie
 * chart and a segment line chart. getSleepData reads the segment list and the summary record from
 * HealthDataStore, sets some views directly, and fills the shared fields entries, colors,
 * sleepTime, sleepGoal, sleepProgress, rotationAngle and sleepLineChartDataList. resetData then
 * pushes those fields to the pie chart and CircleProgress, so every caller runs getSleepData
 * first. The date comes either from a sticky "TodayDate" EventBus event, which moves it back one
 * day, or from the DateSelectView listener. The fragment is registered with the bus only between
 * onStart and onStop.
 */
package com.tellatra.baoswatch.function.details.sleepDetails.day

import android.annotation.SuppressLint
import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.ble2.DeviceDataManager
import app.ble2.HealthDataStore
import app.bus.event.MessageEvent
import app.util.AppLogger
import app.util.DateUtils
import app.weather.format.NumberFormatUtil

import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.SleepBean
import com.tellatra.baoswatch.view.DateView.DateSelectView
import com.tellatra.baoswatch.view.HomeLinChartLayout
import com.tellatra.baoswatch.view.LinChart.SleepData
import com.tellatra.baoswatch.view.LinChart.SleepLineChartData
import com.tellatra.baoswatch.view.circleprogress.CircleProgress
import com.tellatra.baoswatch.view.them.ThemeTextView
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import java.util.Date

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SleepDetailDayFragment : BaseFragment(), OnChartValueSelectedListener {

    /**
     * Percent of the user's sleep goal reached; written by getSleepData and drawn by resetData.
     * The empty-data path sets it to 0.
     */
    private var sleepProgress = 0f
    /**
     * Start angle of the pie chart in degrees, derived from the first segment's clock time. The
     * empty-data path returns before setting it, so it keeps the previous date's value.
     */
    private var rotationAngle = 0f

    /**
     * Filled with one entry per segment in getSleepData and cleared at the start of each call.
     */
    private var sleepLineChartDataList = mutableListOf<SleepLineChartData>()
    /**
     * Starts at the day before the device's current date.
     */
    var curDate: Date = DateUtils.yesterday(Date())
    //扇形图数据
    val entries = mutableListOf<PieEntry>()
    /**
     * Parallel to entries: the pie data set pairs color i with slice i, so both lists are cleared
     * and appended together.
     */
    val colors = ArrayList<Int>()

    /**
     * Text built by getSleepData and shown by resetData in tv_sleep and tv_sleep_goal_proportion.
     */
    var sleepTime = ""
    var sleepGoal = ""


    /**
     * Because the subscription is sticky, the last posted MessageEvent reaches this fragment as
     * soon as onStart registers it. POSTING runs the handler on the poster's thread, and the
     * handler touches views, so the event has to be posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onGetEvent(event: MessageEvent) {
        when (event.messageType) {
            "TodayDate" -> {
                curDate = (event.message as Date)
                // The shown day is one day before the event's date.
                curDate = DateUtils.yesterday(curDate)
                requireView().findViewById<DateSelectView>(R.id.dsv_day).setDayTime(curDate)
                // The selector's upper bound is yesterday by the device clock, whatever date the
                // event carried.
                requireView().findViewById<DateSelectView>(R.id.dsv_day).setDayEndTime(DateUtils.yesterday(Date()))
                getSleepData(curDate)
                resetData()
            }
        }
    }

    /**
     * Rebuilds the pie chart from entries and colors and sets the ring value, using only state
     * that getSleepData left behind. It reads no data store itself.
     */
    fun resetData() {
        requireView().findViewById<ThemeTextView>(R.id.tv_sleep).text = sleepTime
        requireView().findViewById<ThemeTextView>(R.id.tv_sleep_goal_proportion).text =
            sleepGoal
        // The empty label, setDrawValues(false), zero hole radius and no entry labels give a solid
        // pie with no text on it.
        val pieDataSet = PieDataSet(entries, "")
        pieDataSet.colors = colors;
        val pieData = PieData(pieDataSet)
        pieData.setDrawValues(false)
        val description = Description()
        description.setText("")
        requireView().findViewById<PieChart>(R.id.sleep_pic_chart).description = description
        requireView().findViewById<PieChart>(R.id.sleep_pic_chart).holeRadius = 0f
        requireView().findViewById<PieChart>(R.id.sleep_pic_chart).data = pieData
        requireView().findViewById<PieChart>(R.id.sleep_pic_chart).transparentCircleRadius = 0f
        requireView().findViewById<PieChart>(R.id.sleep_pic_chart).setDrawCenterText(false)
        requireView().findViewById<PieChart>(R.id.sleep_pic_chart).setDrawEntryLabels(false)

        requireView().findViewById<PieChart>(R.id.sleep_pic_chart).setUsePercentValues(false)
        requireView().findViewById<PieChart>(R.id.sleep_pic_chart).isRotationEnabled = false
        // Runs on every call, so the pie animates again each time the date changes.
        requireView().findViewById<PieChart>(R.id.sleep_pic_chart)
            .animateXY(1000, 1000)
        val l: Legend = requireView().findViewById<PieChart>(R.id.sleep_pic_chart).legend
        // Turns the pie so the first slice starts at the first segment's clock position; see the
        // calculation in getSleepData.
        requireView().findViewById<PieChart>(R.id.sleep_pic_chart).rotationAngle = rotationAngle

        l.isEnabled = false
        requireView().findViewById<PieChart>(R.id.sleep_pic_chart).invalidate()



        // A maximum of 100 makes the ring value a percent of the goal.
        requireView().findViewById<CircleProgress>(R.id.progress_home_cal)
            .setMaxValue(100f)

        requireView().findViewById<CircleProgress>(R.id.progress_home_cal)
            .setPrecision(60)

        // Any progress that is not above zero is shown as 0.
        if (sleepProgress > 0) {
            requireView().findViewById<CircleProgress>(R.id.progress_home_cal)
                .setValue(sleepProgress)
        } else {
            requireView().findViewById<CircleProgress>(R.id.progress_home_cal).setValue(0f)
        }

        requireView().findViewById<CircleProgress>(R.id.progress_home_cal).invalidate()


    }


    /**
     * Clears the shared lists, then loads the segment list and the summary record for date. If
     * either is missing, it writes zero text and returns. Otherwise it fills the totals, the pie
     * slices with their colors, and the line chart data.
     */
    @SuppressLint("StringFormatInvalid")
    fun getSleepData(date: Date) {
        // Sums the minutes that get a pie slice. The grey remainder slice is 1440 minus this sum.
        var allSleepCount = 0
        entries.clear()
        colors.clear()
        sleepLineChartDataList.clear()
        val dayDetail: List<SleepBean> = HealthDataStore.getSleepList(date)
        val b: SleepBean? = HealthDataStore.getSleepRecord(date)
        AppLogger.log("getSleepData  $dayDetail")
        AppLogger.log("getSleepData  $b")

        // All three chart views are made visible first. The empty path then hides only the line
        // chart, and lc_specific_sleep_default stays visible on both paths.
        requireView().findViewById<LinearLayout>(R.id.lc_specific_sleep2).visibility =
            View.VISIBLE
        requireView().findViewById<HomeLinChartLayout>(R.id.lc_specific_sleep).visibility =
            View.VISIBLE
        requireView().findViewById<ImageView>(R.id.lc_specific_sleep_default).visibility =
            View.VISIBLE
        val hour: String = getString(R.string.time_unit_h)
        var min: String = getString(R.string.minuteshort)

        // Empty path. Entries and colors stay empty, so resetData draws a pie with no slices.
        if (dayDetail.isEmpty() || b == null) {
            sleepTime =
                java.lang.StringBuilder().append("0 ").append(hour).append(" 0 ").append(min)
                    .toString()
            sleepGoal = "0%"
            requireView().findViewById<TextView>(R.id.tv_sleep_hour).text = "0"
            requireView().findViewById<TextView>(R.id.tv_sleep_minute).text = "0"
            sleepProgress = 0f
            requireView().findViewById<HomeLinChartLayout>(R.id.lc_specific_sleep).visibility =
                View.GONE
            requireView().findViewById<ImageView>(R.id.lc_specific_sleep_default).visibility =
                View.VISIBLE
            requireView().findViewById<ThemeTextView>(R.id.tv_week_time).text =
                "0" + hour
            requireView().findViewById<ThemeTextView>(R.id.tv_light_time).text =
                "0" + hour
            requireView().findViewById<ThemeTextView>(R.id.tv_deep_time).text =
                "0" + hour

            return
        }

        // Device type decides below whether segments with sleepMode 2 add to the total and get a
        // pie slice.
        var sleepType: String? =
            DeviceDataManager.instance.deviceInfo.deviceType
        // awake (sober) minutes are not part of the sleep total
        val awakeTime =
            b.deep + b.light

        // A float division of minutes by the goal. For example, deep 240 plus light 180 gives 420,
        // and against a goal of 480 that is 87.5, which shows as "87%" because toInt truncates.
        val progress =
            (awakeTime / DeviceDataManager.instance.userInfo.sleepGoal.toFloat()) * 100
        var proportion: String =
            progress.toInt()
                .toString() + "%"
        sleepGoal = proportion
        sleepProgress = progress
        sleepTime =
            String.format("%02d", awakeTime / 60) + ":" + String.format("%02d", awakeTime % 60)

        requireView().findViewById<TextView>(R.id.tv_sleep_hour).text =
            String.format("%02d", awakeTime / 60)
        requireView().findViewById<TextView>(R.id.tv_sleep_minute).text =
            String.format("%02d", awakeTime % 60)
        val deepSleepTime =
            String.format("%02d", b.deep / 60) + " " + hour + " " +
                    String.format("%02d", b.deep % 60) + " " + min
        val lightSleepTime =
            String.format("%02d", b.light / 60) + " " + hour + " " +
                    String.format("%02d", b.light % 60) + " " + min
        // The sober minutes are shown in hours with one decimal, so 90 minutes shows as "1.5"
        // followed by the hour unit.
        requireView().findViewById<ThemeTextView>(R.id.tv_week_time).text =
            "" + NumberFormatUtil.formatFloat(b.sober / 60.0f, "0.0") + hour
        requireView().findViewById<ThemeTextView>(R.id.tv_light_time).text =
            "" + NumberFormatUtil.formatFloat(b.light / 60.0f, "0.0") + hour
        requireView().findViewById<ThemeTextView>(R.id.tv_deep_time).text =
            "" + NumberFormatUtil.formatFloat(b.deep / 60.0f, "0.0") + hour


        // Collects every segment, of any sleepMode, for the line chart.
        var z =
            ArrayList<SleepData>()
        var morningSleepSubList = ArrayList<SleepBean>()
        var afternoonSleepSubList = ArrayList<SleepBean>()
        var sleepBean = SleepBean()
        for (sleepSubSort in dayDetail) {
            z.add(
                SleepData(
                    sleepSubSort.sleepMode,
                    sleepSubSort.subTime
                )
            )
            // Segments whose hour is 12 or less go to afternoonSleepSubList, and the rest go to
            // morningSleepSubList.
            if (sleepSubSort.hour <= 12) {
                afternoonSleepSubList.add(sleepSubSort)
            } else {
                morningSleepSubList.add(sleepSubSort)
            }
            // For the three listed device types, a mode-2 segment gets no slice and is not
            // counted. For every other type it is counted and coloured like any segment. For all
            // types, this branch also builds the line chart entry.
            if (sleepSubSort.sleepMode == 2) {
                when (sleepType) {
                    "DEVICE_FUNDO", "DEVICE_ZH", "DEVICE_CRP" -> {
                        AppLogger.log("醒来时间不计入睡眠")
                    }
                    else -> {
                        allSleepCount += sleepSubSort.subTime
                        val pieEntryDeepSleep: PieEntry =
                            PieEntry(sleepSubSort.subTime.toFloat().minutesToPercent(), "")
                        entries.add(pieEntryDeepSleep)
                        colors.add(when (sleepSubSort.sleepMode) {
                            0 -> ContextCompat.getColor(
                                AppApplciation.getAppContext(),
                                R.color.yellow_sleep_color
                            )
                            1 -> ContextCompat.getColor(
                                AppApplciation.getAppContext(),
                                R.color.blue_sleep_color
                            )
                            2 -> ContextCompat.getColor(
                                AppApplciation.getAppContext(),
                                R.color.deepblue_sleep_color
                            )
                            3 -> ContextCompat.getColor(
                                AppApplciation.getAppContext(),
                                R.color.gray_date_text_color
                            )
                            else -> {
                                AppLogger.log("默认")
                                ContextCompat.getColor(
                                    AppApplciation.getAppContext(),
                                    R.color.gray_date_text_color
                                )
                            }
                        })
                    }
                }
                // The current segment was put in one of the two lists just above, so the
                // fallback to morningSleepSubList never meets an empty list.
                var startTime = afternoonSleepSubList.firstOrNull() ?: morningSleepSubList.first()
                // A non-empty morningSleepSubList wins. The start is therefore the first segment
                // seen so far with hour above 12, or else the first one with hour 12 or less.
                if (morningSleepSubList.isNotEmpty()) {
                    startTime = morningSleepSubList.first()
                }
                // Passes the same z list that the loop keeps appending to. The total is deep plus
                // light plus sober.
                sleepLineChartDataList.add(
                    SleepLineChartData(
                        z,
                        (b.deep + b.light).toFloat() + b.sober,
                        (DateUtils.formatWithPattern(startTime.date, "yyyy-MM-dd HH:mm:ss"))
                    )
                )


                // The chart is given the full screen width in pixels.
                val windowManager =
                    AppApplciation.getAppContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val displayMetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                // Data is set and the view rebuilt once for each mode-2 segment. A day with no
                // mode-2 segment never passes data to this chart in this call.
                requireView().findViewById<HomeLinChartLayout>(R.id.lc_specific_sleep).setData(
                    sleepLineChartDataList,
                    displayMetrics.widthPixels,
                    0
                )
                requireView().findViewById<HomeLinChartLayout>(R.id.lc_specific_sleep).setView()


            } else {
                allSleepCount += sleepSubSort.subTime
                val pieEntryDeepSleep1: PieEntry =
                    PieEntry(sleepSubSort.subTime.toFloat().minutesToPercent(), "")
                entries.add(pieEntryDeepSleep1)
                colors.add(when (sleepSubSort.sleepMode) {
                    0 -> ContextCompat.getColor(
                        AppApplciation.getAppContext(),
                        R.color.yellow_sleep_color
                    )
                    1 -> ContextCompat.getColor(
                        AppApplciation.getAppContext(),
                        R.color.blue_sleep_color
                    )
                    2 -> ContextCompat.getColor(
                        AppApplciation.getAppContext(),
                        R.color.deepblue_sleep_color
                    )
                    3 -> ContextCompat.getColor(
                        AppApplciation.getAppContext(),
                        R.color.gray_date_text_color
                    )
                    else -> {
                        AppLogger.log("默认")
                        ContextCompat.getColor(
                            AppApplciation.getAppContext(),
                            R.color.gray_date_text_color
                        )
                    }
                })
                // Every segment that is not mode 2 adds an entry with no data to the line chart
                // list.
                sleepLineChartDataList.add(
                    SleepLineChartData(
                        null,
                        0F,
                        null
                    )
                )
            }

        }

        // Fills the rest of the day in grey. For example, 420 counted minutes leaves 1020, which
        // is 70.83 percent.
        val pieEntryNoSleep: PieEntry = PieEntry(
            ((24 * 60) - allSleepCount).toFloat().minutesToPercent(),
            ""
        )

        entries.add(pieEntryNoSleep)
        colors.add(
            ContextCompat.getColor(
                AppApplciation.getAppContext(),
                R.color.gray_heart_color
            )
        )



        // dayDetail is non-empty here because of the early return, so first() and last() cannot
        // throw.
        val start = dayDetail.first()
        val startMin = start.hour * 60 + start.minute
        // Minutes past midnight mapped onto 360 degrees. PieChart measures its angle clockwise
        // from the 3 o'clock position, so subtracting 90 puts midnight at the top. For example,
        // 22:30 is 1350 minutes, which gives 337.5 − 90 = 247.5.
        rotationAngle =
            (((startMin.toFloat())) / (24 * 60) * 360) - 90

        AppLogger.log("startrotationAngle $rotationAngle  ")


        val startTime2 =
            String.format("%02d", start.hour) + ":" + String.format("%02d", start.minute)
        val last = dayDetail.last()
        val endTime =
            String.format("%02d", last.hour) + ":" + String.format("%02d", last.minute)


    }

    /**
     * Share of a 1440-minute day as a percent, so 90 minutes gives 6.25.
     */
    fun Float.minutesToPercent(): Float {
        return (this / (24 * 60) * 100)
    }





    override fun initData() {
    }

    override fun initView() {
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_sleep_deatail_day
    }

    /**
     * A date picked in the selector is used as given, with no one-day shift, followed by the same
     * two calls in the same order as the event handler.
     */
    override fun initListener() {
        requireView().findViewById<DateSelectView>(R.id.dsv_day)
            .setListener(object : DateSelectView.onDateChageListener {
                override fun OnChage(date: Date) {
                    curDate = date
                    getSleepData(curDate)
                    resetData()
                }
            })
    }

    /**
     * Registering on every start re-delivers the sticky "TodayDate" event. Returning to the
     * fragment therefore replaces a date chosen in the selector.
     */
    override fun onStart() {
        super.onStart();
        registerEventBus(this)
    }

    override fun onStop() {
        super.onStop();
        unregisterEventBus(this)
    }

    override fun release() {
    }

    /**
     * Selecting a chart value does nothing.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {
    }

    override fun onNothingSelected() {
    }


}
