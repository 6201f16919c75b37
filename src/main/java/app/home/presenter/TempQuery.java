/*
 * Builds the Realm filter for one day's temperature records used by getTempData: invoke narrows
 * the received query's macAddress field through DeviceDataManager, then filters by the date's
 * year, month and day, and returns Unit.
 */
package app.home.presenter;

import app.ble2.DeviceDataManager;
import app.helpers.CommonHelpers;

import io.realm.RealmQuery;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TempQuery extends Lambda implements Function1 {
    public final Date date;

    @Override
    public Object invoke(Object receiver) {
        RealmQuery query = (RealmQuery)receiver;
        CommonHelpers.filterByBleAddress(DeviceDataManager.Companion, query, "macAddress");
        CommonHelpers.filterByDateInstant(date, query, "year");
        CommonHelpers.filterByDateEnd(date, query, "month");
        CommonHelpers.filterByDateStart(date, query, "day");
        return Unit.INSTANCE;
    }

    public TempQuery(Date date) {
        super(1);
        this.date = date;
    }
}
