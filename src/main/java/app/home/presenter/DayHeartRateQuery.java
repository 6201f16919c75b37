/*
 * A one-argument Kotlin function that narrows a RealmQuery to the current device's address and to
 * one fixed date, passing each field name to a CommonHelpers filter. invoke changes the query it
 * receives and returns Unit.
 */
package app.home.presenter;

import app.ble2.DeviceDataManager;
import app.helpers.CommonHelpers;

import io.realm.RealmQuery;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DayHeartRateQuery extends Lambda implements Function1 {

    public final Date date;


    public DayHeartRateQuery(Date date) {
        // Arity 1 tells the Kotlin runtime that this lambda takes one argument.
        super(1);
        this.date = date;
    }

    @Override
    public Object invoke(Object o) {
        RealmQuery $receiver = (RealmQuery) o;
        Intrinsics.checkNotNullParameter($receiver, "$this$querySorted");
        CommonHelpers.filterByBleAddress(DeviceDataManager.Companion, $receiver, "macAddress");
        CommonHelpers.filterByDateInstant(date, $receiver, "year");
        CommonHelpers.filterByDateEnd(date, $receiver, "month");
        CommonHelpers.filterByDateStart(date, $receiver, "day");
        return Unit.INSTANCE;
    }
}
