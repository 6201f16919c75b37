/*
 * A one-argument Kotlin function that applies device-address and date filters to a RealmQuery. It
 * passes the macAddress, year, month and day field names to CommonHelpers in turn, and reuses the
 * date given at construction on every call.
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

public final class DayRecordQuery extends Lambda implements Function1 {

    public final Date date;

    public DayRecordQuery(Date date) {
        super(1);
        this.date = date;
    }

    @Override
    public Object invoke(Object o) {
        RealmQuery $receiver = (RealmQuery) o;
        // Throws before any filter is added if the query passed in is null.
        Intrinsics.checkNotNullParameter($receiver, "$this$querySorted");
        CommonHelpers.filterByBleAddress(DeviceDataManager.Companion, $receiver, "macAddress");
        CommonHelpers.filterByDateInstant(date, $receiver, "year");
        CommonHelpers.filterByDateEnd(date, $receiver, "month");
        CommonHelpers.filterByDateStart(date, $receiver, "day");
        return Unit.INSTANCE;
    }
}
