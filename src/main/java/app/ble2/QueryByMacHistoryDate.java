/*
 * Realm filter for the querySorted helper: it keeps records with one device address and one
 * history flag, then narrows them by the captured date.
 */
package app.ble2;

import app.helpers.CommonHelpers;
import io.realm.RealmQuery;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Date;

public final class QueryByMacHistoryDate extends Lambda implements Function1 {
    public final String $macAddress;
    public final boolean $isHistory;
    public final Date $date;

    public QueryByMacHistoryDate(String macAddress, boolean isHistory, Date date) {
        super(1);
        this.$macAddress = macAddress;
        this.$isHistory = isHistory;
        this.$date = date;
    }

    @Override
    public Object invoke(Object o) {
        RealmQuery realmQuery = (RealmQuery) o;
        Intrinsics.checkNotNullParameter(realmQuery, "$this$querySorted");
        realmQuery.equalTo("macAddress", this.$macAddress);
        realmQuery.equalTo("isHistory", this.$isHistory);
        // The date narrowing is delegated to CommonHelpers, each call getting the same Date and a
        // different field name (year, then month, then day); what each helper compares is defined
        // there.
        CommonHelpers.filterByDateInstant(this.$date, realmQuery, "year");
        CommonHelpers.filterByDateEnd(this.$date, realmQuery, "month");
        CommonHelpers.filterByDateStart(this.$date, realmQuery, "day");
        return Unit.INSTANCE;
    }
}
