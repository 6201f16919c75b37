/*
 * Realm filter selecting records for one device address, one history flag and one calendar month,
 * all by exact equality on the passed query, which is changed in place. Year and month are used as
 * given with no range check, so their numbering must match how the records were stored.
 */
package app.ble2;

import io.realm.RealmQuery;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class QueryByMacHistoryYearMonth extends Lambda implements Function1 {
    public final String $macAddress;
    public final boolean $isHistory;
    public final int $year;
    public final int $month;

    public QueryByMacHistoryYearMonth(String macAddress, boolean isHistory, int year, int month) {
        super(1);
        this.$macAddress = macAddress;
        this.$isHistory = isHistory;
        this.$year = year;
        this.$month = month;
    }

    @Override
    public Object invoke(Object o) {
        RealmQuery realmQuery = (RealmQuery) o;
        Intrinsics.checkNotNullParameter(realmQuery, "$this$query");
        realmQuery.equalTo("macAddress", this.$macAddress);
        realmQuery.equalTo("isHistory", this.$isHistory);
        realmQuery.equalTo("year", this.$year);
        realmQuery.equalTo("month", this.$month);
        return Unit.INSTANCE;
    }
}
