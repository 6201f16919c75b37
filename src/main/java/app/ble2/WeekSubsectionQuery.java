/*
 * Query lambda that selects one device's records for a single year, month and week whose
 * subsection flag is false. The five conditions are combined with AND, and invoke returns Unit.
 */
package app.ble2;

import io.realm.RealmQuery;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WeekSubsectionQuery extends Lambda implements Function1 {
    public final String $macAddress;
    /**
     * Year, month and week are compared by exact equality, so they must use the same numbering as
     * the stored records.
     */
    public final int $year;
    public final int $month;
    public final int $week;

    @Override
    public Object invoke(Object obj) {
        RealmQuery realmQuery = (RealmQuery) obj;
        Intrinsics.checkNotNullParameter(realmQuery, "$this$query");
        realmQuery.equalTo("macAddress", this.$macAddress);
        realmQuery.equalTo("year", this.$year);
        realmQuery.equalTo("month", this.$month);
        realmQuery.equalTo("week", this.$week);
        realmQuery.equalTo("subsection", Boolean.FALSE);
        return Unit.INSTANCE;
    }

    public WeekSubsectionQuery(String str, int year, int month, int week) {
        super(1);
        this.$macAddress = str;
        this.$year = year;
        this.$month = month;
        this.$week = week;
    }
}
