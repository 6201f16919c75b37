/*
 * Realm filter selecting records of one device address for a given year and month by exact
 * equality; unlike QueryByMacHistoryYearMonth it sets no isHistory condition. Values are matched
 * as passed, with no range check.
 */
package app.ble2;

import io.realm.RealmQuery;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class QueryByMacYearMonth extends Lambda implements Function1 {
    public final String $macAddress;
    public final int $year;
    public final int $month;

    public QueryByMacYearMonth(String macAddress, int year, int month) {
        super(1);
        this.$macAddress = macAddress;
        this.$year = year;
        this.$month = month;
    }

    @Override
    public Object invoke(Object o) {
        RealmQuery realmQuery = (RealmQuery) o;
        Intrinsics.checkNotNullParameter(realmQuery, "$this$query");
        realmQuery.equalTo("macAddress", this.$macAddress);
        realmQuery.equalTo("year", this.$year);
        realmQuery.equalTo("month", this.$month);
        return Unit.INSTANCE;
    }
}
