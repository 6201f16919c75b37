/*
 * Same shape as WatchfaceBaseResponse, but data and wallpaper are typed as lists of WatchfaceItem.
 */
package com.tellatra.baoswatch.bean

data class WatchfaceResponse(
    val status: Int,
    val msg: String,
    val format: String,
    val data: List<WatchfaceItem>,
    val wallpaper: List<WatchfaceItem>
)
