/*
 * Builds the Realm filter for one day's sport records that getSportBean passes to querySorted.
 * invoke applies year, month and day filters twice, joined by or(). The first chain matches the
 * day with equalTo on getDay and compares macAddress with an empty string. The second uses
 * filterByDateStart for the day and matches the stored address.
 */
package app.home.presenter;

import app.codec.DateUtils;
import app.helpers.CommonHelpers;

import io.realm.RealmQuery;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SportQuery extends Lambda implements Function1 {
    public final Date date;
    public final String address;

    // records of the given day without a mac address, or with the given one
    @Override
    public Object invoke(Object receiver) {
        RealmQuery query = (RealmQuery)receiver;
        CommonHelpers.filterByDateInstant(date, query, "year");
        CommonHelpers.filterByDateEnd(date, query, "month");
        query.equalTo("day", DateUtils.getDay(date));
        query.equalTo("macAddress", "");
        query.or();
        CommonHelpers.filterByDateInstant(date, query, "year");
        CommonHelpers.filterByDateEnd(date, query, "month");
        CommonHelpers.filterByDateStart(date, query, "day");
        query.equalTo("macAddress", address);
        return Unit.INSTANCE;
    }

    public SportQuery(Date date, String address) {
        // Arity 1 for the Kotlin Lambda base, matching invoke's single query argument.
        super(1);
        this.date = date;
        this.address = address;
    }
}
