/*
 * Shows one week of step records as a bar chart of each day's share of the step goal, with the
 * week's goal proportion, calories and distance below it. initData, and each date picked in the
 * DateSelectView, calls loadWeekData and then updateChart. loadWeekData queries the step records
 * into barEntries and totalSteps, and updateChart reads those fields to draw the chart and fill
 * the text views. The two calls must keep that order, because updateChart only reads what the last
 * load left behind.
 */
package com.tellatra.baoswatch.function.details.stepDeatails.week

import android.annotation.SuppressLint
import androidx.core.content.ContextCompat
import app.ble2.DeviceDataManager
import app.ble2.WeekQueryBuilder
import app.sport.weekly.WeekdayAxisFormatter
import app.util.AppLogger
import app.util.DateUtils
import app.util.DeviceUtils
import app.util.PreferenceStore
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.StepBean
import com.tellatra.baoswatch.view.DateView.DateSelectView
import com.tellatra.baoswatch.view.them.ThemeTextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.vicpin.krealmextensions.query
import java.util.Date
import kotlin.jvm.internal.Ref

class StepDetailWeekFragment : BaseFragment(), OnChartValueSelectedListener {
    /**
     * Sum of step over the last loaded records. It is reset at the start of each load, so
     * reloading a week never adds to the previous total.
     */
    private var totalSteps: Int = 0 //总步数
    /**
     * Read once when the fragment is created, so a goal changed later is not seen by this
     * instance. It is the divisor for each bar's height.
     */
    private var stepGoal =
        DeviceDataManager.getInstance().userInfo.stepGoal //目标

    /**
     * One entry per loaded record. loadWeekData writes the entries, with x from
     * DateUtils.getDayOfWeek and y as a percent of the goal, and updateChart reads them.
     */
    private val barEntries: MutableList<BarEntry> = mutableListOf()
    /**
     * Seven labels in day/month form, filled by loadWeekData from the week start onward.
     */
    private val weekLabels = arrayOfNulls<String>(7)
    /**
     * The same goal, read again at construction. This copy is the divisor of the weekly proportion
     * in updateChart.
     */
    private val stepGoalValue =
        DeviceDataManager.getInstance().userInfo.stepGoal

    /**
     * Date last chosen in the picker. It starts at now, so on first load initData's Date() and
     * this field fall in the same week.
     */
    var selectedDate: Date = Date()

    override fun getLayoutId() = R.layout.fragment_step_deatail_week


    @SuppressLint("SetTextI18n")
    override fun initView() {}
    override fun onFirstVisible() {}

    override fun initListener() {
        requireView().findViewById<DateSelectView>(R.id.dsv_week)
            .setListener(object :
                DateSelectView.onDateChageListener {
                // The date is stored first because loadWeekData builds its labels from
                // selectedDate, not from its argument.
                override fun OnChage(date: Date) {
                    selectedDate = date
                    loadWeekData(selectedDate)
                    updateChart()
                }
            })
    }

    override fun initData() {
        loadWeekData(Date())
        updateChart()
    }


    /**
     * The labels come from the week of selectedDate, but the record query uses the date argument.
     * The callers here pass selectedDate, or at start a Date() in the same week.
     */
    fun loadWeekData(date: Date) {
        val dayTime: Date = DateUtils.getWeekStart(selectedDate)

        var day = dayTime

        // Each pass labels one day and then moves to the next, so the seven labels cover
        // consecutive days.
        for (i in weekLabels.indices) {
            weekLabels[i] = DateUtils.getDayOfMonth(day).toString() + "/" + DateUtils.getMonth(
                day
            )
            day = DateUtils.tomorrow(day)
        }

        val weekQueryBuilder =
            WeekQueryBuilder(DeviceDataManager.getInstance().deviceInfo.bleAddress, false, date)
        val data =
            StepBean().query(
                weekQueryBuilder
            )
        // Both accumulators are reset before the query result is walked, so each call shows only
        // the queried week.
        totalSteps = 0
        barEntries.clear()
        data.forEach {
            AppLogger.log("周数据查询  $it")
            val time: Date = it.date
            totalSteps += it.step
            val dayOfWeek = DateUtils.getDayOfWeek(
                time
            )
            AppLogger.log("视图数据 week $dayOfWeek  it.step ${it.step}+$stepGoal " )
            // Bar height is step as a percent of the goal: 3500 steps against a 7000 goal gives
            // 50. A goal of zero makes this float division infinite or NaN.
            barEntries.add(
                BarEntry(
                    dayOfWeek.toFloat(), it.step / stepGoal.toFloat() * 100
                )
            )
        }

    }


