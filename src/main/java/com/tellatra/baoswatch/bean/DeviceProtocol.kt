/*
 * Holds an array of device strings paired with one protocol string.
 */
package com.tellatra.baoswatch.bean

data class DeviceProtocol(
    val btdevice_list: Array<String>,
    val protocol: String
)
