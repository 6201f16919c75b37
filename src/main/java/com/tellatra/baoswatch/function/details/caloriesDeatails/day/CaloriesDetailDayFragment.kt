/*
 * Shows one day of calorie data as a bar chart, with a total, a percentage of the goal and the
 * goal itself. A day is chosen either through the DateSelectView listener or by a sticky
 * "TodayDate" event. Both paths set selectedDate and then call loadStepsForDate before
 * refreshChart, because refreshChart only draws what the load left in barEntries and
 * totalCalories. The event subscription is active only between onStart and onStop. Chart selection
 * callbacks arrive here but do nothing.
 */
package com.tellatra.baoswatch.function.details.caloriesDeatails.day

import androidx.core.content.ContextCompat
import app.res.ResourceIds
import app.ble2.DeviceDataManager
import app.ble2.QueryByMacHistoryDate
import app.bus.event.MessageEvent
import app.util.AppLogger
import app.helpers.CommonHelpers
import app.util.DateUtils
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.StepBean
import com.tellatra.baoswatch.view.DateView.DateSelectView
import com.tellatra.baoswatch.view.them.ThemeTextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.vicpin.krealmextensions.querySorted
import java.text.DecimalFormatSymbols
import java.util.Date
import org.greenrobot.eventbus.ThreadMode
import io.realm.Sort
import org.greenrobot.eventbus.Subscribe

/**
 * Day view of calorie bars. The fragment also receives the chart's value-selection callbacks
 * through OnChartValueSelectedListener.
 */
class CaloriesDetailDayFragment : BaseFragment() , OnChartValueSelectedListener {
    // 图表数据
    val barEntries: MutableList<BarEntry> = mutableListOf()
    /**
     * Read once when the fragment is constructed. The goal label and the percentage use this copy,
     * while the y-axis maximum reads the goal again on every refresh.
     */
    val caloriesGoal: Float =
        DeviceDataManager.getInstance().userInfo.caloriesGoal

    /**
     * Taken from the latest row of the second query rather than summed from the bars. It stays 0
     * when that query returns nothing.
     */
    var totalCalories: Float = 0F
    var selectedDate: Date = Date()

    override fun initView() {

    }


    override fun getLayoutId(): Int {

        return R.layout.fragment_calories_deatail_day

    }

    override fun initData() {

    }

