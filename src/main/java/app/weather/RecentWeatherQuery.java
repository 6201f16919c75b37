package app.weather;

import app.util.DateUtils;

import io.realm.RealmQuery;

import r.Unit;
import r.t.b.Function1;
import r.t.c.Intrinsics;
import r.t.c.Lambda;

/**
 * Realm filter for today's current-weather entries; future forecasts are excluded.
 */
public final class RecentWeatherQuery extends Lambda implements Function1 {
    public static final RecentWeatherQuery instance = new RecentWeatherQuery();

    @Override
    public Object invoke(Object object) {
        RealmQuery query = (RealmQuery) object;
        Intrinsics.e(query, "$this$querySorted");
        query.c("isfuture", Boolean.FALSE);
        // Matches on the formatted date string, so the stored date format must match formatToday.
        query.g("date", DateUtils.companion.formatToday());
        return Unit.INSTANCE;
    }

    public RecentWeatherQuery() {
        super(1);
    }
}
