package app.ble2;

import app.util.DateUtils;
import io.realm.RealmQuery;
import java.util.Date;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Same address and history filter as HistoryQueryBuilder, for the records of the date's week.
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
        // The Sunday-to-Saturday week of the date, also when it spans two months or years.
        realmQuery.between("date", DateUtils.getWeekStart(this.$date), DateUtils.getWeekEnd(this.$date));
        return Unit.INSTANCE;
    }

    public WeekQueryBuilder(String str, boolean z, Date date) {
        super(1);
        this.$macAddress = str;
        this.$isHistory = z;
        this.$date = date;
    }
}
