package app.ble2;

import app.helpers.CommonHelpers;
import app.util.DateUtils;
import io.realm.RealmQuery;
import java.util.Date;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Same filter as HistoryQueryBuilder, plus an exact match on the week of year for the date.
 */
public final class WeekQueryBuilder extends Lambda implements Function1 {
    public final String $macAddress;
    public final boolean $isHistory;
    public final Date $date;

    @Override
    public Object invoke(Object obj) {
        RealmQuery realmQuery = (RealmQuery) obj;
        Intrinsics.checkNotNullParameter(realmQuery, "$this$query");
        realmQuery.equalTo("macAddress", this.$macAddress);
        realmQuery.equalTo("isHistory", this.$isHistory);
        CommonHelpers.filterByDateInstant(this.$date, realmQuery, "year");
        CommonHelpers.filterByDateEnd(this.$date, realmQuery, "month");
        realmQuery.equalTo("week", DateUtils.getWeekOfYear(this.$date));
        return Unit.INSTANCE;
    }

    public WeekQueryBuilder(String str, boolean z, Date date) {
        super(1);
        this.$macAddress = str;
        this.$isHistory = z;
        this.$date = date;
    }
}
