/*
 * Narrows a TempBean RealmQuery to the connected device's Bluetooth address and to today's year,
 * month and day, for use as the filter argument of querySorted. It holds no state, so one shared
 * instance serves every caller; invoke adds the conditions in place and returns Unit.
 */
package com.tellatra.baoswatch.function.jaldaTra;

import app.codec.DateUtils;
import app.ble2.DeviceDataManager;

import com.tellatra.baoswatch.bean.TempBean;

import io.realm.RealmQuery;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 当前设备今日温度记录的查询条件
 */
public final class TempQuery extends Lambda implements Function1 {

    public static final TempQuery instance = new TempQuery();

    public TempQuery() {
        // Arity 1: the lambda takes the query as its single argument.
        super(1);
    }

    @Override
    public Object invoke(Object p1) {
        RealmQuery<TempBean> query = (RealmQuery<TempBean>) p1;

        Intrinsics.checkNotNullParameter(query, "$this$querySorted");
        // Each equalTo adds an AND condition, and the device info must exist when the query runs.
        query.equalTo("macAddress", DeviceDataManager.Companion.getInstance().getDeviceInfo().getBleAddress());
        query.equalTo("year", DateUtils.getYear(new Date()));
        query.equalTo("month", DateUtils.getMonth(new Date()));
        query.equalTo("day", DateUtils.getDay(new Date()));
        return Unit.INSTANCE;
    }
}
