/*
 * Pairs an integer sport type code with a mutable selection flag.
 */
package com.tellatra.baoswatch.bean

data class SportTypeBean(
    //运动类型
    var type: Int,
    //是否选中
    var isSelect: Boolean
)
