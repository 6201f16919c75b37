/*
 * Realm query filter for stored non-future weather records dated today. It keeps no state, so one
 * shared instance serves every caller.
 */
package app.weather;

import app.util.DateUtils;

import io.realm.RealmQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RecentWeatherQuery extends Lambda implements Function1 {
    /**
     * Shared instance. It holds no fields, so reusing it across queries is harmless.
     */
    public static final RecentWeatherQuery instance = new RecentWeatherQuery();

    @Override
    public Object invoke(Object object) {
        RealmQuery query = (RealmQuery) object;
        Intrinsics.checkNotNullParameter(query, "$this$querySorted");
        query.equalTo("isfuture", Boolean.FALSE);
        query.equalTo("date", DateUtils.formatToday());
        return Unit.INSTANCE;
    }

    public RecentWeatherQuery() {
        super(1);
    }
}
