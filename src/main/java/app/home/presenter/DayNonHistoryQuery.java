/*
 * A one-argument Kotlin function that narrows a RealmQuery to the current device's address, to
 * rows whose isHistory is false, and to one fixed date. It changes the query in place and returns
 * Unit.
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

public final class DayNonHistoryQuery extends Lambda implements Function1 {

    public final Date date;


    public DayNonHistoryQuery(Date date) {
        super(1);
        this.date = date;
    }

    @Override
    public Object invoke(Object o) {
        RealmQuery $receiver = (RealmQuery) o;
        Intrinsics.checkNotNullParameter($receiver, "$this$querySorted");
        CommonHelpers.filterByBleAddress(DeviceDataManager.Companion, $receiver, "macAddress");
        // This condition is the only difference from the other day queries here: rows whose
        // isHistory field is true are excluded.
        $receiver.equalTo("isHistory", false);
        CommonHelpers.filterByDateInstant(date, $receiver, "year");
        CommonHelpers.filterByDateEnd(date, $receiver, "month");
        CommonHelpers.filterByDateStart(date, $receiver, "day");
        return Unit.INSTANCE;
    }
}
