/*
 * Groups a font Size, a colour defaulting to white, and two Point positions, hPoint and mPoint.
 */
package com.tellatra.baoswatch.bean

import android.graphics.Color
import android.graphics.Point
import android.util.Size

data class DialTimeModel(
    val fontSize: Size,
    val fontColor: Int = Color.WHITE,
    val hPoint: Point,
    val mPoint: Point
)
