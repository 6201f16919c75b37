package com.tellatra.baoswatch.bean

import app.bus.event.DialElement

/**
 * 表盘设计界面的各个元素信息
 */
data class DialElementInfo(
    val type: DialElement,
    val childCount: Int = 0,
    var width: Float = 0f,
    var height: Float = 0f,
    var icon: Int = 0,
    val iconText: String? = ""
) {
    // Does nothing; no center point is computed.
    fun getCenterPointF() {
    }
}
