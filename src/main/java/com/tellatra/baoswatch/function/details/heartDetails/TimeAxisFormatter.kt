/*
 * Turns a line-chart x in ten-minute units back into H:mm: 80.5 becomes 805 minutes, hour 13,
 * minute 25, so "13:25"; the hour is not zero-padded.
 */
package com.tellatra.baoswatch.function.details.heartDetails

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import kotlin.math.floor

class TimeAxisFormatter : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        val time = value * 10
        val hour = floor(time / 60.0).toInt()
        val minuteTemp: String = (time % 60).toInt().toString()
        val minute = if (minuteTemp.length < 2) "0$minuteTemp" else minuteTemp
        return "$hour:$minute"
    }

}
