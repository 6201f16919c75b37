/*
 * Immutable record of one watch face entry; every field is a String except appDescribe, which is a
 * Long.
 */
package com.tellatra.baoswatch.bean

data class WatchfaceItem(
    val id: String,
    val adapterID: String,
    val dialName: String,
    val category: String,
    val dialSize: String,
    val dialPreviewPath: String,
    val filePath: String,
    val appDescribe: Long
)
