/*
 * Shows stored blood-oxygen readings for one day, week or month, depending on mode, as statistics
 * plus either a line chart or a bar chart. A new date comes from the DateSelectView listener or
 * from a sticky "TodayDate" event, and each path runs the same steps. setupBarChart configures
 * cc_heart, loadData queries BOBean records and fills barEntries, lineEntries and the max/min/avg
 * fields, updateStatistics shows those numbers and builds the cc_heart2 line chart, and
 * setBarChartData pushes barEntries into cc_heart. The fields are the only link between these
 * methods, so loadData must run before the other two read them. Day mode shows cc_heart2; week and
 * month modes show cc_heart.
 */
package com.tellatra.baoswatch.function.details.boDeatails

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.ble2.DeviceDataManager
import app.bus.event.MessageEvent
import app.util.AppLogger
import app.util.DateUtils
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.BOBean
import com.tellatra.baoswatch.view.DateView.DateSelectView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.vicpin.krealmextensions.querySorted
import io.realm.Sort
import kotlinx.android.synthetic.main.fragment_bo_details.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.Date

//指脉氧
// mode: 0 = day, 1 = week, 2 = month
class BoDetailFragment(var mode:Int):BaseFragment(), OnChartValueSelectedListener {
    /**
     * Reset to 0 by every loadData call, and left at 0 when no positive reading is found. For
     * minValue, 0 also means "not set yet", so the first positive value always replaces it.
     */
    var maxValue = 0
    var minValue = 0
    var avgValue = 0
    /**
     * Cleared and refilled by loadData and consumed by setBarChartData. Its x values are the hour
     * of day in day mode, slot 0 to 6 in week mode and day of month 1 to 31 in month mode.
     */
    val barEntries: MutableList<BarEntry> = ArrayList()
    /**
     * Filled by loadData for updateStatistics. In day mode x is minutes since midnight divided by
     * 10; in week and month mode it matches the bar x values. loadData clears it at the start, so
     * entries never pile up across loads.
     */
    val lineEntries: MutableList<Entry> = ArrayList()
    /**
     * Week slots in loadData and week labels in updateStatistics are computed from this field, not
     * from loadData's date parameter, so it must be set before loadData runs.
     */
    var selectedDate:Date = Date()

    /**
     * Stores the constructor's mode in the arguments bundle, which is where onAttach reads mode
     * back from.
     */
    init {
        arguments = Bundle().apply { putInt("mode", mode) }
    }

