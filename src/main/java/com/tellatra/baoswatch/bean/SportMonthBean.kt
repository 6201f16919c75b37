/*
 * Pairs a date with a mutable flag marking whether it is selected.
 */
package com.tellatra.baoswatch.bean

import java.util.Date

data class SportMonthBean(
    //时间
    var date: Date,
    //是否选中
    var isSelect: Boolean
)
