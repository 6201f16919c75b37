/*
 * Shows one day's step records for the connected device as a bar chart with one bar per hour, each
 * bar a percentage of the user's step goal, plus text for goal share, calories and distance. A
 * date comes either from the date selector or from a sticky "TodayDate" EventBus message received
 * while the fragment is started. Both paths set selectedDate, call loadStepData to refill the
 * shared barEntries and maxDayStep, then call refreshChart. The chart and text read only those
 * fields, so loadStepData must run first.
 */
package com.tellatra.baoswatch.function.details.stepDeatails.day

import android.annotation.SuppressLint
import androidx.core.content.ContextCompat
import app.ble2.DeviceDataManager
import app.ble2.QueryByMacHistoryDate
import app.bus.event.MessageEvent
import app.codec.DateUtils
import app.util.AppLogger
import app.util.DeviceUtils
import app.util.PreferenceStore
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.StepBean
import com.tellatra.baoswatch.view.DateView.DateSelectView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.vicpin.krealmextensions.querySorted
import io.realm.Sort
import kotlinx.android.synthetic.main.fragment_step_deatail_day.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

class StepDetailDayFragment : BaseFragment(), OnChartValueSelectedListener {
    /**
     * Read once when the fragment is constructed, so a goal changed later is not seen until the
     * fragment is recreated. Bar heights are divided by it with float division, so a zero goal
     * gives infinite heights rather than an exception.
     */
    var stepGoal = DeviceDataManager.getInstance().userInfo.stepGoal
    val barEntries = mutableListOf<BarEntry>()
    /**
     * Captured at the same moment as stepGoal, and used only for the goal-percentage text.
     */
    val stepGoalCopy = DeviceDataManager.getInstance().userInfo.stepGoal
    /**
     * Holds the step count of the newest record from the second query in loadStepData, not the
     * largest hourly bar.
     */
    var maxDayStep = 0
    /**
     * Stays at the current time until a selection or an event replaces it.
     */
    var selectedDate: Date = Date()

    override fun initView() {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_step_deatail_day
    }

