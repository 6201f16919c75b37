/*
 * Labels an axis value with the string at its truncated index, or the number itself, such as
 * "7.0", when that slot is missing or null.
 */
package com.tellatra.baoswatch.function.details.heartDetails

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

class DayAxisFormatter(private val values: Array<String?>) : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String? {
        return values.getOrNull(value.toInt()) ?: value.toString()
    }

}