    /**
     * Configures the chart, then either swaps the values into its existing data set or builds the
     * first one. Last, it fills the summary text views from totalSteps.
     */
    fun updateChart() {
        val barChart: BarChart = requireView().findViewById(R.id.bc_step_week_detail)
        barChart.setOnChartValueSelectedListener(this)

        barChart.setDrawBarShadow(false)
        barChart.setDrawValueAboveBar(true)
        barChart.setScaleXEnabled(false)//取消X轴方向的缩放
        barChart.description.isEnabled = false;
        barChart.setMaxVisibleValueCount(24)
        barChart.setPinchZoom(false)
        barChart.setDrawGridBackground(false)


        // The fixed range from -0.5 to 6 with granularity 1 allows at most one label per whole x
        // value. The label text comes from WeekdayAxisFormatter.
        val xAxis = barChart.xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)//不显示网格线
            granularity = 1f//设置重复的值不显示
            labelCount = 7
            axisMaximum = 6f
            axisMinimum = -0.5f
            // shared with the formatter, which may update it
            val formattedBeans = Ref.ObjectRef<String>()
            formattedBeans.element = ""
            valueFormatter = WeekdayAxisFormatter(formattedBeans)
        }

        // The y axis is a fixed percent scale topped at 100, which matches the percent heights
        // built in loadWeekData.
        val leftAxis: YAxis = barChart.axisLeft.apply {
            setLabelCount(10, false)
            setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            spaceTop = 10f
            axisMinimum = -0.5f//设置最小值
            axisMaximum = 100f//设置最大值
            enableGridDashedLine(5f, 5f, 0f)
        }
        barChart.axisRight.isEnabled = false //不绘制右边轴
        barChart.legend.isEnabled = false  //隐藏图例


        val barChart_activ = requireView().findViewById<BarChart>(R.id.bc_step_week_detail)
        val values = barEntries
        val color = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.yellow_heart_color)

        val barDataSet: BarDataSet
        // On a repeat call the chart already holds a data set, so only its values are replaced,
        // and both the data and the chart are notified. The first call builds the set with the
        // color, the left axis and a bar width of 0.5.
        if (barChart_activ.data != null && (barChart_activ.data as BarData).dataSetCount > 0) {
            barDataSet = (barChart_activ.data as BarData).getDataSetByIndex(0) as BarDataSet
            barDataSet.values = values
            (barChart_activ.data as BarData).notifyDataChanged()
            barChart_activ.notifyDataSetChanged()
        } else {
            barDataSet = BarDataSet(values, "")
            barDataSet.setColors(color)
            barDataSet.axisDependency = YAxis.AxisDependency.LEFT

            val barData = BarData(barDataSet)
            barData.setValueTextSize(10f)
            barData.barWidth = 0.5f

            barChart_activ.data = barData
        }
        // Value labels are turned off on every data set after either branch, so a reused set also
        // stays unlabeled.
        val dataSets = (barChart_activ.data as BarData).dataSets
        for (iDataSet in dataSets) {
            iDataSet.setDrawValues(false)
        }

        barChart_activ.animateXY(1000,1000)
        barChart_activ.invalidate()

        // This is the average day's share of the goal. 21000 steps over 3 recorded days with a
        // 7000 goal gives 1.0, shown as 100%. The divisor counts only days that have records, not
        // 7. With no records the result is 0.
        var proportion = if (barEntries.isEmpty()) 0f else (totalSteps.toFloat() / barEntries.size/stepGoalValue);
        AppLogger.log("输出totalSteptotalStep=￥$totalSteps++${barEntries.size}")

        requireView()
            .findViewById<ThemeTextView>(R.id.tv_step_goal_proportion)
            .setText(DeviceUtils.formatNumber("0",proportion * 100f) + "%")



        // Index 0 is the kilometre unit and 1 the imperial one. CURR_UNIT indexes this array
        // directly, so only 0 and 1 are valid.
        val units = arrayOf(
            AppApplciation.getAppContext().resources.getString(R.string.kmdistanceunit),
            AppApplciation.getAppContext().resources.getString(R.string.imdistanceunit)
        )

        // The result is used as a distance in kilometres. When unit 1 is set it is multiplied by
        // 0.6213712, so 5 becomes 3.11.
        val totalDistance =
            DeviceUtils.estimateCalories(totalSteps)
        val currUnit =
            PreferenceStore.instance.getInt("CURR_UNIT", 0)
        // unit 1 means miles
        val totalDistances =
            DeviceUtils.formatNumber(
                "0.00",
                if (currUnit == 1) totalDistance * 0.6213712f
                else totalDistance
            ) + units.get(currUnit)

        // With no steps, both fields show a plain 0 with the unit instead of formatted values, and
        // the distance computed above is not shown.
        if(totalSteps > 0)
        {
            val totalCalorie = DeviceUtils.weightFactor(totalSteps)
            val totalCalories = DeviceUtils.formatNumber("0.00",totalCalorie) + AppApplciation.getAppContext().resources.getString(R.string.caloriesunit)
            requireView().findViewById<ThemeTextView>(R.id.tv_activity_kcal)
                .setText(totalCalories)

            requireView().findViewById<ThemeTextView>(R.id.tv_activity_distance)
                .setText(totalDistances)
        }else{
            val totalCalorie = "0"
            val totalCalories = totalCalorie + AppApplciation.getAppContext().resources.getString(R.string.caloriesunit)
            requireView().findViewById<ThemeTextView>(R.id.tv_activity_kcal)
                .setText(totalCalories)

            val totalDistance = "0"
            val totalDistances = totalDistance + units.get(currUnit)

            requireView().findViewById<ThemeTextView>(R.id.tv_activity_distance)
                .setText(totalDistances)
        }


    }


    override fun onValueSelected(e: Entry?, h: Highlight?) {}

    override fun onNothingSelected() {}

}