    override fun initParams() {}
    @SuppressLint("SetTextI18n")
    override fun initListener() {
        // Each date picked in the selector reloads that day and redraws, in that order.
        dsv_day.setListener(object : DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {
                selectedDate = date
                loadStepData(selectedDate)
                refreshChart()
            }
        })
    }


    override fun initData() {}


    /**
     * Registering here and unregistering in onStop limits delivery to the started state. Because
     * the subscription is sticky, a "TodayDate" posted before onStart is still delivered on
     * registration.
     */
    override fun onStart() {
        super.onStart()
        registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        unregisterEventBus(this)
    }

    override fun onNothingSelected() {}

    /**
     * POSTING runs the handler on the poster's thread, and it writes to views, so the event must
     * be posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onGetEvent(event: MessageEvent) {
        if (event.messageType == "TodayDate") {
            // Any payload that is not a Date throws ClassCastException here.
            selectedDate = event.message as Date
            dsv_day.setDayTime(selectedDate)
            AppLogger.log("onGetEvent $selectedDate")
            loadStepData(selectedDate)
            refreshChart()
        }
    }

    /**
     * Load step data for the specified date.
     */
    fun loadStepData(date: Date) {
        val query = QueryByMacHistoryDate(
            DeviceDataManager.getInstance().deviceInfo.bleAddress,
            true,
            date
        )
        // Records arrive newest first, so barEntries is filled in descending date order.
        val stepList = StepBean().querySorted("date", Sort.DESCENDING, query)
        maxDayStep = 0
        barEntries.clear()
        for (step in stepList) {
            AppLogger.log(" step date $step ")
            // The x value is the record's hour, so two records in the same hour produce two bars
            // at the same x.
            val date = DateUtils.getHour(step.date).toFloat()
            // For example, 2500 steps with a goal of 10000 gives a bar height of 2500 / 10000 *
            // 100 = 25. Zero steps is written directly as 0.
            val data = if (step.step != 0) {
                BarEntry(date, (step.step.toFloat() / stepGoal * 100))
            } else {
                BarEntry(date, 0f)
            }
            barEntries.add(data)
        }
        // the day's total is taken from the newest record of the second query
        val querySlowSportStep = QueryByMacHistoryDate(DeviceDataManager.getInstance().deviceInfo.bleAddress,
                false, date)
        // This query differs from the first only in its boolean flag.
        val sortSlowStep = StepBean().querySorted("date", Sort.DESCENDING, querySlowSportStep)

        // With no records, maxDayStep keeps the 0 set above, and refreshChart then shows the fixed
        // zero texts.
        if (sortSlowStep.isNotEmpty()) {
            maxDayStep = sortSlowStep.first().step
        }
    }

    @SuppressLint("SetTextI18n")
    fun refreshChart() {
        val barChart = bc_step_detail
        barChart.setOnChartValueSelectedListener(this)
        barChart.setDrawBarShadow(false)
        barChart.setScaleXEnabled(false)
        barChart.setDrawValueAboveBar(true)
        barChart.description.isEnabled = false

        // 24 matches one possible bar per hour of the day.
        barChart.setMaxVisibleValueCount(24)
        barChart.setPinchZoom(false)
        barChart.setDrawGridBackground(false)
        val xAxis = barChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawAxisLine(false)
        xAxis.granularity = 1f
        xAxis.setLabelCount(7)
        // The range runs from -0.5 to 25 so the hour-0 bar, which is 0.5 wide, is not clipped at
        // the left edge.
        xAxis.axisMaximum = 25f
        xAxis.axisMinimum = -0.5f
        xAxis.valueFormatter = xAxis.valueFormatter

        val units = DeviceDataManager.getInstance().userInfo
        val leftaxis = barChart.axisLeft
        leftaxis.setLabelCount(10)
        leftaxis.setDrawLabels(false)
        leftaxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftaxis.spaceTop = 10f
        leftaxis.axisMinimum = 0f
        // The y range is fixed at 0 to 100 percent, so an hour above the goal reaches past the top
        // of the chart.
        leftaxis.axisMaximum = 100f
        leftaxis.enableGridDashedLine(5f, 5f, 0f)

        barChart.axisRight.isEnabled = false
        val legend = barChart.legend
        legend.isEnabled = false

        val barChart1 = bc_step_detail
        val values = barEntries
        val barColor = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.yellow_heart_color)

        // Later refreshes reuse the first data set: they hand it barEntries, the same list object
        // cleared and refilled in place, and notify both the data and the chart. Only the first
        // call builds a new data set.
        if (barChart1.data != null && (barChart1.data as BarData).dataSetCount > 0) {
            val set = (barChart1.getData() as BarData).getDataSetByIndex(0) as BarDataSet
            set.values = values
            (barChart1.data as BarData).notifyDataChanged()
            barChart1.notifyDataSetChanged()
        } else {
            val dataSet = BarDataSet(values, "")
            dataSet.setColors(barColor)
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(dataSet)
            val data = BarData(dataSets)
            data.setValueTextSize(10f)
            data.barWidth = 0.5f
            barChart1.data = data
        }

        // Value labels are turned off for every data set, so the setDrawValueAboveBar call above
        // has no visible effect.
        for (set in (barChart1.data as BarData).dataSets) {
            set.setDrawValues(false)
        }
        barChart1.animateXY(1000, 1000)
        barChart1.invalidate()
        // For example, maxDayStep 7500 with a goal of 10000 gives 0.75, which is shown as "75%".
        val essetiveGoal = maxDayStep.toFloat() / stepGoalCopy
        tv_step_goal_proportion.text =
            DeviceUtils.formatNumber("0", essetiveGoal * 100) + "%"

        // The array is indexed by CURR_UNIT, so any stored value other than 0 or 1 throws
        // ArrayIndexOutOfBoundsException.
        val unit = arrayOf(
            AppApplciation.getAppContext().resources.getString(R.string.kmdistanceunit),
            AppApplciation.getAppContext().resources.getString(R.string.imdistanceunit)
        )
        var distance =
            DeviceUtils.estimateCalories(maxDayStep).toFloat()
        var curUnit = PreferenceStore.instance.getInt("CURR_UNIT", 0)

        if (curUnit == 1) {
            // kilometres to miles
            distance *= 0.6213712f
        }

        // With zero steps, literal "0" texts replace the formatted numbers.
        if (maxDayStep > 0) {
            val validSteps = maxDayStep
            val weight = DeviceUtils.weightFactor(validSteps)
            val kCalString = DeviceUtils.formatNumber("0.00", weight)

            tv_activity_kcal.text = kCalString + AppApplciation.getAppContext().resources.getString(
                R.string.caloriesunit
            )
            tv_activity_distance.text =
                DeviceUtils.formatNumber("0.00", distance) + unit[curUnit]
        } else {
            tv_activity_kcal.text = "0" + AppApplciation.getAppContext().resources.getString(R.string.caloriesunit)
            tv_activity_distance.text = "0" + unit[curUnit]
        }
    }

    override fun onValueSelected(e: Entry, h: Highlight) {
    }

}
