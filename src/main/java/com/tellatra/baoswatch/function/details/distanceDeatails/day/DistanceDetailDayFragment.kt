/*
 * Shows one day's distance as a bar chart of that day's entries, together with the day's total,
 * the goal and the percentage reached, in kilometres or the imperial unit. While the fragment is
 * started, a sticky event-bus message of type "TodayDate" sets the selected day and passes it to
 * the day selector. The selector's listener queries the step records, refills the shared entry
 * list and total, then calls barChartDistanceInit to draw the chart and fill the text views.
 * initData is empty, so nothing is drawn until a date change is reported.
 */
package com.tellatra.baoswatch.function.details.distanceDeatails.day

import androidx.core.content.ContextCompat
import app.ble2.DeviceDataManager
import app.ble2.QueryByMacHistoryDate
import app.helpers.CommonHelpers
import app.bus.event.MessageEvent
import app.util.AppLogger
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
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.vicpin.krealmextensions.querySorted
import app.util.DateUtils
import io.realm.Sort
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date

class DistanceDetailDayFragment : BaseFragment(),  OnChartValueSelectedListener {
    /**
     * Distance from a single record of the selected day, kept in the stored unit; only the display
     * copy is converted.
     */
    private var totalDistance = 0f
    /**
     * Captured at construction and used for the goal label and the percentage, while the Y axis
     * maximum reads the goal afresh on each draw.
     */
    private var distanceGoal = DeviceDataManager.instance.userInfo.distanceGoal
    private val barEntries = ArrayList<BarEntry>()
    var selectedDate = Date()


    override fun getLayoutId(): Int {
        return R.layout.fragment_distance_deatail_day
    }

    override fun onNothingSelected() {}

    override fun initParams() {}

