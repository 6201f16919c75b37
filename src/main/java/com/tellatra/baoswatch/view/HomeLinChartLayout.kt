/*
 * Wraps one HomeLinChartView that fills the layout. setData only records the chosen entry, width
 * and mode; nothing is drawn until setView passes them on.
 */
package com.tellatra.baoswatch.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.tellatra.baoswatch.view.LinChart.SleepLineChartData

/**
 * Holds the sleep line chart ([HomeLinChartView]). [setData] takes the chart entries of a day and
 * keeps the newest one that has segments; [setView] draws it across the given width.
 */
class HomeLinChartLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val chartView = HomeLinChartView(context)
    private var chartData: SleepLineChartData? = null
    private var chartWidth = 0
    private var chartMode = 0

    init {
        addView(chartView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setData(list: List<SleepLineChartData>, width: Int, mode: Int) {
        // Takes the last entry that has a non-empty dataList and a non-null sleepLatency. If no
        // entry qualifies, chartData becomes null and setView does nothing.
        chartData = list.lastOrNull { !it.dataList.isNullOrEmpty() && it.sleepLatency != null }
        chartWidth = width
        chartMode = mode
    }

    fun setView() {
        val data = chartData ?: return
        chartView.setData(chartWidth, data, chartMode, 0)
    }
}
