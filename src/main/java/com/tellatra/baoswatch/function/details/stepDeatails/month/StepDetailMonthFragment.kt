/*
 * Shows a month of step records as bars by day of month, each a percentage of the step goal, plus
 * text for the average goal share, calories and distance for the month. initData loads the current
 * month, and each date picked in the selector loads that date's month. Both paths call
 * loadMonthData to refill barEntries and totalSteps, then refreshChart, which reads only those
 * fields. Unlike the day view, it uses no EventBus.
 */
package com.tellatra.baoswatch.function.details.stepDeatails.month

import androidx.core.content.ContextCompat
import app.ble2.DeviceDataManager
import app.ble2.HistoryQueryBuilder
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
import com.vicpin.krealmextensions.query
import kotlinx.android.synthetic.main.fragment_step_deatail_month.*
import java.util.Date

class StepDetailMonthFragment : BaseFragment(), OnChartValueSelectedListener {
    /**
     * Read once when the fragment is constructed. Each bar's height is divided by it.
     */
    var stepGoal = DeviceDataManager.getInstance().userInfo.stepGoal
    val barEntries = mutableListOf<BarEntry>()
    /**
     * Used only for the average-percentage text.
     */
    val stepGoalCopy = DeviceDataManager.getInstance().userInfo.stepGoal
    /**
     * Sum of every returned record's steps. It feeds the average, distance and calorie texts.
     */
    var totalSteps = 0
    override fun initView() {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_step_deatail_month
    }

    override fun initParams() {}

    override fun initListener() {
        dsv_month.setListener(object : DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {
                val index = defaultIndex
                loadMonthData(date)
                refreshChart()
            }
        })
    }

    override fun initData() {
        // On first load, the month is the one containing the current date.
        loadMonthData(Date())
        refreshChart()
    }

    override fun onNothingSelected() {}
    /**
     * Resets both shared fields before querying, so an empty result leaves totalSteps at 0 and no
     * bars.
     */
    fun loadMonthData(date: Date) {
        totalSteps = 0
        barEntries.clear()
        DeviceDataManager.getInstance().deviceInfo.bleAddress
        // Unlike the day view, this query is unsorted, so entries keep the order the query
        // returns.
        val stepList = StepBean().query(
            HistoryQueryBuilder(
                DeviceDataManager.getInstance().deviceInfo.bleAddress,
                false, date))
        stepList.forEach {
            totalSteps += it.step
        }
        stepList.forEach {
            // The x value is the record's day field. For example, 5000 steps with a goal of 10000
            // gives a bar height of 50.
            barEntries.add(BarEntry(it.day.toFloat(), (it.step.toFloat() / stepGoal) * 100))
        }
    }

    fun refreshChart() {
        val barChart = bc_step_month_detail
        barChart.setOnChartValueSelectedListener(this)
        barChart.setDrawBarShadow(false)
        barChart.setDrawValueAboveBar(true)
        barChart.setScaleXEnabled(false)
        barChart.description.isEnabled = false
        // 31 matches the most bars a month can have.
        barChart.setMaxVisibleValueCount(31)
        barChart.setPinchZoom(false)
        barChart.setDrawGridBackground(false)
        val xAxis = barChart.getXAxis()
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawAxisLine(false)
        xAxis.granularity = 1f
        xAxis.setLabelCount(7)
        // The range starts at -0.5 so the first bar, which is 0.5 wide, has room at the left edge.
        xAxis.axisMaximum = 31f
        xAxis.axisMinimum = -0.5f
        xAxis.valueFormatter = xAxis.valueFormatter
        val leftaxis = barChart.getAxisLeft()
        leftaxis.setLabelCount(10)
        leftaxis.setDrawLabels(false)
        leftaxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftaxis.spaceTop = 10f
        leftaxis.axisMinimum = 0f
        // The y range is fixed at 0 to 100 percent, so a day above the goal reaches past the top.
        leftaxis.axisMaximum = 100f
        leftaxis.enableGridDashedLine(5f, 5f, 0f)
        barChart.axisRight.isEnabled = false
        barChart.legend.isEnabled = false
        val chart1 = bc_step_month_detail

        val values = barEntries
        val barColor = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.yellow_heart_color)
        // As in the day view, later refreshes swap barEntries into the existing data set, while
        // the first call builds it.
        if (chart1.data != null && (chart1.data as BarData).dataSetCount > 0) {
            val set = (chart1.getData() as BarData).getDataSetByIndex(0) as BarDataSet
            set.values = values
            (chart1.data as BarData).notifyDataChanged()
            chart1.notifyDataSetChanged()
        } else {
            val dataSet = BarDataSet(values, "")
            dataSet.setColors(barColor)
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(dataSet)
            val data = BarData(dataSets)
            data.setValueTextSize(10f)
            data.barWidth = 0.5f
            chart1.data = data
        }
        // Value labels are disabled for every set, overriding setDrawValueAboveBar.
        for (set in (chart1.data as BarData).dataSets) {
            set.setDrawValues(false)
        }
        chart1.animateXY(1000, 1000)
        chart1.invalidate()
        // average steps per recorded day, relative to the step goal
        val appDayNumbers = if (this.barEntries.isEmpty()) 0f else totalSteps.toFloat() / this.barEntries.size
        // For example, 60000 total steps over 10 bars averages 6000. With a goal of 10000 that
        // gives 0.6, shown as "60%". An empty month yields 0 and "0%".
        val essetiveGoal = appDayNumbers / stepGoalCopy

        val unit = arrayOf(
            AppApplciation.getAppContext().resources.getString(R.string.kmdistanceunit),
            AppApplciation.getAppContext().resources.getString(R.string.imdistanceunit)
        )

        tv_step_goal_proportion.text =
            DeviceUtils.formatNumber("0", (essetiveGoal * 100)) + "%"
        // Derived from the whole month's total steps, not from the average.
        var distance =
            DeviceUtils.estimateCalories(totalSteps).toFloat()
        // The value indexes the two-entry unit array, so only 0 and 1 are valid.
        var curUnit = PreferenceStore.instance.getInt("CURR_UNIT", 0)
        if (curUnit == 1) {
            // kilometres to miles
            distance *= 0.6213712f
        }

        // When there are no steps, literal "0" texts are shown instead of formatted values.
        if (totalSteps > 0) {
            val validSteps = totalSteps
            val weight = DeviceUtils.weightFactor(validSteps)
            val kCalString = DeviceUtils.formatNumber("0.00", weight)

            tv_activity_kcal.text = kCalString + AppApplciation.getAppContext().resources.getString(R.string.caloriesunit)
            tv_activity_distance.text = DeviceUtils.formatNumber("0.00", distance) + unit[curUnit]
        } else {

            tv_activity_kcal.text ="0"+ AppApplciation.getAppContext().resources.getString(R.string.caloriesunit)
            tv_activity_distance.text ="0"+ unit[curUnit]
        }
    }

    override fun onValueSelected(e: Entry, h: Highlight) {
    }

    companion object {
        val defaultIndex = 0
    }

}