    override fun initListener() {
        // Needs the fragment's view to exist already, otherwise the !! throws.
        view!!.findViewById<DateSelectView>(
            ResourceIds.dsv_day
        ).setListener(object :
            DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {
                selectedDate = date
                // 加载步数数据
                loadStepsForDate(date)
                // 设置柱状图
                refreshChart()
            }

        })
    }


    /**
     * 加载步数数据
     */
    fun loadStepsForDate(date: Date) {
        // Both are reset first, so a date with no rows shows an empty chart and a zero total
        // instead of the previous date's values.
        barEntries.clear()
        totalCalories = 0F

        //--------查询入库数据
        val mac = DeviceDataManager.getInstance()
            .deviceInfo.bleAddress
        // Each row from the true-flag query becomes one bar: x comes from DateUtils.getXValue of
        // the row's date, and y is its calorie value.
        val beans = StepBean().querySorted(
            "date",
            Sort.DESCENDING,
            QueryByMacHistoryDate(mac, true, date)
        )
        for (bean in beans) {
            val xValues =
                DateUtils.getXValue(bean.date)
            barEntries.add(
                BarEntry(
                    xValues,
                    bean.calorie.toFloat()
                )
            )
        }

        // The false-flag query supplies the total. Because it is sorted by date descending,
        // first() is the row with the latest date.
        val beansTotal = StepBean().querySorted(
            "date",
            Sort.DESCENDING,
            QueryByMacHistoryDate(mac, false, date)
        )
        if (beansTotal.isNotEmpty()) {
            totalCalories = beansTotal.first().calorie.toFloat()
        }

    }

    /**
     * 刷新图表
     */
    fun refreshChart() {
        val barChart = view!!.findViewById<BarChart>(
            ResourceIds.bc_calories_detail
        )
        // The whole chart configuration is applied again on each refresh, before any data is set
        // or swapped.
        barChart.setOnChartValueSelectedListener(this)
        barChart.setDrawBarShadow(false)
        barChart.setScaleXEnabled(false)
        barChart.setDrawValueAboveBar(true)
        barChart.description.isEnabled = false

        //横轴设置
        val xAxis = CommonHelpers.configureChartAxis(
            barChart, 24,
            false, false, "barChart.xAxis"
        )
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.setGranularity(1f)
        xAxis.setLabelCount(7)
        // With granularity 1, the x range runs from -0.5 to 25, so a 0.5-wide bar centred at 0
        // spans -0.25 to 0.25 and stays inside the chart.
        xAxis.setAxisMaximum(25f)
        xAxis.setAxisMinimum((-0.5).toFloat())
        xAxis.valueFormatter = xAxis.valueFormatter

        //纵轴设置
        val axisLeft =
            CommonHelpers.configureLeftAxis(barChart, "barChart.axisLeft", 10)
        axisLeft.setLabelCount(axisLeft.labelCount, false)
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        axisLeft.spaceTop = 10f
        axisLeft.setAxisMinimum(0f)
        // The y-axis ends at the goal, so with a goal of 300 a bar of 300 reaches the top.
        axisLeft.setAxisMaximum(DeviceDataManager.getInstance().userInfo.caloriesGoal)
        axisLeft.enableGridDashedLine(5f, 5f, 0f)
        val axisRight = barChart.axisRight
        axisRight.isEnabled = false


        //底部图例set
        val legend = barChart.legend
        legend.isEnabled = false

        val mBarChart = view!!.findViewById<BarChart>(
            ResourceIds.bc_calories_detail
        )
        var highColor = ContextCompat.getColor(
            AppApplciation.getAppContext(),
            R.color.red_heart_color
        )

        // When the chart already holds a data set, barEntries is swapped into it. The set, the
        // chart data and the chart are then notified in that order so that min/max values and axes
        // are recomputed. Otherwise a new set is built with the red heart colour and a bar width
        // of 0.5.
        if (mBarChart.data != null && mBarChart.data.dataSetCount > 0){
            val barDataSet = mBarChart.data.getDataSetByIndex(0) as BarDataSet
            barDataSet.values = barEntries
            barDataSet.notifyDataSetChanged()
            mBarChart.data.notifyDataChanged()
            mBarChart.notifyDataSetChanged()
        }else{
            val barDataSet =
                BarDataSet(barEntries, "")
            val colorValues = CommonHelpers.setValuesAndList(
                barDataSet,
                intArrayOf(highColor),
                barDataSet
            )

            val newBarDataSet = CommonHelpers.createDataSetWithWidth(
                colorValues, 10f
            )
            newBarDataSet.barWidth = 0.5f
            mBarChart.setData(newBarDataSet)
        }

        // Value labels are switched off on every set after either branch, so reused and new sets
        // behave alike.
        for (iSet in mBarChart.data.dataSets) {
            iSet.setDrawValues(false)
        }

        mBarChart.animateXY(1000, 1000)
        mBarChart.invalidate()
        val decimalFormat = CommonHelpers.newDecimalFormat(
            "0.00",
            "formart", "0.00"
        )
        // Fixing the separator to '.' keeps the total in the form "123.40" even in locales whose
        // default separator is a comma.
        val symbols = DecimalFormatSymbols()
        symbols.decimalSeparator = '.'
        decimalFormat.decimalFormatSymbols = symbols
        view!!.findViewById<ThemeTextView>(
            ResourceIds.tv_calories
        ).setText(
            decimalFormat.format(totalCalories)
        )

        // Percentage of the goal, truncated by toInt: 150 against a goal of 300 gives 50.0 and
        // shows "50 %", while 149.9 gives 49.96 and shows "49 %".
        val dataGoalTotal = totalCalories / caloriesGoal * 100
        view!!.findViewById<ThemeTextView>(
            ResourceIds.tv_calories_goal_proportion).setText(
            "${dataGoalTotal.toInt()} %"
        )

        view!!.findViewById<ThemeTextView>(
            ResourceIds.tv_goal_calories
        ).setText(
            "$caloriesGoal"
        )
    }

    override fun onFirstVisible() {

    }

    override fun onVisible() {

    }

    /**
     * Because the subscription is sticky, the last posted event is delivered again each time
     * onStart registers, so returning to the screen reloads that date. The handler runs on the
     * posting thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onGetEvent(message: MessageEvent) {

        // Other message types are ignored. For this type the payload must be a Date, or the cast
        // throws.
        if (message.messageType == "TodayDate"){
            selectedDate = message.message as Date
            // Moves the date selector to the event's date so that it matches the chart being
            // loaded.
            view!!.findViewById<DateSelectView>(
                ResourceIds.dsv_day
            ).setDayTime(selectedDate)

            AppLogger.info("onGetEvent $selectedDate")
            // 加载步数数据
            loadStepsForDate(selectedDate)
            // 设置柱状图
            refreshChart()
        }
    }


    /**
     * Registration is paired with unregistering in onStop, so events reach this fragment only
     * while it is started.
     */
    override fun onStart() {
        super.onStart()
        registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        unregisterEventBus(this)
    }

    override fun onNothingSelected() {
    }

    override fun onValueSelected(entry: Entry?, highlight: com.github.mikephil.charting.highlight.Highlight?) {

    }
}