    /**
     * Defaults to day mode. onAttach then replaces mode with whatever value the arguments hold.
     */
    constructor() : this(0)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // requireArguments throws if no arguments are set. Both constructors set them in init.
        mode = requireArguments().getInt("mode")
    }

    override fun initPresenter() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_bo_details
    }

    override fun initData() {
    }

    override fun initView() {

    }

    override fun onFirstVisible() {
    }

    override fun initListener() {

        // Passes the same mode to the date selector so its stepping matches the chart. Any mode
        // other than 0 to 2 leaves the selector's own default.
        if(mode==0){
           dsv_day.setTimeModel(0)
        }else if (mode==1){
            dsv_day.setTimeModel(1)

        }else if(mode==2){
            dsv_day.setTimeModel(2)
        }
        // Reloads on every date change in a fixed order: the loaded fields are read only after
        // loadData has filled them.
        dsv_day.setListener(object : DateSelectView.onDateChageListener{
            override fun OnChage(date: Date) {
                AppLogger.log("时间改变  "+date)
                selectedDate=date
                setupBarChart(cc_heart)
                loadData(selectedDate)
                updateStatistics()
                setBarChartData(cc_heart, barEntries, ContextCompat.getColor(AppApplciation.getAppContext(), R.color.yellow_heart_color))
            }

        })
    }

    /**
     * Runs again on every reload. It only sets chart options, so repeated calls just reapply the
     * same settings for the current mode.
     */
    fun setupBarChart(chart: BarChart) {
        chart.setOnChartValueSelectedListener(this)
        chart.setDrawBarShadow(false)
        chart.setScaleXEnabled(false)

        chart.setDrawValueAboveBar(true)
        chart.description.isEnabled = false
        when (mode) {
            0 -> {
                chart.setMaxVisibleValueCount(24)

            }
            1 -> {
                chart.setMaxVisibleValueCount(7)

            }else -> {
                chart.setMaxVisibleValueCount(31)
            }

        }
        // scaling can now only be done on x- and y-axis separately
        chart.setPinchZoom(false)
        chart.setDrawGridBackground(false)

        val xAxis = chart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.axisLineColor = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.yellow_heart_color)
        xAxis.granularity = 1f
        xAxis.labelCount = 7




        when (mode) {
            0 -> {

                // Day bars sit at hour-of-day x values 0 to 23, so -0.5 keeps the first bar from
                // being cut off at the left edge.
                xAxis.axisMinimum = -0.5f
                xAxis.axisMaximum = 25f
            }
            1 -> {
                // Week bars use slots 0 to 6, one per day built in loadData.
                xAxis.axisMaximum = 6f
                xAxis.axisMinimum = -0.5f

                var id = ""
                xAxis.valueFormatter = object : ValueFormatter() {
                    override fun getAxisLabel(value: Float, axis: AxisBase): String {

                        // Index 0 to 5 map to their own strings, and every other value, including
                        // slot 6, falls back to R.string.weekday. This formatter is only installed
                        // in week mode; other modes keep whatever formatter the axis already had.
                        id = when (value.toInt()) {
                            0 -> R.string.monday
                            1 -> R.string.tuesday
                            2 -> R.string.wednesday
                            3 -> R.string.thursday
                            4 -> R.string.fri
                            5 -> R.string.sta
                            else -> R.string.weekday
                        }.run {
                            AppApplciation.getAppContext().resources.getString(this)
                        }
                        return id
                    }

                }

            } else -> {
                // Month bars use x = day of month 1 to 31, so the axis covers the longest month.
                xAxis.axisMaximum = 31f
                xAxis.axisMinimum = -0.5f

            }

        }

        // reapply the current formatter
        xAxis.valueFormatter = xAxis.valueFormatter



        // The left axis is fixed to 0 to 100. Any value outside that range is drawn off the scale.
        val axisLeft = chart.axisLeft
        axisLeft.setLabelCount(10, false)
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        axisLeft.spaceTop = 10f
        axisLeft.axisMinimum = 0f

        axisLeft.axisMaximum = 100f
        axisLeft.axisLineColor = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.yellow_heart_color)
        axisLeft.enableGridDashedLine(5f, 5f, 5f)

        val axisRight = chart.axisRight
        axisRight.isEnabled = false
        val legend = chart.legend

        legend.isEnabled = false

    }
    /**
     * Fills the chart entries and statistics for the given date and mode. Week and month mode
     * return from inside their loops once the last slot is built.
     */
    fun loadData(date:Date) {
        lineEntries.clear()
        maxValue = 0
        minValue = 0
        avgValue = 0
        val macAddress = DeviceDataManager.getInstance().deviceInfo.bleAddress
        // Filtered by the connected device's address, and in day and month mode by year and month. Day mode narrows to
        // one day and week mode to one week, both with isHistory true; month mode keeps every
        // record of the month. Results are sorted by date, so list.last() is the latest reading.
        val list = BOBean().querySorted("date", Sort.ASCENDING) {
            equalTo("macAddress",macAddress)
            // The week is matched by date range below, so it may span two months.
            if (mode != 1) {
                equalTo("year", DateUtils.getYear(date))
                equalTo("month", DateUtils.getMonth(date))
            }
            if(mode==0){
                val day = DateUtils.getDayOfMonth(date)
                equalTo("day", day)
                equalTo("isHistory", true)

            }else if(mode==1){
                // The seven days the week chart shows: Monday to Sunday after getWeekStart.
                between("date", DateUtils.tomorrow(DateUtils.getWeekStart(date)), DateUtils.tomorrow(DateUtils.getWeekEnd(date)))
                equalTo("isHistory", true)

            } else Unit

        }
        // The list is sorted ascending by date, so last() is the latest reading. An empty result
        // clears the time text.
        if(!list.isEmpty()){
            tv_bo_time.text=DateUtils.formatWithPattern(list.last().date, "HH:mm")
        }else{
            tv_bo_time.text=""

        }
        // Day mode switches to the line chart and shows the latest-reading time views.
        if(mode==0){
            tv_bo_time.visibility = View.VISIBLE
            ll_bo_last.visibility = View.VISIBLE
            cc_heart2.visibility = View.VISIBLE
            cc_heart.visibility = View.GONE
            barEntries.clear()
            var totalValue=0
            list.forEach {
                totalValue+=it.bloodOxygen
            }

            // Uses integer division, for example 97 + 95 + 96 = 288 and 288 / 3 = 96. A total of
            // 0, which includes an empty list, leaves avgValue at 0 and avoids dividing by zero.
            if(totalValue!=0){
                avgValue=totalValue/list.size
            }
            list.forEach{
                val date = it.date
                AppLogger.log("heart 查询  "+it )
                // The bar x is the hour only, so several readings in the same hour become several
                // bars at the same x.
                barEntries.add(BarEntry(DateUtils.getHourOfDay(date).toFloat(),it.bloodOxygen.toFloat()))
                val hour = DateUtils.getHourOfDay(date)
                val minute = DateUtils.getMinute(date)
                // x is minutes since midnight divided by 10, so 14:35 gives 875 / 10 = 87.5. The
                // axis formatter in updateStatistics reverses this.
                lineEntries.add(Entry((hour * 60 + minute).toFloat() / 10,it.bloodOxygen.toFloat()))
                // Rescans every line entry after each new reading. Because min and max only
                // narrow, the result matches a single pass. Readings of 0 or below are skipped.
                lineEntries.forEach {
                    if(it.y>0){
                        if(minValue<=0){
                            minValue=it.y.toInt()

                        }
                        if(it.y<minValue){
                            minValue=it.y.toInt()

                        }
                        if(it.y>maxValue){
                            maxValue=it.y.toInt()

                        }

                    }
                }
            }

        }else if (mode==1){
            tv_bo_time.visibility = View.GONE
            ll_bo_last.visibility = View.GONE
            cc_heart2.visibility = View.GONE
            cc_heart.visibility = View.VISIBLE
            var totalValue=0
            // localDate is advanced before its first use, so slot 0 is the day after getWeekStart.
            // This matches the query range, which starts at tomorrow(weekStart).
            var localDate = DateUtils.getWeekStart(selectedDate)
            val weekList:MutableList<BOBean> = ArrayList()
            barEntries.clear()
            for (i in 0..6) {
                localDate = DateUtils.tomorrow(localDate)
                val year = DateUtils.getYear(localDate)
                val month = DateUtils.getMonth(localDate)
                val day = DateUtils.getDayOfMonth(localDate)
                // Collects that calendar day's records and averages them with integer division,
                // for example 98 and 95 give 193 / 2 = 96. A day without readings gets a 0 entry.
                list.forEach{
                    if(it.year==year&&it.month==month&&it.day==day){
                        weekList.add(it)
                    }
                }
                totalValue=0
                if(!weekList.isEmpty()){
                    weekList.forEach {
                        totalValue+=it.bloodOxygen
                    }
                    if(totalValue>0){
                        totalValue/=weekList.size

                    }

                }
                val entry = BarEntry(i.toFloat(), totalValue.toFloat())
                barEntries.add(entry)
                lineEntries.add(Entry(i.toFloat(), totalValue.toFloat()))
                weekList.clear()
                // After the last slot, the shadowing totals average only the days with a positive
                // value. For example, slots 96, 0 and 98 give (96 + 98) / 2 = 97. The return
                // leaves loadData.
                if(i==6){
                    var totalValue=0
                    var validNum=0
                    lineEntries.forEach {
                        if(it.y>0){
                            validNum++
                            totalValue+=it.y.toInt()
                            if(minValue<=0){
                                minValue=it.y.toInt()

                            }
                            if(it.y<minValue){
                                minValue=it.y.toInt()

                            }
                            if(it.y>maxValue){
                                maxValue=it.y.toInt()

                            }
                        }
                    }
                    if(totalValue!=0){
                        avgValue=totalValue/validNum
                    }
                    return
                }
            }
        }

        else if (mode==2){
            tv_bo_time.visibility = View.GONE
            ll_bo_last.visibility = View.GONE
            cc_heart2.visibility = View.GONE
            cc_heart.visibility = View.VISIBLE

            barEntries.clear()
            // Always builds 31 slots, so days that do not exist in the month, such as day 31 in a
            // 30-day month, get 0 entries.
            for (i in 1..31) {
                var totalValue=0
                var validNum=0
                list.forEach{

                    if(it.day==i){
                        totalValue+=it.bloodOxygen
                        validNum++
                    }

                }
                if(totalValue>0){
                // Month averages stay fractional, for example readings 97 and 98 give 97.5, unlike
                // the integer averages in the week branch.
                lineEntries.add(Entry(i.toFloat(), totalValue.toFloat()/validNum))
                barEntries.add(BarEntry(i.toFloat(), totalValue.toFloat()/validNum))

                }else{
                    lineEntries.add(Entry(i.toFloat(), 0f))
                    barEntries.add(BarEntry(i.toFloat(), 0f))
                }

                // On the last day, this computes min, max and mean over positive day averages.
                // Each is truncated by toInt, so 97.5 counts as 97. With no positive days avgValue
                // is set to 0.
                if(i==31){
                    var totalValue=0
                    var validNum=0
                    lineEntries.forEach {
                        if(it.y>0){
                            validNum++
                            totalValue+=it.y.toInt()
                            if(minValue<=0){
                                minValue=it.y.toInt()

                            }
                            if(it.y<minValue){
                                minValue=it.y.toInt()

                            }
                            if(it.y>maxValue){
                                maxValue=it.y.toInt()

                            }
                        }
                    }
                    if(totalValue!=0){
                        avgValue=totalValue/validNum


                    }else{
                        avgValue=0

                    }
                    return
                }
            }

        }

    }

    override fun onValueSelected(e: Entry?, high: Highlight?) {

    }
    /**
     * Copies the statistics into the text views, then rebuilds cc_heart2 from lineEntries.
     * cc_heart2 is configured in every mode, even when loadData has hidden it.
     */
    fun updateStatistics() {
        ttv_bo_max.text = maxValue.toString()
        ttv_bo_min.text = minValue.toString()
        ttv_bo_avg.text = avgValue.toString()
        tv_bo_avg2.text = avgValue.toString()
        val text = "输出hrSet==" + barEntries
        AppLogger.log(text)
        val color = ContextCompat.getColor(AppApplciation.getAppContext(), R.color.yellow_heart_color)

        // A filled, smoothed line without circles. The fill uses the same color as the line at
        // alpha 80.
        val set1 = LineDataSet(lineEntries, "")
        set1.color = color
        set1.setCircleColor(color)
        set1.lineWidth = 1f
        set1.setDrawFilled(true)
        set1.setDrawCircles(false)
        set1.fillColor = color
        set1.fillAlpha = 80
        set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        cc_heart2.xAxis.position=XAxis.XAxisPosition.BOTTOM
        cc_heart2.xAxis.setDrawAxisLine(true)
        cc_heart2.axisRight.isEnabled=false
        cc_heart2.legend.isEnabled=false
        cc_heart2.xAxis.setDrawGridLines(false)
        cc_heart2.xAxis.axisMinimum = -0.5f
        cc_heart2.description.isEnabled=false
        cc_heart2.axisLeft.setLabelCount(10, false)
        cc_heart2.axisLeft.setDrawAxisLine(false)
        cc_heart2.axisLeft.enableGridDashedLine(5f, 5f, 0f)
        cc_heart2.axisLeft.axisMinimum = 0f
        cc_heart2.axisLeft.axisMaximum = 100f
        val data = LineData(set1)
        data.setDrawValues(false)
        cc_heart2.data = data
        cc_heart2. invalidate()
        cc_heart2.  animateX(1000)
        when (mode) {
            0 -> {



                // 144 ten-minute slots cover the 1440 minutes of a day, matching the x values
                // built in day mode.
                cc_heart2.xAxis.axisMaximum=(92+52).toFloat()
                cc_heart2.xAxis.labelCount=5
                cc_heart2.xAxis.valueFormatter=(object : ValueFormatter(){
                    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                        // Reverses the day-mode x scaling. 87.5 gives 875 minutes, which becomes
                        // "14:35", and 60.3 gives 603, which becomes "10:03" with the minute
                        // zero-padded.
                        val f = value * 10
                        val hour = Math.floor((f / 60).toDouble()).toInt()
                        val minute = (f % 60).toInt()
                        val t = minute.toString()
                        return if (t.length < 2) "$hour:0$t"
                        else "$hour:$t"
                    }
                })
            }
            1 -> {
                cc_heart2.xAxis.axisMaximum=6f
                cc_heart2.xAxis.granularity=1f
                cc_heart2.xAxis.axisMinimum=-0.5f
                cc_heart2.xAxis.labelCount=7
                // Unlike loadData's loop, this starts at getWeekStart itself and labels the next
                // day, so the labels line up with loadData's slots (also across a month end).
                var localDate = DateUtils.getWeekStart(selectedDate)

                // Labels are "day/month" for the same seven days loadData fills, starting the day
                // after getWeekStart.
                val array = arrayOfNulls<String>(7)
                for (i in 0..6) {
                        array[i]=("${ DateUtils.getDayOfMonth(DateUtils.tomorrow(localDate))}/${DateUtils.getMonth(
                            DateUtils.tomorrow(localDate)
                        )}")
                    localDate = DateUtils.tomorrow(localDate)


                }
                cc_heart2.xAxis.valueFormatter = object : ValueFormatter() {
                    override fun getAxisLabel(value: Float, axis: AxisBase): String {
                        // Any index outside 0 to 6 falls back to the raw axis value as text.
                        return array.getOrNull(value.toInt())?: value.toString()
                    }

                }
            } 2 -> {


                // Month x runs from day 1 to 31, matching loadData's month slots.
                cc_heart2.xAxis.axisMaximum=31f
                cc_heart2.xAxis.labelCount=11
                cc_heart2.xAxis.axisMinimum=1f
                cc_heart2.xAxis.granularity=1f
                // reapply the current formatter
                cc_heart2.xAxis.valueFormatter = cc_heart2.xAxis.valueFormatter
                cc_heart2.axisLeft.setStartAtZero(false)
            }

        }
    }

    /**
     * Reuses the first dataset of an existing BarData when there is one, and otherwise creates
     * one. i is the bar color.
     */
    fun setBarChartData(
        mBarChart: BarChart,
        yVals1: List<BarEntry>,
        i: Int
    ) {
        if (mBarChart.data != null && mBarChart.data.dataSetCount > 0) {
            val set1 = mBarChart.data.getDataSetByIndex(0) as BarDataSet
            set1.values = yVals1
            set1. setColor(i)
            mBarChart.data.notifyDataChanged()
            mBarChart.notifyDataSetChanged()
        } else {
            val set1 = BarDataSet(yVals1, "")
            set1.setColors(i)
            val barDatas: MutableList<IBarDataSet> = ArrayList()
            barDatas.add(set1)
            val data1 = BarData(barDatas)
            data1.setValueTextSize(10f)
            data1.barWidth = 0.5f
            mBarChart.data = data1
        }

        // Hides value labels on every dataset, including a reused one.
        for (set in mBarChart.data.dataSets) {
            set.setDrawValues(false)
        }
        mBarChart.animateXY(1000, 1000)
        mBarChart.invalidate()
    }

    override fun onNothingSelected() {

    }

    /**
     * Registration matches onStop, so events are only received while the fragment is started.
     */
    override fun onStart() {
        super.onStart()
        registerEventBus(this)
    }
    /**
     * Sticky delivery hands over the last posted event on each registration, so every onStart
     * redraws for the latest date. Here setBarChartData runs before updateStatistics, which is
     * fine because both only read what loadData produced.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.POSTING)
    fun onGetEvent(event: MessageEvent){
        if(event.messageType=="TodayDate"){

          selectedDate=(event.message) as Date
            AppLogger.log("onGetEvent $selectedDate")
           dsv_day.setDayTime(selectedDate)
            setupBarChart(cc_heart)
            loadData(selectedDate)
            setBarChartData(cc_heart, barEntries, ContextCompat.getColor(AppApplciation.getAppContext(), R.color.yellow_heart_color))
            updateStatistics()
        }
    }

    override fun onStop() {
        super.onStop()
        unregisterEventBus(this)
    }
}