    override fun initListener() {

        getView()!!.findViewById<DateSelectView>(R.id.dsv_day).setListener(object : DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {
                selectedDate = date
                //更改距离
                totalDistance = 0f

                barEntries.clear()
                // The query with the true flag feeds the bars, each placed at DateUtils.getXValue
                // of its record's date.
                val stepBeanList = StepBean().querySorted("date", Sort.DESCENDING, QueryByMacHistoryDate(CommonHelpers.getBleAddress(DeviceDataManager), true, date))
                for (stepBean in stepBeanList) {
                    barEntries.add(BarEntry(DateUtils.getXValue(stepBean.date), stepBean.distance))
                }
                // Sorted newest first, so last() is the oldest record this query returns. An empty
                // result leaves the total at 0.
                val stepBeans = StepBean().querySorted("date", Sort.DESCENDING, QueryByMacHistoryDate(CommonHelpers.getBleAddress(DeviceDataManager), false, date))
                if (!stepBeans.isEmpty()) {
                    totalDistance = stepBeans.last().distance
                }
                barChartDistanceInit()
            }
        })

    }

    override fun initData() {}

    override fun onFirstVisible() {
    }

    /**
     * Because the subscription is sticky, the latest posted event arrives as soon as
     * registerEventBus runs in onStart. In POSTING mode it runs on that same thread. Any other
     * message type is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public fun onGetEvent(event: MessageEvent) {
        val messageType  = event.messageType
        if(messageType == "TodayDate"){
            selectedDate  = event.message as Date
            // Needs the fragment's view, which exists by onStart.
            getView()!!.findViewById<DateSelectView>(R.id.dsv_day).setDayTime(selectedDate)
            AppLogger.log("onGetEvent " + selectedDate )
        }

    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {

    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister call in onStop, so events stop arriving while the fragment is
        // not started.
        registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        unregisterEventBus(this)
    }


    private fun barChartDistanceInit() {
        val chart = getView()!!.findViewById<BarChart>(R.id.bc_distance_detail)
        chart.setOnChartValueSelectedListener(this)
        chart.setDrawBarShadow(false)
        chart.setScaleXEnabled(false)
        chart.setDrawValueAboveBar(true)
        chart.description.isEnabled = false

        // X轴
        val xAxis: XAxis = CommonHelpers.configureChartAxis(chart, 24, false, false, "barChart.getXAxis()")
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.setGranularity(1f)
        xAxis.setLabelCount(7)
        xAxis.setAxisMaximum(25f)
        // With a minimum of -0.5, the bar centred on x 0 is not cut off; the maximum is 25.
        xAxis.setAxisMinimum(-0.5f)
        // Re-applies the axis's current value formatter.
        xAxis.valueFormatter = xAxis.valueFormatter

        // 左侧Y轴
        val leftAxis: YAxis = CommonHelpers.configureLeftAxis(chart, "barChart.axisLeft", 10)
        leftAxis.setLabelCount(leftAxis.labelCount, false)
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.spaceTop = 10f
        leftAxis.setAxisMinimum(0f)
        // The axis top is the current goal, so a day that reaches the goal fills the chart's
        // height.
        leftAxis.setAxisMaximum(DeviceDataManager.instance.userInfo.distanceGoal)
        leftAxis.enableGridDashedLine(5f, 5f, 0f)
        chart.axisRight.isEnabled = false
        chart.legend.isEnabled = false
        //写入数据
        val chart1 = getView()!!.findViewById<BarChart>(R.id.bc_distance_detail)
        val values = barEntries
        val color = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.green_heart_color)
        // Reuses the existing data set when there is one; otherwise builds it once with the green
        // colour and a 0.5 bar width.
        if (chart1.data != null && chart1.data.dataSetCount > 0) {
            val set1 = chart1.data.getDataSetByIndex(0) as BarDataSet
            set1.setValues(values)
            chart1.data.notifyDataChanged()
            chart1.notifyDataSetChanged()
        } else {
            val set1 = BarDataSet(values, "")
            val data = CommonHelpers.createDataSetWithWidth(CommonHelpers.setValuesAndList(set1, intArrayOf(color), set1), 10f)
            data.barWidth = 0.5f
            chart1.data = data
        }
        for (set in chart1.data.dataSets) set.setDrawValues(false)
        chart1.animateXY(1000, 1000)
        chart1.invalidate()
        // 设置值
        val matchValues = arrayOf<String>(CommonHelpers.getStringResourceChecked(AppApplciation, R.string.kmdistanceunit, "getContext().resources.getString(id)"), CommonHelpers.getStringResourceChecked(AppApplciation, R.string.imdistanceunit, "getContext().resources.getString(id)"))
        // A value of 0 selects the kilometre label and 1 the imperial label, and the value indexes
        // matchValues directly.
        var currUint = PreferenceStore.instance.getInt("CURR_UNIT", 0)

        var distance = totalDistance
        var distanceGoalh = distanceGoal
        if (currUint == 1) {
            //英制
            distance *= 0.6213712f
            distanceGoalh *= 0.6213712f
        }
        //显示当前目标
        val format: DecimalFormat = CommonHelpers.newDecimalFormat("0.0", "formart", "0.0")
        val symbols = DecimalFormatSymbols()
        symbols.decimalSeparator = '.'
        format.decimalFormatSymbols = symbols
        getView()!!.findViewById<ThemeTextView>(R.id.tv_goal_distance).setText(format.format(distanceGoalh))
        //显示当前距离单位
        getView()!!.findViewById<ThemeTextView>(R.id.tv_distance_unit).setText(matchValues.get(currUint))
        getView()!!.findViewById<ThemeTextView>(R.id.tv_distance_unit_goal).setText(matchValues.get(currUint))
        //显示距离
        val format1: DecimalFormat = CommonHelpers.newDecimalFormat("0.00", "formart", "0.00")
        val symbols1 = DecimalFormatSymbols()
        symbols1.decimalSeparator = '.'
        format1.decimalFormatSymbols = symbols1
        getView()!!.findViewById<ThemeTextView>(R.id.tv_distance).setText(format1.format(distance))
        //显示今天距离比例
        getView()!!.findViewById<ThemeTextView>(R.id.tv_distance_goal_proportion).setText("${(totalDistance / distanceGoal * 100).toInt()} %")

    }

}
